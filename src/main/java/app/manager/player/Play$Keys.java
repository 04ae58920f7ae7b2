package app.manager.player;

/**
 * Extras keys shared by the service and its clients.
 */
public class Play$Keys {
	/** Extras key under which a Play is passed */
	public static String PLAY = "Play";
}
