/*
 * Shared log tag; implementing classes such as AppPrefs use TAG directly.
 */
package app.manager.clipboard;

public interface LogTag {
	public static final String TAG = "MyClips";
}
