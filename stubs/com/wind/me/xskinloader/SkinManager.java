// Stand-in for XSkinLoader (com.wind.me.xskinloader): SkinManager.
// A small replacement written from this app's callers; it applies the app's own (default skin) resources.
package com.wind.me.xskinloader;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/** Sets skinnable resources on views; with no skin package loaded the app's resources are used. */
public class SkinManager {

    private static final SkinManager INSTANCE = new SkinManager();

    private SkinManager() {
    }

    public static SkinManager get() {
        return INSTANCE;
    }

    /** Sets a drawable or color resource as the view's background. */
    public void setViewBackground(View view, int resId) {
        if (view != null) {
            view.setBackgroundResource(resId);
        }
    }

    public void setImageDrawable(ImageView imageView, int resId) {
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    /** Sets an image resource on a view that is an ImageView; other views are left alone. */
    public void setImageDrawable(View view, int resId) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        }
    }

    /** Sets a color resource (a color state list too) as the text color of a TextView. */
    public void setTextViewColor(View view, int resId) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(ContextCompat.getColorStateList(view.getContext(), resId));
        }
    }
}
