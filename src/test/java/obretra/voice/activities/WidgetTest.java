package obretra.voice.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowEnvironment;

import obretra.voice.recorder.R;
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

	@Test
	public void widgetsStartRecordingThenOfferStopPauseAndSave() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		View w1 = widgets.getViewFor(widgets.createWidget(Widget1x1.class, R.layout.widget_layout_1x1));
		View w2 = widgets.getViewFor(widgets.createWidget(Widget1x2.class, R.layout.widget_layout_1x2));
		View w3 = widgets.getViewFor(widgets.createWidget(Widget1x3.class, R.layout.widget_layout_1x3));
		for (int i = 0; i < 3; i++) {
			assertEquals(9, nextCode());
		}

		w3.findViewById(R.id.widget_action_button_iv).performClick();
		Intent start = next();
		assertEquals(0, start.getIntExtra(RecorderService.RECORDER_EXTRA, -1));
		RecorderService service = Robolectric.buildService(RecorderService.class, start).create().startCommand(0, 1).get();
		try {
			// The clicks are broadcasts too: wait for the service's first widget update.
			HomeTest.waitFor(() -> shadowOf(app).getBroadcastIntents().stream()
					.anyMatch(b -> "obretra.voice.recorder.WIDGET_ACTION_UPDATE".equals(b.getAction())));
			shadowOf(Looper.getMainLooper()).idle();
			w1.findViewById(R.id.widget_action_button_iv).performClick();
			assertEquals(2, nextCode());
			w2.findViewById(R.id.widget_pause_button_iv).performClick();
			assertEquals(1, nextCode());
			w3.findViewById(R.id.widget_save_button_iv).performClick();
			assertEquals(3, nextCode());
		} finally {
			service.onStartCommand(new Intent(RecorderService.RECORDER_ACTION).putExtra(RecorderService.RECORDER_EXTRA, 2), 0, 2);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
