/*
 * Dismiss button that pauses the recording panel before closing the dialog, so the recording is
 * left paused rather than running.
 */
package unnamed;

import android.view.View;

import obretra.voice.dialog.SaveRecordDialog;

public class SaveRecordDismissListener implements View.OnClickListener {

    final SaveRecordDialog dialog;

    public SaveRecordDismissListener(SaveRecordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.panelView.pause();
        dialog.dismiss();
    }
}
