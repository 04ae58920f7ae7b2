package obretra.voice.data;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the Recordings Content Provider
 */
public class Recordings implements BaseColumns {
	
	/**
	 * The provider's UriMatcher is built from this value, so changing it changes which URIs the
	 * provider accepts.
	 */
	public static final String RECORDINGS_AUTHORITY = 
			"obretra.voice.data.Recordings";
	public static final String RECORDINGS = "recordings";
	/**
	 * Directory MIME type that getType returns for the recordings URI.
	 */
	public static final String RECORDINGS_CONTENT_TYPE =
			ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.obretra.recording";
	/**
	 * The provider matches only this collection path, so query and insert reject URIs with an
	 * appended id.
	 */
	public static final Uri RECORDINGS_URI = Uri.parse("content://" 
			+ RECORDINGS_AUTHORITY + "/" + RECORDINGS);
	/**
	 * Alias, so CONTENT_URI and RECORDINGS_URI can be used interchangeably.
	 */
	public static final Uri CONTENT_URI = RECORDINGS_URI;
	
	/**
	 * The default sort order for recording queries
	 */
	public static final String DEFAULT_SORT_ORDER = "timestamp DESC";
	
	/**
	 * The reverse sort order for recording queries
	 */
	public static final String REVERSE_SORT_ORDER = "timestamp ASC";
	
	/**
	 * Database column of recording data ID
	 */
	public static final String COL_ID = "_id";
	
	/**
	 * Database column of recording data title
	 */
	public static final String COL_TITLE = "title";
	
	/**
	 * Database column of recording data path
	 */
	public static final String COL_PATH = "path";
	
	/**
	 * Database column of recording data URI
	 */
	public static final String COL_URI = "media";
	
	/**
	 * Database column of recording data creation timestamp
	 */
	public static final String COL_TIMESTAMP = "timestamp";
	
	/**
	 * Database column of recording data length
	 */
	public static final String COL_LENGTH = "length";
	
	/**
	 * Database column of recording data sample rate
	 */
	public static final String COL_SAMPLE_RATE = "sample_rate";
	
	/**
	 * Database column of recording data size
	 */
	public static final String COL_SIZE = "size";
	
	/**
	 * Database column of audio file format
	 */
	public static final String COL_FORMAT = "format";
	
	/**
	 * Cannot be instantiated from outside. The class only holds constants.
	 */
	private Recordings() {
		
	}
}
