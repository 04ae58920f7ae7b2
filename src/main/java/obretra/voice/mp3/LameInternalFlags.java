// The encoder's internal state (mode_gr, noise_shaping, ...), reused from jump3r.
package obretra.voice.mp3;

public class LameInternalFlags extends de.sciss.jump3r.mp3.LameInternalFlags {
}
