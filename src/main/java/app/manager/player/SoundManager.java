package app.manager.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

import unnamed.SoundLoadCompleteListener;

/**
 * Wraps a SoundPool on the music stream and maps caller ids to loaded sound ids. Only the last
 * stream is tracked, because each play overwrites streamId and stop, pause and resume act on it
 * alone.
 */
public class SoundManager {
	private SoundPool soundPool;
	private AudioManager audioManager;
	private HashMap<Integer, Integer> soundMap;
	// Context used to load sounds
	private Context context;
	private int streamId;
	private boolean playing = false;
	private boolean stopped = true;
	
	public SoundManager(Context context, int maxSimultaneousStreams) {
	    this.context = context;
	    soundMap = new HashMap<Integer, Integer>();
		soundPool = new SoundPool(maxSimultaneousStreams, AudioManager.STREAM_MUSIC, 0);
		/* Listen for completed sound loads */
		soundPool.setOnLoadCompleteListener(new SoundLoadCompleteListener(this));
		
		audioManager = (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);
	}
	
	/**
     * Add a new sound specifying the unique position and local resource
     * @param id unique sound identifier
     * @param resourceId local resource sound identifier
     */
	public void add(int id, int resourceId) {
		// SoundPool.load is asynchronous, so the sound isn't playable until loading completes.
		// Adding the same id again replaces its mapping.
		soundMap.put(id, soundPool.load(context, resourceId, 1));
	}
	
	/**
     * Starts playback of a sound based on the unique identifier
     * @param id unique identifier
     * @param loop set loop number (-1 for endless, 0 for once)
     */
	public void play(int id, int loop) {
		// An id that was never added yields null, and unboxing it throws NullPointerException.
		int soundId = soundMap.get(id);
		float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Priority 1 at normal rate 1f. SoundPool returns 0 when playback fails.
		streamId = soundPool.play(soundId, volume, volume, 1, loop, 1f);
		playing = true;
		stopped = false;
	}
	
	/**
     * Stops playback of a sound based on the stream ID
     */
	public void stop() {
		soundPool.stop(streamId);
		// These two flags are all MusicPlayerService reads. After pause both are false, which it
		// reports as PAUSED.
		stopped = true;
		playing = false;
	}
	
	/**
     * Pauses playback of a sound based on the stream ID
     */
	public void pause() {
		soundPool.pause(streamId);
		playing = false;
		stopped = false;
	}
	
	/**
     * Resume playback of a sound based on the stream ID
     */
	public void resume() {
		soundPool.resume(streamId);
		playing = true;
		stopped = false;
	}
	
	/**
     * Returns whether or not the designated sound stream is currently playing
     */
	public boolean isPlaying() {
		return playing;
	}
	
	/**
     * Returns whether or not the designated sound stream is currently stopped
     */
	public boolean isStopped() {
		return stopped;
	}
}
