package unnamed;

/**
 * Image kinds; MIMETYPE_NONE means no image type is given.
 */
public enum ImageMimeType {
    MIMETYPE_NONE,  /* no image spec. */
    MIMETYPE_JPEG,  /* image/jpeg */
    MIMETYPE_PNG,   /* image/png */
    MIMETYPE_GIF,   /* image/gif */
}
