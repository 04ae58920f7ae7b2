/*
 * Hides the fragment's status icon with View.GONE once the watched animation ends, so the icon
 * also stops taking layout space. Start and repeat events do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import obretra.voice.fragments.RecordingFragment;

public class RecordingFragmentFadeOutListener implements Animation.AnimationListener {

    final RecordingFragment fragment;

    public RecordingFragmentFadeOutListener(RecordingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        RecordingFragment.getStatusIcon(fragment).setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
