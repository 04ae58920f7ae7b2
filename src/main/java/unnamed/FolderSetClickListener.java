/*
 * Click handler for a folder row's set button. It reaches the activity through the adapter, stores
 * this row's folder path as the default directory in Register, and broadcasts
 * ROOT_DIRECTORY_SET_ACTION.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import app.manager.activities.SDCardActivity;
import app.manager.init.Register;
import app.manager.io.Constants;
import app.manager.io.Folder;

public class FolderSetClickListener implements View.OnClickListener {

    final SDCardActivity.SDCardAdapter adapter;
    /**
     * The folder bound to this row when the adapter built the listener. Its path is the value
     * stored.
     */
    final Folder folder;

    public FolderSetClickListener(SDCardActivity.SDCardAdapter adapter, Folder folder) {
        this.adapter = adapter;
        this.folder = folder;
    }

    @Override
    public void onClick(View v) {
        // Stores the folder as the default directory, tells listeners, and closes the screen
        // when it was opened with "finish_when_down".
        SDCardActivity activity = SDCardActivity.SDCardAdapter.getActivity(adapter);
        // The path is set before the broadcast goes out.
        Register.getInstance(activity).setDefaultDirectory(folder.getPath());
        activity.sendBroadcast(new Intent(Constants.Actions.RootDirectory.UI.ROOT_DIRECTORY_SET_ACTION));
        // Without that flag the screen stays open for further choices.
        if (SDCardActivity.isFinishWhenDone(activity))
            activity.finish();
    }
}
