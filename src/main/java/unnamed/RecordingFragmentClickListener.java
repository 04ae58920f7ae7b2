package unnamed;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import obretra.voice.fragments.RecordingFragment;

public class RecordingFragmentClickListener  implements View.OnClickListener {

    final RecordingFragment fragment;

    public RecordingFragmentClickListener(RecordingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // With no recording, a tap starts; otherwise action 1 resumes, 3 starts and 2 pauses, and
        // any other action changes nothing.
        if (RecordingFragment.getRecording(fragment) != null) {
            if (RecordingFragment.getRecording(fragment).getAction() == 1)
                RecordingFragment.getPanelView(fragment).resume();

            if (RecordingFragment.getRecording(fragment).getAction() == 3)
                RecordingFragment.getPanelView(fragment).start();

            if (RecordingFragment.getRecording(fragment).getAction() == 2)
                RecordingFragment.getPanelView(fragment).pause();
        } else
            RecordingFragment.getPanelView(fragment).start();

        // Every tap vibrates for 50 ms, whatever the panel did.
        Vibrator vibrator = (Vibrator) RecordingFragment.getHome(fragment).getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(50);

    }
}
