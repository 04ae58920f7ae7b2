package unnamed;

import android.view.View;

import obretra.voice.view.RecorderPanelView;

public class PanelClickListener implements View.OnClickListener {

    final RecorderPanelView panelView;

    public PanelClickListener(RecorderPanelView panelView) {
        this.panelView = panelView;
    }

    @Override
    public void onClick(View v) {
        // Button ids as the panel sets them: 6 New, 5 Pause, 2 Resume and 3 Process (go on after
        // a pause), 4 Save, 1 Play asks to stop the recording.
        switch (v.getId()) {
        case 6:
            panelView.start();
            break;
        case 5:
            panelView.pause();
            break;
        case 2:
        case 3:
            panelView.resume();
            break;
        case 4:
            panelView.save();
            break;
        case 1:
            if (RecorderPanelView.getPreferences(panelView).getBoolean("show_dialog_cancel", true)) {
                new obretra.voice.dialog.StopRecordingDialog(RecorderPanelView.getHome(panelView), panelView).show();
            } else {
                panelView.cancel();
            }
            break;
        }
    }
}
