/*
 * Mutable per-channel record of public int settings and arrays. The three-element arrays are
 * allocated when the object is built, while xr is left null until something assigns it.
 */
package unnamed;

public class ChannelSideInfo {
    public int part23Length;
    public int bigValues;
    public int count1;
    public int globalGain;
    public int scalefacCompress;
    public int blockType;
    public int mixedBlock;
    public int region0Count;
    public int region1Count;
    public int preflag;
    public int scalefacScale;
    public int count1TableSelect;
    public int noiseShaping;
    public float[] xr;
    public int sfbLongMax;
    public int[] tableSelect = new int[3];
    int subblockGain[] = new int[3];
    public int[] sfbOffset = new int[3];
    public float[][] windowSpectra = new float[3][];
    public int[] sfbScaleShift = new int[3];

    /**
     * Package-private, so only code in this package creates instances, as GranuleInfo does for
     * both of its channels.
     */
    ChannelSideInfo() {
    }

}
