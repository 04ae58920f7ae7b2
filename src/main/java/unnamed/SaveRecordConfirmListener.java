/*
 * Validates a typed recording title and, if it passes, asks the recorder service to save under
 * that name and closes the dialog. A name clash is checked before invalid filename characters, and
 * each failure shows a long toast and leaves the dialog open.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.manager.io.FileUtils;

import obretra.voice.dialog.SaveRecordDialog;
import obretra.voice.services.RecorderService;

public class SaveRecordConfirmListener implements View.OnClickListener {

    final SaveRecordDialog dialog;

    public SaveRecordConfirmListener(SaveRecordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        String title = dialog.nameInput.getText().toString();
        if (SaveRecordDialog.checkRecordingExists(dialog, title))
            Toast.makeText(dialog.context, "A file with that name already exists.", Toast.LENGTH_LONG).show();
        else if (!FileUtils.isValidFileName(title))
            Toast.makeText(dialog.context, "Invalid characters in recording title.", Toast.LENGTH_LONG).show();
        else {

            Intent serviceIntent = new Intent(RecorderService.RECORDER_ACTION);
            // The service reads its command from RECORDER_EXTRA; this save path sends 3, with the
            // title under record_title.
            serviceIntent.putExtra(RecorderService.RECORDER_EXTRA, 3);
            serviceIntent.putExtra("record_title", title);

            dialog.getContext().startService(serviceIntent);
            dialog.dismiss();
        }
    }
}
