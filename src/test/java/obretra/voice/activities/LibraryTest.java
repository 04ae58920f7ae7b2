/*
 * Exercises classes from the app.manager library, either alone or on a started Home: the rate
 * dialog, the timer service, the clipboard flipper's touch interception, string encryption and the
 * version string. The timer tests feed intents straight to TimerService's startCommand. They then
 * poll the broadcasts it sends with HomeTest.waitFor, because those broadcasts arrive over time.
 */
package obretra.voice.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import app.manager.clipboard.ClipboardFlipper;
import app.manager.market.Rate;
import app.manager.security.Encryption;
import app.manager.settings.Version;
import app.manager.settings.VersionDetail;
import app.manager.timer.Timer;
import app.manager.timer.TimerKeys;
import app.manager.timer.TimerService;
import obretra.voice.R;

/** Job 13: the library's rate dialog, timer service, clipboard flipper, encryption and version. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void rateDialogOpensMarketOnceAgreed() {
		Home home = HomeTest.startHome();
		// The first dialog is cancelled, and that does not stop the next show from opening a
		// dialog again.
		new Rate(home).show();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
		new Rate(home).show();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Agreeing starts an activity whose data names the app's package on the market.
		dialog.findViewById(R.id.dialog_ok).performClick();
		assertEquals("market://details?id=obretra.voice.recorder", shadowOf(home).getNextStartedActivity().getDataString());
		// Once agreed, show opens no new dialog: the latest dialog is still the one that was
		// agreed to.
		new Rate(home).show();
		assertSame(dialog, ShadowDialog.getLatestDialog());
	}

	@Test
	public void timerTicksAndFinishesAtSetTime() throws Exception {
		ServiceController<TimerService> timer = Robolectric.buildService(TimerService.class).create();
		// START_ACTION comes before SET_TIME_ACTION, whose Timer extra gives the running task a
		// length of 1000 ms.
		timer.withIntent(new Intent("eed.ert.dfg.Timer.START_ACTION")).startCommand(0, 1);
		Timer length = new Timer();
		length.setTime(1000);
		timer.withIntent(new Intent("eed.ert.dfg.Timer.SET_TIME_ACTION").putExtra(TimerKeys.TIMER, length)).startCommand(0, 2);
		// The poll ends once any broadcast action ends in FINISHED_ACTION. The first broadcast is
		// then the time update carrying 0:00:00, and the last one is the finish.
		HomeTest.waitFor(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(b -> b.getAction().endsWith("FINISHED_ACTION")));
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals("eed.ert.dfg.TIMER_TIME_ACTION", sent.get(0).getAction());
		assertEquals("0:00:00", sent.get(0).getStringExtra("startTime"));
		assertEquals("eed.ert.dfg.TIMER_FINISHED_ACTION", sent.get(sent.size() - 1).getAction());
	}

	@Test
	public void timerStartedAgainEndsTheRunningTask() throws Exception {
		ServiceController<TimerService> timer = Robolectric.buildService(TimerService.class).create();
		timer.withIntent(new Intent("eed.ert.dfg.Timer.START_ACTION")).startCommand(0, 1);
		timer.withIntent(new Intent("eed.ert.dfg.Timer.START_ACTION")).startCommand(0, 2);
		Timer length = new Timer();
		length.setTime(1000);
		timer.withIntent(new Intent("eed.ert.dfg.Timer.SET_TIME_ACTION").putExtra(TimerKeys.TIMER, length)).startCommand(0, 3);
		// The first task, at the 60 s default, ends at once; the second at the set second.
		HomeTest.waitFor(() -> shadowOf(app).getBroadcastIntents().stream().filter(b -> b.getAction().endsWith("FINISHED_ACTION")).count() == 2);
	}

	@Test
	public void clipboardFlipperShowsTouchesToListenerAndPassesThemOn() {
		ClipboardFlipper flipper = new ClipboardFlipper(app);
		List<String> seen = new ArrayList<String>();
		View child = new View(app);
		// Each listener returns the result of add, which is true, so it reports the touch as
		// handled.
		child.setOnTouchListener((v, e) -> seen.add("child"));
		flipper.addView(child);
		// Measured and laid out at 100 by 100, so the child covers the touch point at 10,10 and is
		// the one the event goes to.
		int size = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
		flipper.measure(size, size);
		flipper.layout(0, 0, 100, 100);
		flipper.setInterceptTouchListener((v, e) -> seen.add("flipper"));
		long now = SystemClock.uptimeMillis();
		flipper.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The order shows that the flipper's listener sees the down event before the child does,
		// and that its true result still lets the event reach the child.
		assertEquals(List.of("flipper", "child"), seen);
	}

	@Test
	public void encryptionRoundTripsAndWrongKeyFails() {
		Encryption encryption = new Encryption();
		String sealed = encryption.encrypt("key12345", "Grüße");
		// The sealed text differs from the input. Decrypting with the same key gives it back, and
		// decrypting with another key gives anything but it.
		assertNotEquals("Grüße", sealed);
		assertEquals("Grüße", encryption.decrypt("key12345", sealed));
		assertFalse("Grüße".equals(encryption.decrypt("other678", sealed)));
		// After the charset is switched to ISO-8859-1, the round trip still returns the text with
		// its non-ASCII letters intact.
		encryption.setCharsetName("ISO-8859-1");
		assertEquals("Grüße", encryption.decrypt("key12345", encryption.encrypt("key12345", "Grüße")));
	}

	@Test
	public void versionNamesAppAndBuild() {
		assertEquals("Voice Recorder 1.0", Version.getVersion(app));
		// With VersionDetail.DEBUG, the string adds the package name and the version code, each in
		// brackets.
		assertEquals("Voice Recorder (obretra.voice.recorder) 1.0 (1)", Version.getVersion(app, VersionDetail.DEBUG));
	}
}
