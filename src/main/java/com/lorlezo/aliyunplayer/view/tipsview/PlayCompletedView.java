/*
 * Draws a translucent dark overlay with a back icon in the top-start corner and a centred "play
 * again" label with a play icon above it. Each tap is forwarded to the one
 * OnTrailerViewClickListener: the back icon calls onBackClick and the label calls
 * onTrailerPlayAgainClick. The overlay consumes touches itself, so taps elsewhere on it do not
 * reach the player views underneath.
 */
package com.lorlezo.aliyunplayer.view.tipsview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/** Shown over the player when a video has ended: play again, or go back. */
public class PlayCompletedView extends FrameLayout {

    public interface OnTrailerViewClickListener {
        void onTrailerPlayAgainClick();

        void onBackClick();
    }

    private OnTrailerViewClickListener listener;

    public PlayCompletedView(Context context) {
        this(context, null);
    }

    public PlayCompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The alpha byte 0xCC leaves the black only partly opaque, so the last frame stays faintly
        // visible.
        setBackgroundColor(0xCC000000);
        // A clickable view consumes touch events, so taps on empty parts of the overlay stop here.
        setClickable(true);
        // 44 dp converted to pixels is the square size of the back icon's touch area.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());

        ImageView back = new ImageView(context);
        back.setImageResource(android.R.drawable.ic_menu_revert);
        back.setScaleType(ImageView.ScaleType.CENTER);
        addView(back, new LayoutParams(size, size, Gravity.TOP | Gravity.START));

        TextView again = new TextView(context);
        again.setText("重新播放");
        again.setTextColor(Color.WHITE);
        again.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        again.setGravity(Gravity.CENTER);
        // Places the platform play icon above the text.
        again.setCompoundDrawablesWithIntrinsicBounds(0, android.R.drawable.ic_media_play, 0, 0);
        addView(again, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a listener is set are ignored.
                if (listener != null) {
                    listener.onBackClick();
                }
            }
        });
        again.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTrailerPlayAgainClick();
                }
            }
        });
    }

    /**
     * The same listener serves both buttons; a new call replaces the old one, and null turns both
     * off.
     */
    public void setOnTrailerViewClickListener(OnTrailerViewClickListener listener) {
        this.listener = listener;
    }
}
