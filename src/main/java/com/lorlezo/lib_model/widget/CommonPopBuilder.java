package com.lorlezo.lib_model.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorlezo.lib_model.R;

/**
 * Builder for {@link CommonPopWindow}: inflates a layout, sizes the popup and hands the views to a
 * {@link ViewClickListener} to bind. (Java, so that Kotlin listeners may declare the popup and view
 * nullable or not.)
 */
public class CommonPopBuilder {

    /** Binds the inflated popup views; mLayoutResId tells which layout they come from. */
    public interface ViewClickListener {
        void getChildView(PopupWindow mPopupWindow, View view, int mLayoutResId);
    }

    private int layoutResId = 0;
    private Drawable background;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private ViewClickListener listener;
    private boolean darkEnable = false;
    private float alpha = 1f;
    private boolean outsideTouchable = true;
    private boolean focusable = true;
    private String title;
    private String sonTitle;

    public CommonPopBuilder setView(int layoutResId) {
        this.layoutResId = layoutResId;
        return this;
    }

    public CommonPopBuilder setBackgroundDrawable(Drawable drawable) {
        background = drawable;
        return this;
    }

    public CommonPopBuilder setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public CommonPopBuilder setViewOnClickListener(ViewClickListener listener) {
        this.listener = listener;
        return this;
    }

    public CommonPopBuilder setBackgroundDarkEnable(boolean enable) {
        darkEnable = enable;
        return this;
    }

    public CommonPopBuilder setBackgroundAlpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public CommonPopBuilder setOutsideTouchable(boolean touchable) {
        outsideTouchable = touchable;
        return this;
    }

    public CommonPopBuilder setFocusable(boolean focusable) {
        this.focusable = focusable;
        return this;
    }

    /** Text for the popup's title_textView, if its layout has one. */
    public CommonPopBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /** Text for the popup's tv_son_title, shown only when not empty. */
    public CommonPopBuilder setSonTitle(String sonTitle) {
        this.sonTitle = sonTitle;
        return this;
    }

    public CommonPopWindow build(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("CommonPopBuilder needs a context");
        }
        View view = LayoutInflater.from(context).inflate(layoutResId, null);
        CommonPopWindow popup = new CommonPopWindow(context, view, width, height, darkEnable, alpha);
        popup.setBackgroundDrawable(background);
        popup.setOutsideTouchable(outsideTouchable);
        popup.setFocusable(focusable);
        if (title != null) {
            TextView titleView = view.findViewById(R.id.title_textView);
            if (titleView != null) {
                titleView.setText(title);
            }
        }
        if (sonTitle != null) {
            TextView sonTitleView = view.findViewById(R.id.tv_son_title);
            if (sonTitleView != null) {
                sonTitleView.setText(sonTitle);
                sonTitleView.setVisibility(sonTitle.isEmpty() ? View.GONE : View.VISIBLE);
            }
        }
        if (listener != null) {
            listener.getChildView(popup, view, layoutResId);
        }
        return popup;
    }
}
