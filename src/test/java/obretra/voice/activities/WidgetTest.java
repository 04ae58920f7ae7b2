package obretra.voice.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowEnvironment;

import obretra.voice.recorder.R;
import obretra.voice.recorder.Recording;
import obretra.voice.services.RecorderService;
import obretra.voice.widgets.Widget1x1;
import obretra.voice.widgets.Widget1x2;
import obretra.voice.widgets.Widget1x3;

/** Job 12: the home-screen widgets drive the recorder service and show its state. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Idles the main looper (broadcasts reach the widgets) and takes the next recorder intent. */
	private Intent next() {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedService();
	}

	private int nextCode() {
		Intent intent = next();
		return intent == null ? -1 : intent.getIntExtra(RecorderService.RECORDER_EXTRA, -1);
	}

	/** Clicks a view of the widget as it is now. */
	private void click(int widget, int view) {
		shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget).findViewById(view).performClick();
	}

	/** Waits for the recorder service's widget update with this state (the clicks are broadcasts too). */
	private Intent waitForUpdate(int action) throws InterruptedException {
		Intent[] update = new Intent[1];
		HomeTest.waitFor(() -> (update[0] = shadowOf(app).getBroadcastIntents().stream()
				.filter(b -> "obretra.voice.recorder.WIDGET_ACTION_UPDATE".equals(b.getAction())
						&& ((Recording) b.getParcelableExtra(RecorderService.RECORDER_EXTRA)).getAction() == action)
				.findFirst().orElse(null)) != null);
		shadowOf(Looper.getMainLooper()).idle();
		return update[0];
	}

	@Test
	public void widgetsStartRecordingThenOfferStopPauseAndSave() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		// As on a home screen, each update replaces the widget's views.
		widgets.setAlwaysRecreateViewsDuringUpdate(true);
		int w1 = widgets.createWidget(Widget1x1.class, R.layout.widget_layout_1x1);
		int w2 = widgets.createWidget(Widget1x2.class, R.layout.widget_layout_1x2);
		int w3 = widgets.createWidget(Widget1x3.class, R.layout.widget_layout_1x3);
		for (int i = 0; i < 3; i++) {
			assertEquals(9, nextCode());
		}

		click(w3, R.id.widget_action_button_iv);
		Intent start = next();
		assertEquals(0, start.getIntExtra(RecorderService.RECORDER_EXTRA, -1));
		RecorderService service = Robolectric.buildService(RecorderService.class, start).create().startCommand(0, 1).get();
		try {
			waitForUpdate(Recording.RECORDER_IS_RECORDING);
			click(w1, R.id.widget_action_button_iv);
			assertEquals(2, nextCode());
			click(w2, R.id.widget_pause_button_iv);
			Intent pause = next();
			assertEquals(1, pause.getIntExtra(RecorderService.RECORDER_EXTRA, -1));
			click(w3, R.id.widget_save_button_iv);
			assertEquals(3, nextCode());

			// Paused, the widgets still offer stop, and the pause button resumes.
			service.onStartCommand(pause, 0, 2);
			Intent paused = waitForUpdate(Recording.RECORDER_HAS_PAUSED);
			// Android hands each broadcast to a new receiver, which builds its views anew.
			new Widget1x1().onReceive(app, paused);
			new Widget1x2().onReceive(app, paused);
			new Widget1x3().onReceive(app, paused);
			for (int w : new int[] { w1, w2, w3 }) {
				click(w, R.id.widget_action_button_iv);
				assertEquals(2, nextCode());
			}
			click(w2, R.id.widget_pause_button_iv);
			assertEquals(4, nextCode());
		} finally {
			service.onStartCommand(new Intent(RecorderService.RECORDER_ACTION).putExtra(RecorderService.RECORDER_EXTRA, 2), 0, 2);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
