// Stand-in for ZoomPreviewPicture (com.previewlibrary): the picture entry handed to the viewer.
// A small replacement written from this app's callers.
package com.previewlibrary;

import android.graphics.Rect;
import android.os.Parcelable;

/** One picture for the viewer: its url and the on-screen rectangle it opens from. */
public interface IThumbViewInfo extends Parcelable {
    String getUrl();

    Rect getBounds();
}
