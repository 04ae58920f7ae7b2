package obretra.voice.dsp;

/**
 * Static helpers only; the class cannot be instantiated.
 */
public final class SignalPower {
	private SignalPower() {
	};

	/**
	 * Calculate the signal bias (DC offset) and range of a signal.
	 * <p>
	 * The passed output array must contain at least two elements. On output, the first element will contain the average value of the input; the second
	 * element will contain half the absolute difference between (maximum - average) and (minimum + average).
	 * 
	 * @param data
	 *            The data
	 * @param offset
	 *            Start of input data
	 * @param length
	 *            Length of input data
	 * @param output
	 *            Output array of size 2. The value [0] is the DC offset; the value [1] is the range.
	 */
	public static final void biasAndRange(final short[] data, final int offset, final int length, final float[] output) {
		int min = Short.MAX_VALUE;
		int max = Short.MIN_VALUE;
		// An int sum of shorts stays in range for up to 65536 samples.
		int total = 0;
		for (int i = offset; i < offset + length; i++) {
			total += data[i];
			if (data[i] < min) {
				min = data[i];
			}
			if (data[i] > max) {
				max = data[i];
			}
		}
		// A length of 0 makes this 0/0, so ave is NaN rather than an exception.
		final float ave = ((float) total) / length;
		final float offAve = max - ave;
		final float offLowAve = min + ave;
		final float diff = offAve - offLowAve;
		final float delta = Math.abs(diff) / 2f;

		output[0] = ave;
		output[1] = delta;
	}
	
	/**
	 * Compute the power (in dB) for a block of input data, relative to a signal of amplitude 32768.
	 * 
	 * @param data
	 *            Input data buffer
	 * @param offset
	 *            Start offset of data to process
	 * @param length
	 *            Length of input data to process
	 * @return Average power in dB
	 */
	public static final double calculatePowerDb(final short[] data, final int offset, final int length) {
		double dp = 0;
		double dpsq = 0;
		for (int i = 0; i < length; i++) {
			// Squaring as a long keeps n * n exact, for example 32768 * 32768 = 1073741824.
			final long n = data[offset + i];
			dp += n;
			dpsq += n * n;
		}
		// Mean square minus squared mean removes the DC offset. A constant block gives 0, and
		// log10 then returns -Infinity.
		final double pwr = (dpsq - (dp * dp / length)) / length;
		// 1073741824 is 32768², so the result is 10·log10 of the power relative to a full-scale
		// amplitude, plus 0.6.
		return (10.0 * Math.log10((pwr) / 1073741824.0)) + 0.6f;
	}
}
