/*
 * Constant holder for the file playlist table: column names, sort clauses, the uri path segment
 * and a content type string. Its private constructor keeps it from being instantiated.
 */
package app.manager.data;

import android.provider.BaseColumns;

public class PlayerFile implements BaseColumns {
	public final static String COL_ID = "_id";

	public final static String COL_TITLE = "title";

	public final static String COL_PATH = "path";

	public final static String COL_SORT_ORDER = "sort_order";

	public final static String DEFAULT_SORT_ORDER = COL_ID + " DESC";

	public final static String NUMBER_SORT_ORDER = COL_SORT_ORDER + " ASC";

	public final static String APP_MANAGER_FILE_PLAYLIST = "app_manager_player_file";

	public final static String PLAYLIST_CONTENT_TYPE = "vnd.android.cursor.dir/vnd.app.manager.playerfile";

	private PlayerFile() {
	}
}
