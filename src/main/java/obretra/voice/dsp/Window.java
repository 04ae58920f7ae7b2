package obretra.voice.dsp;

/**
 * Coefficients are precomputed once for a fixed size and then multiplied into each input block.
 */
public final class Window {
	private static final Window.Function defaultFunction = Window.Function.BLACKMAN_HARRIS;
	private final int size;
	private final double coefficients[];

	/**
	 * Constructs and instance of the window with the default window type BLACKMAN_HARRIS.
	 * 
	 * @param size
	 *            Size of elements to window
	 */
	public Window(final int size) {
		this(size, defaultFunction);
	}

	/**
	 * Constructs an instance of the window.
	 * 
	 * @param size
	 *            Size of elements to window
	 * @param func
	 *            Window type
	 */
	public Window(final int size, final Window.Function func) {
		this.size = size;
		// RECTANGULAR leaves coefficients null, and the switch's default case covers it, so
		// transform returns the input unchanged.
		this.coefficients = func == Window.Function.RECTANGULAR ? null : new double[size];
		switch (func) {
		case BLACKMAN_HARRIS:
			this.applyBlackmanHarris(this.coefficients, size);
			break;
		case GAUSS:
			this.applyGauss(this.coefficients, size);
			break;
		case WEEDON_GAUSS:
			this.applyWeedonGauss(this.coefficients, size);
			break;
		default:
			break;
		}
	}

	private void applyBlackmanHarris(final double co[], final int len) {
		// Dividing by len - 1 makes the first and last coefficients equal. A len of 1 divides 0 by
		// 0 and gives NaN.
		final int m = len - 1;
		for (int i = 0; i < len; i++) {
			final double a0 = 0.35875;
			final double a1 = 0.48829;
			final double a2 = 0.14128;
			final double a3 = 0.01168;
			final double arg = Math.PI * i / m;
			final double arg1 = 2 * arg;
			final double arg2 = 4 * arg;
			final double arg3 = 6 * arg;
			// Ends: 0.35875 - 0.48829 + 0.14128 - 0.01168 = 0.00006. Centre: the sum of the four
			// terms is 1.0.
			co[i] = a0 - (a1 * Math.cos(arg1)) + (a2 * Math.cos(arg2)) - (a3 * Math.cos(arg3));
		}
	}

	private void applyGauss(final double co[], final int len) {
		final double m = (len - 1) / 2.0;
		for (int i = 0; i < len; i++) {
			// The width is 0.4 of the half-length. At the ends r = ±2.5, so the coefficient is
			// exp(-3.125), about 0.044. The centre is 1.0.
			final double r = (i - m) / (0.4 * m);
			co[i] = Math.exp(-0.5 * r * r);
		}
	}

	private void applyWeedonGauss(final double co[], final int len) {
		// Centred at len / 2, not (len - 1) / 2. At index 0 the argument is -115.125 / 4 ≈ -28.8,
		// giving about 3e-13.
		final double v = -115.125 / (len * len);
		final double m = len / 2.0;
		for (int i = 0; i < len; i++) {
			final double arg = ((i - m) * (i - m)) * v;
			co[i] = Math.exp(arg);
		}
	}

	/**
	 * Applies the windowing to the input.
	 * 
	 * @param input
	 *            Input array
	 */
	public final void transform(final double input[]) {
		// Windows the whole array, so input.length must equal size.
		this.transform(input, 0, input.length);
	}

	/**
	 * Applies the windowing to the input.
	 * 
	 * @param input
	 *            Input array
	 * @param offset
	 *            Start of data in array
	 * @param length
	 *            Length of data to transform
	 * 
	 * @throws IllegalArgumentException
	 *             if the length is not the size passed in to the constructor
	 */
	public final void transform(final double[] input, final int offset, final int length) {
		// Length must equal size. The range from offset to offset + size must also fit inside
		// input.
		if (length != this.size) {
			throw new IllegalArgumentException("bad input count in Window: constructed for " + this.size + "; given " + input.length);
		}
		if (this.coefficients != null) {
			for (int i = 0; i < this.size; i++) {
				input[offset + i] *= this.coefficients[i];
			}
		}
	}

	/**
	 * Valid types of windowing functions.
	 */
	public enum Function {
		/** Do nothing; this means applying a rectangular window. */
		RECTANGULAR,
		/** A Blackman-Harris window. */
		BLACKMAN_HARRIS,
		/** A gaussian window. */
		GAUSS,
		/** A Weedon-Gaussian window. */
		WEEDON_GAUSS
	}
}
