package obretra.voice.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Content Provider that handles insertion, retrieval and
 * deletion of recordings
 */
public class RecordingsContentProvider extends ContentProvider {
	
	/**
	 * Match code 1 is the whole recordings collection and the only URI recognised.
	 */
	private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	private SQLiteDatabase database;
	private DBOpenHelper dbHelper;
	
	// Static blocks are executed once when the class is initialized
	static {
		uriMatcher.addURI(Recordings.RECORDINGS_AUTHORITY,
				Recordings.RECORDINGS, 1);
	}
	
	/**
	 * Opens the writable recordings database
	 */
	@Override
	public boolean onCreate() {
		dbHelper = DBOpenHelper.getInstance(getContext());
		// The database is opened once here and shared by every later call. The first open creates
		// the table if it is missing.
		database = dbHelper.getWritableDatabase();
		return true;
	}

	/**
	 * Returns the MIME type of the given URI
	 */
	@Override
	public String getType(Uri uri) {
		switch(uriMatcher.match(uri)) {
		case 1:
			return Recordings.RECORDINGS_CONTENT_TYPE;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
	}

	/**
	 * Retrieves records from the database.
	 * 
	 * @param  uri  the URI of the records to be retrieved
	 * @return   a Cursor object that contains the list of records retrieved
	 */
	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		String orderBy = null;

		// A null or empty sort order falls back to newest first.
		if (TextUtils.isEmpty(sortOrder)) {
            orderBy = Recordings.DEFAULT_SORT_ORDER;
        } else {
        	orderBy = sortOrder;
        }
		
		switch(uriMatcher.match(uri)) {
		case 1:
			Cursor cursor = database.query(
					DBOpenHelper.TABLE_RECORDINGS,
					projection, 
					selection,
					selectionArgs, 
					null, 
					null, 
					orderBy);
			
			// Registered on CONTENT_URI, so any notifyChange on the collection refreshes this
			// cursor.
			cursor.setNotificationUri(getContext().getContentResolver(), 
					Recordings.CONTENT_URI);
			return cursor;
		
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
	}

	@Override
	public synchronized int bulkInsert(Uri uri, ContentValues[] values) {
		int recordingsInserted = 0;
		// All rows go in one transaction. An exception skips setTransactionSuccessful and rolls
		// the whole batch back. The count includes only rows that produced a URI.
		database.beginTransaction();
		
		try {
            for (ContentValues v : values) {
               Uri inserted = insertRecording(v);
               if (inserted != null) {
                   recordingsInserted++;
               }
            }
            database.setTransactionSuccessful();
        } finally {
        	database.endTransaction();
        }
		
		return recordingsInserted;
	}

	/**
	 * Inserts a recording into the database, or updates it if a recording
	 * with the same ID already exists.
	 * 
	 * @param  uri  the URI of the recordings table
	 * @param  values  the record values
	 * @return   the URI with the appended record's ID
	 */
	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		switch(uriMatcher.match(uri)) {
		case 1:
			return insertRecording(values);
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
	}

	/**
	 * Deletes a recording from the database, by the URI provided.
	 * 
	 * @param  uri  the URI of the recording
	 * @param  where  ignored
	 * @param  whereArgs  ignored
	 * 
	 * @return  the number of rows affected
	 */
	@Override
	public synchronized int delete(Uri uri, String where, String[] whereArgs) {
		// The last path segment is used as the id, and where and whereArgs are ignored. For
		// .../recordings/7, row 7 is deleted; the collection URI .../recordings deletes every row.
		boolean all = uriMatcher.match(uri) == 1;
		int rows = database.delete(DBOpenHelper.TABLE_RECORDINGS, 
				all ? null : Recordings.COL_ID + "=?",
				all ? null : new String[] { String.valueOf(uri.getLastPathSegment()) });
		getContext().getContentResolver().notifyChange(
				Recordings.CONTENT_URI, null);
		return rows;
	}

	/**
	 * Updates the row whose _id is in values, otherwise inserts. Without an _id the lookup matches
	 * no row, so the values become a new insert.
	 */
	private Uri insertRecording(ContentValues values) {
		Uri uri = null;
		// Only _id is needed. Listing it twice still gives getColumnIndex a valid index.
		String[] projection = new String[2];
		projection[0] = Recordings.COL_ID; 
		projection[1] = Recordings.COL_ID;

			Cursor cursor = database.query(DBOpenHelper.TABLE_RECORDINGS, 
					projection, Recordings.COL_ID + "=?", 
			new String[] { String.valueOf(values.getAsString(Recordings.COL_ID)) }, 
			null, null, null);
			if(cursor.getCount() == 1) {
				cursor.moveToFirst();
				uri = Uri.parse("content://" 
						+ Recordings.RECORDINGS_AUTHORITY + "/" 
						+ Recordings.RECORDINGS + "/" 
						+ Integer.toString(cursor.getInt(
								cursor.getColumnIndex(Recordings.COL_ID))));
				// Goes through update(), which rewrites the row by id with all supplied values.
				update(uri, values, null, null);
				cursor.close();
			}
			else {
				cursor.close();
				// A timestamp already present in values is kept. Otherwise the insert time is
				// used.
				if(!values.containsKey(Recordings.COL_TIMESTAMP)) {
					values.put(Recordings.COL_TIMESTAMP, 
							System.currentTimeMillis());
				}
				try {
					long id = database.insertOrThrow(
							DBOpenHelper.TABLE_RECORDINGS, 
							null, 
							values);
					// insertOrThrow returns the new row id, e.g. 12 gives .../recordings/12. A
					// failed insert leaves uri null.
					if (id >= 0)
						uri = ContentUris.withAppendedId(
								Recordings.CONTENT_URI, id);
				}
				catch (Exception e) {
					
				}
			}
		return uri;
	}
	
	/**
	 * Updates a recording with new data in the database.
	 * 
	 * @param  uri  the URI of the recording
	 * @param  values  the data to be updated
	 * @param  where  ignored
	 * @param  whereArgs  ignored
	 * 
	 * @return  the number of rows affected
	 */
	@Override
	public int update(Uri uri, ContentValues values, String where, 
			String[] whereArgs) {
		
		// The last segment must parse as a long or NumberFormatException is thrown. The id is
		// written back into values, so the row keeps it.
		long recordingID = Long.parseLong(uri.getLastPathSegment());
		values.put(Recordings.COL_ID, recordingID);
		return database.update(DBOpenHelper.TABLE_RECORDINGS, values, 
				Recordings.COL_ID + "=" 
				+ (values.getAsLong(Recordings.COL_ID)), null);
	}
}
