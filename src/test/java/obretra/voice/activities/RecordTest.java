/*
 * Records from Home against a Robolectric microphone that generates a tone, then checks the
 * recorder service's files, database rows, titles, spectrum and silence skipping. Each test calls
 * startHome, which clears the app directory, writes preferences, installs the audio source and
 * takes the bound RecorderService out of Home. Panel clicks only start intents, so click hands
 * each one to that service's onStartCommand by hand and idles the main looper. Tests poll the
 * running recording with waitFor. stopRecorder sends code 2 after each test, so a recording left
 * running is cancelled.
 */
package obretra.voice.activities;

import static obretra.voice.activities.HomeTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import obretra.voice.data.Recordings;
import obretra.voice.dsp.FFTTransformer;
import obretra.voice.recorder.Constants;
import obretra.voice.recorder.R;
import obretra.voice.services.RecorderService;
import obretra.voice.view.SpectrumView;

/** Jobs 3-6 from Home: record, save with a title, live spectrum and times, skip silence. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {
	/** Peak of the 1 kHz tone the microphone hears, in 16-bit units; below 0 the read fails. */
	static volatile int amplitude = 10000;

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The temporary file the recorder writes samples to while recording. Its growth shows whether
	 * samples are still being written, and it is gone after a save or a cancel.
	 */
	private final File raw = new File(Constants.APP_DIRECTORY, "tegra_recording_temp.raw");
	private Home home;
	private RecorderService service;

	/** Home at 8 kHz with a microphone that gives half a second of tone every 20 ms. */
	private void startHome(String skipSilenceMode) {
		// Reset here because a test may leave the tone quiet or negative.
		amplitude = 10000;
		// The folder name is fixed once per run, so files of earlier tests are cleared.
		File[] old = new File(Constants.APP_DIRECTORY).listFiles();
		for (int i = 0; old != null && i < old.length; i++) {
			old[i].delete();
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// sample_rate 8000 gives the 8 KHz shown in the record text. skip_silence_mode is stored
		// as a string: "1" in most tests and "2" in the silence test.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("sample_rate", "8000")
				.putString("skip_silence_mode", skipSilenceMode).commit();
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			long t;

			@Override
			public int readInByteArray(byte[] b, int offset, int size, boolean blocking) {
				if (amplitude < 0) return -1;
				// Writes little-endian 16-bit samples, low byte first. sin(pi t / 4) repeats every
				// 8 samples, which at 8000 Hz is 1 kHz. t is kept across reads so the wave runs on
				// without a break.
				for (int i = 0; i + 1 < size; i += 2, t++) {
					short s = (short) (amplitude * Math.sin(Math.PI * t / 4));
					b[offset + i] = (byte) s;
					b[offset + i + 1] = (byte) (s >> 8);
				}
				try {
					// The 20 ms sleep spaces the blocks out in time, much as a real read would
					// block.
					Thread.sleep(20);
				} catch (InterruptedException e) {
				}
				// Reports the whole request as read, even when an odd last byte was left
				// unwritten.
				return size;
			}
		});
		home = HomeTest.startHome();
		// Reads Home's recorderApi field, then that object's service field: the instance
		// HomeTest.startHome created and bound.
		service = ReflectionHelpers.getField(ReflectionHelpers.getField(home, "recorderApi"), "service");
	}

	@After
	public void stopRecorder() {
		if (service != null) {
			// Sent straight to the service, like the cancel in the stop test, so a recording still
			// running is ended before the next test.
			service.onStartCommand(new Intent(RecorderService.RECORDER_ACTION).putExtra(RecorderService.RECORDER_EXTRA, 2), 0, 1);
			idle();
		}
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent nextRecorderIntent() {
		return HomeTest.started(RecorderService.RECORDER_ACTION);
	}

	/** Clicks a panel button and hands the intent it sends to the running service. */
	private void click(int buttonId, int expectedCode) {
		home.findViewById(obretra.voice.R.id.panel_view).findViewById(buttonId).performClick();
		// nextRecorderIntent skips intents with other actions; if none was sent, the getIntExtra
		// below fails on null.
		Intent intent = nextRecorderIntent();
		// The code is checked before delivery, so a wrong button fails the test before the service
		// acts on it.
		assertEquals(expectedCode, intent.getIntExtra(RecorderService.RECORDER_EXTRA, -1));
		service.onStartCommand(intent, 0, 1);
		idle();
	}

	/** Lets a block in flight land, then checks that the raw file keeps its size; returns it. */
	private long rawSizeThatStays() throws InterruptedException {
		// The first wait lets a read already in flight, taking up to 20 ms, reach the file before
		// the size is taken.
		Thread.sleep(50);
		long size = raw.length();
		// 200 ms covers about ten reads, so an unchanged size over it shows that writing has
		// stopped.
		Thread.sleep(200);
		idle();
		assertEquals(size, raw.length());
		return size;
	}

	/** Draws the view on a canvas that keeps the colour of each cell. */
	private static Set<Integer> coloursDrawn(View view) {
		Set<Integer> colours = new HashSet<>();
		// The override records only drawRect calls; colours drawn any other way are not counted.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawRect(float left, float top, float right, float bottom, Paint paint) {
				// Alpha is masked off so that colours compare by RGB alone.
				colours.add(paint.getColor() & 0xFFFFFF);
			}
		});
		return colours;
	}

	private String title() {
		// The action bar title carries the recorder state, for example Recording, Stopping,
		// Paused, Stopped or Error.
		return String.valueOf(home.getSupportActionBar().getTitle());
	}

	private String text(int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	@Test
	public void newPauseResumeAndSaveWriteWaveFileAndRow() throws Exception {
		startHome("1");
		click(6, 0);
		// Waits for the Recording title and the first bytes on disk, so the pause below has
		// something to keep.
		waitFor(() -> "Recording".equals(title()) && raw.length() > 0);
		click(5, 1);
		// Button 5 sends code 1, which leaves the title at Stopping; rawSizeThatStays then shows
		// that nothing more is written.
		waitFor(() -> "Stopping".equals(title()));
		long paused = rawSizeThatStays();
		// Button 3 sends code 4, after which the raw file grows past its paused size.
		click(3, 4);
		waitFor(() -> raw.length() > paused);

		// Button 4 also sends code 1, and it opens the save dialog with the default title
		// Recording_0001.
		click(4, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Recording_0001", ((EditText) dialog.findViewById(R.id.name_input)).getText().toString());
		dialog.findViewById(R.id.button_save).performClick();
		Intent save = nextRecorderIntent();
		assertEquals(3, save.getIntExtra(RecorderService.RECORDER_EXTRA, -1));
		// The save, code 3, is delivered by hand like the clicks and ends in the Stopped state.
		service.onStartCommand(save, 0, 1);
		waitFor(() -> "Stopped".equals(title()));

		File wav = new File(Constants.APP_DIRECTORY, "Recording_0001.wav");
		byte[] header = new byte[12];
		try (RandomAccessFile in = new RandomAccessFile(wav, "r")) {
			in.readFully(header);
		}
		// A WAV file starts with RIFF, then a four-byte size, then WAVE.
		assertEquals("RIFF", new String(header, 0, 4, "US-ASCII"));
		assertEquals("WAVE", new String(header, 8, 4, "US-ASCII"));
		// After the save no raw file is left; its samples are now in the WAV.
		assertFalse(raw.exists());
		try (Cursor row = app.getContentResolver().query(Recordings.CONTENT_URI, null, "title = ?",
				new String[] { "Recording_0001" }, "_id DESC")) {
			assertTrue(row.moveToFirst());
			assertEquals(wav.getAbsolutePath(), row.getString(row.getColumnIndex("path")));
			// The size column counts sample bytes only: the file length less its 44-byte header.
			assertEquals(wav.length() - 44, row.getLong(row.getColumnIndex("size")));
			assertEquals(8000, row.getInt(row.getColumnIndex("sample_rate")));
		}
	}

	@Test
	public void stopConfirmedFromPanelCancelsWithoutFileOrRow() throws Exception {
		startHome("1");
		// The count taken before recording lets the check at the end ignore rows left by other
		// tests.
		int rowsBefore = rowCount();
		click(6, 0);
		waitFor(() -> "Recording".equals(title()) && raw.length() > 0);
		click(4, 1);
		// The save dialog is cancelled. Panel button 1 then opens a dialog whose save button
		// confirms the stop and sends code 2 instead of 3.
		ShadowDialog.getLatestDialog().cancel();
		home.findViewById(obretra.voice.R.id.panel_view).findViewById(1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_save).performClick();
		Intent cancel = nextRecorderIntent();
		assertEquals(2, cancel.getIntExtra(RecorderService.RECORDER_EXTRA, -1));
		service.onStartCommand(cancel, 0, 1);
		// Code 2 ends in Stopped with the raw file deleted, and the checks below show there is no
		// WAV and no new row.
		waitFor(() -> "Stopped".equals(title()) && !raw.exists());
		assertEquals(0, new File(Constants.APP_DIRECTORY).list((dir, name) -> name.endsWith(".wav")).length);
		assertEquals(rowsBefore, rowCount());
	}

	@Test
	public void saveThatCannotWriteKeepsRecordingAndFailedReadShowsError() throws Exception {
		startHome("1");
		int rowsBefore = rowCount();
		click(6, 0);
		waitFor(() -> "Recording".equals(title()) && raw.length() > 0);
		// A directory at the WAV's path leaves the save unable to write its file.
		new File(Constants.APP_DIRECTORY, "Blocked.wav").mkdirs();
		// The save goes straight to the service under the title Blocked. The recording goes on,
		// keeping its raw file and the Recording title, and no row is added.
		service.onStartCommand(new Intent(RecorderService.RECORDER_ACTION).putExtra(RecorderService.RECORDER_EXTRA, 3)
				.putExtra("record_title", "Blocked"), 0, 1);
		idle();
		assertTrue(raw.exists());
		assertEquals(rowsBefore, rowCount());
		assertEquals("Recording", title());

		// A negative amplitude makes every read return -1, and the title then turns to Error.
		amplitude = -1;
		waitFor(() -> "Error".equals(title()));
	}

	/** The database helper is a singleton, so rows of earlier tests stay. */
	private int rowCount() {
		// try-with-resources closes the cursor, as it does for the query in the first test.
		try (Cursor rows = app.getContentResolver().query(Recordings.CONTENT_URI, null, null, null, null)) {
			return rows.getCount();
		}
	}

	@Test
	public void saveDialogRefusesEmptyInvalidAndTakenTitles() throws Exception {
		startHome("1");
		// The clicks only open the dialog. Their intents are never delivered, so the service is
		// not recording, and the started list is cleared below.
		home.findViewById(obretra.voice.R.id.panel_view).findViewById(6).performClick();
		home.findViewById(obretra.voice.R.id.panel_view).findViewById(4).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText name = (EditText) dialog.findViewById(R.id.name_input);
		new File(Constants.APP_DIRECTORY).mkdirs();
		// An existing Taken.wav makes that title clash with a file.
		new File(Constants.APP_DIRECTORY, "Taken.wav").createNewFile();
		shadowOf(app).clearStartedServices();

		// Each entry pairs a title with the toast it must bring up; the empty title gets the
		// invalid-characters message too.
		String[][] refused = { { "", app.getString(R.string.title_invalid_characters) },
				{ "a/b", app.getString(R.string.title_invalid_characters) },
				{ "Taken", app.getString(R.string.title_exists) } };
		for (String[] title : refused) {
			name.setText(title[0]);
			dialog.findViewById(R.id.button_save).performClick();
			assertEquals(title[1], ShadowToast.getTextOfLatestToast());
			// A refused title sends no intent and keeps the dialog open for another try.
			assertNull(nextRecorderIntent());
			assertTrue(dialog.isShowing());
		}
		// An accepted title sends code 3 with the name as record_title and closes the dialog.
		name.setText("Fine");
		dialog.findViewById(R.id.button_save).performClick();
		Intent save = nextRecorderIntent();
		assertEquals(3, save.getIntExtra(RecorderService.RECORDER_EXTRA, -1));
		assertEquals("Fine", save.getStringExtra("record_title"));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void recordingShowsToneSpectrumElapsedAndFreeTime() throws Exception {
		startHome("1");
		// Before recording starts, the record text ends with the free minutes at the 8 kHz rate.
		assertTrue(text(obretra.voice.R.id.record_text).endsWith(" min (8 KHz)"));
		click(6, 0);
		View spectrumView = home.findViewById(obretra.voice.R.id.spectrum_view);
		// Waits until the spectrum view holds data and the elapsed time reads at least 00:01.
		// String comparison works because both strings are in mm:ss form.
		waitFor(() -> ReflectionHelpers.getField(spectrumView, "spectrumData") != null
				&& text(obretra.voice.R.id.duration_text).compareTo("00:01") >= 0);
		float[] spectrum = ReflectionHelpers.getField(spectrumView, "spectrumData");
		int peak = 0;
		for (int i = 0; i < spectrum.length; i++) {
			// Keeps the index of the largest value; because the comparison is strict, on a tie the
			// earlier index stays.
			peak = spectrum[i] > spectrum[peak] ? i : peak;
		}
		// 1 kHz at 8 kHz in 512-point blocks falls in bin 64.
		assertEquals(64, peak);
		assertEquals("Recording", title());
		// A bin between two and three times the mean starts no peak.
		assertEquals(0, new FFTTransformer(16).findKeyFrequencies(new float[] { 0, 0, 0, 0, 0, 1, 1, 1 }, new float[1]));
	}

	@Test
	public void quietToneUnderDraggedThresholdIsSkippedUntilSoundReturns() throws Exception {
		startHome("2");
		// The tone is turned down to amplitude 10 before the skip silence control is clicked.
		amplitude = 10;
		home.findViewById(obretra.voice.R.id.skip_silence).performClick();
		// Stored after the click, the threshold of 25 is what the view reads when it places its
		// line below.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("noise_thresh_hold", 25).commit();
		SpectrumView spectrumView = home.findViewById(obretra.voice.R.id.spectrum_view);
		// Silence draws every band grey.
		spectrumView.setSpectrumData(new float[256]);
		assertEquals(Collections.singleton(Color.GRAY & 0xFFFFFF), coloursDrawn(spectrumView));
		// A draw with no data runs before maxBarHeight and thresholdY are read below.
		spectrumView.setSpectrumData(null);
		coloursDrawn(spectrumView);
		int max = ReflectionHelpers.getField(spectrumView, "maxBarHeight");
		// The stored threshold places the line, and a lift below the bars keeps it there.
		assertEquals(max * 3 / 4, (int) ReflectionHelpers.getField(spectrumView, "thresholdY"));
		long now = SystemClock.uptimeMillis();
		// A lift at max + 10 lies below the bars, so the intent still carries the stored 25.
		spectrumView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, max + 10, 0));
		assertEquals(25, nextRecorderIntent().getIntExtra("noise_thresh_hold", -1));
		// A lift at max / 2, half the bar height, sends code 6 with the threshold 50.
		spectrumView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, max / 2, 0));
		Intent threshold = nextRecorderIntent();
		assertEquals(6, threshold.getIntExtra(RecorderService.RECORDER_EXTRA, -1));
		assertEquals(50, threshold.getIntExtra("noise_thresh_hold", -1));
		// Only this intent is delivered. The earlier one carrying 25 was drained by
		// nextRecorderIntent and dropped.
		service.onStartCommand(threshold, 0, 1);

		click(6, 0);
		// With amplitude 10 under the threshold of 50, the title turns to Paused and the raw file
		// stops growing.
		waitFor(() -> "Paused".equals(title()));
		long skipped = rawSizeThatStays();
		amplitude = 10000;
		// Full amplitude brings back the Recording title and new bytes in the raw file.
		waitFor(() -> "Recording".equals(title()) && raw.length() > skipped);
	}
}
