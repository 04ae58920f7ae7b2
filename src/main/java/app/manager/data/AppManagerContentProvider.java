/*
 * Abstract ContentProvider serving two SQLite playlist tables, files under match code 999 and
 * resources under 998, for the authority its subclass reports. The database comes from the
 * DBOpenHelper singleton and is opened in onCreate, which must run before any other method.
 * Queries always sort by sort_order ascending. Inserts go through insertRow, which updates a row
 * with the same path or resource id and inserts one otherwise; bulkInsert runs many of these in
 * one transaction. Most methods are synchronized on the provider and turn exceptions into null or
 * -1.
 */
package app.manager.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import app.manager.init.Register;

public abstract class AppManagerContentProvider extends ContentProvider {
	/**
	 * Helper and database are both set in onCreate and then shared by every method; they are null
	 * until then.
	 */
	private DBOpenHelper dbHelper;

	private SQLiteDatabase database;

	private String authority;

	private UriMatcher uriMatcher;

	public AppManagerContentProvider() {
		// getAuthority runs inside this constructor, before subclass fields are set, so it must
		// not depend on them.
		this.authority = getAuthority();
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// Only the bare table paths are registered. A uri ending in a row id matches neither code,
		// which is why delete strips the id itself.
		uriMatcher.addURI(authority, PlayerFile.APP_MANAGER_FILE_PLAYLIST, 999);
		uriMatcher.addURI(authority, PlayerResource.APP_MANAGER_RESOURCE_PLAYLIST, 998);
	}

	@Override
	public boolean onCreate() {
		dbHelper = DBOpenHelper.getInstance(getContext());
		database = dbHelper.getWritableDatabase();

		return true;
	}

	@Override
	public String getType(Uri uri) {
		String type;
		switch (uriMatcher.match(uri)) {
			case 999:
				type = PlayerFile.APP_MANAGER_FILE_PLAYLIST;
				break;
			case 998:
				type = PlayerResource.APP_MANAGER_RESOURCE_PLAYLIST;
				break;
			default:
				throw new IllegalArgumentException("Unknown URI: " + uri);
		}

		return type;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;

		try {
			switch (uriMatcher.match(uri)) {
				case 999:
					cursor = database.query(DBOpenHelper.TABLE_FILE_PLAYLIST, projection,
							selection, selectionArgs, null, null,
							PlayerFile.NUMBER_SORT_ORDER);

					break;

				case 998:
					cursor = database.query(DBOpenHelper.TABLE_RESOURCE_PLAYLIST, projection,
							selection, selectionArgs, null, null,
							PlayerResource.NUMBER_SORT_ORDER);

					break;

				default:
					throw new IllegalArgumentException("Unsupported URI: " + uri);
			}
		} catch (Exception ex) {
			return null;
		}

		return cursor;
	}

	/**
	 * All rows go in one transaction. count includes only rows for which insertRow returned a uri,
	 * so neither an updated nor a failed row counts. On an exception the transaction is rolled
	 * back, yet the count so far is still returned.
	 */
	@Override
	public synchronized int bulkInsert(Uri uri, ContentValues[] values) {
		int count = 0;
		database.beginTransaction();
		try {
			for (ContentValues value : values) {
				Uri insertUri = null;

				// An unmatched uri leaves insertUri null, so the row is skipped and not counted,
				// and no exception is thrown.
				switch (uriMatcher.match(uri)) {
					case 999:
						insertUri = insertRow(DBOpenHelper.TABLE_FILE_PLAYLIST, uri, value);

						break;

					case 998:
						insertUri = insertRow(DBOpenHelper.TABLE_RESOURCE_PLAYLIST, uri, value);

						break;

					default:
						break;
				}

				if (insertUri != null) {
					count++;
				}
			}

			database.setTransactionSuccessful();
		} catch (Exception ex) {
			return count;
		} finally {
			database.endTransaction();
		}

		return count;

	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		Uri insertedUri;

		switch (uriMatcher.match(uri)) {
			case 999:
				insertedUri = insertRow(DBOpenHelper.TABLE_FILE_PLAYLIST, uri, values);

				break;

			case 998:
				insertedUri = insertRow(DBOpenHelper.TABLE_RESOURCE_PLAYLIST, uri, values);

				break;

			default:
				throw new IllegalArgumentException("Unsupported URI: " + uri);
		}

		return insertedUri;
	}

