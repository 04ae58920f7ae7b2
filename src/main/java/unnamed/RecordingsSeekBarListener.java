/*
 * Turns user drags of the seek bar into seek requests for the item that is playing. Each user
 * progress change starts the service with an intent carrying the new position and the current play
 * object.
 */
package unnamed;

import android.content.Intent;
import android.widget.SeekBar;

import obretra.voice.fragments.RecordingsFragment;

public class RecordingsSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final RecordingsFragment fragment;

    public RecordingsSeekBarListener(RecordingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress changes made in code are ignored, so updating the bar during playback sends no
        // seek request back.
        if (fromUser) {
            // When nothing is playing, no request is sent.
            if (RecordingsFragment.getPlayFrom(fragment) != null) {
                Intent intent = new Intent();
                intent.putExtra("seekTo", progress);
                intent.putExtra("Play", RecordingsFragment.getPlayFrom(fragment));
                intent.setAction("eed.ert.dfg.SEEK_ACTION");
                RecordingsFragment.getActivityFrom(fragment).startService(intent);

            }
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
