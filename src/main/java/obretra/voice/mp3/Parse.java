// The encoder's command-line option parser, reused from jump3r.
package obretra.voice.mp3;

public class Parse extends de.sciss.jump3r.mp3.Parse {
}
