package obretra.voice.recorder;

/**
 * Error code sent by the recorder task to the Recording: 0 when the recorder could not be
 * initialized, or a read or a write of the raw file failed.
 */
public class Error {

	private int m_error;

	public Error(int error) {
		m_error = error;
	}

	public int getError() {
		return m_error;
	}
}
