package app.manager.player;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import app.manager.controllers.PlaylistController;
import app.manager.init.Register;
import app.manager.io.Constants;
import app.manager.io.SDCard;

import java.io.File;
import java.util.List;

import unnamed.NextTrackThread;
import unnamed.PreviousTrackThread;
import unnamed.RemoveFromQueueThread;
import unnamed.ProgressTimerRunnable;
import unnamed.ProgressUpdateRunnable;
import unnamed.ShuffleThread;
import unnamed.SaveProgressThread;
import unnamed.LoadPlaylistTask;
import unnamed.TrackCompletionListener;

/**
 * Started service that handles playback requests by intent action and mirrors the play state into
 * shared preferences and a broadcast. Every field belongs to one instance, and the static
 * accessors take that instance explicitly.
 */
public class MusicPlayerService extends Service {
	
	private SoundManager soundManager;
	private MediaPlayer player;
	private Handler handler;
	private Play play;
	
	private boolean initialized = false;
	
	/**
	 * -1 means no resource is selected, and the sound manager branch of playResource skips
	 * playback while it holds.
	 */
	private int resourceId = -1;
	
	/**
	 * Index into the file list of the track to play next. updateCurrentIndex sets it one past the
	 * playing track and wraps to 0.
	 */
	private int currentIndex = 0;
	/**
	 * Index of the track before the playing one. It wraps to the last track.
	 */
	private int previousIndex = 0;
	
	/**
	 * Milliseconds into the track at the last pause. resume seeks back here, and a value above 0
	 * with a stopped player is reported as PAUSED. It is cleared whenever a new index is played.
	 */
	private int pausePosition = 0;
	private int progress = 0;
	private boolean repeat = false;
	
	private String trackLocation;
	
	private long position = 0;
	
	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;
	
	private List<PlayerFile> playerFiles;
	private List<PlayerResource> playerResources;
    
    private AsyncPlayerProgess progressTask;
    
    private MusicPlayerService self = this;
	
	/**
	 * 
	 * @return Returns user's options for shared app settings (general app config)
	 */
	public static SharedPreferences getPreferences(MusicPlayerService service) {
		return service.preferences;
	}
	
	/**
	 * 
	 * @return Returns user's options editor in charge of user's options created or updated
	 */
	public static SharedPreferences.Editor getPreferencesEditor(MusicPlayerService service) {
		return service.preferencesEditor;
	}
	
	/**
	 * Determines whether Music Player Service has completed initialization
	 * @param flag True is initialized, otherwise False
	 */
	public static void setInitialized(MusicPlayerService service, boolean flag) {
		service.initialized = flag;
	}
	
	public static void setTrackLocation(MusicPlayerService service, String trackLocation) {
		service.trackLocation = trackLocation;
	}
	
	/**
     * Retrieves the location of the current track playing
     * @return track location on SDcard
     */
	public static String getCurrentTrackLocation(MusicPlayerService service) {
		return service.trackLocation;
	}
	
	public static void setPlayer(MusicPlayerService service, MediaPlayer player) {
		service.player = player;
	}
	
	/**
     * Retrieves a reference to the media player
     */
	public static MediaPlayer getPlayer(MusicPlayerService service) {
		return service.player;
	}
	
	public static List getPlayerFiles(MusicPlayerService service) {
		return service.playerFiles;
	}
	
	public static void setPosition(MusicPlayerService service, long position) {
		service.position = position;
	}
	
	public static long getPosition(MusicPlayerService service) {
		return service.position;
	}
	
	public static void setProgressTask(MusicPlayerService service, AsyncPlayerProgess progressTask) {
		service.progressTask = progressTask;
	}
	
	public static AsyncPlayerProgess getProgressTask(MusicPlayerService service) {
		return service.progressTask;
	}
	
	public static Handler getHandler(MusicPlayerService service) {
		return service.handler;
	}
	
	public static MusicPlayerService getSelf(MusicPlayerService service) {
		return service.self;
	}
	
