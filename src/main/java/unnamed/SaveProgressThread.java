/*
 * Saves playback progress off the main thread by writing the current track location and player
 * position to the service's preferences. When built with paused set, it then pauses the player and
 * refreshes the play state.
 */
package unnamed;

import android.content.SharedPreferences;
import android.media.MediaPlayer;

import app.manager.player.MusicPlayerService;

public class SaveProgressThread extends Thread {

    final MusicPlayerService service;
    final boolean paused;

    public SaveProgressThread(MusicPlayerService service, boolean paused) {
        this.service = service;
        this.paused = paused;
    }

    @Override
    public void run() {
        MediaPlayer player = MusicPlayerService.getPlayer(service);
        // With no player there is nothing to save or pause.
        if (player == null) {
            return;
        }
        // getCurrentPosition and pause throw IllegalStateException on a released player. The
        // remaining steps are then skipped, including the commit if the throw comes before it.
        try {
            // playFile reads "resumeTrack" and "progress" to resume the same track where it left.
            SharedPreferences.Editor editor = MusicPlayerService.getPreferencesEditor(service);
            editor.putString("resumeTrack", MusicPlayerService.getCurrentTrackLocation(service));
            editor.putInt("progress", player.getCurrentPosition());
            // commit blocks until the values are written, which a worker thread can wait for.
            editor.commit();
            // The position is read before the pause, so the saved value is taken just before
            // playback stops.
            if (paused) {
                player.pause();
                MusicPlayerService.refreshPlayState(service);
            }
        } catch (IllegalStateException e) {
            // The player was released meanwhile.
        }
    }
}
