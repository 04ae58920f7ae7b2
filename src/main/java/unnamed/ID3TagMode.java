/*
 * Three tag-mode constants: default, version 1 only and version 2 only.
 */
package unnamed;

public enum ID3TagMode { ID3TAG_MODE_DEFAULT, ID3TAG_MODE_V1_ONLY, ID3TAG_MODE_V2_ONLY }
