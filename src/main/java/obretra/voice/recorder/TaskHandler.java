/*
 * Routes each Handler message by its what code to one overridable hook, casting msg.obj to the
 * type that code carries. Subclasses override only the hooks they need, and the rest do nothing.
 */
package obretra.voice.recorder;

import android.os.Handler;
import android.os.Message;

/**
 * Routes the recorder task's messages by code to hooks that do nothing by default.
 */
public class TaskHandler extends Handler implements IRecorderHandler
{

	@Override
	public void handleMessage(Message msg)
	{
		// Codes without a case are ignored. If a skip-silence, error or audio message carries an
		// obj of another type, the cast throws ClassCastException.
		switch (msg.what)
		{
		// Warming up maps to onStart and stopped maps to onCancel, so the hook names differ from
		// the state names.
		case Recording.RECORDER_IS_WARMING_UP:
			onStart();
			break;
		case Recording.RECORDER_HAS_PAUSED:
			onPause();
			break;
		case Recording.RECORDER_IS_RECORDING:
			onResume();
			break;
		case Recording.RECORDER_HAS_STOPPED:
			onCancel();
			break;
		case Recording.RECORDER_IS_SKIPPING_SILENCE:
			onSkipSilence((SkipSilence)msg.obj);
			break;
		case Recording.RECORDER_ERROR:
			onError((Error)msg.obj);
			break;
		case Recording.RECORDER_SET_SPECTRUM_DATA:
			onUpdateAudio((AudioData)msg.obj);
			break;
		}
	}

	public void onStart() {

	}

	public void onResume() {

	}

	public void onPause() {

	}

	public void onCancel() {

	}

	public void onError(Error error) {

	}

	public void onUpdateAudio(AudioData data) {

	}

	public void onSkipSilence(SkipSilence skipSilence) {

	}
}
