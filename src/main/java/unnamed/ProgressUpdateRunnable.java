package unnamed;

import app.manager.player.AsyncPlayerProgess;
import app.manager.player.MusicPlayerService;
import app.manager.player.PlayProgress;

public class ProgressUpdateRunnable implements Runnable {

    final MusicPlayerService service;
    final PlayProgress playProgress;

    public ProgressUpdateRunnable(MusicPlayerService service, PlayProgress playProgress) {
        this.service = service;
        this.playProgress = playProgress;
    }

    @Override
    public void run() {
        // The service keeps the task so that it can cancel it before the next track or a stop.
        AsyncPlayerProgess task = new AsyncPlayerProgess();
        MusicPlayerService.setProgressTask(service, task);
        task.executeOnExecutor(AsyncPlayerProgess.THREAD_POOL_EXECUTOR, playProgress);
    }
}
