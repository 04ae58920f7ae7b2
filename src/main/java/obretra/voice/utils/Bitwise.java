package obretra.voice.utils;

/**
 * Bit helpers.
 */
public final class Bitwise {
	private Bitwise() {
	}

	/**
	 * True when n is a positive power of two, for example 512.
	 */
	public static boolean isPowerOf2(final int n) {
		return n > 0 && (n & (n - 1)) == 0;
	}
}
