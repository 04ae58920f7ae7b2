/*
 * Frame-level side info with two granules, each created with both of its channels.
 */
package unnamed;

public class SideInfoFrame {

    public int mainDataBegin;
    public int privateBits;
    public GranuleInfo granules[] = new GranuleInfo[2];

    public SideInfoFrame() {
        granules[0] = new GranuleInfo();
        granules[1] = new GranuleInfo();
    }
}
