package obretra.voice.recorder;

import android.os.Environment;

public class Constants {

	/**
	 * Default folder for the recordings when no folder is chosen in the settings.
	 */
	public static final String APP_DIRECTORY = Environment.getExternalStorageDirectory().getPath() + "/VoiceRecorder";

	/**
	 * The package name the application is published under.
	 */
	public static String One() {
		return "obretra.voice.recorder";
	}
}
