package unnamed;

public class ScalefacBandTable {

    public short[] longBands = new short[23];
    public short[] longBandsLsf = new short[22];
    public short[] shortBands = new short[14];
    public short[] shortBandsLsf = new short[13];

    /**
     * Replaces the preallocated arrays with the passed ones, so the array sizes depend on the
     * caller.
     */
    public ScalefacBandTable(short[] longBands, short[] longBandsLsf, short[] shortBands, short[] shortBandsLsf) {
        this.longBands = longBands;
        this.longBandsLsf = longBandsLsf;
        this.shortBands = shortBands;
        this.shortBandsLsf = shortBandsLsf;
    }

}
