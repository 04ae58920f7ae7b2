/*
 * MpegDecoder that routes both mono and single-channel requests to the synthesizer's unclipped
 * methods. Samples are written into out, but the caller always gets 0 instead of the synthesizer's
 * result.
 */
package unnamed;

import obretra.voice.mp3.mpg.Interface;
import obretra.voice.mp3.mpg.MPGLib;

public class MpegDiscardDecoder implements MpegDecoder {

    final Interface mpegInterface;

    public MpegDiscardDecoder(Interface mpegInterface) {
        this.mpegInterface = mpegInterface;
    }

    @Override
    public int decode(MPGLib.mpstr_tag mp, float[] band, int bandOffset, float[] out, MpegFrameInfo mpegFrameInfo) {
        // Runs unclipped synthesis for its side effects but always returns 0, whatever the synthesis
        // reports.
        mpegInterface.synthesizer.synthesizeUnclipped(mp, band, bandOffset, out, mpegFrameInfo);
        return 0;
    }

    @Override
    public int decodeChannel(MPGLib.mpstr_tag mp, float[] band, int bandOffset, int channel, float[] out, MpegFrameInfo mpegFrameInfo) {
        // The channel path follows the same contract: the synthesis result is dropped here too.
        mpegInterface.synthesizer.synthesizeUnclippedChannel(mp, band, bandOffset, channel, out, mpegFrameInfo);
        return 0;
    }
}
