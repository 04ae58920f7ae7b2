package obretra.voice.dsp;

import obretra.voice.fftpack.RealDoubleFFT;
import obretra.voice.utils.Bitwise;

/**
 * A FFTTransformer will transform an array of equal-sized sample buffers into corresponding buffers of FFT output.
 * <p>
 * To use, first construct a FFTTransformer providing it the size of buffer that will be given. Then call {@link #setInput(short[], int, int)} or
 * {@link #setInput(float[], int, int)} one or more times to set audio sample data. Each set input call is typically followed by one (or more if the FFT is
 * not keeping up) calls to {@link #getResults(float[])} for each set of input data passed.
 */
public final class FFTTransformer {
	/** The input/output buffer of size (N). */
	private final double buffer[];
	/** The size of the FFT buffer; equal to size of the input and outputs. */
	private final int size;
	/** The FFT implementation. */
	private RealDoubleFFT fft;
	/** If not NULL, windowing of the input signal will be performed using this Window instance. */
	private Window window = null;

	/**
	 * Constructs an instance for the given buffer size.
	 * @param size
	 *            Size of audio one data buffer to process. Must be a power of two.
	 */
	public FFTTransformer(final int size) {
		// With no window, transform skips windowing entirely.
		this(size, (Window) null);
	}

	/**
	 * Constructs an instance for the given buffer size.
	 * @param size
	 *            Size of audio one data buffer to process. Must be a power of two.
	 * @param windowType
	 *            The type of Window used to transform the input signal before doing FFT.
	 */
	public FFTTransformer(final int size, final Window.Function windowType) {
		this(size, new Window(size, windowType));
	}

	/**
	 * Constructs an instance for the given buffer size/
	 * @param size
	 *            Size of audio one data buffer to process. Must be a power of two.
	 * @param window
	 *            The Window used to transform the input signal before doing FFT.
	 */
	public FFTTransformer(final int size, final Window window) {
		// The size must be a power of two, such as 512. Any other size throws before RealDoubleFFT
		// is built.
		if (!Bitwise.isPowerOf2(size)) {
			throw new IllegalArgumentException("size for FFT must be a power of 2 (was " + size + ")");
		}
		this.window = window;
		this.fft = new RealDoubleFFT(size);
		this.size = size;
		this.buffer = new double[this.size];
	}

	/**
	 * Sets the current window function for the FFT.
	 * @param type
	 *            Window function to use
	 */
	public void setWindowFunc(final Window.Function type) {
		// Rebuilds the coefficients for the current size. The change applies from the next
		// transform.
		this.window = new Window(this.size, type);
	}

	/**
	 * Sets input to the use for the next {@link #transform()} operation. The input buffer must be the exact length given as {@link #size} for this object.
	 * The length of the input and the output buffers should be equal.
	 * 
	 * @param input
	 *            Input buffer of audio data to process
	 * @param offset
	 *            Start index of data in input to process
	 * @param length
	 *            Length of audio sample data in input
	 * 
	 * @throws IllegalArgumentException
	 *             if the length of the input buffer is not the length given as {@link #size}
	 */
	public final void setInput(final float[] input, final int offset, final int length) {
		// Only length is compared with size. The range from offset to offset + size must also lie
		// inside input, or the copy throws.
		if (length != this.size) {
			throw new IllegalArgumentException("bad input count in FFT: constructed for " + this.size + "; given " + input.length);
		}
		// Floats are copied unscaled, so they must already be in the range the short overload
		// produces.
		for (int i = 0; i < this.size; i++) {
			this.buffer[i] = input[offset + i];
		}
	}

	/**
	 * Sets input to the use for the next {@link #transform()} operation. The input buffer must be the exact length given as {@link #size} for this object.
	 * The length of the input and the output buffers should be equal.
	 * 
	 * @param input
	 *            Input buffer of audio data to process
	 * @param offset
	 *            Start index of data in input to process
	 * @param length
	 *            Length of audio sample data in input
	 * 
	 * @throws IllegalArgumentException
	 *             if the length of the input buffer is not the length given as {@link #size}
	 */
	public final void setInput(final short[] input, final int offset, final int length) {
		if (length != this.size) {
			throw new IllegalArgumentException("bad input count in FFT: constructed for " + this.size + "; given " + input.length);
		}
		for (int i = 0; i < this.size; i++) {
			// Scales to [-1, 1). For example, -32768 becomes -1.0 and 32767 becomes about 0.99997.
			this.buffer[i] = input[offset + i] / 32768.0;
		}
	}

