/*
 * Process-wide singleton SQLiteOpenHelper at schema version 1 that creates both playlist tables,
 * drops and recreates them on upgrade, and can empty them on request.
 */
package app.manager.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBOpenHelper extends SQLiteOpenHelper {
	public static final String TABLE_FILE_PLAYLIST = "file_playlist";

	public static final String TABLE_RESOURCE_PLAYLIST = "resource_playlist";

	/**
	 * Only the context from the first getInstance call is kept; later contexts are ignored.
	 */
	private static DBOpenHelper instance;

	private DBOpenHelper(Context context) {
		super(context, "eed.ert.dfg_frangipan_db", null, 1);
	}

	public static synchronized DBOpenHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DBOpenHelper(context);
		}

		return instance;
	}

	private void createTables(SQLiteDatabase db) {
		// AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows.
		db.execSQL("create table file_playlist (_id integer primary key autoincrement not null, title string, path string, sort_order long);");
		db.execSQL("create table resource_playlist (_id integer primary key autoincrement not null, resource_id string, sort_order long);");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(DBOpenHelper.class.getName(), "Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");
		// An upgrade discards every stored row.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_FILE_PLAYLIST);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_RESOURCE_PLAYLIST);
		this.createTables(db);
	}

	public void flushDB()
	{
		SQLiteDatabase db= this.getWritableDatabase();

		// Rows are deleted but the tables stay. The autoincrement counters are not reset, so new
		// ids continue after the old ones.
		db.execSQL("DELETE FROM "+ TABLE_FILE_PLAYLIST);
		db.execSQL("DELETE FROM "+ TABLE_RESOURCE_PLAYLIST);
	}

}
