// Stand-in for TakePhoto (org.devio.takephoto): model.TImage.
// A small replacement written from this app's callers: one picked or taken picture.
package org.devio.takephoto.model;

/** A picture with its original path and, once compressed, the compressed file's path. */
public class TImage implements java.io.Serializable {

    /** Where the picture came from. */
    public enum FromType {
        CAMERA, OTHER
    }

    private final String originalPath;
    private String compressPath;
    private final FromType fromType;

    private TImage(String path, FromType fromType) {
        this.originalPath = path;
        this.fromType = fromType;
    }

    /** A picture at the given path. */
    public static TImage of(String path, FromType fromType) {
        return new TImage(path, fromType);
    }

    public String getOriginalPath() {
        return originalPath;
    }

    /** Path of the compressed file, or null while the picture is not compressed. */
    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
