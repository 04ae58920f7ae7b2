package obretra.voice.recorder;

/**
 * Noise threshold for skipping silence, in percent of the spectrum height (0 to 100).
 */
public class NoiseThreshold {

	private int m_value;

	public NoiseThreshold(int value) {
		m_value = value;
	}

	public int getValue() {
		return m_value;
	}
}
