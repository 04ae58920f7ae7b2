package unnamed;

import app.manager.player.MusicPlayerService;

public class ProgressTimerRunnable implements Runnable {

    final MusicPlayerService service;

    public ProgressTimerRunnable(MusicPlayerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Runs shortly after a resume: records the position and tells the clients it plays again.
        if (MusicPlayerService.getPlayer(service) != null) {
            try {
                MusicPlayerService.setPosition(service, MusicPlayerService.getPlayer(service).getCurrentPosition());
            } catch (IllegalStateException e) {
                // The player was released meanwhile.
            }
        }
        MusicPlayerService.refreshPlayState(service);
    }
}
