/*
 * Single-button control for the recording panel. A tap starts, resumes or pauses recording
 * depending on the current recording's action state, and every tap then gives haptic feedback.
 */
package unnamed;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import obretra.voice.fragments.RecordingFragment;
import obretra.voice.recorder.Recording;

public class RecordingFragmentClickListener  implements View.OnClickListener {

    final RecordingFragment fragment;

    public RecordingFragmentClickListener(RecordingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // With no recording, a tap starts; otherwise a paused recording resumes, a stopped one
        // starts and a running one pauses, and any other action changes nothing.
        if (RecordingFragment.getRecording(fragment) != null) {
            // The recording and its action are read from the fragment again at each check rather
            // than kept in a local variable.
            if (RecordingFragment.getRecording(fragment).getAction() == Recording.RECORDER_HAS_PAUSED)
                RecordingFragment.getPanelView(fragment).resume();

            if (RecordingFragment.getRecording(fragment).getAction() == Recording.RECORDER_HAS_STOPPED)
                RecordingFragment.getPanelView(fragment).start();

            if (RecordingFragment.getRecording(fragment).getAction() == Recording.RECORDER_IS_RECORDING)
                RecordingFragment.getPanelView(fragment).pause();
        } else
            RecordingFragment.getPanelView(fragment).start();

        // The Vibrator is fetched from the host activity's system services on each tap;
        // vibrate(50) runs for 50 milliseconds.
        Vibrator vibrator = (Vibrator) RecordingFragment.getHome(fragment).getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(50);

    }
}
