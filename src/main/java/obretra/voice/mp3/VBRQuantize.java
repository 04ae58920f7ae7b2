// VBR scalefactor helpers: range tables, pretab and the scalefactor / subblock-gain setters the adjusters call.
package obretra.voice.mp3;

import de.sciss.jump3r.mp3.L3Side;
import de.sciss.jump3r.mp3.QuantizePVT;

public class VBRQuantize extends de.sciss.jump3r.mp3.VBRQuantize {

	public static final int SFBMAX = L3Side.SFBMAX;

	/** Largest scalefactor each band can code (jump3r's tables). */
	public static final int[] max_range_short = de.sciss.jump3r.mp3.VBRQuantize.max_range_short;
	public static final int[] max_range_long = de.sciss.jump3r.mp3.VBRQuantize.max_range_long;
	public static final int[] max_range_long_lsf_pretab = de.sciss.jump3r.mp3.VBRQuantize.max_range_long_lsf_pretab;

	/** Quantizer tables; pretab is the preemphasis added to the upper long bands. */
	public final QuantizePVT quantizeTables = new QuantizePVT();

	/** One granule's scalefactor job: its side info, the encoder flags and the least gains allowed. */
	public static class algo_t {
		public GrInfo grInfo;
		public LameInternalFlags flags;
		public int minGain;
		public int[] minSubblockGain = new int[3];
	}

	private int pretab(GrInfo cod_info, int sfb) {
		return cod_info.preflag != 0 ? quantizeTables.pretab[sfb] : 0;
	}

	/** Gives each short window the gain (0..7) that brings its bands into range, and folds it into sf. */
	public void set_subblock_gain(GrInfo cod_info, int mingain_s[], int sf[]) {
		int shift = cod_info.scalefacScale == 0 ? 1 : 2;
		int psydiv = Math.min(18, cod_info.sfbCount);
		int min_sbg = 7;
		for (int i = 0; i < 3; ++i) {
			int maxsf1 = 0, maxsf2 = 0, minsf = 1000, sfb = i;
			for (; sfb < psydiv; sfb += 3) {
				maxsf1 = Math.max(maxsf1, -sf[sfb]);
				minsf = Math.min(minsf, -sf[sfb]);
			}
			for (; sfb < SFBMAX; sfb += 3) {
				maxsf2 = Math.max(maxsf2, -sf[sfb]);
				minsf = Math.min(minsf, -sf[sfb]);
			}
			int over = Math.max(maxsf1 - (15 << shift), maxsf2 - (7 << shift));
			int sbg = minsf > 0 ? minsf >> 3 : 0;
			if (over > 0) {
				sbg = Math.max(sbg, (over + 7) >> 3);
			}
			if (sbg > 0 && mingain_s[i] > cod_info.globalGain - sbg * 8) {
				sbg = (cod_info.globalGain - mingain_s[i]) >> 3;
			}
			cod_info.subblockGain[i] = Math.min(sbg, 7);
			min_sbg = Math.min(min_sbg, cod_info.subblockGain[i]);
		}
		for (int sfb = 0; sfb < SFBMAX; ++sfb) {
			sf[sfb] += cod_info.subblockGain[sfb % 3] * 8;
		}
		if (min_sbg > 0) {
			for (int i = 0; i < 3; ++i) {
				cod_info.subblockGain[i] -= min_sbg;
			}
			cod_info.globalGain -= min_sbg * 8;
		}
	}

	/** Turns the wanted offsets sf into scalefactors within max_range, never below a band's least gain. */
	public void set_scalefacs(GrInfo cod_info, int vbrsfmin[], int sf[], int max_range[]) {
		int ifqstep = cod_info.scalefacScale == 0 ? 2 : 4;
		int shift = cod_info.scalefacScale == 0 ? 1 : 2;
		for (int sfb = 11; sfb < cod_info.sfbCount; ++sfb) {
			sf[sfb] += pretab(cod_info, sfb) * ifqstep;
		}
		for (int sfb = 0; sfb < SFBMAX; ++sfb) {
			int scalefac = 0;
			if (sfb < cod_info.sfbCount && sf[sfb] < 0) {
				int room = cod_info.globalGain - cod_info.subblockGain[sfb % 3] * 8 - pretab(cod_info, sfb) * ifqstep - vbrsfmin[sfb];
				scalefac = Math.min((ifqstep - 1 - sf[sfb]) >> shift, max_range[sfb]);
				if (scalefac > 0 && (scalefac << shift) > room) {
					scalefac = room >> shift;
				}
			}
			cod_info.scalefac[sfb] = scalefac;
		}
	}

	/** True when no band's scalefactors take its gain below the least gain vbrsfmin allows. */
	public boolean checkScalefactor(GrInfo cod_info, int vbrsfmin[]) {
		int ifqstep = cod_info.scalefacScale == 0 ? 2 : 4;
		for (int sfb = 0; sfb < cod_info.sfbCount; ++sfb) {
			int s = (cod_info.scalefac[sfb] + pretab(cod_info, sfb)) * ifqstep + cod_info.subblockGain[sfb % 3] * 8;
			if (cod_info.globalGain - s < vbrsfmin[sfb]) {
				return false;
			}
		}
		return true;
	}
}
