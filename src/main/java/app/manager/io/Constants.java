/*
 * Gathers shared string constants: an empty string, the external storage root path, and intent
 * action names grouped by area in nested static classes. Playback holds the command actions, and
 * its Player class holds progress and state actions. RootDirectory.UI and Timer.UI hold UI-side
 * actions, while Timer.Service holds the timer commands. Senders and receivers must use the same
 * constant for an action to match, because intents are matched by exact string equality.
 */
package app.manager.io;

import android.os.Environment;

public class Constants {

	public static final String EMPTY_STRING = "";
	
	/**
	 * Read once, when the class is first loaded, so a later change in external storage is not
	 * reflected in this value.
	 */
	public static final String SD_ROOT_DIRECTORY = Environment.getExternalStorageDirectory().getPath();

	public static class Actions {
		public static class Playback {
			public static final String SERVICE_INIT_ACTION = "eed.ert.dfg.PLAY_SERVICE_INIT_ACTION";
	
			public final static String PURGE_CACHE_ACTION = "eed.ert.dfg.PURGE_CACHE_ACTION";

			public final static String PLAY_ACTION = "eed.ert.dfg.PLAY_ACTION";
			/**
			 * Named as an extra key rather than an action, so it labels data carried inside a play
			 * intent.
			 */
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

			/**
			 * Progress and state updates are kept apart from the commands above, so a receiver can
			 * filter for them on their own.
			 */
			public static class Player {
				public final static String PLAY_PROGRESS_ACTION = "eed.ert.dfg.PLAY_PROGRESS_ACTION";
				public final static String PLAY_STATE_ACTION = "eed.ert.dfg.PLAY_STATE_ACTION";
			}
		}

		public static class RootDirectory {
			public static class UI {
				public final static String ROOT_DIRECTORY_SET_ACTION = "eed.ert.dfg.ROOT_DIRECTORY_SET_ACTION";
			}
		}

		public static class Timer {
			/**
			 * These names include a "Timer." segment, so they never equal the UI action strings
			 * below, even where the words match.
			 */
			public static class Service {
				public final static String TIMER_START_ACTION = "eed.ert.dfg.Timer.START_ACTION";
				public final static String TIMER_RESUME_ACTION = "eed.ert.dfg.Timer.RESUME_ACTION";
				public final static String TIMER_PAUSE_ACTION = "eed.ert.dfg.Timer.PAUSE_ACTION";
				public final static String TIMER_STOP_ACTION = "eed.ert.dfg.Timer.STOP_ACTION";
				public final static String TIMER_SET_TIME_ACTION = "eed.ert.dfg.Timer.SET_TIME_ACTION";
				public final static String TIMER_SKIP_ACTION = "eed.ert.dfg.Timer.SKIP_ACTION";
			}

			/**
			 * Finished and time actions use the flat naming form with no Timer segment.
			 */
			public static class UI {
				public final static String TIMER_FINISHED_ACTION = "eed.ert.dfg.TIMER_FINISHED_ACTION";
				public final static String TIMER_TIME_ACTION = "eed.ert.dfg.TIMER_TIME_ACTION";
			}
		}
	}
}
