package unnamed;

import android.content.DialogInterface;

import app.manager.activities.SDCardActivity;

public class DeleteCancelListener implements DialogInterface.OnClickListener {

    final SDCardActivity activity;

    public DeleteCancelListener(SDCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closes the dialog and leaves the folder in place.
        dialog.dismiss();
    }
}
