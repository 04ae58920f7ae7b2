package app.manager.player;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;

import app.manager.io.Constants;

/**
 * Reports the position of a playing file once a second until the player stops playing or the
 * task is cancelled. Each report is stored in the service's preferences, where
 * broadcastPlayState reads it, and sent as a PLAY_PROGRESS_ACTION broadcast.
 */
public class AsyncPlayerProgess extends AsyncTask<PlayProgress, Integer, Void> {
	private MusicPlayerService service;

	@Override
	protected Void doInBackground(PlayProgress... params) {
		service = params[0].getService();
		MediaPlayer player = params[0].getPlayer();
		try {
			while (!isCancelled() && player != null && player.isPlaying()) {
				publishProgress(player.getCurrentPosition(), player.getDuration());
				Thread.sleep(1000);
			}
		} catch (IllegalStateException e) {
			// The player was released while the task ran.
		} catch (InterruptedException e) {
			// Cancelled while waiting.
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		int progress = values[0];
		int duration = values[1];
		String startTime = format(progress);
		String endTime = format(duration - progress);
		SharedPreferences.Editor editor = MusicPlayerService.getPreferencesEditor(service);
		editor.putInt("progress", progress);
		editor.putInt("duration", duration);
		editor.putString("startTime", startTime);
		editor.putString("endTime", endTime);
		editor.commit();

		Bundle bundle = new Bundle();
		bundle.putInt("progress", progress);
		bundle.putInt("duration", duration);
		bundle.putString("startTime", startTime);
		bundle.putString("endTime", endTime);
		Intent intent = new Intent(Constants.Actions.Playback.Player.PLAY_PROGRESS_ACTION);
		intent.putExtras(bundle);
		service.sendBroadcast(intent);
	}

	/**
	 * Milliseconds as h:mm:ss, for example 83000 gives "0:01:23".
	 */
	private static String format(int millis) {
		int seconds = Math.max(millis, 0) / 1000;
		return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	public void cancelProgressUpdate() {
		cancel(true);
	}
}
