package unnamed;

import obretra.voice.mp3.VBRQuantize;

public interface ScalefactorAdjuster {
    /**
     * Chooses scalefactor settings for one granule and writes them into that.grInfo; vbrmax is the
     * largest value in sf.
     */
    void adjust(VBRQuantize.algo_t that, int sf[], int min_sf[], int vbrmax);
}
