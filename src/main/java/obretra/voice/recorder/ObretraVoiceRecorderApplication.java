package obretra.voice.recorder;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import app.manager.init.Register;

/**
 * Registers the library's layouts and icon, and tells whether this is the published build.
 */
public class ObretraVoiceRecorderApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Register register = Register.getInstance(this).setAddDirectoryDialog(R.layout.dialog_add_directory)
				.setRateDialog(R.layout.dialog_rate).setAppIcon(R.drawable.ic_launcher);
		if (register.getDefaultDirectory().length() == 0) {
			register.setDefaultDirectory(Constants.APP_DIRECTORY);
		}
	}

	/**
	 * True when the running build was altered: another package name or a debuggable build.
	 */
	public boolean Fire() {
		return !Constants.One().equals(getPackageName())
				|| (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	/**
	 * Ads run only in the unaltered build.
	 */
	public boolean giveItGas() {
		return !Fire();
	}
}
