// Stand-in for TakePhoto (org.devio.takephoto): model.TResult.
// A small replacement written from this app's callers.
package org.devio.takephoto.model;

/** Outcome of a pick: the picture taken or chosen. */
public class TResult {

    private final TImage image;

    private TResult(TImage image) {
        this.image = image;
    }

    public static TResult of(TImage image) {
        return new TResult(image);
    }

    public TImage getImage() {
        return image;
    }
}
