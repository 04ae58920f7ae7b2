package obretra.voice.recorder;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import obretra.voice.dsp.FFTTransformer;
import obretra.voice.dsp.Window;

/**
 * Turns the audio blocks read by the recorder task into spectrum data for the view, and tells
 * the Recording whether the block is silence, that is, below the noise threshold.
 */
public class SpectrumTask implements Runnable {
	private static final int BLOCK_SIZE = 512;
	// The threshold used in skip-silence mode "1"; mode "2" uses the one set on the spectrum.
	private static final int DEFAULT_NOISE_THRESHOLD = 15;

	private Recording m_recording;
	private SharedPreferences app_preferences;
	private SpectrumHandler m_outHandler;
	private SpectrumHandler m_inHandler;
	private LinkedBlockingQueue<AudioData> m_queue = new LinkedBlockingQueue<AudioData>(4);
	private FFTTransformer m_fft = new FFTTransformer(BLOCK_SIZE, Window.Function.BLACKMAN_HARRIS);
	volatile int m_noiseThreshold;
	volatile boolean m_running = true;

	public SpectrumTask(Context context, Recording recording) {
		m_recording = recording;
		app_preferences = PreferenceManager.getDefaultSharedPreferences(context);
		m_noiseThreshold = app_preferences.getInt("noise_thresh_hold", DEFAULT_NOISE_THRESHOLD);

		m_inHandler = new SpectrumHandler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				if (msg.what == Recording.RECORDER_HAS_STOPPED) {
					m_running = false;
				}
				super.handleMessage(msg);
			}

			@Override
			public void onUpdateAudioData(AudioData data) {
				// A block that finds the queue full is dropped, so a slow transform never holds
				// back the recording.
				m_queue.offer(data);
			}

			@Override
			public void onNoiseThresholdChanged(NoiseThreshold data) {
				m_noiseThreshold = data.getValue();
			}
		};
	}

	public void setOutHandler(SpectrumHandler handler) {
		m_outHandler = handler;
	}

	public SpectrumHandler getInHandler() {
		return m_inHandler;
	}

	@Override
	public void run() {
		float[] spectrum = new float[BLOCK_SIZE / 2];
		short[] samples = new short[BLOCK_SIZE];
		try {
			while (m_running && m_recording.getAction() != Recording.RECORDER_ERROR) {
				AudioData data = m_queue.poll(200, TimeUnit.MILLISECONDS);
				if (data == null) {
					continue;
				}
				byte[] bytes = data.getData();
				// The last full block of the buffer is transformed; a shorter buffer is padded
				// with zeros.
				int count = bytes.length / 2;
				int start = count > BLOCK_SIZE ? count - BLOCK_SIZE : 0;
				for (int i = 0; i < BLOCK_SIZE; i++) {
					int j = start + i;
					samples[i] = j < count ? (short) ((bytes[2 * j] & 0xff) | (bytes[2 * j + 1] << 8)) : 0;
				}
				m_fft.setInput(samples, 0, BLOCK_SIZE);
				m_fft.transform();
				m_fft.getResults(spectrum);

				float peak = 0;
				for (int i = 0; i < spectrum.length; i++) {
					if (spectrum[i] > peak) {
						peak = spectrum[i];
					}
				}
				m_recording.setSpectrumData(spectrum.clone());
				m_recording.updateView();

				if (m_outHandler != null) {
					int threshold = app_preferences.getString("skip_silence_mode", "1").equals("2")
							? m_noiseThreshold : DEFAULT_NOISE_THRESHOLD;
					// The level in percent of the height, on the same log scale as the spectrum
					// view: a level of 1.0 is 100, 0.001 is 50 and 1e-6 or less is 0 or below.
					double level = (Math.log10(peak) / 6 + 1) * 100;
					// With skip silence off every block counts as sound, so a skipping recording
					// goes back to writing.
					boolean silent = app_preferences.getBoolean("skip_silence", false) && level < threshold;
					m_outHandler.sendMessage(m_outHandler.obtainMessage(
							Recording.RECORDER_IS_SKIPPING_SILENCE,
							new SkipSilence(new boolean[] { silent })));
				}
			}
		} catch (InterruptedException e) {
		}
	}
}
