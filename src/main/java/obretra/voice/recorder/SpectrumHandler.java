package obretra.voice.recorder;

import android.os.Handler;
import android.os.Message;

/**
 * Routes messages by code to hooks that do nothing by default.
 */
public class SpectrumHandler extends Handler
{

	@Override
	public void handleMessage(Message msg)
	{
		// The code fixes the payload type cast from msg.obj; unknown codes are ignored.
		switch (msg.what)
		{
		case 8:
			onUpdateAudioData((AudioData)msg.obj);
			break;
		case 4:
			onSkipSilence((SkipSilence)msg.obj);
			break;
		case 7:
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
