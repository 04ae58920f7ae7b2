/*
 * Told when a recording in the list is checked or unchecked.
 */
package obretra.voice.recorder;

public interface IRecordingsListener {

	public void recordingChecked(Recording recording);

	public void recordingUnchecked(Recording recording);
}
