package obretra.voice.recorder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Observable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import obretra.voice.utils.AppUtils;

/**
 * The Recording class is responsible for setting up the recorder, starting it
 * and communicating with it in runtime.
 * 
 */
public class Recording extends Observable implements Parcelable {
	/**
	 * These codes are used as message whats and as m_action, and m_action is written into the
	 * parcel.
	 */
	public static final int RECORDER_IS_WARMING_UP = 0;
	public static final int RECORDER_HAS_PAUSED = 1;
	public static final int RECORDER_IS_RECORDING = 2;
	public static final int RECORDER_HAS_STOPPED = 3;
	public static final int RECORDER_IS_SKIPPING_SILENCE = 4;
	public static final int RECORDER_ERROR = 5;
	public static final int RECORDER_SET_SIZE = 6;
	public static final int RECORDER_SET_NOISE_THRESHOLD = 7;
	public static final int RECORDER_SET_SPECTRUM_DATA = 8;
	public static final int RECORDER_SET_BLOCK_SIZE = 9;

	// Different formats the application records data.
    public static class Format {
    	public static final int WAV = 0;
    	public static final int MP3 = 1;
    }
    
    public static class Extension {
    	public static final String WAV = ".wav";
    	public static final String MP3 = ".mp3";
    }
    
	/**
	 * Spectrum arrays carried in a parcel are half this size: 512 / 2 = 256 floats.
	 */
	private int inputBlockSize = 512;
	private float[] m_spectrumData;
	private Context m_context;
	private int m_sampleRate;
	private String m_title;
	private String m_length;
	private long m_size;

	private long m_timeStamp;
	private String m_uri;
	private int m_format;

	private String m_recordPath;
	private RecorderListener m_recorderListener;

	private int m_id;
	private boolean isPlaying, selected;

	ExecutorService m_threadPool;
	RecorderTask m_recorderTask;
	SpectrumTask m_spectrumTask;

	int m_action = RECORDER_HAS_STOPPED;
	private int m_error = -1;
	private int m_bufferSize;

	private SharedPreferences app_preferences;
	private SharedPreferences.Editor editor;
    private AudioRecord m_recorder;

