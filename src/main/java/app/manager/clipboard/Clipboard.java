package app.manager.clipboard;

import android.provider.BaseColumns;

public class Clipboard implements BaseColumns {
	
	/**
	 * Private constructor to prevent instantiation.
	 */
	private Clipboard() {
	}

	/**
	 * Clipboard name column. BaseColumns supplies _ID.
	 */
	public static final String COL_NAME = "name";
}
