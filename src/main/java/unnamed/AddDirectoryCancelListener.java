/*
 * Cancel button of the new-folder dialog. The click only dismisses the dialog the listener was
 * built with.
 */
package unnamed;

import android.view.View;

import app.manager.dialogs.AddDirectoryDialog;

public class AddDirectoryCancelListener implements View.OnClickListener {

    /**
     * The dialog this button closes.
     */
    final AddDirectoryDialog dialog;

    public AddDirectoryCancelListener(AddDirectoryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Closes the dialog without making a folder.
        dialog.dismiss();
    }
}
