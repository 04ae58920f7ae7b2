package obretra.voice.recorder;

/**
 * One block of raw 16-bit little-endian PCM bytes read by the recorder task.
 */
public class AudioData {

	private byte[] m_data;

	public AudioData(byte[] data) {
		// The recorder task reuses its read buffer, so the block is copied.
		m_data = data.clone();
	}

	public byte[] getData() {
		return m_data;
	}
}
