/*
 * Toggles one recording's selection on each click and reports the change to the adapter's
 * listener, as recordingChecked when it becomes selected and recordingUnchecked when it is
 * cleared.
 */
package unnamed;

import android.view.View;

import obretra.voice.adapters.RecordingPlayerAdapter;
import obretra.voice.recorder.Recording;

public class RecordingSelectListener implements View.OnClickListener {

    final RecordingPlayerAdapter adapter;
    private final Recording recording;


    public RecordingSelectListener(RecordingPlayerAdapter adapter, Recording recording) {
        this.adapter = adapter;
        this.recording = recording;
    }

    @Override
    public void onClick(View v) {

        if (!recording.isSelected()) {
            // The flag is flipped before the listener is notified, so the listener sees the new
            // state.
            recording.setSelected(true);
            adapter.getListener().recordingChecked(recording);
        } else {
            recording.setSelected(false);
            adapter.getListener().recordingUnchecked(recording);
        }
    }
}
