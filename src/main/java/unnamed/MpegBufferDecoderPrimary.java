/*
 * Adapts the decode strategy to the decoder's primary entry point. It forwards every argument
 * unchanged to mpgLib.decoder.decodePrimary and returns that call's result.
 */
package unnamed;

import obretra.voice.mp3.mpg.MPGLib;

public class MpegBufferDecoderPrimary implements MpegBufferDecodeFunction {

    final MPGLib mpgLib;

    public MpegBufferDecoderPrimary(MPGLib mpgLib) {
        this.mpgLib = mpgLib;
    }

    @Override
    public int decode(MPGLib.mpstr_tag mp, byte[] inmemory, int inmemoryOffset, int inmemorySize, float[] outPcmLeft, int outLeftOffset, MpegFrameInfo mpegFrameInfo) {
        return mpgLib.decoder.decodePrimary(mp, inmemory, inmemoryOffset, inmemorySize, outPcmLeft, outLeftOffset, mpegFrameInfo);
    }
}
