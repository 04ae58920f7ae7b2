package unnamed;

import obretra.voice.mp3.mpg.MPGLib;

/**
 * Synthesis step: decode writes mono samples, decodeChannel one channel (0 or 1) of interleaved stereo.
 */
public interface MpegDecoder {
    int decodeChannel(MPGLib.mpstr_tag mp, float[] band, int bandOffset, int channel, float[] out, MpegFrameInfo mpegFrameInfo);

    int decode(MPGLib.mpstr_tag mp, float[] band, int bandOffset, float[] out, MpegFrameInfo mpegFrameInfo);


}
