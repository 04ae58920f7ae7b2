/*
 * Handler bound to a given Looper that takes the Recording stored in a message's bundle under the
 * fragment's bundle key and passes it to handleRecording.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import obretra.voice.fragments.RecordingFragment;
import obretra.voice.recorder.Recording;

public class RecordingFragmentHandler extends Handler {

    final RecordingFragment fragment;

    public RecordingFragmentHandler(RecordingFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Messages that arrive after the fragment is detached are dropped, so nothing runs against
        // a fragment that has no activity.
        if (fragment.isAdded()) {
            String recordingKey = RecordingFragment.getBundleKey();

            Recording recording = (Recording) msg.getData().get(recordingKey);

            RecordingFragment.handleRecording(fragment, recording);

        }

    }
}
