/*
 * Chains animations on the fragment's status icon: when the watched animation ends, it starts a
 * fade built with arguments 0 and 1 on that icon. Start and repeat events are ignored.
 */
package unnamed;

import android.view.animation.Animation;

import obretra.voice.fragments.RecordingFragment;

public class RecordingFragmentFadeInListener implements Animation.AnimationListener {

    final RecordingFragment fragment;

    public RecordingFragmentFadeInListener(RecordingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        RecordingFragment.getStatusIcon(fragment).startAnimation(RecordingFragment.createFadeAnimation(fragment, 0, 1));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
