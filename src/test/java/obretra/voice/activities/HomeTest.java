/*
 * Starts Home under Robolectric and checks its three pager pages and the panel's start button. Its
 * static helpers are shared by the other activity tests. startHome binds a real RecorderService
 * instance, so Home's bind call receives that service's binder. started drains the queue of
 * started service intents, looking for one action. waitFor steps the main looper while results
 * arrive over time.
 */
package obretra.voice.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import obretra.voice.R;
import obretra.voice.adapters.ViewPagerAdapter;
import obretra.voice.fragments.RecordingFragment;
import obretra.voice.fragments.RecordingsFragment;
import obretra.voice.fragments.SettingsFragment;
import obretra.voice.services.RecorderService;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/** Starts Home with the recorder service that it binds to. */
	static Home startHome() {
		Application app = RuntimeEnvironment.getApplication();
		// The service is created first and its binder is registered for the component, so Home's
		// bindService is answered with this instance instead of being left unbound.
		RecorderService service = Robolectric.buildService(RecorderService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RecorderService.class), service.onBind(null));
		// setup takes the activity through create, start, resume and visible, so the Home returned
		// is laid out and its views can be clicked.
		return Robolectric.buildActivity(Home.class).setup().get();
	}

	/** The next started service intent with the given action, skipping others. */
	static Intent started(String action) {
		// Each getNextStartedService call removes the intent it returns, so intents skipped here
		// are gone for later calls; null ends the loop.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			if (action.equals(i.getAction())) return i;
		}
		return null;
	}

	/** Runs the main looper until the condition holds, for up to 20 s; it is asked once a round. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		boolean met = false;
		// met keeps the last answer, so the assert after the loop fails only when every one of the
		// 2000 checks returned false.
		for (int i = 0; i < 2000 && !(met = condition.getAsBoolean()); i++) {
			// Idling runs work posted to the main thread, such as view updates handed over from
			// another thread.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(met);
	}

	@Test
	public void startShowsRecordingRecordingsAndSettingsPages() {
		Home home = startHome();
		ViewPagerAdapter adapter = (ViewPagerAdapter) ((ViewPager) home.findViewById(R.id.pager)).getAdapter();
		assertEquals(3, adapter.getCount());
		assertEquals("Record", adapter.getPageTitle(0));
		assertTrue(adapter.getItem(0) instanceof RecordingFragment);
		assertTrue(adapter.getItem(1) instanceof RecordingsFragment);
		assertTrue(adapter.getItem(2) instanceof SettingsFragment);
		View panel = home.findViewById(R.id.panel_view);
		ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		// Prints what Home shows, for reading in the test output; nothing here is asserted.
		System.out.println("Home shows: " + home.getSupportActionBar().getTitle() + " | pages: "
				+ adapter.getPageTitle(0) + ", " + adapter.getPageTitle(1) + ", " + adapter.getPageTitle(2));

		// Moving to page 2 and idling lets the pager create the settings fragment's view, and only
		// then does its list view exist.
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, pager.getCurrentItem());
		assertNotNull(((SettingsFragment) adapter.getItem(2)).getListView());

		// The panel's New button asks the recorder service to start.
		panel.findViewById(6).performClick();
		List<Intent> started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
		// Only the last started intent is taken, because Home's startup may already have started
		// other services.
		Intent start = started.get(started.size() - 1);
		assertEquals("obretra.voice.recorder.RECORDER_ACTION", start.getAction());
		assertEquals(0, start.getIntExtra("obretra.voice.recorder.RECORDER_EXTRA", -1));
	}
}
