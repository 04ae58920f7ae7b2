/*
 * Names the preferences file, its keys and their defaults for clipboard settings, plus the id of
 * the clipboard in use.
 */
package app.manager.clipboard;

public class AppPrefs implements LogTag{
	
	/**
	 * Private constructor to prevent instantiation.
	 */
	private AppPrefs() {
	}
	
	public static final String NAME = "AppPrefs";
	public static final String KEY_OPERATING_CLIPBOARD = "clipboard";
	public static final String KEY_MONITOR_INTERVAL = "monitor.interval";
	
	public static final int DEF_OPERATING_CLIPBOARD = 1;
	public static final int DEF_MONITOR_INTERVAL = 3000;
	
	/**
	 * Volatile so a write on one thread is seen by others; it starts at 0, not
	 * DEF_OPERATING_CLIPBOARD.
	 */
	public static volatile int operatingClipboardId;
}
