/*
 * Callbacks for recorder events: start, pause, resume, cancel, errors, new audio blocks and
 * skipped silence.
 */
package obretra.voice.recorder;

public interface IRecorderHandler {

	public void onStart();

	public void onResume();

	public void onPause();

	public void onCancel();

	public void onError(Error error);

	public void onUpdateAudio(AudioData data);

	public void onSkipSilence(SkipSilence skipSilence);
}
