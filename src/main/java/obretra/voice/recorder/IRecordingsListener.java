package obretra.voice.recorder;

public interface IRecordingsListener {

	public void recorderChecked(Recording recording);

	public void recorderUnChecked(Recording recording);
}
