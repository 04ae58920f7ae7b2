// Side information of one granule that the VBR scalefactor choice reads and writes.
package obretra.voice.mp3;

public class GrInfo {
	/** Number of scalefactor bands in use. */
	public int sfbCount;
	public int scalefacScale;
	public int globalGain;
	public int preflag;
	public int[] scalefac = new int[VBRQuantize.SFBMAX];
	/** Gain of each short window in steps of 8; band sfb is in window sfb % 3, and long blocks keep 0s. */
	public int[] subblockGain = new int[3];
}
