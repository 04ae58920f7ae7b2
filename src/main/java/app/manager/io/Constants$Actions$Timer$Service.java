package app.manager.io;

public class Constants$Actions$Timer$Service {
	public final static String TIMER_START_ACTION = "eed.ert.dfg.Timer.START_ACTION";
	public final static String TIMER_RESUME_ACTION = "eed.ert.dfg.Timer.RESUME_ACTION";
	public final static String TIMER_PAUSE_ACTION = "eed.ert.dfg.Timer.PAUSE_ACTION";
	public final static String TIMER_STOP_ACTION = "eed.ert.dfg.Timer.STOP_ACTION";
	public final static String TIMER_SET_TIME_ACTION = "eed.ert.dfg.Timer.SET_TIME_ACTION";
	public final static String TIMER_SKIP_ACTION = "eed.ert.dfg.Timer.SKIP_ACTION";
}
