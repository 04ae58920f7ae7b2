package app.manager.market;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import app.manager.dialogs.RateDialog;

/**
 * Asks the user to rate the app on the market until they have agreed once.
 */
public class Rate {
	public static final String KEY_RATED = "app_manager_rated";

	private Activity activity;

	public Rate(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Shows the rate dialog unless the user has already chosen to rate.
	 */
	public void show() {
		if (!PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(KEY_RATED, false))
			new RateDialog(activity, this).show();
	}

	/**
	 * Opens the app's market page, or its web page when no market app is installed.
	 */
	public void openMarket() {
		String pkg = activity.getPackageName();
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
		}
	}
}
