/*
 * Persists the skip_silence preference from a toggle: each check change writes the new state to
 * the fragment's editor and commits it synchronously.
 */
package unnamed;

import android.widget.CompoundButton;

import obretra.voice.fragments.RecordingFragment;

public class RecordingFragmentCheckListener implements CompoundButton.OnCheckedChangeListener {

    final RecordingFragment fragment;

    public RecordingFragmentCheckListener(RecordingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        RecordingFragment.getEditor(fragment).putBoolean("skip_silence", isChecked);
        RecordingFragment.getEditor(fragment).commit();
    }
}
