/*
 * Pairs a MusicPlayerService with the MediaPlayer it held when updateTimer ran, so the
 * progress-update runnable posted there can read both.
 */
package app.manager.player;

import android.media.MediaPlayer;

public class PlayProgress {
	private MusicPlayerService service;
	private MediaPlayer player;
	
	public void setService(MusicPlayerService service) {
		this.service = service;
	}
	
	public MusicPlayerService getService() {
		return this.service;
	}
	
	public void setPlayer(MediaPlayer player) {
		this.player = player;
	}
	
	public MediaPlayer getPlayer() {
		return this.player;
	}
}
