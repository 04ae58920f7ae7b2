package app.manager.io;

public class Constants$Actions$RootDirectory$UI {
	public final static String ROOT_DIRECTORY_SET_ACTION = "eed.ert.dfg.ROOT_DIRECTORY_SET_ACTION";
}