	/**
     * Sets the reference representing the sound manager object.
     * @param soundManager object representing sound buffers
     */
	public static void setSoundManager(MusicPlayerService service, SoundManager soundManager) {
		service.soundManager = soundManager;
	}
	
	/**
     * Retrieves the reference to the sound manager object 
     * used for sound manager playback.
     */
	public static SoundManager getSoundManager(MusicPlayerService service) {
		return service.soundManager;
	}
	
	/**
     * Retrieves the location of the current track playing
     * @return track location on SDcard
     */
	public String getTrackLocation() {
		return this.trackLocation;
	}
	
	/**
	 * Attempts to fetch the playlist of files
	 */
	public static List fetchPlayerFiles(MusicPlayerService service) {
		return service.loadPlayerFiles();
	}
	
	private List<PlayerFile> loadPlayerFiles() {
    	// The list is reloaded only when the cache is null or empty. A non-empty list is reused
    	// until PURGE_CACHE_ACTION nulls it, and updateCurrentIndex and updatePreviousIndex remove
    	// entries from this same cached list.
    	if (this.playerFiles == null || (this.playerFiles != null && this.playerFiles.size() == 0)) {
    		this.playerFiles = PlaylistController.getFiles(this.getContentResolver(), Register.getInstance().getFilePlaylistURI());
    	}
    	return this.playerFiles;
    }
	
	/**
	 * Attempts to fetch the playlist of resources
	 */
	public static List fetchPlayerResources(MusicPlayerService service) {
		return service.loadPlayerResources();
	}
	
	private List<PlayerResource> loadPlayerResources() {
    	// The resource list uses the same caching rule, but no action purges it.
    	if (this.playerResources == null || (this.playerResources != null && this.playerResources.size() == 0)) {
    		this.playerResources = PlaylistController.getResources(this.getContentResolver(), Register.getInstance().getResourcePlaylistURI());
    	}
    	return this.playerResources;
    }
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public IBinder onBind (Intent intent) {
		// Binding is not supported, so clients drive the service only through start intents.
		return null;
	}
	
	private void startLoadTask() {
		/* Load the track playlist in the background thread */
		new LoadPlaylistTask(this).execute(play);
	}
	
	/**
	 * The action checks are independent ifs, and initialization runs before any of them. An intent
	 * that carries a Play replaces the stored one, and every later handler reads the stored one.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		/* Handles the various requests from a client */
		
