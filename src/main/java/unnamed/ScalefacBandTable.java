/*
 * Holds four short arrays for long and short bands and their widths. The constructor replaces the
 * default-sized arrays with the caller's arrays, with no copying and no length checks.
 */
package unnamed;

public class ScalefacBandTable {

    public short[] longBands = new short[23];
    public short[] longBandWidths = new short[22];
    public short[] shortBands = new short[14];
    public short[] shortBandWidths = new short[13];

    public ScalefacBandTable(short[] longBands, short[] longBandWidths, short[] shortBands, short[] shortBandWidths) {
        this.longBands = longBands;
        this.longBandWidths = longBandWidths;
        this.shortBands = shortBands;
        this.shortBandWidths = shortBandWidths;
    }

}