	// Updates the row when one with the same path / resource id exists, otherwise inserts it.
	private Uri insertRow(String tableName, Uri uri, ContentValues values) {
		String[] projection;
		String selection = null;
		String[] selectionArgs = null;
		Cursor cursor;
		long id = -1;
		Uri res = null;

		try {
			if (tableName.equals(DBOpenHelper.TABLE_FILE_PLAYLIST)) {
				projection = new String[] { PlayerFile.COL_ID, PlayerFile.COL_PATH };
				selection = PlayerFile.COL_PATH + "=?";
				// A missing path turns into the text "null" through String.valueOf.
				selectionArgs = new String[] {
						String.valueOf(values.getAsString(PlayerFile.COL_PATH)) };
			} else {
				projection = new String[] { PlayerResource.COL_ID,
						PlayerResource.COL_RESOURCE_ID };
				// The value is spliced into the SQL text, e.g. resource_id 7 gives
				// "resource_id=7".
				selection = PlayerResource.COL_RESOURCE_ID + "="
						+ values.getAsInteger(PlayerResource.COL_RESOURCE_ID);
			}

			cursor = database.query(tableName, projection, selection, selectionArgs, null, null,
					null);

			// An existing match goes to update, which selects by the _id inside values, set here to
			// the matched row's. id stays -1, so this path returns null.
			if (cursor.getCount() == 1 && cursor.moveToFirst()) {
				values.put(PlayerFile.COL_ID, cursor.getLong(0));
				update(uri, values, null, null);

				cursor.close();
			} else {
				cursor.close();
				// A failed insert throws, and the outer catch returns null.
				id = database.insertOrThrow(tableName, null, values);
			}

			if (id >= 0) {
				res = null;

				switch (uriMatcher.match(uri)) {
					case 999:
						// The returned uri uses the authority from Register, not this provider's
						// authority field.
						res = ContentUris.withAppendedId(
								Uri.parse("content://" + Register.getInstance(null).getAuthority()
										+ "/" + PlayerFile.APP_MANAGER_FILE_PLAYLIST), id);

						break;

					case 998:
						res = ContentUris.withAppendedId(
								Uri.parse("content://" + Register.getInstance(null).getAuthority()
										+ "/" + PlayerResource.APP_MANAGER_RESOURCE_PLAYLIST), id);

						break;

					default:
						res = null;

						break;
				}

				return res;
			} else {
				return null;
			}
		} catch (Exception ex) {
			return null;
		}
	}

	@Override
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
		int result = -1;

		try {
			Uri realUri = Uri.parse(uri.toString().replace(uri.getLastPathSegment(), ""));
			Uri tableUri = uri;

			// A uri ending in a row id deletes only that row
			if (uriMatcher.match(realUri) != -1) {
				tableUri = realUri;
				// The caller's selection and arguments are replaced by the id taken from the uri.
				selection = PlayerFile.COL_ID + "=" + ContentUris.parseId(uri);
				selectionArgs = null;
			}

			switch (uriMatcher.match(tableUri)) {
			case 999:
				result = database.delete(DBOpenHelper.TABLE_FILE_PLAYLIST, selection, selectionArgs);

				break;

			case 998:
				result = database.delete(DBOpenHelper.TABLE_RESOURCE_PLAYLIST, selection, selectionArgs);

				break;

			// An unmatched uri or any exception leaves the result at -1.
			default:
				break;
			}

		} catch (Exception ex) {

			result = -1;
		}

		return result;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int result = -1;

		try {
			switch (uriMatcher.match(uri)) {
				case 999:
					result = database.update(DBOpenHelper.TABLE_FILE_PLAYLIST, values,
							PlayerFile.COL_ID + "=" + values.getAsLong(PlayerFile.COL_ID), null);

					break;

				case 998:
					result = database.update(DBOpenHelper.TABLE_RESOURCE_PLAYLIST, values,
							PlayerResource.COL_ID + "="
									+ values.getAsLong(PlayerResource.COL_ID), null);

					break;

				default:
					break;
			}
		} catch (Exception ex) {

			result = -1;
		}

		return result;
	}

	/**
	 * Called from the constructor to register the uri paths.
	 */
	public abstract String getAuthority();

}