	/**
	 * Transforms the input sample data. {@link #setInput(float[], int, int)} or {@link #setInput(short[], int, int)} must be called once with the input,
	 * before performing this transform.
	 * <p>
	 * After complete, the FFT output can be retrieved using {@link #getResults(float[])} and related methods.
	 */
	public final void transform() {
		// Both steps work in place on buffer, so the raw input is gone afterwards. Call transform
		// once per setInput.
		if (this.window != null) {
			this.window.transform(this.buffer);
		}

		this.fft.ft(this.buffer);
	}

	/**
	 * Gets the results of the last FFT computation.
	 * @return The current output buffer of the FFT.
	 */
	public final float[] getResults(final float[] output) {
		// Output must hold exactly size / 2 bins, for example 256 when size is 512.
		if (output.length != this.size / 2) {
			throw new IllegalArgumentException("bad output buffer size in FFT: must be " + (this.size / 2) + "; given " + output.length);
		}

		// For size 512 this scale is about 325.7.
		final float scale = this.size * 0.6361f;

		for (int i = 0; i < (this.size / 2); i++) {
			// Bin i takes its real part from buffer[2i] and its imaginary part from buffer[2i-1].
			// For example, bin 3 reads buffer[6] and buffer[5]. Bin 0 has no imaginary part.
			final double real = this.buffer[i * 2];
			final double img = i == 0 ? 0 : this.buffer[(i * 2) - 1];
			output[i] = (float) Math.sqrt((img * img) + (real * real)) / scale;
		}

		return output;
	}

	/**
	 * Get the results of the last FFT computation and update averages.
	 * 
	 * @param output
	 *            Output buffer holding the running average of the FFT values
	 * @param averages
	 *            History buffer of previous FFT values, one row per output bin. This buffer is passed in to minimize memory allocations.
	 * @param currentIndex
	 *            Index of the current set of averages.
	 * @return Index of the set of averages that was just written.
	 */
	public final int getResults(final float[] output, final float[][] averages, final int currentIndex) {
		if (output.length != this.size / 2) {
			throw new IllegalArgumentException("bad history buffer size in FFT: must be " + (this.size / 2) + "; given " + output.length);
		}
		if (averages.length != this.size / 2) {
			throw new IllegalArgumentException("bad average buffer size in FFT: must be " + (this.size / 2) + "; given " + averages.length);
		}
		// Every row is taken to have the same length as row 0. That length is the number of
		// history slots.
		final int numAverages = averages[0].length;
		// The history is a ring buffer. With 4 slots and currentIndex 3, the next slot is 0.
		int nextIdx = currentIndex + 1;
		if (nextIdx >= numAverages) {
			nextIdx = 0;
		}

		final float scale = this.size * 0.6361f;

		for (int i = 0; i < (this.size / 2); i++) {
			final double real = this.buffer[i * 2];
			final double img = i == 0 ? 0 : this.buffer[(i * 2) - 1];
			final float newVal = (float) Math.sqrt((img * img) + (real * real)) / scale;

			final float[] avg = averages[i];
			final float oldValue = avg[nextIdx];
			avg[nextIdx] = newVal;

			// Swaps the evicted value's share of the mean for the new value's share. With 4 slots,
			// replacing 0 with 8 adds 2. The output is the mean of the history only if output and
			// history start out consistent, for example both all zeros.
			output[i] -= oldValue / numAverages;
			output[i] += newVal / numAverages;
		}

		// Pass this value back as currentIndex on the next call.
		return nextIdx;
	}

	/**
	 * Finds peaks, meaning runs of bins above three times the mean, and writes the power-weighted centre bin
	 * of each peak into target. The result can be fractional. Returns how many entries were
	 * written, at most target.length. Empty data gives 0.
	 */
	public final int findKeyFrequencies(final float[] data, final float[] target) {
		final int size = data.length;
		float sum = 0;
		for (int i = 0; i < size; i++) {
			sum += data[i];
		}
		final float ave = sum / size;
		int pos = 0;
		int freqCount = 0;
		while (pos < size && freqCount < target.length) {
			if (data[pos] > 3 * ave) {
				// now find total power of the peak by finding all neighbors whose power is above three times the average (very crude!)
				float power = 0;
				float weightedSum = 0;
				while (pos < size && data[pos] > 3 * ave) {
					power += data[pos];
					weightedSum += data[pos] * pos;
					++pos;
				}
				// For example, bins 10 and 11 with powers 3 and 1 give (30 + 11) / 4 = 10.25.
				target[freqCount] = (weightedSum / power);
				++freqCount;
			}
			// Also steps past the bin that ended the run, so that bin is never tested as the start
			// of a new peak.
			pos++;
		}
		return freqCount;
	}
}
