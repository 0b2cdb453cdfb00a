// Stand-in for PictureSelector 2.x (com.luck.picture.lib), not served here: one chosen picture.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private final String compressPath;
    private final boolean compressed;

    public LocalMedia(String path, String compressPath, boolean compressed) {
        this.path = path;
        this.compressPath = compressPath;
        this.compressed = compressed;
    }

    /** The chosen file (a copy in the app's cache when the picker handed over a content Uri). */
    public String getPath() {
        return path;
    }

    /** The compressed JPEG, or null when compression was off or the picture could not be decoded. */
    public String getCompressPath() {
        return compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }
}
