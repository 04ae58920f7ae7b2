// jump3r's MP3 decoder (with its mpstr_tag stream state), wired up, plus the buffer decoders the frame functions call.
package obretra.voice.mp3.mpg;

import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mpg.Common;
import unnamed.MpegFrameInfo;

public class MPGLib extends de.sciss.jump3r.mpg.MPGLib {

	public final Decoder decoder = new Decoder();

	public MPGLib() {
		Common common = new Common();
		Interface intf = new Interface();
		intf.setModules(new VBRTag(), common);
		setModules(intf, common);
	}

	/** Decodes one frame from a byte buffer (mp from hip_decode_init) into left-channel samples. */
	public class Decoder {

		/** Unclipped samples; returns their count (also left in mpegFrameInfo), or -1 on a bad stream. */
		public int decodePrimary(mpstr_tag mp, byte[] in, int inOffset, int inSize, float[] out, int outOffset, MpegFrameInfo mpegFrameInfo) {
			return decode(mp, in, inOffset, inSize, out, outOffset, mpegFrameInfo, false);
		}

		/** As decodePrimary, with the samples clipped to the 16-bit range. */
		public int decodeSecondary(mpstr_tag mp, byte[] in, int inOffset, int inSize, float[] out, int outOffset, MpegFrameInfo mpegFrameInfo) {
			return decode(mp, in, inOffset, inSize, out, outOffset, mpegFrameInfo, true);
		}

		private int decode(mpstr_tag mp, byte[] in, int inOffset, int inSize, float[] out, int outOffset, MpegFrameInfo mpegFrameInfo, boolean clip) {
			float[] left = new float[1152], right = new float[1152];
			int n = hip_decode1_unclipped(mp, in, inOffset, inSize, left, right);
			for (int i = 0; i < n; i++) {
				out[outOffset + i] = clip ? Math.max(-32768f, Math.min(32767f, left[i])) : left[i];
			}
			mpegFrameInfo.value = Math.max(n, 0);
			return n;
		}
	}
}
