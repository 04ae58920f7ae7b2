/*
 * Receives primary-clip-change callbacks; the handler body runs no code.
 */
package app.manager.clipboard;

import android.content.ClipboardManager;

public class ClipboardListener implements ClipboardManager.OnPrimaryClipChangedListener {

	@Override
	public void onPrimaryClipChanged() {
	}
}
