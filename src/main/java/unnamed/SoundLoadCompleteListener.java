package unnamed;

import android.media.SoundPool;
import android.util.Log;

import app.manager.player.SoundManager;

public class SoundLoadCompleteListener implements SoundPool.OnLoadCompleteListener {

    final SoundManager soundManager;

    public SoundLoadCompleteListener(SoundManager soundManager) {
        this.soundManager = soundManager;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // SoundManager keeps no load state; a status other than 0 means the sound can't be played.
        if (status != 0) {
            Log.w("SoundManager", "Sound " + sampleId + " failed to load: " + status);
        }
    }
}
