package app.manager.io;

public class Constants$Actions$Playback$Player {
	public final static String PLAY_PROGRESS_ACTION = "eed.ert.dfg.PLAY_PROGRESS_ACTION";
	public final static String PLAY_STATE_ACTION = "eed.ert.dfg.PLAY_STATE_ACTION";
}
