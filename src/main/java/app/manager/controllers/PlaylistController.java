/*
 * Static helpers that read and write two playlist tables, one of files and one of resources,
 * through a ContentResolver. Each read queries the given uri with a fixed projection, builds an
 * object from each cursor row, and closes the cursor before returning. Each write turns objects
 * into ContentValues with toContentValues, then inserts, bulk inserts or deletes, and then calls
 * notifyChange on the uri passed in. Every public method is static synchronized, so calls from
 * threads in one process run one at a time.
 */
package app.manager.controllers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import app.manager.player.PlayerFile;
import app.manager.player.PlayerResource;

import java.util.ArrayList;
import java.util.List;

public class PlaylistController {
	/**
	 * Columns requested for file rows, shared by getFile and getFiles, so both hand PlayerFile the
	 * same cursor layout.
	 */
	private static String[] fileProjection = new String[] { "_id", "title", "path", "sort_order" };

	private static String[] resourceProjection = new String[] { "_id", "resource_id", "sort_order" };

	/**
	 * Only the first matching row is used, and null comes back when the cursor is null or empty.
	 */
	public static synchronized PlayerFile getFile(ContentResolver cR, Uri baseUri, String path) {
		PlayerFile file = null;

		// The path is bound as a selection argument, not spliced into the SQL text.
		Cursor cFile = cR.query(baseUri, fileProjection, "path = ?",
				new String[] { path }, null);

		if (cFile != null) {
			if (cFile.moveToFirst()) {
				if (!cFile.isClosed()) {
					file = new PlayerFile(cFile);
				}
			}
			cFile.close();
		}

		return file;
	}

	public static synchronized PlayerResource getResource(ContentResolver cR, Uri baseUri,
			int resourceId) {
		PlayerResource resource = null;

		// The int goes straight into the selection text, so resourceId 7 gives "resource_id=7".
		Cursor cResource = cR.query(baseUri, resourceProjection, "resource_id=" + resourceId, null, null);

		if (cResource != null) {
			if (cResource.moveToFirst()) {
				if (!cResource.isClosed()) {
					resource = new PlayerResource(cResource);
				}
			}
			cResource.close();
		}

		return resource;
	}

	/**
	 * Returns an empty list, never null, when the query yields no cursor or no rows.
	 */
	public static synchronized List<PlayerFile> getFiles(ContentResolver cR, Uri baseUri) {
		List<PlayerFile> fileList = new ArrayList<PlayerFile>();

		Cursor cFiles = cR.query(baseUri, fileProjection, null, null, null);

		if (cFiles != null) {
			if (cFiles.moveToFirst()) {
				do {
					PlayerFile file = new PlayerFile(cFiles);

					if (file != null) {
						fileList.add(file);
					}
				} while (cFiles.moveToNext());
			}
			cFiles.close();
		}

		return fileList;
	}

	public static synchronized List<PlayerResource> getResources(ContentResolver cR, Uri baseUri) {
		List<PlayerResource> resources = new ArrayList<PlayerResource>();

		Cursor cResources = cR.query(baseUri, resourceProjection, null, null, null);

		if (cResources != null) {
			if (cResources.moveToFirst()) {
				do {
					PlayerResource resource = new PlayerResource(cResources);

					if (resource != null) {
						resources.add(resource);
					}
				} while (cResources.moveToNext());
			}
			cResources.close();
		}

		return resources;
	}

	/**
	 * With allowDuplicate true the file's own _id is sent as well. Returns null without touching
	 * the resolver when file is null. Otherwise notifyChange runs even if insert returned null.
	 */
	public static synchronized Uri addFile(PlayerFile file, ContentResolver cR, Uri uri,
			boolean allowDuplicate) {
		ContentValues cVF = toContentValues(file, allowDuplicate);
		Uri insertedRow = null;

		if (cVF != null) {
			insertedRow = cR.insert(Uri.parse(uri.toString()), cVF);
			cR.notifyChange(uri, null);
		}

		return insertedRow;
	}

	public static synchronized Uri addResource(PlayerResource resource, ContentResolver cR,
			Uri uri, boolean allowDuplicate) {
		ContentValues cVR = toContentValues(resource, allowDuplicate);
		Uri insertedRow = null;

		if (cVR != null) {
			insertedRow = cR.insert(Uri.parse(uri.toString()), cVR);
			cR.notifyChange(uri, null);
		}

		return insertedRow;
	}

	/**
	 * Every element is converted with allowDuplicate false, so no _id is sent. A null element
	 * leaves a null slot in the array. An empty list still calls bulkInsert and notifyChange.
	 */
	public static synchronized void bulkInsertFiles(ContentResolver cR, List<PlayerFile> files,
			Uri uri) {
		ContentValues[] cVF = new ContentValues[files.size()];

		for (int i = 0; i < files.size(); i++) {
			cVF[i] = toContentValues(files.get(i), false);
		}

		if (cVF != null) {
			cR.bulkInsert(uri, cVF);
			cR.notifyChange(uri, null);
		}

	}

	public static synchronized void bulkInsertResources(ContentResolver cR,
			List<PlayerResource> resources, Uri uri) {
		ContentValues[] cVR = new ContentValues[resources.size()];

		for (int i = 0; i < resources.size(); i++) {
			cVR[i] = toContentValues(resources.get(i), false);
		}

		if (cVR != null) {
			cR.bulkInsert(uri, cVR);
			cR.notifyChange(uri, null);
		}

	}

	/**
	 * The row id is appended as a path segment, so base/12 names row 12. The change is announced
	 * on the base uri, not the row uri.
	 */
	public static synchronized int removeFile(ContentResolver cR, Uri uri, PlayerFile file) {
		int delete = cR.delete(Uri.parse(uri.toString() + "/" + file.getID()), null, null);

		cR.notifyChange(uri, null);

		return delete;
	}

	public static synchronized int removeResource(ContentResolver cR, Uri uri,
			PlayerResource resource) {
		int delete = cR.delete(Uri.parse(uri.toString() + "/" + resource.getID()), null, null);

		cR.notifyChange(uri, null);

		return delete;
	}

	/**
	 * Passes no selection, so a provider that reads a null selection as every row clears the whole
	 * table.
	 */
	public static synchronized int removeAllFiles(ContentResolver cR, Uri uri) {
		int delete = cR.delete(Uri.parse(uri.toString()), null, null);

		cR.notifyChange(uri, null);

		return delete;
	}

	public static synchronized int removeAllResources(ContentResolver cR, Uri uri) {
		int delete = cR.delete(Uri.parse(uri.toString()), null, null);

		cR.notifyChange(uri, null);

		return delete;
	}

	/**
	 * Keys match the column names in fileProjection. A null file gives null, which callers use to
	 * skip the insert.
	 */
	private static ContentValues toContentValues(PlayerFile file, boolean allowDuplicate) {
		ContentValues cv = new ContentValues();

		if (file != null) {
			if (allowDuplicate) {
				cv.put("_id", file.getID());
			}

			cv.put("title", file.getTitle());
			cv.put("path", file.getPath());
			cv.put("sort_order", file.getSortOrder());
		} else {
			cv = null;
		}

		return cv;
	}

	private static ContentValues toContentValues(PlayerResource resource, boolean allowDuplicate) {
		ContentValues cv = new ContentValues();

		if (resource != null) {
			if (allowDuplicate) {
				cv.put("_id", resource.getID());
			}

			cv.put("resource_id", resource.getResourceID());
			cv.put("sort_order", resource.getSortOrder());
		} else {
			cv = null;
		}

		return cv;
	}
}
