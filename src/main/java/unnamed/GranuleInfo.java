/*
 * Side info for two channels, both created up front so neither entry is null.
 */
package unnamed;

public class GranuleInfo {

    public ChannelSideInfo[] channels = new ChannelSideInfo[2];

    public GranuleInfo() {
        channels[0] = new ChannelSideInfo();
        channels[1] = new ChannelSideInfo();
    }
}
