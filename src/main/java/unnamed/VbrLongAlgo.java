/*
 * Works like ShortBlockAlgo, but for long blocks it weighs four encodings: scalefacScale 0 or 1,
 * each with preflag off or on. For each band it measures how far vbrmax minus sf exceeds each
 * variant's range limit, and it tests whether the preflag variants leave every band's gain above
 * min_sf plus pretab. The first variant whose excess equals the common minimum is kept, a gain
 * clamped to 0..255 is derived, and the per-band offsets go to set_scalefacs with the matching
 * range table.
 */
package unnamed;

import obretra.voice.mp3.GrInfo;
import obretra.voice.mp3.LameInternalFlags;
import obretra.voice.mp3.VBRQuantize;

public final class VbrLongAlgo implements ScalefactorAdjuster {

    private final VBRQuantize quantizer;

    public VbrLongAlgo(VBRQuantize quantizer) {
        this.quantizer = quantizer;
    }

    @Override
    public void adjust(VBRQuantize.algo_t that, int sf[], int min_sf[], int vbrmax) {
        GrInfo cod_info = that.grInfo;
        LameInternalFlags gfc = that.flags;
        int i;
        int max_sf = 0;
        int m1 = 0, m2 = 0, m3 = 0, m4 = 0;
        boolean pretab1_ok = true;
        boolean pretab2_ok = true;
        int min_sfx = that.minGain;

        int end = cod_info.sfbCount;

        // set actual maximum scalefactor in this partition
        int max_range_sfac_tab[];
        // When mode_gr is 2, the preflag variants use the plain long range table; any other value
        // uses the lsf pretab table.
        if (gfc.mode_gr == 2) {
            max_range_sfac_tab = VBRQuantize.max_range_long;
        } else {
            max_range_sfac_tab = VBRQuantize.max_range_long_lsf_pretab;
        }

        for (i = 0; i < end; ++i) {
            assert (sf[i] >= min_sf[i]);
            int n = vbrmax - sf[i];
            max_sf = Math.max(max_sf, n);

            // m1 and m2 use the plain long limits at shifts 2 and 4, while m3 and m4 add pretab to
            // the limit. With range 15, pretab 2 and n 40, m1 is 10, m2 0, m3 6 and m4 0, given no
            // larger earlier band.
            m1 = Math.max(m1, n - VBRQuantize.max_range_long[i] * 2);
            m2 = Math.max(m2, n - VBRQuantize.max_range_long[i] * 4);
            m3 = Math.max(m3, n - (max_range_sfac_tab[i] + quantizer.quantizeTables.pretab[i]) * 2);
            m4 = Math.max(m4, n - (max_range_sfac_tab[i] + quantizer.quantizeTables.pretab[i]) * 4);
        }

        /* check with 2 bits shift and pretab */
        int gain = vbrmax - m3;
        if (gain < min_sfx) {
            gain = min_sfx;
        }
        for (i = 0; i < end; ++i) {
            // A single failing band disables both preflag variants, and the 4-shift test is then
            // skipped.
            if (gain - min_sf[i] - quantizer.quantizeTables.pretab[i] * 2 <= 0) {
                pretab1_ok = false;
                pretab2_ok = false;
                break;
            }
        }

        /* check with 4 bits shift and pretab */
        if (pretab2_ok) {
            gain = vbrmax - m4;
            if (gain < min_sfx) {
                gain = min_sfx;
            }
            for (i = 0; i < end; ++i) {
                if (gain - min_sf[i] - quantizer.quantizeTables.pretab[i] * 4 <= 0) {
                    pretab2_ok = false;
                    break;
                }
            }
        }

        // A disabled preflag variant takes its plain counterpart's excess, so it ties with it, and
        // the plain variant, which is checked first, wins the tie.
        if (!pretab1_ok) {
            m3 = m1;
        }

        if (!pretab2_ok) {
            m4 = m2;
        }

        // Without noise_shaping 2, the shift-4 variants copy the shift-2 ones, so scalefacScale 1
        // is chosen only when noise_shaping is 2.
        if (gfc.noise_shaping != 2) {
            m4 = m3;
            m2 = m1;
        }

        int minScale = Math.min(Math.min(Math.min(m1, m3), m2), m4);

        // The reduction is capped at max_sf. For example, vbrmax 120, minScale 10 and max_sf 6 give
        // 114, which is then raised to min_sfx if lower.
        int global_gain = vbrmax - ((max_sf > minScale) ? minScale : max_sf);
        if (global_gain < min_sfx) {
            global_gain = min_sfx;
        }

        m1 -= minScale;
        m3 -= minScale;
        m2 -= minScale;
        m4 -= minScale;

        /* pick the first variant that reaches the common minimum */
        if (m1 == 0) {
            cod_info.scalefacScale = 0;
            cod_info.preflag = 0;
            // Choosing a variant without preflag switches back to the plain long table; choosing
            // one with preflag keeps the table picked by mode_gr.
            max_range_sfac_tab = VBRQuantize.max_range_long;
        } else if (m3 == 0) {
            cod_info.scalefacScale = 0;
            cod_info.preflag = 1;
        } else if (m2 == 0) {
            cod_info.scalefacScale = 1;
            cod_info.preflag = 0;
            max_range_sfac_tab = VBRQuantize.max_range_long;
        } else if (m4 == 0) {
            cod_info.scalefacScale = 1;
            cod_info.preflag = 1;
        } else {
            // This branch cannot be reached, because minScale equals one of the four excesses.
            assert false;
        }

        /* set global gain */
        cod_info.globalGain = global_gain;
        if (cod_info.globalGain < 0) {
            cod_info.globalGain = 0;
        } else if (cod_info.globalGain > 255) {
            cod_info.globalGain = 255;
        }

        // Fixed at SFBMAX entries regardless of sfbCount, so sf must hold at least SFBMAX values.
        int sf2m[] = new int[VBRQuantize.SFBMAX];
        for (i = 0; i < VBRQuantize.SFBMAX; i++) {
            sf2m[i] = sf[i] - global_gain;
        }

        // set_scalefacs receives the range table that matches the chosen preflag setting.
        quantizer.set_scalefacs(cod_info, min_sf, sf2m, max_range_sfac_tab);
        assert (quantizer.checkScalefactor(cod_info, min_sf));
    }
}
