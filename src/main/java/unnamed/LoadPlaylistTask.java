/*
 * Background loader for the music service. It fetches the file playlist, plus the resource list in
 * the resource modes, and in SOUND_MANAGER mode builds a SoundManager if the service has none.
 * Back on the main thread it marks the service initialized.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.List;

import app.manager.player.MusicPlayerService;
import app.manager.player.Play;
import app.manager.player.PlayerResource;
import app.manager.player.SoundManager;

public class LoadPlaylistTask extends AsyncTask<Play, Void, Void> {

    final MusicPlayerService service;

    public LoadPlaylistTask(MusicPlayerService service) {
        this.service = service;
    }

    @Override
    protected Void doInBackground(Play... plays) {
        // Only the first Play is used. With none, only the file list is fetched, and the service
        // is still marked initialized.
        Play play = (plays.length > 0) ? plays[0] : null;
        MusicPlayerService.fetchPlayerFiles(service);
        // Resource playlists are only needed for resource playback; the sound manager also loads
        // every listed resource, keyed by its row id.
        if (play != null && play.getMode() != Play.Mode.MEDIA_PLAYER_WITH_FILE) {
            List<PlayerResource> resources = MusicPlayerService.fetchPlayerResources(service);
            // An existing SoundManager is kept, so its resources are not added a second time.
            if (play.getMode() == Play.Mode.SOUND_MANAGER && MusicPlayerService.getSoundManager(service) == null) {
                SoundManager soundManager = new SoundManager(service, 1);
                for (PlayerResource resource : resources) {
                    soundManager.add(resource.getID(), resource.getResourceID());
                }
                MusicPlayerService.setSoundManager(service, soundManager);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // AsyncTask calls this on the main thread after doInBackground. A cancelled task skips it,
        // so the service stays uninitialized.
        MusicPlayerService.setInitialized(service, true);
    }
}
