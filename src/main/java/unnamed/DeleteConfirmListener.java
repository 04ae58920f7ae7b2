/*
 * Positive button of the folder delete confirmation. It hands all the work to the activity it
 * holds through SDCardActivity.deleteFolderFor.
 */
package unnamed;

import android.content.DialogInterface;

import app.manager.activities.SDCardActivity;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {

    /**
     * The activity whose selected folder gets deleted.
     */
    final SDCardActivity activity;

    public DeleteConfirmListener(SDCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Deletes the selected folder and refreshes the list.
        SDCardActivity.deleteFolderFor(activity);
    }
}
