package obretra.voice.recorder;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioRecord;
import android.preference.PreferenceManager;

import java.io.FileOutputStream;
import java.io.IOException;

/**
* The recording is done in RecorderTask class
*/
public class RecorderTask implements Runnable, IRecorderTask {
	private Recording m_recording;
	AudioRecord m_audioRecord;
	IRecorderHandler m_outRecorderTaskHandler;
	private IRecorderHandler m_inRecorderTaskHandler;
	private String m_tempFileName;
	private int m_bufferSize;
	private FileOutputStream m_audioDataStream;
	private SharedPreferences app_preferences;
	private SharedPreferences.Editor editor;
	volatile boolean m_skippingSilence = false;
	volatile boolean m_paused = false;
	volatile boolean m_running = true;

	/**
	 * Built by Recording.start with the shared AudioRecord. setOutHandler must be called before
	 * run(), because run and every in-handler callback cast and use m_outRecorderTaskHandler.
	 */
	public RecorderTask(Context context, Recording recording,
			AudioRecord audioRecord, String tempFileName, int bufferSize) {
		m_recording = recording;
		m_audioRecord = audioRecord;
		m_tempFileName = tempFileName;
		m_bufferSize = bufferSize;

		app_preferences = PreferenceManager.getDefaultSharedPreferences(context);
		editor = app_preferences.edit();
		
		// Messages from Recording arrive here. Each one changes a flag read by the loop in run(),
		// then reports the new state back through the out handler.
		setInHandler(new TaskHandler() {

			/*
			 * (non-Javadoc)
			 * 
			 * @see obretra.voice.recorder.TaskHandler#onPause()
			 */
			@Override
			public void onPause() {
				m_paused = true;
				((TaskHandler) m_outRecorderTaskHandler)
						.sendEmptyMessage(Recording.RECORDER_HAS_PAUSED);
			}

			/*
			 * (non-Javadoc)
			 * 
			 * @see obretra.voice.recorder.TaskHandler#onCancel()
			 */
			@Override
			public void onCancel() {
				// Clearing m_running ends the loop in run() after its current read returns; run()
				// then stops and releases the recorder.
				m_running = false;
				((TaskHandler) m_outRecorderTaskHandler)
						.sendEmptyMessage(Recording.RECORDER_HAS_STOPPED);
			}

			/*
			 * (non-Javadoc)
			 * 
			 * @see obretra.voice.recorder.TaskHandler#onResume()
			 */
			@Override
			public void onResume() {
				m_paused = false;
				((TaskHandler) m_outRecorderTaskHandler)
						.sendEmptyMessage(Recording.RECORDER_IS_RECORDING);
			}

			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * obretra.voice.recorder.TaskHandler#onSkipSilence(obretra.voice.recorder
			 * .SkipSilence)
			 */
			@Override
			public void onSkipSilence(SkipSilence skipSilence) {
				// Only the first element of the value array is read.
				m_skippingSilence = skipSilence.getValue()[0];
				if (m_skippingSilence == false) {
					((TaskHandler) m_outRecorderTaskHandler)
							.sendEmptyMessage(Recording.RECORDER_IS_RECORDING);
				}
			}
		});
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// The out handler must be a TaskHandler, or this cast throws.
		TaskHandler out = (TaskHandler) m_outRecorderTaskHandler;
		out.sendEmptyMessage(Recording.RECORDER_IS_RECORDING);
		
		// raise the priority of this thread for real-time audio processing.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

		byte buffer[] = new byte[m_bufferSize];
		if(m_audioRecord.getState() != AudioRecord.STATE_INITIALIZED)
		{
			out.sendMessage(out.obtainMessage(Recording.RECORDER_ERROR, new Error(0)));
			releaseAudioRecord();
		}
		else
		{
			// Storing data in temp raw file
			try {
				if(m_audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING)
				{
					m_audioDataStream = new FileOutputStream(m_tempFileName);
					m_audioRecord.startRecording();
				}
				// Runs until onCancel clears m_running or a read returns a negative count.
				while (m_running) {
					int bufferReadResult = m_audioRecord.read(buffer, 0, m_bufferSize);
					// A negative count is an AudioRecord error code, so recording ends here with error 0.
					if (bufferReadResult < 0) {
						m_running = false;
						out.sendMessage(out.obtainMessage(Recording.RECORDER_ERROR, new Error(0)));
						return;
					}
					// Reads keep going while paused or skipping silence, so the spectrum keeps
					// updating. Only the file write is held back.
					if (bufferReadResult != AudioRecord.ERROR_INVALID_OPERATION 
							&& m_paused == false && m_skippingSilence == false) {
						m_audioDataStream.write(buffer, 0, bufferReadResult);
						// The size is the file's length on disk, that is, the raw bytes written so
						// far.
						m_recording.setSize(m_audioDataStream.getChannel().size());
						m_recording.updateView();
					}

					out.sendMessage(out.obtainMessage(Recording.RECORDER_SET_SPECTRUM_DATA, new AudioData(buffer)));
				}

			} catch (Exception e) {
				// A cancel can interrupt the last write; only a failure while running is an error.
				if (m_running) {
					out.sendMessage(out.obtainMessage(Recording.RECORDER_ERROR, new Error(0)));
				}
			} finally {
				try {
					if (m_audioDataStream != null) {
						m_audioDataStream.close();
					}
				} catch (IOException e) {
				}
				releaseAudioRecord();
			}
		}
	}

	/** Stops the recorder if it is recording and releases it; run() calls this on its way out. */
	private void releaseAudioRecord() {
		if (m_audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
			m_audioRecord.stop();
		}
		m_audioRecord.release();
		m_audioRecord = null;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see obretra.voice.recorder.IRecorderTask#setOutHandler(obretra.voice.recorder
	 * .IRecorderHandler)
	 */
	@Override
	public void setOutHandler(IRecorderHandler handler) {
		m_outRecorderTaskHandler = handler;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see obretra.voice.recorder.IRecorderTask#setInHandler(obretra.voice.recorder
	 * .IRecorderHandler)
	 */
	@Override
	public void setInHandler(IRecorderHandler handler) {
		m_inRecorderTaskHandler = handler;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see obretra.voice.recorder.IRecorderTask#getInHandler()
	 */
	@Override
	public IRecorderHandler getInHandler() {
		return m_inRecorderTaskHandler;
	}

}
