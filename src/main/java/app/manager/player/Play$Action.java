package app.manager.player;

/**
 * Values of Play.action, derived in broadcastPlayState from the player state.
 */
public class Play$Action {
	public static int INIT_PLAY = 0;
	public static int STOPPED = 1;
	public static int PAUSED = 2;
	public static int PLAYING = 3;
}
