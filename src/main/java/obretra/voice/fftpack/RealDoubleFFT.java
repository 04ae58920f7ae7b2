package obretra.voice.fftpack;

/**
 * Forward FFT of real data, in place, for n a power of two (FFTTransformer checks it). The output
 * is in FFTPACK's order: x[0] is the real part of bin 0; for 0 < k < n/2, x[2k-1] and x[2k] are
 * the real and imaginary parts of bin k; for n > 1, x[n-1] is the real part of bin n/2. The
 * output is not scaled.
 */
public class RealDoubleFFT {
	private final int n;
	private final double[] re;
	private final double[] im;
	private final double[] cos;
	private final double[] sin;

	public RealDoubleFFT(int n) {
		this.n = n;
		re = new double[n];
		im = new double[n];
		cos = new double[n];
		sin = new double[n];
		for (int i = 0; i < n; i++) {
			cos[i] = Math.cos(2 * Math.PI * i / n);
			sin[i] = Math.sin(2 * Math.PI * i / n);
		}
	}

	/**
	 * Forward transform of x, which must hold n values.
	 */
	public void ft(double[] x) {
		for (int i = 0; i < n; i++) {
			re[i] = x[i];
			im[i] = 0;
		}
		radix2();
		x[0] = re[0];
		for (int k = 1; 2 * k < n; k++) {
			x[2 * k - 1] = re[k];
			x[2 * k] = im[k];
		}
		if (n % 2 == 0 && n > 1) {
			x[n - 1] = re[n / 2];
		}
	}

	private void radix2() {
		// Bit-reversal permutation, then iterative butterflies with e^(-2 pi i k / n).
		for (int i = 1, j = 0; i < n; i++) {
			int bit = n >> 1;
			for (; (j & bit) != 0; bit >>= 1) {
				j ^= bit;
			}
			j ^= bit;
			if (i < j) {
				double t = re[i];
				re[i] = re[j];
				re[j] = t;
			}
		}
		for (int len = 2; len <= n; len <<= 1) {
			int step = n / len;
			for (int i = 0; i < n; i += len) {
				for (int k = 0; k < len / 2; k++) {
					double wr = cos[k * step];
					double wi = -sin[k * step];
					int a = i + k;
					int b = a + len / 2;
					double tr = re[b] * wr - im[b] * wi;
					double ti = re[b] * wi + im[b] * wr;
					re[b] = re[a] - tr;
					im[b] = im[a] - ti;
					re[a] += tr;
					im[a] += ti;
				}
			}
		}
	}
}
