/*
 * Column names, clip type codes and default sort order for stored clips; BaseColumns supplies _ID.
 * The sort lists the newest clips first.
 */
package app.manager.clipboard;

import android.provider.BaseColumns;

public class Clip implements BaseColumns {
	
	/**
	 * Private constructor to prevent instantiation.
	 */
	private Clip() {
	}
	
	public static final String COL_CLIPBOARD = "clipboard";
	public static final String COL_TIME = "time";
	public static final String COL_TYPE = "type";
	public static final String COL_DATA = "data";
	
	public static final int CLIP_TYPE_TEXT = 1;
	public static final int CLIP_TYPE_IMAGE = 2;
	
	public static final String DEFAULT_SORT_ORDER = "time DESC";

}
