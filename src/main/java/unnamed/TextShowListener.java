package unnamed;

import android.view.animation.Animation;

import obretra.voice.fragments.RecordingFragment;

public class TextShowListener implements Animation.AnimationListener {

    final RecordingFragment fragment;

    public TextShowListener(RecordingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
