/*
 * Click handler that only dismisses the dialog and leaves the recording panel untouched.
 */
package unnamed;

import android.view.View;

import obretra.voice.dialog.StopRecordingDialog;

public class StopRecordingDismissListener implements View.OnClickListener {

    final StopRecordingDialog dialog;

    public StopRecordingDismissListener(StopRecordingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
