/*
 * Picks the scalefactor scale and global gain for a granule, then hands the per-band offsets to
 * the quantizer. It scans bands up to sfbCount for the largest drop below vbrmax and for the
 * excess over each band's range limit at two shift sizes. It chooses the smaller excess when
 * noise_shaping is 2, derives a global gain clamped to 0..255, and calls set_subblock_gain before
 * set_scalefacs.
 */
package unnamed;

import obretra.voice.mp3.GrInfo;
import obretra.voice.mp3.LameInternalFlags;
import obretra.voice.mp3.VBRQuantize;

public final class ShortBlockAlgo implements ScalefactorAdjuster {

    private final VBRQuantize quantizer;

    public ShortBlockAlgo(VBRQuantize quantizer) {
        this.quantizer = quantizer;
    }

    @Override
    public void adjust(VBRQuantize.algo_t that, int sf[], int min_sf[], int vbrmax) {
        GrInfo cod_info = that.grInfo;
        LameInternalFlags gfc = that.flags;
        int i;
        int end;
        int max_sf = 0;
        int m1 = 0, m2 = 0;
        int min_sfx = that.minGain;

        end = cod_info.sfbCount;

        /* set actual maximum scalefactor in this partition */
        for (i = 0; i < end; ++i) {
            assert (sf[i] >= min_sf[i]);
            int n = vbrmax - sf[i];
            max_sf = Math.max(max_sf, n);

            // The limit is range*2+56 for m1 and range*4+56 for m2; with range 15 and n 100, m1
            // becomes 14 and m2 stays at 0, because 100-116 is below the starting 0.
            m1 = Math.max(m1, n - (VBRQuantize.max_range_short[i] * 2 + 56));
            m2 = Math.max(m2, n - (VBRQuantize.max_range_short[i] * 4 + 56));
        }

        int minScale;
        if (gfc.noise_shaping == 2) {
            minScale = Math.min(m1, m2);
        } else {
            minScale = m1;
        }

        int sf2 = vbrmax - (max_sf > minScale ? minScale : max_sf);
        m2 -= minScale;

        // Scale 0 is chosen whenever m1 is the minimum, which is always the case when
        // noise_shaping is not 2; scale 1 is chosen only when m2 is strictly smaller.
        if (m1 - minScale == 0) {
            cod_info.scalefacScale = 0;
        } else if (m2 == 0) {
            cod_info.scalefacScale = 1;
        }

        /* set global gain */
        if (sf2 < min_sfx) {
            sf2 = min_sfx;
        }
        cod_info.globalGain = sf2;
        if (cod_info.globalGain < 0) {
            cod_info.globalGain = 0;
        } else if (cod_info.globalGain > 255) {
            cod_info.globalGain = 255;
        }

        int sf2m[] = new int[VBRQuantize.SFBMAX];
        for (i = 0; i < VBRQuantize.SFBMAX; i++) {
            sf2m[i] = sf[i] - sf2;
        }
        quantizer.set_subblock_gain(cod_info, that.minSubblockGain, sf2m);
        quantizer.set_scalefacs(cod_info, min_sf, sf2m, VBRQuantize.max_range_short);
        assert (quantizer.checkScalefactor(cod_info, min_sf));
    }
}
