package unnamed;

import java.util.Collections;
import java.util.List;

import app.manager.player.MusicPlayerService;

public class ShuffleThread extends Thread {

    final MusicPlayerService service;

    public ShuffleThread(MusicPlayerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Shuffles the cached playlist, then points next and previous at the playing track's new
        // neighbours.
        List files = MusicPlayerService.fetchPlayerFiles(service);
        if (files != null) {
            Collections.shuffle(files);
            MusicPlayerService.refreshCurrentIndex(service, files);
            MusicPlayerService.refreshPreviousIndex(service, files);
        }
    }
}
