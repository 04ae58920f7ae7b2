package obretra.voice.dsp;

/**
 * Valid types of windowing functions.
 */
public enum Window$Function {
	/** Do nothing; this means applying a rectangular window. */
	RECTANGULAR,
	/** A Blackman-Harris window. */
	BLACKMAN_HARRIS,
	/** A gaussian window. */
	GAUSS,
	/** A Weedon-Gaussian window. */
	WEEDON_GAUSS
}
