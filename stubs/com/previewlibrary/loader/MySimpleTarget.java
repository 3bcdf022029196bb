// Stand-in for ZoomPreviewPicture (com.previewlibrary): loader.MySimpleTarget.
// A small replacement written from this app's callers.
package com.previewlibrary.loader;

import android.graphics.drawable.Drawable;

/** Told by the image loader when a preview image is shown or failed to load. */
public interface MySimpleTarget {
    void onResourceReady();

    void onLoadFailed(Drawable errorDrawable);
}
