package app.manager.io;

public class Constants$Actions$Timer$UI {
	public final static String TIMER_FINISHED_ACTION = "eed.ert.dfg.TIMER_FINISHED_ACTION";
	public final static String TIMER_TIME_ACTION = "eed.ert.dfg.TIMER_TIME_ACTION";
}
