package obretra.voice.services;

import android.app.Service;
import android.content.ContentUris;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.IBinder;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import obretra.voice.controllers.RecordingController;
import obretra.voice.data.Recordings;
import obretra.voice.fragments.RecordingFragment;
import obretra.voice.recorder.Constants;
import obretra.voice.recorder.R;
import obretra.voice.recorder.RecorderContainer;
import obretra.voice.recorder.RecorderListener;
import obretra.voice.recorder.Recording;

import unnamed.RecorderBinder;

/**
 * Runs the recorder. Every command arrives as the action "obretra.voice.recorder.RECORDER_ACTION"
 * with an int in "obretra.voice.recorder.RECORDER_EXTRA": 0 start, 1 pause, 2 cancel, 3 save
 * ("record_title"), 4 resume, 5 update a saved recording ("recording", optional
 * "recording_title"), 6 noise threshold ("noise_thresh_hold"), 7 add an encoded copy
 * ("recording"), 8 delete ("recording"), 9 send the state to the widgets. Bound clients get a
 * RecorderBinder.
 */
public class RecorderService extends Service {
	public static final String RECORDER_ACTION = "obretra.voice.recorder.RECORDER_ACTION";
	public static final String RECORDER_EXTRA = "obretra.voice.recorder.RECORDER_EXTRA";

	private final Object m_lock = new Object();
	private final RecorderContainer m_container = new RecorderContainer();
	private final List<RecorderListener> m_listeners = new ArrayList<RecorderListener>();
	private Recording m_recording;
	private RecorderBinder m_binder;
	private SharedPreferences preferences;

	public static Object getLock(RecorderService service) {
		return service.m_lock;
	}

	public static RecorderContainer getContainer(RecorderService service) {
		return service.m_container;
	}

	public static List<RecorderListener> getListeners(RecorderService service) {
		return service.m_listeners;
	}

	public static Recording getRecording(RecorderService service) {
		return service.m_recording;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		m_binder = new RecorderBinder(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return m_binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && RECORDER_ACTION.equals(intent.getAction())) {
			switch (intent.getIntExtra(RECORDER_EXTRA, -1)) {
			case 0:
				start();
				break;
			case 1:
				if (isActive()) {
					m_recording.pause();
				}
				break;
			case 2:
				if (isActive()) {
					m_recording.cancel();
				}
				break;
			case 3:
				save(intent.getStringExtra("record_title"));
				break;
			case 4:
				if (isActive()) {
					m_recording.resume();
				}
				break;
			case 5:
				update((Recording) intent.getParcelableExtra("recording"),
						intent.getStringExtra("recording_title"));
				break;
			case 6:
				int noiseThreshold = intent.getIntExtra("noise_thresh_hold", 15);
				preferences.edit().putInt("noise_thresh_hold", noiseThreshold).commit();
				if (m_recording != null) {
					m_recording.applyNoiseThreshold(noiseThreshold);
				}
				break;
			case 7:
				Recording encoded = (Recording) intent.getParcelableExtra("recording");
				if (encoded != null) {
					RecordingController.saveRecording(encoded, getContentResolver(),
							Recordings.CONTENT_URI, false);
				}
				break;
			case 8:
				delete((Recording) intent.getParcelableExtra("recording"));
				break;
			case 9:
				if (m_recording != null) {
					m_recording.updateWidgets();
				}
				break;
			}
		}
		return START_NOT_STICKY;
	}

	/**
	 * True while the current recording runs, is paused or skips silence.
	 */
	private boolean isActive() {
		if (m_recording == null) {
			return false;
		}
		int action = m_recording.getAction();
		return action == Recording.RECORDER_IS_RECORDING
				|| action == Recording.RECORDER_HAS_PAUSED
				|| action == Recording.RECORDER_IS_SKIPPING_SILENCE;
	}

	/**
	 * Starts a new recording at the sample rate from the settings. A running or paused recording
	 * is left alone.
	 */
	private void start() {
		if (isActive()) {
			return;
		}
		int sampleRate = Integer.parseInt(preferences.getString("sample_rate", "44100"));
		Recording recording = new Recording(this, sampleRate);
		recording.setFormat(Recording.Format.WAV);
		synchronized (m_listeners) {
			if (!m_listeners.isEmpty()) {
				recording.setRecorderListener(m_listeners.get(m_listeners.size() - 1));
			}
		}
		synchronized (m_lock) {
			m_recording = recording;
			m_container.setRecording(recording);
		}
		// The constructor reports error 1 when AudioRecord refuses the parameters.
		if (recording.getAction() == Recording.RECORDER_ERROR) {
			recording.updateView();
			return;
		}
		recording.start();
		recording.applyNoiseThreshold(preferences.getInt("noise_thresh_hold", 15));
	}

	/**
	 * Writes the wave file of the current recording under the given title and stores its row.
	 * Without a title (the widget's save), the next free default name is used. When the wave file
	 * cannot be written, no row is stored and the recording goes on.
	 */
	private void save(String title) {
		if (!isActive()) {
			return;
		}
		int counter = preferences.getInt("recording_counter_value", 1);
		if (title == null) {
			title = defaultName(counter);
			while (new File(getRecordFolder(), title + Recording.Extension.WAV).exists()) {
				counter++;
				title = defaultName(counter);
			}
		}
		m_recording.setTitle(title);
		m_recording.setPath(null);
		if (!m_recording.save()) {
			return;
		}
		m_recording.setPath(m_recording.getPath());
		m_recording.setLengthInTime(RecordingFragment.formatDuration(m_recording));
		m_recording.setTimeStamp(System.currentTimeMillis());

		Uri uri = RecordingController.saveRecording(m_recording, getContentResolver(),
				Recordings.CONTENT_URI, false);
		if (uri != null) {
			m_recording.setID((int) ContentUris.parseId(uri));
		}
		preferences.edit().putInt("recording_counter_value", counter + 1).commit();
	}

	/**
	 * Stores a changed saved recording. With a new title the file is renamed to it first.
	 */
	private void update(Recording recording, String title) {
		if (recording == null) {
			return;
		}
		if (title != null) {
			File file = new File(recording.getPath());
			String extension = recording.getFormat() == Recording.Format.MP3 ? Recording.Extension.MP3
					: Recording.Extension.WAV;
			File renamed = new File(file.getParentFile(), title + extension);
			if (file.renameTo(renamed)) {
				recording.setPath(renamed.getAbsolutePath());
			}
			recording.setTitle(title);
		}
		RecordingController.saveRecording(recording, getContentResolver(), Recordings.CONTENT_URI, true);
	}

	/**
	 * Removes the recording's row and its file.
	 */
	private void delete(Recording recording) {
		if (recording == null) {
			return;
		}
		RecordingController.removeRecording(getContentResolver(), Recordings.CONTENT_URI, recording);
		if (recording.getPath() != null) {
			new File(recording.getPath()).delete();
		}
	}

	private String getRecordFolder() {
		return preferences.getString(getResources().getString(R.string.preference_default_location),
				Constants.APP_DIRECTORY);
	}

	/**
	 * The same default name the save dialog offers, "Recording_" and the counter in four digits.
	 */
	private static String defaultName(int counter) {
		return String.format(java.util.Locale.US, "Recording_%04d", counter);
	}
}
