/*
 * Click handler that closes the update dialog without sending anything to the service.
 */
package unnamed;

import android.view.View;

import obretra.voice.dialog.UpdateRecordDialog;

public class UpdateRecordDismissListener implements View.OnClickListener {

    final UpdateRecordDialog dialog;

    public UpdateRecordDismissListener(UpdateRecordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
