package unnamed;

import obretra.voice.mp3.mpg.Interface;
import obretra.voice.mp3.mpg.MPGLib;

/**
 * Passes each call straight to the decode object of the wrapped Interface.
 */
public class MpegFrameDecoder implements MpegDecoder {

    final Interface mpegInterface;

    public MpegFrameDecoder(Interface mpegInterface) {
        this.mpegInterface = mpegInterface;
    }

    @Override
    public int decode(MPGLib.mpstr_tag mp, float[] lp1, int lp1Offset, float[] rp1, MpegFrameInfo mpegFrameInfo) {
        // Returns the synthesis result unchanged; the discard variant ignores it instead.
        return mpegInterface.decode.synthesize(mp, lp1, lp1Offset, rp1, mpegFrameInfo);
    }

    @Override
    public int decodeSized(MPGLib.mpstr_tag mp, float[] lp1, int lp1Offset, int size, float[] rp1, MpegFrameInfo mpegFrameInfo) {
        return mpegInterface.decode.synthesizeSized(mp, lp1, lp1Offset, size, rp1, mpegFrameInfo);
    }
}
