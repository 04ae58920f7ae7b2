/*
 * Handler that refreshes the recordings screen on any message while the fragment is attached. It
 * clears the selection, runs the activity's recorder action mode, syncs the playlist with the
 * recordings, purges the cache and rebuilds the adapter, in that order.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import obretra.voice.activities.RecordingsActivity;
import obretra.voice.fragments.RecordingsFragment;

public class RecordingsFragmentHandler extends Handler {

    final RecordingsFragment fragment;

    public RecordingsFragmentHandler(RecordingsFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (fragment.isAdded()) {

            fragment.clearSelectedRecordings();
            ((RecordingsActivity)fragment.getActivity()).runRecorderActionMode();
            RecordingsFragment.getActivityFrom(fragment).syncPlaylistWithRecordings();
            fragment.purgeCache();
            fragment.setAdapter();
        }
    }
}
