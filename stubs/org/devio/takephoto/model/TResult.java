// Stand-in for TakePhoto (org.devio.takephoto): model.TResult.
// A small replacement written from this app's callers.
package org.devio.takephoto.model;

import java.util.ArrayList;

/** The picture(s) a take or pick produced. */
public class TResult {

    private final ArrayList<TImage> images = new ArrayList<>();

    private TResult(TImage image) {
        if (image != null) {
            images.add(image);
        }
    }

    public static TResult of(TImage image) {
        return new TResult(image);
    }

    /** The first picture, or null. */
    public TImage getImage() {
        return images.isEmpty() ? null : images.get(0);
    }

    public ArrayList<TImage> getImages() {
        return images;
    }
}
