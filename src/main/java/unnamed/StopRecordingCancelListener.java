/*
 * Cancel button that calls cancel on the recording panel and then dismisses the dialog.
 */
package unnamed;

import android.view.View;

import obretra.voice.dialog.StopRecordingDialog;

public class StopRecordingCancelListener implements View.OnClickListener {

    final StopRecordingDialog dialog;

    public StopRecordingCancelListener(StopRecordingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.panelView.cancel();
        dialog.dismiss();
    }
}
