package com.lorlezo.aliyunplayer.view.function;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Cover of a video before it plays: the cover picture with a play button that tells the
 * OnPlayListener to start.
 */
public class CoverPictureView extends FrameLayout {

    /** Told when the user taps play on the cover. */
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
        addView(coverImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView play = new TextView(context);
        play.setText("▶");
        play.setTextColor(Color.WHITE);
        play.setTextSize(36);
        addView(play, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(v -> {
            if (onPlayListener != null) onPlayListener.startPlay();
        });
    }

    public void setOnPlayListener(OnPlayListener onPlayListener) {
        this.onPlayListener = onPlayListener;
    }

    /** Loads the cover picture from a URL. */
    public void setImage(String url) {
        Glide.with(getContext()).load(url).into(coverImage);
    }
}
