/*
 * Constant holder for the resource playlist table, with the same column, sort and path constants
 * as PlayerFile.
 */
package app.manager.data;

import android.net.Uri;
import android.provider.BaseColumns;

import app.manager.init.Register;

public class PlayerResource implements BaseColumns {
	public final static String COL_ID = "_id";

	public final static String COL_RESOURCE_ID = "resource_id";

	public final static String COL_SORT_ORDER = "sort_order";

	public final static String DEFAULT_SORT_ORDER = COL_ID + " DESC";

	public final static String NUMBER_SORT_ORDER = COL_SORT_ORDER + " ASC";

	public final static String APP_MANAGER_RESOURCE_PLAYLIST = "app_manager_player_resource";

	public final static String PLAYLIST_CONTENT_TYPE = "vnd.android.cursor.dir/vnd.app.manager.resource_id";

	public Uri APP_MANAGER_RESOURCE_PLAYLIST_URI;

	private PlayerResource() {
		String authority = Register.getInstance().getAuthority();
		String uri = "content://" + authority + "/" + APP_MANAGER_RESOURCE_PLAYLIST;
		APP_MANAGER_RESOURCE_PLAYLIST_URI = Uri.parse(uri);
	}
}
