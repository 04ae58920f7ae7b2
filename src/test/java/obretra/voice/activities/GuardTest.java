/*
 * Checks the ad banner Home shows and what Home does when the app info carries the debuggable
 * flag. Both tests start Home through HomeTest.startHome and use record to click the panel's
 * button 6 and read back the recorder intent that click started. With the flag cleared, the banner
 * holds one attached ad view with no children, and the click sends code 0. With the flag set, the
 * banner has no children and the click starts no intent.
 */
package obretra.voice.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.ViewGroup;

import com.millennialmedia.android.MMAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import obretra.voice.R;
import obretra.voice.services.RecorderService;
import obretra.voice.view.AdView;

/** Jobs 14-15: the ad banner, and the package-name and tamper checks the app runs behind. */
@RunWith(RobolectricTestRunner.class)
public class GuardTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Clicks record and returns the recorder intent it sent, or null. */
	private Intent record(Home home) {
		// Clearing first means the intent returned is the one this click started, not one left
		// from Home's startup.
		shadowOf(app).clearStartedServices();
		home.findViewById(R.id.panel_view).findViewById(6).performClick();
		return shadowOf(app).getNextStartedService();
	}

	@Test
	public void homeShowsBannerThatGetsNoAd() {
		Home home = HomeTest.startHome();
		ViewGroup banner = (ViewGroup) home.findViewById(R.id.ad_view);
		assertEquals(1, banner.getChildCount());
		MMAdView ad = (MMAdView) banner.getChildAt(0);
		assertTrue(ad.isAttachedToWindow());
		assertEquals(0, ad.getChildCount());
		assertEquals(0, record(home).getIntExtra(RecorderService.RECORDER_EXTRA, -1));
		// A banner set up in code asks for the id it was given.
		AdView configured = new AdView(home);
		configured.SetBannerNetwork(0);
		configured.SetBannerNetworkID("12345");
		configured.InflateAds(home);
		assertEquals("12345", ReflectionHelpers.getField(configured.getChildAt(0), "apid"));
	}

	@Test
	public void alteredBuildGetsNoBannerAndCannotRecord() {
		// The flag is set on the shared application info before startHome, so Home is created with
		// it already on.
		app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		Home home = HomeTest.startHome();
		assertEquals(0, ((ViewGroup) home.findViewById(R.id.ad_view)).getChildCount());
		assertNull(record(home));
	}
}