	/**
	 * Initiate the recording session and set up the audio recorder.
	 * 
	 * @param context
	 * @param sampleRate
	 */
	public Recording(Context context, int sampleRate) {
		this.setContext(context);

		m_sampleRate = sampleRate;
		try {
			// The buffer is twice the minimum for mono 16-bit PCM. For example, a minimum of 3,584
			// bytes gives 7,168. The same size is later used to read and copy the raw file.
			m_bufferSize = AudioRecord.getMinBufferSize(m_sampleRate,
					AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT) * 2;

	        m_recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
	        		m_sampleRate, AudioFormat.CHANNEL_IN_MONO,
	        		AudioFormat.ENCODING_PCM_16BIT , m_bufferSize);
	        
	        // Waits up to 200 ms in 50 ms steps, so at most four polls. Construction goes on even
	        // if the recorder never initializes, and run() then reports error 0.
	        int i = 200;       
	        while(i > 0 && m_recorder.getState()!= AudioRecord.STATE_INITIALIZED) {
	            Thread.sleep(50);
	        	i = i - 50;        	
	        }
	        

		} catch (InterruptedException e) {

		} catch (IllegalArgumentException e) {
			// The AudioRecord constructor rejected the parameters, so the error is reported as
			// code 1.
			error(1);
		}
	}

	/**
	 * Initiate a Recording..
	 * 
	 * @param c
	 *            is the data of the recording at that moment
	 */
	public Recording(Cursor c) {
		// This constructor sets no context or preferences. setContext must be called before
		// anything that reads the record folder, such as getPath when no path is stored.
		m_id = c.getInt(c.getColumnIndex("_id"));
		m_recordPath = c.getString(c.getColumnIndex("path"));
		m_sampleRate = c.getInt(c.getColumnIndex("sample_rate"));
		m_size = c.getInt(c.getColumnIndex("size"));
		m_length = c.getString(c.getColumnIndex("length"));
		m_title = c.getString(c.getColumnIndex("title"));
		m_timeStamp = c.getLong(c.getColumnIndex("timestamp"));
		m_uri = c.getString(c.getColumnIndex("media"));

		m_format = c.getInt(c.getColumnIndex("format"));
	}

	/**
	 * Initiate a Recording
	 * 
	 * @param in
	 *            is the data to be passed from one moment to another
	 */
	public Recording(Parcel in) {
		// The read order must match writeToParcel field for field.
		this.m_sampleRate = in.readInt();
		this.m_title = in.readString();
		this.m_size = in.readLong();
		this.m_length = in.readString();
		this.m_id = in.readInt();
		this.m_recordPath = in.readString();
		this.m_timeStamp = in.readLong();
		this.m_uri = in.readString();
		this.m_format = in.readInt();
		
		this.m_error = in.readInt();
		this.m_action = in.readInt();
		
		// A flag of 1 means a spectrum array follows. It is read into a 256-float array, so it
		// must have been written with that length.
		int spectraVisible = in.readInt();
		if (spectraVisible == 1) {
			this.m_spectrumData = new float[inputBlockSize / 2];
			in.readFloatArray(m_spectrumData);
		}
	}

	/**
	 * Get the format of the current recording.
	 *
	 * @return the format of the current recording
	 */
	public int getFormat() {
		return this.m_format;
	}

	/**
	 * Set the format of the current recording.
	 * @param format of the current recording
	 */
	public void setFormat(int format) {
		this.m_format = format;
	}
	
	/**
	 * Get the action of the recorder.
	 *
	 * @return the action of the recorder
	 */
	public int getAction() {
		return this.m_action;
	}

	/**
	 * Set the action of the recorder.
	 * @param action of the recorder
	 */
	public void setAction(int action) {
		this.m_action = action;
	}

	/**
	 * Set listener.
	 * 
	 * @param recorderListener
	 *            is the listener for the recorder
	 */
	public void setRecorderListener(RecorderListener recorderListener) {
		this.m_recorderListener = recorderListener;
	}

	/**
	 * Set the error.
	 * 
	 * @param error
	 */
	public void setError(int error) {
		m_error = error;
	}

	/**
	 * Return the error.
	 * 
	 * @return m_error
	 */
	public int getError() {
		return m_error;
	}

	/**
	 * Set the sample rate.
	 * 
	 * @param sampleRate
	 */
	public void setSampleRate(int sampleRate) {
		this.m_sampleRate = sampleRate;
	}

	/**
	 * Get the sample rate.
	 * 
	 * @return m_SampleRate
	 */
	public int getSampleRate() {
		return m_sampleRate;
	}

	/**
	 * Get the size in bytes of the audio buffer.
	 *
	 * @return m_bufferSize
	 */
	public int getBufferSize() {
		return m_bufferSize;
	}
	
	/**
	 * Get the root folder where the user has selects to store the recording
	 * 
	 * @return the root folder where the user has selects to store the recording
	 */
	private String getRecordFolder() {
		return app_preferences.getString(m_context.getResources().getString(R.string.preference_default_location), Constants.APP_DIRECTORY);
	}

	/**
	 * Set the identifier.
	 * 
	 * @param id
	 */
	public void setID(int id) {
		this.m_id = id;
	}

	/**
	 * Get the identifier.
	 * 
	 * @return m_ID
	 */
	public int getID() {
		return m_id;
	}

	/**
	 * Set the time stamp.
	 * 
	 * @param timeStamp
	 */
	public void setTimeStamp(long timeStamp) {
		this.m_timeStamp = timeStamp;
	}

	/**
	 * Get the time stamp.
	 * 
	 * @return m_timeStamp
	 */
	public long getTimeStamp() {
		return m_timeStamp;
	}

	/**
	 * Set the record path.
	 * 
	 * @param recordPath
	 */
	public void setPath(String recordPath) {
		this.m_recordPath = recordPath;
	}

	/**
	 * Get the record path.
	 * 
	 * @return m_recordPath
	 */
	public String getPath() {
		// With no stored path, the path is built from the title in the record folder, and that
		// call also creates the folder.
		if (m_recordPath == null) {
			return getFullFilePath();
		}
		return m_recordPath;
	}

	/**
	 * Set uri.
	 * 
	 * @param uri
	 */
	public void setUri(String uri) {
		this.m_uri = uri;
	}

	/**
	 * Get uri.
	 * 
	 * @return m_uri
	 */
	public String getUri() {
		return m_uri;
	}

	/**
	 * Set the title name.
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		this.m_title = title;
	}

	/**
	 * Get the title name.
	 * 
	 * @return m_title
	 */
	public String getTitle() {
		return m_title;
	}

	/**
	 * Get the size.
	 * 
	 * @return m_size
	 */
	public long getSize() {
		return m_size;
	}

	/**
	 * Set the size.
	 * 
	 * @param size
	 */
	public void setSize(long size) {
		this.m_size = size;
	}

	/**
	 * Set the length.
	 * 
	 * @param length
	 */
	public void setLengthInTime(String length) {
		this.m_length = length;
	}

	/**
	 * Get the length.
	 * 
	 * @return m_length
	 */
	public String getLengthInTime() {
		return m_length;
	}

	/**
	 * Set the spectrum data
	 * 
	 * @param spectrumData
	 */
	public void setSpectrumData(float[] spectrumData) {
		this.m_spectrumData = spectrumData;
	}

	/**
	 * Get the spectrum data
	 * 
	 * @return m_spectrumData
	 */
	public float[] getSpectrumData() {
		return m_spectrumData;
	}

	/**
	 * If the recording is selected.
	 * 
	 * @return selected
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * Set if the recording is selected.
	 * 
	 * @param selected
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Set if the recording is playing.
	 * 
	 * @param isPlaying
	 */
	public void setIsPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}

	/**
	 * If the recording is playing.
	 * 
	 * @return isPlaying
	 */
	public boolean getIsPlaying() {
		return isPlaying;
	}

	
	/**
	 * Set the context.
	 * 
	 * @param context
	 */
	public void setContext(Context context) {
		// Preferences come from the application context. The given context is kept for broadcasts
		// and resources.
		app_preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		editor = app_preferences.edit();
		this.m_context = context;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.m_sampleRate);
		dest.writeString(this.m_title);
		dest.writeLong(this.m_size);
		dest.writeString(this.m_length);
		dest.writeInt(this.m_id);
		dest.writeString(this.m_recordPath);
		dest.writeLong(this.m_timeStamp);
		dest.writeString(this.m_uri);
		dest.writeInt(this.m_format);
		
		dest.writeInt(this.m_error);
		dest.writeInt(this.m_action);
		
		// The flag tells the reading constructor whether to read the array that follows.
		int spectraVisible = 0;
		if (m_spectrumData != null)
			spectraVisible = 1;
		dest.writeInt(spectraVisible);
		dest.writeFloatArray(m_spectrumData);
	}

	/**
	 * Pause recording.
	 */
	public void pause() {
		// Pause is accepted only while recording or skipping silence. m_action changes at once,
		// before the task confirms.
		if (m_action == Recording.RECORDER_IS_RECORDING || m_action == Recording.RECORDER_IS_SKIPPING_SILENCE) {
			m_action = Recording.RECORDER_HAS_PAUSED;
			((TaskHandler) m_recorderTask.getInHandler())
					.sendEmptyMessage(Recording.RECORDER_HAS_PAUSED);
			m_spectrumTask.getInHandler().sendEmptyMessage(
					Recording.RECORDER_HAS_PAUSED);
		}
	}

	/**
	 * Resume recording.
	 */
	public void resume() {
		if (m_action == Recording.RECORDER_HAS_PAUSED) {
			m_action = Recording.RECORDER_IS_RECORDING;
			TaskHandler handler = (TaskHandler) m_recorderTask.getInHandler();
			handler.sendEmptyMessage(Recording.RECORDER_IS_RECORDING);
			// Resuming also clears the task's skip-silence flag, so writes restart right away.
			handler.sendMessage(handler.obtainMessage(
					Recording.RECORDER_IS_SKIPPING_SILENCE, new SkipSilence(
							new boolean[] { false })));
			m_spectrumTask.getInHandler().sendEmptyMessage(
					Recording.RECORDER_IS_RECORDING);
		}
	}

	/**
	 * Cancel recording and reset recording.
	 */
	public void cancel() {
		// Like pause and resume, this needs start() to have run, since it uses both tasks'
		// handlers.
		m_action = Recording.RECORDER_HAS_STOPPED;

		((TaskHandler) m_recorderTask.getInHandler())
				.sendEmptyMessage(Recording.RECORDER_HAS_STOPPED);
		m_spectrumTask.getInHandler().sendEmptyMessage(
				Recording.RECORDER_HAS_STOPPED);
	}

	/**
	 * Record error.
	 */
	public void error(int value) {
		m_error = value;
		m_action = RECORDER_ERROR;
		updateView();
		updateWidgets();
	}
	
	/**
	 * Start the recording task.
	 */
	public void start() {
		// Two threads, one for the recorder task and one for the spectrum task. The pool is
		// rebuilt after the shutdownNow in onCancel.
		if (m_threadPool == null || m_threadPool.isShutdown()) {
			m_threadPool = Executors.newFixedThreadPool(2);
		}
		m_recorderTask = new RecorderTask(m_context, this, m_recorder,
				getTempFilename(), getBufferSize());

		m_recorderTask.setOutHandler(new TaskHandler() {
			@Override
			public void onStart() {
				setAction(Recording.RECORDER_IS_RECORDING);
				updateView();
				updateWidgets();
			}

			@Override
			public void onError(Error error) {
				Recording.this.error(error.getError());
			}

			@Override
			public void onResume() {
				setAction(Recording.RECORDER_IS_RECORDING);
				updateView();
				updateWidgets();
			}

			@Override
			public void onPause() {
				setAction(Recording.RECORDER_HAS_PAUSED);
				updateView();
				updateWidgets();
			}

			// shutdownNow interrupts both tasks before the views update, and the temp raw file is
			// removed last.
			@Override
			public void onCancel() {
				setAction(Recording.RECORDER_HAS_STOPPED);
				if (m_threadPool != null && m_threadPool.isShutdown() == false) {
					m_threadPool.shutdownNow();
				}
				updateView();
				updateWidgets();

				deleteTempFile();
			}

			// Each audio block read by the recorder task is forwarded to the spectrum task.
			@Override
			public void onUpdateAudio(AudioData data) {
				SpectrumHandler spectrumHandler = m_spectrumTask.getInHandler();
				spectrumHandler.sendMessage(spectrumHandler.obtainMessage(
						Recording.RECORDER_SET_SPECTRUM_DATA, data));
			}
		});

		m_spectrumTask = new SpectrumTask(m_context, this);
		m_spectrumTask.setOutHandler(new SpectrumHandler() {

			@Override
			public void onSkipSilence(SkipSilence skipSilence) {
				// Silence switches to skipping only from the recording state, so a paused
				// recording stays paused.
				if (skipSilence.getValue()[0] == true) {
					if (m_action == Recording.RECORDER_IS_RECORDING) {
						setAction(Recording.RECORDER_IS_SKIPPING_SILENCE);

						TaskHandler handler = (TaskHandler) m_recorderTask
								.getInHandler();
						handler.sendMessage(handler.obtainMessage(
								Recording.RECORDER_IS_SKIPPING_SILENCE,
								skipSilence));
						updateView();
						updateWidgets();
					}
				}
				// When sound returns, the task is told only if it is skipping. The message is
				// ignored while paused.
				if (skipSilence.getValue()[0] == false
						&& m_action != Recording.RECORDER_HAS_PAUSED) {
					if (m_action == Recording.RECORDER_IS_SKIPPING_SILENCE) {
						TaskHandler handler = (TaskHandler) m_recorderTask
								.getInHandler();
						handler.sendMessage(handler.obtainMessage(
								Recording.RECORDER_IS_SKIPPING_SILENCE,
								skipSilence));
					}
				}
			}
		});
		// Both out handlers are set before either task starts running.
		m_threadPool.execute(m_recorderTask);
		m_threadPool.execute(m_spectrumTask);
	}

	/**
	 * Save the recording to the file system. When the wave file cannot be written, the raw file
	 * is kept and the recording goes on, and false is returned.
	 */
	public boolean save() {

		File appFolder = new File(getRecordFolder());

		if (!appFolder.exists()) {
			appFolder.mkdirs();
		}
	
		// This name must match the one used by getTempFilename and deleteTempFile.
		String rawFile = appFolder.getAbsolutePath() + "/"	+ "tegra_recording_temp.raw";
		String waveFile = getFullFilePath();

		// Write data to file
		if (!writeWaveFile(rawFile, waveFile)) {
			return false;
		}

		// The raw file is removed only after the wave file has been written from it.
		deleteTempFile();
		updateView();
		updateWidgets();
		((TaskHandler) m_recorderTask.getInHandler()).sendEmptyMessage(Recording.RECORDER_HAS_STOPPED);
		return true;
	}

	/**
	 * Update the activity with the state of the recording.
	 */
	public synchronized void updateView() {
		try {
			if (m_recorderListener != null) {
				m_recorderListener.postRecording(this);
			}
		} catch (RemoteException e) {

		}
	}

	/**
	 * Update the widgets with the state of the recording.
	 */
	public synchronized void updateWidgets() {

		// can_toast is true in every state except stopped.
		editor.putBoolean("can_toast", m_action != Recording.RECORDER_HAS_STOPPED);
		editor.commit();
		
		Intent intent = new Intent();
		intent.setAction("obretra.voice.recorder.WIDGET_ACTION_UPDATE");
		// The whole Recording is parcelled into the broadcast through writeToParcel.
		intent.putExtra("obretra.voice.recorder.RECORDER_EXTRA", this);
		m_context.sendBroadcast(intent);
	}

	/**
	 * Apply the noise threshold from the settings to the algorithm for skipping silence
	 * @param noiseThreshold
	 */
	public void applyNoiseThreshold(int noiseThreshold) {
		if (m_spectrumTask != null) {
			SpectrumHandler spectrumHandler = m_spectrumTask.getInHandler();
			spectrumHandler.sendMessage(spectrumHandler.obtainMessage(
					RECORDER_SET_NOISE_THRESHOLD, new NoiseThreshold(
							noiseThreshold)));
		}
	}

	/**
	 * Get the full file path of the record file with wave extension
	 * @return String fullFilePath
	 */
	private String getFullFilePath() {
		File appFolder = new File(getRecordFolder());

		if (!appFolder.exists()) {
			appFolder.mkdirs();
		}

		String fullFilePath = appFolder.getAbsolutePath() + "/" + getTitle() + Extension.WAV;
		return fullFilePath;
	}

	/**
	 * Get the file path of the temp file with raw extension
	 * @return String fullTempPath
	 */
	public String getTempFilename() {
		File appFolder = new File(getRecordFolder());

		if (!appFolder.exists()) {
			appFolder.mkdirs();
		}

		// Any leftover raw file is deleted so a new recording starts from an empty file.
		File tempFile = new File(appFolder.getAbsolutePath(), "tegra_recording_temp.raw");

		if (tempFile.exists()) {
			tempFile.delete();
		}

		String fullTempPath = appFolder.getAbsolutePath() + "/" + "tegra_recording_temp.raw";
		return fullTempPath;
	}

	/**
	 *	Delete file used to record and store audio data.
	 *
	 */
	public void deleteTempFile() {
		File subDirectory = new File(getRecordFolder());
		File file = new File(subDirectory.getAbsolutePath(), "tegra_recording_temp.raw");
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Write the raw audio data into a wave file with a header.
	 * 
	 * @param input path of the raw audio file
	 * @param output path of the wave file
	 * @return false when the raw file could not be read or the wave file not written
	 */
	private boolean writeWaveFile(String input, String output) {
		long totalAudioLen = 0;
		// 36 is the 44-byte canonical PCM WAV header minus the 8-byte RIFF id and size fields. For
		// example, 88,200 audio bytes give 88,236.
		long totalDataLen = totalAudioLen + 36;

		int channels = 1;
		// 16-bit samples are 2 bytes each. At 44,100 Hz mono this gives 16 * 44,100 * 1 / 8 =
		// 88,200 bytes per second.
		long byteRate = 16 * m_sampleRate * channels / 8;

		byte[] data = new byte[m_bufferSize];
		try (FileInputStream in = new FileInputStream(input);
				FileOutputStream out = new FileOutputStream(output)) {
			totalAudioLen = in.getChannel().size();
			totalDataLen = totalAudioLen + 36;

			AppUtils.writeWaveHeader(out, totalAudioLen, totalDataLen, m_sampleRate,
					channels, byteRate);

			// Copies in chunks of the recorder buffer size.
			int read;
			while ((read = in.read(data)) != -1) {
				out.write(data, 0, read);
			}

			// The stored size is the raw audio length, without the header.
			m_size = totalAudioLen;
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
	 */
	public static final Parcelable.Creator<Recording> CREATOR = new Parcelable.Creator<Recording>() {

		@Override
		public Recording createFromParcel(Parcel in) {
			return new Recording(in);
		}

		@Override
		public Recording[] newArray(int size) {
			return new Recording[size];
		}
	};
}
