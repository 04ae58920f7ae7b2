/*
 * Counts down a set length on an executor thread, broadcasting elapsed and remaining time about
 * every 800 ms and then a finished broadcast. Control arrives through the input handler, which
 * changes the cancel, pause, pause-time, skip and length fields via the static accessors while run
 * reads them in its loop. Skipped and paused time are subtracted from the clock so they do not
 * count toward the length.
 */
package app.manager.timer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import app.manager.io.Constants;

import unnamed.TimerTaskHandler;

public class TimerTask implements Runnable {

	/**
	 * Volatile because the handler writes these flags from another thread while run polls them.
	 */
	private volatile boolean cancelled = false;
	private volatile boolean paused = false;
	private long startTime;
	private long now;
	private long timeLength;
	private long pauseTime = 0;
	private long pausedTotal = 0;
	private long skipOffset = 0;
	
	private Context context;
	
	private Handler inHandler;
	
	public TimerTask(Context context) {
		this.context = context;
		
		setInHandler(new TimerTaskHandler(this));
	}
	
	@Override
	public void run() {
		startTime = System.currentTimeMillis();
		
		now = startTime;
		
		// While paused, pausedTotal equals now - pauseTime, so the effective time stays pinned at
		// pauseTime - skipOffset and only cancel can end the loop. When not paused, only
		// skipOffset is subtracted.
		try {
			// Runs until the elapsed time (minus skipped and paused time) reaches the length, or until cancelled
			while((startTime + timeLength) > 
			  (now - ((paused) ? pausedTotal + skipOffset : skipOffset)) 
			  && !cancelled) {
			  
				if(!paused) {
					// Elapsed ms is floored to whole seconds. For example, 3725000 ms gives 3725
					// s, which is 1 hour, 62 - 60 = 2 minutes and 5 seconds.
					int hours = ((int)((now - skipOffset - startTime) / 1000)) / 60 / 60;
					int minutes = ((int)((now - skipOffset - startTime) / 1000)) / 60 - (hours * 60);
					int seconds = ((int)((now - skipOffset - startTime) / 1000)) % 60;
					
					// Every branch prints minutes and seconds as two digits, so the example above
					// reads "1:02:05".
					String 
					cStartTime = ((seconds >= 10) && (minutes >= 10)) 
						? String.format("%d:%2d:%2d", hours, minutes, seconds) 
							: ((seconds < 10) && (minutes < 10)) 
							? String.format("%d:%02d:%02d", hours, minutes, seconds)
								: ((seconds >= 10) && (minutes < 10))
									? String.format("%d:%02d:%d", hours, minutes, seconds)
										: String.format("%d:%2d:%02d", hours, minutes, seconds);
					
					// Same split for the remaining time, which is timeLength minus elapsed.
					hours = ((int)((timeLength - (now - skipOffset - startTime)) / 1000)) / 60 / 60;
					minutes = ((int)((timeLength - (now - skipOffset - startTime)) / 1000)) / 60 - (hours * 60);
					seconds = ((int)((timeLength - (now - skipOffset - startTime)) / 1000)) % 60;
					
					String 
					cEndTime = ((seconds >= 10) && (minutes >= 10)) 
						? String.format("%d:%2d:%2d", hours, minutes, seconds) 
							: ((seconds < 10) && (minutes < 10)) 
							? String.format("%d:%02d:%02d", hours, minutes, seconds)
								: ((seconds >= 10) && (minutes < 10))
									? String.format("%d:%02d:%d", hours, minutes, seconds)
										: String.format("%d:%2d:%02d", hours, minutes, seconds);
					
					// Progress and duration are sent in ms as ints.
					sendTimeBroadcast(
						(int) (now - skipOffset - startTime), 
						(int) (timeLength), 
						cStartTime, 
						cEndTime
					);
					
					Thread.sleep(800);
				} else {
					// Recomputed on each pass so the pause span keeps growing until resume.
					pausedTotal = now - pauseTime;
				}
				
				now = System.currentTimeMillis();
			}
		} catch(Exception e) {
			
		} finally {
			// Sent on every exit, whether the length ran out, the task was cancelled or an
			// exception stopped it.
			sendFinishedBroadcast();
		}
	}
	
	// Static accessors used by the task's input handler
	public static void setCancelled(TimerTask task, boolean value) {
	  task.cancelled = value;
	}
	
	public static void setPaused(TimerTask task, boolean value) {
	  task.paused = value;
	}
  
	public static boolean isPaused(TimerTask task) {
	  return task.paused;
	}
	
	public static void setPauseTime(TimerTask task, long time) {
	  task.pauseTime = time;
	}
	
	public static void setTaskTimeLength(TimerTask task, long time) {
	  task.timeLength = time;
	}
	
	public static long getPausedTotal(TimerTask task) {
	  return task.pausedTotal;
	}
	
	public static long getSkipOffset(TimerTask task) {
	  return task.skipOffset;
	}
	
	public static void setSkipOffset(TimerTask task, long time) {
	  task.skipOffset = time;
	}
	
	private void sendFinishedBroadcast() {
		Bundle data = new Bundle();
		
		// Fixed values: progress equals duration and both clock strings read zero.
		data.putInt("progress", 100);
		data.putInt("duration", 100);
		data.putString("startTime", "0:00:00");
		data.putString("endTime", "0:00:00");

		Intent timeIntent = new Intent();
		
		timeIntent.putExtras(data);
		
		timeIntent.setAction(Constants.Actions.Timer.UI.TIMER_FINISHED_ACTION);
		
		context.sendBroadcast(timeIntent);
	}
	
	private void sendTimeBroadcast(
	  int progress, int duration, String start, String end) {
		Bundle data = new Bundle();
		
		data.putInt("progress", progress);
		data.putInt("duration", duration);
		data.putString("startTime", start);
		data.putString("endTime", end);

		Intent timeIntent = new Intent();
		
		timeIntent.setAction(Constants.Actions.Timer.UI.TIMER_TIME_ACTION);
		
		timeIntent.putExtras(data);
		
		context.sendBroadcast(timeIntent);
	}

	public void setTimeLength(long timeLength) {
		this.timeLength = timeLength;
	}

	public void setInHandler(Handler inHandler) {
		this.inHandler = inHandler;
	}

	public Handler getInHandler() {
		return inHandler;
	}
	
}
