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
        RecorderPanelView panel = RecorderPanelView.getSelf(panelView);
        switch (v.getId()) {
        case 6:
            panel.start();
            break;
        case 5:
            panel.pause();
            break;
        case 2:
        case 3:
            panel.resume();
            break;
        case 4:
            panel.save();
            break;
        case 1:
            if (RecorderPanelView.getPreferences(panel).getBoolean("show_dialog_cancel", true)) {
                new obretra.voice.dialog.StopRecordingDialog(RecorderPanelView.getHome(panel), panel).show();
            } else {
                panel.cancel();
            }
            break;
        }
    }
}
