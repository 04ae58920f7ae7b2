package obretra.voice.recorder;

/**
 * Holds the recording the recorder service is working on, or null before the first start.
 */
public class RecorderContainer {

	private Recording m_recording;

	public Recording getRecording() {
		return m_recording;
	}

	public void setRecording(Recording recording) {
		m_recording = recording;
	}
}
