package obretra.voice.recorder;

import android.os.Handler;
import android.os.Message;

/**
 * Routes messages to three hooks by their what code, casting obj to that code's payload type:
 * spectrum data, the skip-silence state or the noise threshold. The hooks do nothing here, so a
 * subclass overrides the ones it needs, and codes outside the three are dropped.
 */
public class SpectrumHandler extends Handler
{

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case Recording.RECORDER_SET_SPECTRUM_DATA:
			onUpdateAudioData((AudioData)msg.obj);
			break;
		case Recording.RECORDER_IS_SKIPPING_SILENCE:
			onSkipSilence((SkipSilence)msg.obj);
			break;
		case Recording.RECORDER_SET_NOISE_THRESHOLD:
			onNoiseThresholdChanged((NoiseThreshold)msg.obj);
			break;
		}
	}

	public void onUpdateAudioData(AudioData data) {

	}

	public void onSkipSilence(SkipSilence data) {

	}

	public void onNoiseThresholdChanged(NoiseThreshold data) {

	}
}