		if (intent != null) {
			final Bundle extras = intent.getExtras();
			if (extras != null && extras.containsKey(Play.Keys.PLAY)) {
				play = (Play)extras.get(Play.Keys.PLAY);
			}
			// This block runs on the init action with a Play, or on any intent while initialized
			// is false. initialized changes only through setInitialized, so every intent before
			// that call recreates the handler and editor and repeats the playlist load.
			if ((play != null &&
					intent.getAction().equals(Constants.Actions.Playback.SERVICE_INIT_ACTION)) || !initialized) {
				preferences = PreferenceManager.getDefaultSharedPreferences(this);
				preferencesEditor = preferences.edit();
				/* Initialize the handler object */
				handler = new Handler();
				/* No SDcard... exit with NOT_STICKY action option */
				if (!SDCard.check(this)) {
					// Returning here skips every action below for this intent.
					return Service.START_NOT_STICKY;
				}
				/* Perform a one time, initial background music playlist load */
				if (!initialized) {
					startLoadTask();
				}
			}
			/* Broadcast the current play state on request */
			if (intent.getAction().equals(Constants.Actions.Playback.LOAD_PLAY_ACTION)) {
				broadcastPlayState();
			}
			/* Track play request received... determine what type... resource or file based music */
			if (play != null && intent.getAction().equals(Constants.Actions.Playback.PLAY_ACTION)) {
				/* Resuming play requested... better check that its paused otherwise we could have
				 multiple sounds playing or multiple MediaPlayers playing...*/
				if (play.getAction() != Play.Action.PAUSED) {
					if (play.getMode() == Play.Mode.MEDIA_PLAYER_WITH_FILE) {
						trackLocation = play.getCurrentTrack();
						playFile();
					} else {
						resourceId = play.getResourceID(); 
						playResource();
					}
				} else {
					resume();
				}
			}
			/* Seek to position in play */
			if (intent.getAction().equals(Constants.Actions.Playback.SEEK_ACTION)) {
				if (extras != null) {
		    		/* Retrieve the user selected seekTo position */
		    		seekTo(extras.getInt("seekTo"));
		    	}
			}
			if (intent.getAction().equals(Constants.Actions.Playback.PAUSE_ACTION)) {
				pause();
			}
	    	if (intent.getAction().equals(Constants.Actions.Playback.NEXT_ACTION)) {
	    		// Move to the next track on a separate thread
				new NextTrackThread(this).start();
	    	}
	    	if (intent.getAction().equals(Constants.Actions.Playback.PREV_ACTION)) {
	    		// Move to the previous track on a separate thread
				new PreviousTrackThread(this).start();
	    	}
	    	if (intent.getAction().equals(Constants.Actions.Playback.SHUFFLE_ACTION)) {
	    		// Shuffles the track list currently playing...
	    		this.shuffle();
	    	}
	    	if (play != null && intent.getAction().equals(Constants.Actions.Playback.SKIP_TO_ACTION)) {
	    		// Skip to the selected track
        		this.skipTo();
	    	}
	    	if (intent.getAction().equals(Constants.Actions.Playback.STOP_ACTION)) {
	    		this.stop();
	    	}
	    	if (intent.getAction().equals(Constants.Actions.Playback.REPEAT_ACTION)) {
	    		this.toggleRepeat();
	    	}
	    	if (intent.getAction().equals(Constants.Actions.Playback.PURGE_CACHE_ACTION)) {
	    		// Drops the file cache so the next loadPlayerFiles queries the playlist again.
	    		this.playerFiles = null;
	    	}
	    	if (intent.getAction().equals(Constants.Actions.Playback.REMOVE_FROM_QUEUE_ACTION) && extras != null) {
	    		this.removeFromQueue(extras.getString("removeFromQueue"));
	    	}
		}
		
