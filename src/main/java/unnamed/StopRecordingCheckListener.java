package unnamed;

import android.widget.CompoundButton;

import obretra.voice.dialog.StopRecordingDialog;

public class StopRecordingCheckListener implements CompoundButton.OnCheckedChangeListener {

    final StopRecordingDialog dialog;

    public StopRecordingCheckListener(StopRecordingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Any change of the box, checked or unchecked, stores false under "show_dialog_cancel",
        // because isChecked is ignored.
        StopRecordingDialog.getEditor(dialog).putBoolean("show_dialog_cancel", false);
        StopRecordingDialog.getEditor(dialog).commit();
    }
}
