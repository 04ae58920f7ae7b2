package app.manager.io;

public class Constants$Actions$Playback {
	public static final String SERVICE_INIT_ACTION = "eed.ert.dfg.PLAY_SERVICE_INIT_ACTION";
	
	public final static String PURGE_CACHE_ACTION = "eed.ert.dfg.PURGE_CACHE_ACTION";

	public final static String PLAY_ACTION = "eed.ert.dfg.PLAY_ACTION";
	public final static String PLAY_ACTION_EXTRA = "eed.ert.dfg.PLAY_ACTION_EXTRA";
	public final static String PREV_ACTION = "eed.ert.dfg.PREV_ACTION";
	public final static String NEXT_ACTION = "eed.ert.dfg.NEXT_ACTION";
	public final static String PAUSE_ACTION = "eed.ert.dfg.PAUSE_ACTION";
	public final static String STOP_ACTION = "eed.ert.dfg.STOP_ACTION";
	public final static String SEEK_ACTION = "eed.ert.dfg.SEEK_ACTION";
	public final static String LOAD_PLAY_ACTION = "eed.ert.dfg.LOAD_PLAY_ACTION";
	public final static String REPEAT_ACTION = "eed.ert.dfg.REPEAT_ACTION";
	public final static String SHUFFLE_ACTION = "eed.ert.dfg.SHUFFLE_ACTION";
	public final static String REMOVE_FROM_QUEUE_ACTION = "eed.ert.dfg.REMOVE_FROM_QUEUE_ACTION";
	public final static String SKIP_TO_ACTION = "eed.ert.dfg.SKIP_TO_ACTION";
}
