package unnamed;

import obretra.voice.mp3.mpg.Interface;
import obretra.voice.mp3.mpg.MPGLib;

/**
 * Decoder variant whose return value carries no synthesis result.
 */
public class MpegDiscardDecoder implements MpegDecoder {

    final Interface mpegInterface;

    public MpegDiscardDecoder(Interface mpegInterface) {
        this.mpegInterface = mpegInterface;
    }

    @Override
    public int decode(MPGLib.mpstr_tag mp, float[] lp1, int lp1Offset, float[] rp1, MpegFrameInfo mpegFrameInfo) {
        // Runs direct synthesis for its side effects but always returns 0, whatever the synthesis
        // reports.
        mpegInterface.decode.synthesizeDirect(mp, lp1, lp1Offset, rp1, mpegFrameInfo);
        return 0;
    }

    @Override
    public int decodeSized(MPGLib.mpstr_tag mp, float[] lp1, int lp1Offset, int size, float[] rp1, MpegFrameInfo mpegFrameInfo) {
        mpegInterface.decode.synthesizeDirectSized(mp, lp1, lp1Offset, size, rp1, mpegFrameInfo);
        return 0;
    }
}
