/*
 * Mutable int holder passed through decode and synthesis calls.
 */
package unnamed;

public class MpegFrameInfo {
    public int value;

    public MpegFrameInfo() {
    }

}
