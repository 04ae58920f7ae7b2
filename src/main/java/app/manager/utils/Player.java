package app.manager.utils;

import android.content.Context;
import android.content.Intent;

import app.manager.player.Play;

/**
 * Sends a playback request to MusicPlayerService.
 */
public class Player {
	/**
	 * Starts the service with the action and, when given, the play under Play.Keys.PLAY. A null
	 * play leaves the service's stored one in place.
	 */
	public static void sendPlayerBroadcast(Context context, Play play, String action) {
		Intent intent = new Intent(action);
		intent.setPackage(context.getPackageName());
		if (play != null) {
			intent.putExtra(Play.Keys.PLAY, play);
		}
		context.startService(intent);
	}
}