		// START_STICKY asks the system to recreate the service after it is killed. The restart may
		// deliver a null intent, which the outer check ignores.
		return Service.START_STICKY;
	}
	
	/**
	 * Sets currentIndex to the first entry whose path equals path. When nothing matches or the
	 * list is null, it returns false and leaves currentIndex unchanged.
	 */
	private boolean selectTrack(List<PlayerFile> files, String path) {
		boolean foundTrack = false;
		if (files != null) {
			for (int i = 0; i < files.size(); i++) {
				PlayerFile file = files.get(i);
				if (file.getPath().equals(path)) {
					currentIndex = i;
					foundTrack = true;
					break;
				}
			}
		}
		return foundTrack;
	}
	
	/**
	 * Plays resourceId according to the stored Play's mode. Any other mode does nothing.
	 */
	private void playResource() {
		/* Media player music playback with resource (local to package like Resource.raw files from a Java project) */
		if (play != null && play.getMode() == Play.Mode.MEDIA_PLAYER_WITH_RESOURCE) {
			/* Resource playback always repeats */
			this.repeat = true;
			if (player != null) {
				player.stop();
				player.release();
			}
			// MediaPlayer.create returns a player that is already prepared, so start can follow
			// directly.
			player = MediaPlayer.create(this, resourceId);

			// A partial wake lock keeps the CPU running with the screen off during playback.
			player.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);
			player.setOnCompletionListener(new TrackCompletionListener(this));

			// Start playback
			player.start();
			preferencesEditor.putBoolean("is_playing", true);
            preferencesEditor.commit();
            updateTimer();
            broadcastPlayState();
		}
		/* SoundManager music playback with resource (local to package like Resource.raw files from a Java project) */
		if (play != null && play.getMode() == Play.Mode.SOUND_MANAGER) {
			// The resource must be in the resource playlist. SoundManager is keyed by the row id,
			// not by the resource id.
			List<PlayerResource> resources = loadPlayerResources();
			for (PlayerResource playerResource : resources) {
				if (resourceId == playerResource.getResourceID()) {
					/* With stop() or pause() the state of the sound buffer is lost.
	    		 	You can pause and resume Streams (streamids) individually via pause() and resume() */
	        		if (soundManager != null && soundManager.isPlaying()) {
	        			soundManager.stop();
	        		}
	        		if (resourceId != -1) {
	        			// A loop count of -1 repeats the sound until it is stopped.
	        			soundManager.play(playerResource.getID(), -1);
	        			updateTimer();
	        			broadcastPlayState();
	        		}
	        		break;
				}
			}
		}
	}
	
	/**
	 * Does nothing when trackLocation is null or the file is gone. An exception during setup
	 * releases the new player and ends the call before preferences, indexes or the broadcast are
	 * updated.
	 */
	private void playFile() {
		File f = null;
		if (trackLocation != null) {
			f = new File(trackLocation);
		}
		if (f != null && f.exists()) {
			if (player != null) {
				player.stop();
				player.release();
			}
			try {
				player = new MediaPlayer();
				player.setDataSource(trackLocation);
				player.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);
				player.setOnCompletionListener(new TrackCompletionListener(this));
	
				// prepare blocks until the player is ready, and getDuration and seekTo below
				// depend on it having finished.
				player.prepare();
				// Starts the resume music from last progress from SharedPreferences
		    	String resumeTrack = preferences.getString("resumeTrack", null);
		    	if (resumeTrack != null) {
		    		progress = preferences.getInt("progress", 0);
		    		// Saved progress applies only to the same track and only strictly inside its
		    		// length. For example, 30000 ms of a 200000 ms track seeks there, while 0 or a
		    		// value at or past the end starts from the beginning.
		    		if (resumeTrack.equals(trackLocation) && (progress > 0) && (progress < player.getDuration())) {
		    			player.seekTo(progress);
		    		}
		    	}
				// Start playback
				player.start();
				preferencesEditor.putBoolean("is_playing", true);
	            preferencesEditor.commit();
				// currentIndex moves past the new track and previousIndex before it, so next and
				// previous work relative to this track.
				this.updateCurrentIndex(this.loadPlayerFiles());
				this.updatePreviousIndex(this.loadPlayerFiles());
	            updateTimer();
	            broadcastPlayState();
			} catch (Exception e) {
				player.release();
				player = null;
			}
		}
	}
	
	/**
	 * Switches file tracks only when the requested path differs from the playing one. When no
	 * track has played yet or the path isn't listed, playback stays as it is.
	 */
	private void skipTo() {
		if (play != null && play.getMode() == Play.Mode.MEDIA_PLAYER_WITH_FILE) {
			List<PlayerFile> files = this.loadPlayerFiles();
	    	progress = 0;
	    	if (files != null && files.size() > 0 &&
					this.trackLocation != null &&
	    			play.getCurrentTrack() != null &&
	    			(!this.trackLocation.equals(play.getCurrentTrack()))) {
	    		// selectTrack sets currentIndex, which playCurrentIndex then reads.
	    		if (this.selectTrack(files, play.getCurrentTrack())) {
	    			this.playCurrentIndex(files);
	    		}
	    	}
		}
		if ((play != null && play.getMode() == Play.Mode.SOUND_MANAGER) ||
				(play != null && play.getMode() == Play.Mode.MEDIA_PLAYER_WITH_RESOURCE)) {
			resourceId = play.getResourceID();
			playResource();
		}
	}
	
	private void removeFromQueue(String trackLocation) {
		/* Removes tracks from the queue on a separate thread */
	    new RemoveFromQueueThread(this, trackLocation).start();
	}
	
	private void pause() {
		/* Don't pause until we actually have a MediaPlayer */
    	if ((play != null && play.getMode() == Play.Mode.MEDIA_PLAYER_WITH_FILE) ||
    			(play != null && play.getMode() == Play.Mode.MEDIA_PLAYER_WITH_RESOURCE)) {
    		if (player != null) {
    			// The position is captured first so that resume can seek back to it.
    			pausePosition = player.getCurrentPosition();
        		try {
                    this.saveProgress(true);
                    preferencesEditor.putBoolean("is_playing", false);
                    preferencesEditor.commit();

					// Only resource playback drives the timer service. File playback reports
					// progress through the progress update runnable.
					if (play.getMode() == Play.Mode.MEDIA_PLAYER_WITH_RESOURCE) {
						// Pause the timer service
						Intent timerServicePauseIntent = new Intent(Constants.Actions.Timer.Service.TIMER_PAUSE_ACTION);
						startService(timerServicePauseIntent);
					}
		    	} catch (IllegalStateException e) {
		    		
		    	}
    		}
    	}
    	if (play != null && play.getMode() == Play.Mode.SOUND_MANAGER) {
    		/* With stop() or pause() the state of the sound buffer is lost.
    		 You can pause and/or resume Streams (IDs for sound buffers)
    		 individually via pause() and/or resume() */
    		if (soundManager != null) {
    			soundManager.pause();
    			preferencesEditor.putBoolean("is_playing", false);
                preferencesEditor.commit();
                broadcastPlayState();
		    	// Pause the timer service
                Intent timerServicePauseIntent = new Intent(Constants.Actions.Timer.Service.TIMER_PAUSE_ACTION);
		        startService(timerServicePauseIntent);
    		}
    	}
	}
	
	private void resume() {
		/* Don't resume from paused state until we actually have a MediaPlayer */
    	if ((play != null && play.getMode() == Play.Mode.MEDIA_PLAYER_WITH_FILE) ||
    			(play != null && play.getMode() == Play.Mode.MEDIA_PLAYER_WITH_RESOURCE)) {
    		/* Make sure requested play is not already playing... additional click on old track
    		 when not currently playing should start playback */
    		if (player != null && (!player.isPlaying())) {
    			// Seeks back to the position captured by pause before restarting.
    			player.seekTo(pausePosition);
    			player.start();
    			this.saveProgress(false);
    			this.updateTimer();
    			final ProgressTimerRunnable timerThread = new ProgressTimerRunnable(this);
    			// The progress timer runnable first runs one second after resume.
    			handler.postDelayed(timerThread, 1 * 1000);
    			preferencesEditor.putBoolean("is_playing", true);
                preferencesEditor.commit();
				if (play.getMode() == Play.Mode.MEDIA_PLAYER_WITH_RESOURCE) {
					// Resume the timer service
	                Intent timerServiceResumeIntent = new Intent(Constants.Actions.Timer.Service.TIMER_RESUME_ACTION);
	                startService(timerServiceResumeIntent);
				}
    		}
    	}
    	if (play != null && play.getMode() == Play.Mode.SOUND_MANAGER) {
    		/* With stop() or pause() the state of the sound buffer is lost.
    		 You can pause and/or resume Streams (IDs for sound buffers)
    		 individually via pause() and/or resume() */
    		if (soundManager != null) {
    			soundManager.resume();
    			preferencesEditor.putBoolean("is_playing", true);
                preferencesEditor.commit();
                broadcastPlayState();
		    	// Resume the timer service
                Intent timerServiceResumeIntent = new Intent(Constants.Actions.Timer.Service.TIMER_RESUME_ACTION);
		        startService(timerServiceResumeIntent);
    		}
    	}
	}
	
	public static void playCurrentIndexOf(MusicPlayerService service, List files) {
		service.playCurrentIndex(files);
	}
	
	/**
	 * Plays files[currentIndex]. For example, currentIndex 5 with 3 files plays files[0].
	 */
	private void playCurrentIndex(List<PlayerFile> files) {
		try {
			// Cleared so the new track is neither reported as paused nor resumed from the old
			// position.
			pausePosition = 0;
			if (files != null) {
				// Falls back to the first track, or keeps the current one for an empty list
		    	trackLocation = (currentIndex < files.size() && files.size() > 0) ?
		    			files.get(currentIndex).getPath() :
			    			((files.size() > 0) ? files.get(0).getPath() : this.trackLocation);
		    	if (play.getMode() == Play.Mode.MEDIA_PLAYER_WITH_FILE) {
		    		playFile();
		    	} else {
		    		playResource();
		    	}
			}
        } catch (IllegalArgumentException e) {
        	e.printStackTrace();
        } catch (IllegalStateException e) {
        	e.printStackTrace();
        }
	}
	
	public static void playPreviousIndexOf(MusicPlayerService service, List files) {
		service.playPreviousIndex(files);
	}
	
	/**
	 * Nothing plays when the list is empty or previousIndex is past its end.
	 */
	private void playPreviousIndex(List<PlayerFile> files) {
		try {
			pausePosition = 0;
			if (files != null) {
				if (files.size() > 0 && previousIndex < files.size()) {
					// A negative index wraps to the last track
			    	trackLocation = (previousIndex >= 0) ?
			    			files.get(previousIndex).getPath() :
			    			files.get(files.size() - 1).getPath();
			    	if (play.getMode() == Play.Mode.MEDIA_PLAYER_WITH_FILE) {
			    		playFile();
			    	} else {
			    		playResource();
			    	}
				}
			}
        } catch (IllegalArgumentException e) {
        	e.printStackTrace();
        } catch (IllegalStateException e) {
        	e.printStackTrace();
        }
	}
	
	private void seekTo(int seekTo) {
		if ((play != null && play.getMode() == Play.Mode.MEDIA_PLAYER_WITH_FILE) ||
				(play != null && play.getMode() == Play.Mode.MEDIA_PLAYER_WITH_RESOURCE)) {
			/* Only seek within a playing track */
			if (player != null && player.isPlaying() &&
					seekTo < player.getDuration()) {
				player.seekTo(seekTo);
			}
		}
	}
	
	/**
	 * For file playback, this cancels any running progress task and posts a new update runnable.
	 * For resource and sound manager playback, it starts the timer service on a fresh play and
	 * resumes it after a pause.
	 */
	private void updateTimer() {
		/* Begin the UI timer with MediaPlayer playback track only when started... if pause then resuming
		 between songs doesn't require this since track isn't restarting, but continuing */
		if (play != null && play.getMode() == Play.Mode.MEDIA_PLAYER_WITH_FILE) {
			/* Kill the old asynchronous progress update thread if exists */
	    	if (progressTask != null) {
	    		progressTask.cancelProgressUpdate();
	    	}
	    	final PlayProgress playProgress = new PlayProgress();
	    	playProgress.setPlayer(player);
	    	playProgress.setService(this);
	    	// Update the seekbar thread for displaying correct progress
			final ProgressUpdateRunnable threadProgressUpdate = new ProgressUpdateRunnable(this, playProgress);
			handler.post(threadProgressUpdate);
		}
		if ((play != null && play.getMode() == Play.Mode.SOUND_MANAGER) ||
				(play != null && play.getMode() == Play.Mode.MEDIA_PLAYER_WITH_RESOURCE)) {
			if (play.getAction() == Play.Action.STOPPED || play.getAction() == Play.Action.INIT_PLAY) {
				// Start the timer service
		        Intent timerServiceStartIntent = new Intent(Constants.Actions.Timer.Service.TIMER_START_ACTION);
		        startService(timerServiceStartIntent);
			}
			if (play.getAction() == Play.Action.PAUSED) {
				// Resume the timer service
		        Intent timerServiceResumeIntent = new Intent(Constants.Actions.Timer.Service.TIMER_RESUME_ACTION);
		        startService(timerServiceResumeIntent);
			}
		}
	}
	
    private synchronized void shuffle() {
    	new ShuffleThread(this).start();
    }
	
	public static void refreshCurrentIndex(MusicPlayerService service, List files) {
		service.updateCurrentIndex(files);
	}
	
	/**
	 * Sets currentIndex to the entry after trackLocation. For example, with 4 files and the track
	 * at index 3, currentIndex becomes 0.
	 */
	private void updateCurrentIndex(List<PlayerFile> files) {
		if (files != null) {
			// This unbraced if governs the whole loop, so nothing changes while storage isn't
			// mounted.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			for (int index = 0; index < files.size(); index++) {
				String path = files.get(index).getPath();
				// A null path ends the scan with currentIndex reset to 0.
				if (path == null) {
					currentIndex = 0;
					break;
				}
				File file = new File(path);
				if (file.exists() && (trackLocation != null && trackLocation.equals(path))) {
					currentIndex = ((index + 1) < files.size()) ? index + 1 : 0;
					break;
				} else if ((!file.exists()) && (trackLocation != null && trackLocation.equals(path))) {
					// The missing track is removed from the list, and currentIndex points at the
					// entry that slid into its place if that file exists.
					files.remove(index);
					if (index < files.size()) {
						path = files.get(index).getPath();
						if (path != null) {
							File nextTrack = new File(path);
							if (nextTrack.exists()) {
								currentIndex = (index < files.size()) ? index : 0;
							}
						}
					}
					break;
				}
			}
		}
	}
	
	public static void refreshPreviousIndex(MusicPlayerService service, List files) {
		service.updatePreviousIndex(files);
	}
	
	/**
	 * Sets previousIndex to the entry before trackLocation, wrapping to the end. For example, with
	 * the track at index 0 of 4 files, previousIndex becomes 3. A missing track is removed the
	 * same way as in updateCurrentIndex.
	 */
	private void updatePreviousIndex(List<PlayerFile> files) {
		if (files != null) {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			for (int index = 0; index < files.size(); index++) {
				String path = files.get(index).getPath();
				if (path == null) {
					previousIndex = 0;
					break;
				}
				File file = new File(path);
				if (file.exists() && (trackLocation != null && trackLocation.equals(path))) {
					previousIndex = ((index - 1) >= 0) ? index - 1 : files.size() - 1;
					break;
				} else if ((!file.exists()) && (trackLocation != null && trackLocation.equals(path))) {
					files.remove(index);
					index--;
					if (index >= 0 && index < files.size()) {
						path = files.get(index).getPath();
						if (path != null) {
							File nextTrack = new File(path);
							if (nextTrack.exists()) {
								previousIndex = (index >= 0) ? index : files.size() - 1;
							}
						}
					}
					break;
				}
			}
		}
	}
	
	/**
	 * Runs when a track ends. With repeat on, the same player restarts from the beginning.
	 * Otherwise currentIndex, already advanced past the finished track, is played while the
	 * storage root exists, and playback stops when it doesn't.
	 */
	public void playComplete() {
		if (repeat) {
			if (player != null) {
				player.start();
			}
		} else {
			File file = new File(Constants.SD_ROOT_DIRECTORY);
			if (file != null && file.exists()) {
				playCurrentIndex(this.loadPlayerFiles());
			} else {
				stop();
			}
		}
	}
	
	public static void stopFromService(MusicPlayerService service) {
		service.stop();
	}
	
	private void stop() {
		// File playback is torn down only when a progress task exists as well as a player.
		if (play != null && play.getMode() == Play.Mode.MEDIA_PLAYER_WITH_FILE && player != null && progressTask != null) {
			/* Kill the old asynchronous progress update thread if exists */
			progressTask.cancelProgressUpdate();
			player.stop();
			player.release();
			// After release the player can't be reused. Nulling it makes later checks see no
			// player and lets broadcastPlayState report STOPPED.
			player = null;
			trackLocation = null;
			preferencesEditor.putBoolean("is_playing", false);
            preferencesEditor.commit();
            broadcastPlayState();
		}
		if (play != null && play.getMode() == Play.Mode.MEDIA_PLAYER_WITH_RESOURCE && player != null) {
			player.stop();
			player.release();
			player = null;
			preferencesEditor.putBoolean("is_playing", false);
            preferencesEditor.commit();
            broadcastPlayState();
            // Stop the timer service
            Intent timerServiceStopIntent = new Intent(Constants.Actions.Timer.Service.TIMER_STOP_ACTION);
	        startService(timerServiceStopIntent);
		}
		if (play != null && play.getMode() == Play.Mode.SOUND_MANAGER && soundManager != null) {
			/* With stop() or pause() the state of the sound buffer is lost.
    		 You can pause/stop a sound buffer STREAM with unique ID */
			soundManager.stop();
			preferencesEditor.putBoolean("is_playing", false);
            preferencesEditor.commit();
            broadcastPlayState();
            // Stop the timer service
            Intent timerServiceStopIntent = new Intent(Constants.Actions.Timer.Service.TIMER_STOP_ACTION);
	        startService(timerServiceStopIntent);
		}
	}
	
	private void saveProgress(boolean paused) {
		if (player != null) {
	    	final SaveProgressThread saveProgress = new SaveProgressThread(this, paused);
	    	saveProgress.start();
    	}
	}
	
	private void toggleRepeat() {
		// playResource sets repeat to true on every resource play, which overrides this toggle.
		repeat = !repeat;
		preferencesEditor.putBoolean("player_repeat", repeat);
		preferencesEditor.commit();
	}
	
	public static void refreshPlayState(MusicPlayerService service) {
		service.broadcastPlayState();
	}
	
	private void broadcastPlayState() {
		if (play == null) {
			// A default Play has mode 0 and action 0, which are MEDIA_PLAYER_WITH_FILE and
			// INIT_PLAY.
			play = new Play();
		}
		play.setCurrentTrack(this.trackLocation);

		/* Derive the play action from the current player state */
		try {
			// Later checks override earlier ones: STOPPED with no player, then INIT_PLAY, then
			// PLAYING, then PAUSED when stopped mid-track. isPlaying throws IllegalStateException
			// on a released player, and the catch reports that as STOPPED.
			if (play.getMode() == Play.Mode.MEDIA_PLAYER_WITH_FILE || play.getMode() == Play.Mode.MEDIA_PLAYER_WITH_RESOURCE) {
				if (player == null) {
					play.setAction(Play.Action.STOPPED);
				}
				if (player != null) {
					play.setAction(Play.Action.INIT_PLAY);
				}
				if (player != null && player.isPlaying()) {
					play.setAction(Play.Action.PLAYING);
				}
				if (player != null && (!player.isPlaying()) && pausePosition > 0) {
					play.setAction(Play.Action.PAUSED);
				}
			}
			// The stopped flag is checked first, then playing. When neither is set, the state is
			// PAUSED.
			if (play.getMode() == Play.Mode.SOUND_MANAGER) {
				if (soundManager != null) {
					if (soundManager.isStopped()) {
						play.setAction(Play.Action.STOPPED);
					}
					if (soundManager.isPlaying()) {
						play.setAction(Play.Action.PLAYING);
					}
					if (!soundManager.isStopped() && !soundManager.isPlaying()) {
						play.setAction(Play.Action.PAUSED);
					}
				} else {
					play.setAction(Play.Action.STOPPED);
				}
			}
		} catch (Exception e) {
			play.setAction(Play.Action.STOPPED);
		}
		
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putParcelable(Play.Keys.PLAY, play);
		/* Add the playback progress extras */
		bundle.putString("startTime", preferences.getString("startTime", "0:00:00"));
		bundle.putString("endTime", preferences.getString("endTime", "0:00:00"));
		bundle.putInt("duration", preferences.getInt("duration", 0));
		bundle.putInt("progress", preferences.getInt("progress", 0));
		intent.putExtras(bundle);
		intent.setAction(Constants.Actions.Playback.Player.PLAY_STATE_ACTION);
		
		/* Send the intent to our broadcast receiver */
		sendBroadcast(intent);
	}
}
