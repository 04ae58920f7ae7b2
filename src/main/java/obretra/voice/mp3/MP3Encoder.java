// Encodes a WAV file to MP3 from LAME-style arguments by handing on to jump3r's command-line encoder.
package obretra.voice.mp3;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;

import de.sciss.jump3r.Main;

import obretra.voice.recorder.ProgressListener;

public class MP3Encoder {

	/**
	 * Runs the encoder over args (options, then input and output path) and returns its exit code;
	 * -1 when the listener stopped it.
	 */
	public static int Execute(String[] args, final ProgressListener listener) throws IOException {
		Main main = new Main();
		if (listener != null) {
			listener.SetMaxProgress(100);
			main.getSupport().addPropertyChangeListener("progress", new PropertyChangeListener() {
				int last = -1;

				@Override
				public void propertyChange(PropertyChangeEvent event) {
					// jump3r sends its last computed percent as the old value and its bar counter,
					// which moves one step a time, as the new one: the larger is the nearer.
					int percent = Math.min(100, Math.max((Integer) event.getOldValue(), (Integer) event.getNewValue()));
					if (percent != last && !listener.reportProgress(last = percent)) {
						throw new Stopped();
					}
				}
			});
		}
		try {
			return main.run(args);
		} catch (Stopped e) {
			// jump3r has no abort call, so the refusal unwinds its run; the half-written MP3 goes.
			new File(args[args.length - 1]).delete();
			return -1;
		}
	}

	private static final class Stopped extends RuntimeException {
	}
}
