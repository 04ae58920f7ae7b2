/*
 * Opens one shared SQLite database holding a single recordings table whose columns come from the
 * Recordings contract. getInstance builds the helper once and keeps the Context from that first
 * call; later contexts are ignored. SQLiteOpenHelper runs onCreate for a new file and onUpgrade
 * when DB_VERSION rises, and both build the table through createTables. flushDB empties the table
 * but keeps its schema.
 */
package obretra.voice.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBOpenHelper extends SQLiteOpenHelper {

	public static final String TABLE_RECORDINGS = "recordings";
	private static final String DB_NAME = "TegraVoiceRecordings.db";
	/**
	 * Raising this number makes onUpgrade drop and recreate the table, losing every stored
	 * recording.
	 */
	private static final int DB_VERSION = 1;
	private static DBOpenHelper instance;
	
	private DBOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}
	
	public static synchronized DBOpenHelper getInstance(Context context) {
		if(instance == null) instance = new DBOpenHelper(context);
		return instance;
	}
	
	private void createTables(SQLiteDatabase db) {
		db.execSQL("create table " 
				+ TABLE_RECORDINGS 
				+ " (" 
				+ Recordings.COL_ID + " integer primary key autoincrement " 
				+ "not null, " 
				+ Recordings.COL_PATH + " string not null, " 
				+ Recordings.COL_SAMPLE_RATE + " integer, " 
				+ Recordings.COL_SIZE + " integer default 0, " 
				+ Recordings.COL_URI + " string, "
				+ Recordings.COL_LENGTH + " string, " 
				+ Recordings.COL_FORMAT + " integer, " 
				+ Recordings.COL_TIMESTAMP + " long, " 
				+ Recordings.COL_TITLE + " string not null);"
		);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(DBOpenHelper.class.getName(), "Upgrading database from version " 
				+ oldVersion + " to " + newVersion + ", which will destroy " 
				+ "all old data");
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECORDINGS);
		createTables(db);
	}
	
	public void flushDB() {
		// getWritableDatabase opens or creates the file, running onCreate or onUpgrade first when
		// needed.
		SQLiteDatabase database = getWritableDatabase();
		database.execSQL("DELETE FROM " + TABLE_RECORDINGS);
	}
}
