/*
 * Shows a centre-cropped cover image over black with a fixed 48dp play icon centred on top, and
 * reports a tap anywhere on the view through OnPlayListener. setImage loads the picture with
 * Glide; the listener may be set at any time or left null.
 */
package com.lorlezo.aliyunplayer.view.function;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** The video's cover picture with a play button; a tap asks for playback. */
public class CoverPictureView extends FrameLayout {

    public interface OnPlayListener {
        void startPlay();
    }

    private final ImageView coverImage;
    private OnPlayListener onPlayListener;

    public CoverPictureView(Context context) {
        this(context, null);
    }

    public CoverPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        coverImage = new ImageView(context);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverImage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 48dp converted to pixels for the current screen, for example 96 px at density 2.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        ImageView play = new ImageView(context);
        play.setImageResource(android.R.drawable.ic_media_play);
        play.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(play, new LayoutParams(size, size, Gravity.CENTER));
        // The listener is on the whole frame, and the icon has no listener of its own, so a tap on
        // the icon also lands here.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (onPlayListener != null) {
                    onPlayListener.startPlay();
                }
            }
        });
    }

    public void setOnPlayListener(OnPlayListener listener) {
        onPlayListener = listener;
    }

    /** Loads the cover picture from its address. */
    public void setImage(String url) {
        // Glide is given the application context, so the load is tied to the application rather
        // than to this view's activity.
        Glide.with(getContext().getApplicationContext()).load(url).into(coverImage);
    }
}
