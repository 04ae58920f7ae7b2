/*
 * MpegDecoder that forwards mono and single-channel requests to the synthesizer's synthesize and
 * synthesizeChannel methods. It passes their int results straight back, unlike MpegDiscardDecoder,
 * which returns 0.
 */
package unnamed;

import obretra.voice.mp3.mpg.Interface;
import obretra.voice.mp3.mpg.MPGLib;

public class MpegFrameDecoder implements MpegDecoder {

    /**
     * Supplies the synthesizer, which is looked up through this field on every call.
     */
    final Interface mpegInterface;

    public MpegFrameDecoder(Interface mpegInterface) {
        this.mpegInterface = mpegInterface;
    }

    @Override
    public int decode(MPGLib.mpstr_tag mp, float[] band, int bandOffset, float[] out, MpegFrameInfo mpegFrameInfo) {
        return mpegInterface.synthesizer.synthesize(mp, band, bandOffset, out, mpegFrameInfo);
    }

    @Override
    public int decodeChannel(MPGLib.mpstr_tag mp, float[] band, int bandOffset, int channel, float[] out, MpegFrameInfo mpegFrameInfo) {
        return mpegInterface.synthesizer.synthesizeChannel(mp, band, bandOffset, channel, out, mpegFrameInfo);
    }
}
