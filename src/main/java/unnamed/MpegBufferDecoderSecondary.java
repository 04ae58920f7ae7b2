/*
 * Adapts the decode strategy to the decoder's secondary entry point, forwarding every argument
 * unchanged to mpgLib.decoder.decodeSecondary and returning its result.
 */
package unnamed;

import obretra.voice.mp3.mpg.MPGLib;

public class MpegBufferDecoderSecondary implements MpegBufferDecodeFunction {

    final MPGLib mpgLib;

    public MpegBufferDecoderSecondary(MPGLib mpgLib) {
        this.mpgLib = mpgLib;
    }


    @Override
    public int decode(MPGLib.mpstr_tag mp, byte[] inmemory, int inmemoryOffset, int inmemorySize, float[] outPcmLeft, int outLeftOffset, MpegFrameInfo mpegFrameInfo) {
        return mpgLib.decoder.decodeSecondary(mp, inmemory, inmemoryOffset, inmemorySize, outPcmLeft, outLeftOffset, mpegFrameInfo);
    }
}
