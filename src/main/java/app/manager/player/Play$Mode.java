package app.manager.player;

/**
 * Values of Play.mode, which choose between a file MediaPlayer, a resource MediaPlayer or
 * SoundManager.
 */
public class Play$Mode {
	public static int MEDIA_PLAYER_WITH_FILE = 0;
	public static int MEDIA_PLAYER_WITH_RESOURCE = 1;
	public static int SOUND_MANAGER = 2;
}
