package unnamed;

import android.media.MediaPlayer;

import app.manager.player.MusicPlayerService;

public class TrackCompletionListener implements MediaPlayer.OnCompletionListener {

    final MusicPlayerService service;

    public TrackCompletionListener(MusicPlayerService service) {
        this.service = service;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Repeats the track or goes on to the next one.
        service.playComplete();
    }
}
