package unnamed;

import app.manager.timer.Timer;
import app.manager.timer.TimerHandler;
import app.manager.timer.TimerTask;

public class TimerTaskHandler extends TimerHandler {

    final TimerTask task;
    private long pausedAt;

    public TimerTaskHandler(TimerTask task) {
        this.task = task;
    }

    @Override
    public void onCancel() {
        TimerTask.setCancelled(task, true);
    }

    @Override
    public void onSetTime(Timer timer) {
        TimerTask.setTaskTimeLength(task, timer.getTime());
    }

    @Override
    public void onPause() {
        if (!TimerTask.isPaused(task)) {
            pausedAt = System.currentTimeMillis();
            TimerTask.setPauseTime(task, pausedAt);
            TimerTask.setPaused(task, true);
        }
    }

    @Override
    public void onResume() {
        // The time spent paused is added to the offset, so it doesn't count as elapsed. It is
        // measured here, as the task may not have woken up during a short pause.
        if (TimerTask.isPaused(task)) {
            TimerTask.setSkipOffset(task, TimerTask.getSkipOffset(task) + System.currentTimeMillis() - pausedAt);
            TimerTask.setPaused(task, false);
        }
    }

    @Override
    public void onSkip(Timer timer) {
        // Moves the elapsed time on by the timer's skip-to time (back when it is negative).
        TimerTask.setSkipOffset(task, TimerTask.getSkipOffset(task) - timer.getSkipToTime());
    }
}
