package unnamed;

import java.util.List;

import app.manager.player.MusicPlayerService;

public class PreviousTrackThread extends Thread {

    final MusicPlayerService service;

    public PreviousTrackThread(MusicPlayerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // previousIndex is set one before the playing track, wrapping to the last one.
        List files = MusicPlayerService.fetchPlayerFiles(service);
        MusicPlayerService.refreshPreviousIndex(service, files);
        MusicPlayerService.playPreviousIndexOf(service, files);
    }
}
