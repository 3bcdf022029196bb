// Stand-in for TakePhoto (org.devio.takephoto): model.TResult.
// A small replacement written from this app's callers: the pictures of one capture or pick.
package org.devio.takephoto.model;

import java.util.ArrayList;

/** The pictures a capture or pick returned. */
public class TResult {

    private final ArrayList<TImage> images;

    private TResult(ArrayList<TImage> images) {
        this.images = images;
    }

    public static TResult of(ArrayList<TImage> images) {
        return new TResult(images);
    }

    public ArrayList<TImage> getImages() {
        return images;
    }

    /** The first picture, or null when there is none. */
    public TImage getImage() {
        return images.isEmpty() ? null : images.get(0);
    }
}
