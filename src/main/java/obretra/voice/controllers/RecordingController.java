package obretra.voice.controllers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import obretra.voice.data.Recordings;
import obretra.voice.recorder.Recording;

/**
 * Static helpers that move Recording objects between a ContentResolver and the recordings
 * provider.
 */
public class RecordingController {
	/**
	 * Both queries ask for these columns, so every Recording is built from the same set.
	 */
	private static String[] projection = { Recordings.COL_ID, Recordings.COL_TITLE,
		Recordings.COL_PATH, Recordings.COL_URI, Recordings.COL_LENGTH, 
		Recordings.COL_SAMPLE_RATE, Recordings.COL_SIZE, Recordings.COL_TIMESTAMP,
		Recordings.COL_FORMAT };
	
	public static synchronized Recording getRecordingByID(ContentResolver resolver,
			Uri uri, int id) {
		
		Cursor cursor = resolver.query(uri, projection, Recordings.COL_ID + " = \"" 
				+ id + "\"", null, null);
		Recording recording = null;
		if(cursor != null) {
			// Only the first matching row is used. The result is null when nothing matches.
			if(cursor.moveToFirst() && !cursor.isClosed()) {
				recording = new Recording(cursor);
			}
			cursor.close();
		}
		return recording;
	}
	
	public static List<Recording> getRecordings(ContentResolver resolver,
			Uri uri) {
		List<Recording> recordings = new ArrayList<Recording>();
		// No sort order is passed, so RecordingsContentProvider falls back to newest first.
		Cursor cursor = resolver.query(uri, projection, null, null, null);
		Recording recording;
		// A null cursor or empty result gives an empty list, never null.
		if(cursor != null && cursor.moveToFirst()) {
			do {
				recording = new Recording(cursor);
				if(recording != null) recordings.add(recording);
			} while(cursor.moveToNext());
		}
		if(cursor != null) cursor.close();
		return recordings;
	}
	
	/**
	 * Saves a Recording object to the database ensuring
	 * that it is stored and retrieved properly.
	 */
	public static Uri saveRecording(Recording recording, ContentResolver resolver, 
			Uri uri, boolean update) {
		// Convert recording object to ContentValues object
		Uri savedRecording = null;
		// A null recording gives null values, so nothing is written and null is returned.
		ContentValues values = toContentValues(recording, update);
		if(values != null) {
			// Save to db using insert() method. This method handles both new
			// Recording objects and those that already exist in the db for update.
			savedRecording = resolver.insert(Uri.parse(uri.toString()), values);
			// Notify db change
			resolver.notifyChange(uri, null);
		}
		return savedRecording;
	}
	
	/**
	 * Removes a Recording from the database using its ID
	 */
	public static int removeRecording(ContentResolver resolver, Uri uri,
			Recording recording) {
		// Trigger delete operation
		int rows = resolver.delete(Uri.parse(uri.toString() + "/" 
				+ recording.getID()), null, null);
		// Notify db change
		resolver.notifyChange(uri, null);
		return rows;
	}
	
	/**
	 * Removes all recordings from the database
	 */
	public static int removeAllRecordings(ContentResolver resolver, Uri uri) {
		int rows = resolver.delete(Uri.parse(uri.toString()), null, null);
		// Notify db change
		resolver.notifyChange(uri, null);
		return rows;
	}
	
	private static ContentValues toContentValues(Recording recording,
			boolean update) {
		ContentValues values = new ContentValues();
		if(recording != null) {
			// In update mode the id is sent so the provider rewrites that row. Only new rows get
			// the current time as their timestamp.
			if(update) {
				values.put(Recordings.COL_ID, recording.getID());
			}
			else {
				values.put(Recordings.COL_TIMESTAMP, System.currentTimeMillis());
			}
			values.put(Recordings.COL_PATH, recording.getPath());
			values.put(Recordings.COL_SAMPLE_RATE, recording.getSampleRate());
			values.put(Recordings.COL_SIZE, recording.getSize());
			values.put(Recordings.COL_LENGTH, recording.getLengthInTime());
			values.put(Recordings.COL_TITLE, recording.getTitle());
			values.put(Recordings.COL_URI, recording.getUri());
			values.put(Recordings.COL_FORMAT, recording.getFormat());
		} else {
			values = null;
		}
		return values;
	}
}
