/*
 * Updates a recording's title after validating the typed text. An empty title, a title that
 * already exists and invalid filename characters are checked in that order; each failure shows a
 * long toast with a localized message and leaves the dialog open. A title that passes all three
 * checks is sent to the recorder service with the recording and the new title, and the dialog
 * closes.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.manager.io.FileUtils;

import obretra.voice.R;
import obretra.voice.dialog.UpdateRecordDialog;
import obretra.voice.services.RecorderService;

public class UpdateRecordConfirmListener implements View.OnClickListener {

    final UpdateRecordDialog dialog;

    public UpdateRecordConfirmListener(UpdateRecordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        String title = UpdateRecordDialog.getNameInput(dialog).getText().toString();

        if (title != null && title.length() == 0)
            Toast.makeText(UpdateRecordDialog.readContext(dialog), UpdateRecordDialog.readContext(dialog).getResources().getString(R.string.title_empty), Toast.LENGTH_LONG).show();
        else if (UpdateRecordDialog.checkRecordingExists(dialog, title))
            Toast.makeText(UpdateRecordDialog.readContext(dialog), UpdateRecordDialog.readContext(dialog).getResources().getString(R.string.title_exists), Toast.LENGTH_LONG).show();
        else if (!FileUtils.isValidFileName(title))
            Toast.makeText(UpdateRecordDialog.readContext(dialog), UpdateRecordDialog.readContext(dialog).getResources().getString(R.string.title_invalid_characters), Toast.LENGTH_LONG).show();
        else {

            Intent serviceIntent = new Intent(RecorderService.RECORDER_ACTION);
            // Unlike the save path's code 3, code 5 here is paired with the recording and
            // recording_title extras.
            serviceIntent.putExtra(RecorderService.RECORDER_EXTRA, 5);
            serviceIntent.putExtra("recording", UpdateRecordDialog.getRecording(dialog));
            serviceIntent.putExtra("recording_title", title);
            dialog.getContext().startService(serviceIntent);
            dialog.dismiss();
        }
    }
}
