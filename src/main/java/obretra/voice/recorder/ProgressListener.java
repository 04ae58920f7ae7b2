// Hears how far an MP3 encoding has got; returning false from reportProgress asks the encoder to stop.
package obretra.voice.recorder;

public interface ProgressListener {

	boolean reportProgress(int nPercent);

	void SetMaxProgress(int max);
}
