/*
 * Single-method strategy that decodes an input byte range into float PCM output and returns an int
 * result.
 */
package unnamed;

import obretra.voice.mp3.mpg.MPGLib;

public interface MpegBufferDecodeFunction {
    int decode(MPGLib.mpstr_tag mp, byte[] inmemory, int inmemoryOffset, int inmemorySize, float[] outPcmLeft, int outLeftOffset, MpegFrameInfo mpegFrameInfo);


}
