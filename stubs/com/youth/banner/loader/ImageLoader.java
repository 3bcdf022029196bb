// Stand-in for the Banner 1.x library (com.youth.banner): loader.ImageLoader.
// A small replacement written from this app's callers.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Puts one banner picture into its ImageView; the app supplies the loading. */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
