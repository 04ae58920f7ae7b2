package app.manager.player;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.PlayCreator;

/**
 * Play data object 
 * represents a play state and music track state 
 * maintained in Music Player Service
 */
public class Play implements Parcelable {
	/* Creator is just like a factory method for making objects */
	public static final Parcelable.Creator<Play> CREATOR =
		new PlayCreator();
	
	/**
	 * action holds a Play.Action value and mode a Play.Mode value.
	 */
	private int action;
	private String currentTrack;
	private int mode;
	private int resourceId;
	
	public Play() {}
	/**
	 * The read order must match writeToParcel: action, currentTrack, mode, resourceId.
	 */
	private Play(Parcel in) {
		action = in.readInt();
		currentTrack = in.readString();
		mode = in.readInt();
		resourceId = in.readInt();
	}
	
	public Play(Parcel in, Play play) {
		this(in);
	}
	
	/**
	 * Flattens this object in to a Parcel
	 */
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the parcel format and must stay in step with the Parcel constructor.
		dest.writeInt(action);
		dest.writeString(currentTrack);
		dest.writeInt(mode);
		dest.writeInt(resourceId);		
	}
	
	public int getAction() {
		return action;
	}
	public void setAction(int action) {
		this.action = action;
	}
	public String getCurrentTrack() {
		return currentTrack;
	}
	public void setCurrentTrack(String currentTrack) {
		this.currentTrack = currentTrack;
	}
	public int getMode() {
		return mode;
	}
	public void setMode(int mode) {
		this.mode = mode;
	}
	public int getResourceID() {
		return resourceId;
	}
	public void setResourceID(int resourceId) {
		this.resourceId = resourceId;
	}
	
	/**
	 * Describes the kinds of special objects contained in this Parcelable
	 * instance's marshaled representation
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * Values of Play.action, derived in broadcastPlayState from the player state.
	 */
	public static class Action {
		public static int INIT_PLAY = 0;
		public static int STOPPED = 1;
		public static int PAUSED = 2;
		public static int PLAYING = 3;
	}

	/**
	 * Values of Play.mode, which choose between a file MediaPlayer, a resource MediaPlayer or
	 * SoundManager.
	 */
	public static class Mode {
		public static int MEDIA_PLAYER_WITH_FILE = 0;
		public static int MEDIA_PLAYER_WITH_RESOURCE = 1;
		public static int SOUND_MANAGER = 2;
	}

	/**
	 * Extras keys shared by the service and its clients.
	 */
	public static class Keys {
		/** Extras key under which a Play is passed */
		public static String PLAY = "Play";
	}
}
