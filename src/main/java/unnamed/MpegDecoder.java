package unnamed;

import obretra.voice.mp3.mpg.MPGLib;

/**
 * Synthesis step: decodeSized takes an explicit size, and decode does not.
 */
public interface MpegDecoder {
    int decodeSized(MPGLib.mpstr_tag mp, float[] lp1, int lp1Offset, int size, float[] rp1, MpegFrameInfo mpegFrameInfo);

    int decode(MPGLib.mpstr_tag mp, float[] lp1, int lp1Offset, float[] rp1, MpegFrameInfo mpegFrameInfo);


}
