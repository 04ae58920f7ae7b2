/*
 * Three text-encoding constants: raw, Latin-1 and UCS-2.
 */
package unnamed;

public enum TextEncoding {
    TENC_RAW,
    TENC_LATIN1,
    TENC_UCS2,
}
