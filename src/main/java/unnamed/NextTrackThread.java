package unnamed;

import java.util.List;

import app.manager.player.MusicPlayerService;

public class NextTrackThread extends Thread {

    final MusicPlayerService service;

    public NextTrackThread(MusicPlayerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // currentIndex is set one past the playing track, so playing it moves on.
        List files = MusicPlayerService.fetchPlayerFiles(service);
        MusicPlayerService.refreshCurrentIndex(service, files);
        MusicPlayerService.playCurrentIndexOf(service, files);
    }
}
