package unnamed;

import obretra.voice.fragments.RecordingFragment;

/** Does nothing on the text show animation's events, as TextHideListener does for the hide one. */
public class TextShowListener extends TextHideListener {

    public TextShowListener(RecordingFragment fragment) {
        super(fragment);
    }
}
