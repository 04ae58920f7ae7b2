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
        // A ticked "don't ask again" box stores false under "show_dialog_cancel", an unticked one true.
        StopRecordingDialog.getEditor(dialog).putBoolean("show_dialog_cancel", !isChecked);
        StopRecordingDialog.getEditor(dialog).commit();
    }
}
