/*
 * Worker thread that removes every cached playlist entry whose path equals the given track
 * location. It then recomputes the service's current and previous indexes on the shortened list.
 */
package unnamed;

import java.util.List;

import app.manager.player.MusicPlayerService;
import app.manager.player.PlayerFile;

public class RemoveFromQueueThread extends Thread {

    final MusicPlayerService service;
    final String trackLocation;

    public RemoveFromQueueThread(MusicPlayerService service, String trackLocation) {
        this.service = service;
        this.trackLocation = trackLocation;
    }

    @Override
    public void run() {
        // Removes the track from the cached playlist only; PURGE_CACHE_ACTION reloads it.
        List<PlayerFile> files = MusicPlayerService.fetchPlayerFiles(service);
        // A null list or location leaves both indexes untouched.
        if (files != null && trackLocation != null) {
            // Walking from the end keeps unchecked positions valid. For example, removing index 2
            // of 5 shifts only indexes 3 and 4, which were already checked.
            for (int i = files.size() - 1; i >= 0; i--) {
                if (trackLocation.equals(files.get(i).getPath())) {
                    files.remove(i);
                }
            }
            MusicPlayerService.refreshCurrentIndex(service, files);
            MusicPlayerService.refreshPreviousIndex(service, files);
        }
    }
}
