package unnamed;

import android.view.View;

import java.io.File;

import app.manager.activities.SDCardActivity;
import app.manager.dialogs.AddDirectoryDialog;
import app.manager.io.FileUtils;
import app.manager.io.Folder;

public class AddDirectoryOkListener implements View.OnClickListener {

    final AddDirectoryDialog dialog;

    public AddDirectoryOkListener(AddDirectoryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Makes the typed folder inside the dialog's folder and, when that folder is open, adds
        // its row below it (a closed folder lists it when opened). A name that is invalid or
        // can't be made leaves the dialog open.
        String name = AddDirectoryDialog.getEditText(dialog).getText().toString().trim();
        Folder parent = AddDirectoryDialog.getFolder(dialog);
        File file = new File(parent.getPath(), name);
        if (FileUtils.isValidFileName(name) && !file.exists() && file.mkdirs()) {
            Folder folder = new Folder(file.getName());
            folder.setPath(file.getPath());
            folder.setLevel(parent.getLevel() + 1);
            folder.setParent(parent);
            SDCardActivity activity = AddDirectoryDialog.getActivity(dialog);
            if (parent.getOpen())
                activity.executePostDirectoryAdd(folder);
            dialog.dismiss();
        }
    }
}
