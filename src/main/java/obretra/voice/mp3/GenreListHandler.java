// Receives the ID3 genre list one entry at a time; the same callback as jump3r's.
package obretra.voice.mp3;

public interface GenreListHandler extends de.sciss.jump3r.mp3.GenreListHandler {
}
