/*
 * Builds the player's control overlay in code inside a RelativeLayout. A top bar sits at the top,
 * a bottom bar is aligned to the parent bottom, and a close-trial button sits above the bottom bar
 * at the end edge. Each tap goes to one of two listeners and does nothing while that listener is
 * unset. The only state kept here is the speed index and the flags for close-trial and a hidden
 * back button. The player view pushes state back in through setPlaying, setTime, setScreenMode and
 * setBarsVisible.
 */
package com.lorlezo.aliyunplayer.view.control;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlezo.aliyunplayer.util.AliyunScreenMode;

import java.util.Locale;

/**
 * The player's control layer: a top bar (back, title) and a bottom bar (play/pause, time, speed,
 * snapshot, full screen), plus the "close trial" button. It only shows state and reports taps; the
 * player view acts on them.
 */
public class ControlView extends RelativeLayout {

    /** Tap on "close trial". */
    public interface OnCloseTrySeeClickListener {
        void onCloseTrySeeClick();
    }

    /** Taps on the bars, handled by the player view. */
    public interface OnControlListener {
        void onBackClick();

        void onPlayStateClick();

        void onScreenModeClick();

        void onSnapShotClick();

        void onSpeedChanged(float speed);
    }

    /**
     * The speed button cycles through these in order and wraps from 2.0 back to 1.0.
     */
    private static final float[] SPEEDS = {1.0f, 1.25f, 1.5f, 2.0f};

    private final ImageView backButton;
    private final TextView titleView;
    private final ImageView playStateButton;
    private final TextView timeView;
    private final TextView speedButton;
    private final ImageView snapShotButton;
    private final ImageView screenModeButton;
    private final TextView closeTrySeeButton;
    private final LinearLayout topBar;
    private final LinearLayout bottomBar;

    private OnCloseTrySeeClickListener closeTrySeeClickListener;
    private OnControlListener controlListener;
    /**
     * Kept apart from the button's visibility so isShowCloseTrySee reports what was requested.
     */
    private boolean showCloseTrySee;
    /**
     * Remembers a hide request, which setScreenMode applies only outside full screen.
     */
    private boolean backHidden;
    /**
     * Index into SPEEDS; it starts at 0 to match the initial 1.0X label.
     */
    private int speedIndex;

    public ControlView(Context context) {
        this(context, null);
    }

    public ControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 44 dp in pixels serves as the bar height and the square icon size.
        int bar = dp(44);

        topBar = new LinearLayout(context);
        topBar.setId(View.generateViewId());
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setBackgroundColor(0x66000000);
        backButton = icon(context, android.R.drawable.ic_menu_revert);
        topBar.addView(backButton, new LinearLayout.LayoutParams(bar, bar));
        titleView = text(context, "");
        titleView.setSingleLine(true);
        // Zero width with weight 1 lets the title fill the space left after the back button.
        topBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        addView(topBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bar));

        bottomBar = new LinearLayout(context);
        // RelativeLayout rules refer to views by id; this id is used to place the close-trial
        // button.
        bottomBar.setId(View.generateViewId());
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setBackgroundColor(0x66000000);
        playStateButton = icon(context, android.R.drawable.ic_media_play);
        bottomBar.addView(playStateButton, new LinearLayout.LayoutParams(bar, bar));
        timeView = text(context, "00:00");
        // The time takes the remaining width, which pushes the speed, snapshot and full-screen
        // buttons to the end.
        bottomBar.addView(timeView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        speedButton = text(context, "1.0X");
        speedButton.setPadding(dp(8), 0, dp(8), 0);
        bottomBar.addView(speedButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, bar));
        snapShotButton = icon(context, android.R.drawable.ic_menu_camera);
        bottomBar.addView(snapShotButton, new LinearLayout.LayoutParams(bar, bar));
        screenModeButton = icon(context, android.R.drawable.ic_menu_crop);
        bottomBar.addView(screenModeButton, new LinearLayout.LayoutParams(bar, bar));
        LayoutParams bottomParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bar);
        bottomParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomBar, bottomParams);

        closeTrySeeButton = text(context, "关闭试看");
        closeTrySeeButton.setPadding(dp(10), dp(4), dp(10), dp(4));
        closeTrySeeButton.setBackgroundColor(0x99000000);
        closeTrySeeButton.setVisibility(GONE);
        LayoutParams closeParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Placed above the bottom bar with margins, so it does not cover the bar.
        closeParams.addRule(ABOVE, bottomBar.getId());
        closeParams.addRule(ALIGN_PARENT_END);
        closeParams.setMargins(0, 0, dp(10), dp(10));
        addView(closeTrySeeButton, closeParams);

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every bar tap is dropped while no control listener is set.
                if (controlListener != null) {
                    controlListener.onBackClick();
                }
            }
        });
        playStateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlListener != null) {
                    controlListener.onPlayStateClick();
                }
            }
        });
        screenModeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlListener != null) {
                    controlListener.onScreenModeClick();
                }
            }
        });
        snapShotButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlListener != null) {
                    controlListener.onSnapShotClick();
                }
            }
        });
        speedButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: from index 3 (2.0) the next tap gives (3 + 1) % 4 = 0, back to 1.0.
                speedIndex = (speedIndex + 1) % SPEEDS.length;
                // %s prints the float's shortest form, so the labels read 1.0X, 1.25X, 1.5X and
                // 2.0X. The label changes even when no listener is set.
                speedButton.setText(String.format(Locale.US, "%sX", SPEEDS[speedIndex]));
                if (controlListener != null) {
                    controlListener.onSpeedChanged(SPEEDS[speedIndex]);
                }
            }
        });
        closeTrySeeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeTrySeeClickListener != null) {
                    closeTrySeeClickListener.onCloseTrySeeClick();
                }
            }
        });
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private ImageView icon(Context context, int resId) {
        ImageView view = new ImageView(context);
        view.setImageResource(resId);
        view.setScaleType(ImageView.ScaleType.CENTER);
        return view;
    }

    private TextView text(Context context, String value) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setGravity(Gravity.CENTER_VERTICAL);
        return view;
    }

    public void setOnControlListener(OnControlListener listener) {
        controlListener = listener;
    }

    public void setOnCloseTrySeeClickListener(OnCloseTrySeeClickListener listener) {
        closeTrySeeClickListener = listener;
    }

    public void hideBackButton() {
        // The flag keeps the request, so setScreenMode can show the button in full screen and hide
        // it again in the page.
        backHidden = true;
        backButton.setVisibility(GONE);
    }

    public void hideScreenModeBtn() {
        screenModeButton.setVisibility(GONE);
    }

    public void setShowSpeed(boolean show) {
        // GONE removes the speed button from the row, so the weighted time view takes its width.
        speedButton.setVisibility(show ? VISIBLE : GONE);
    }

    /** Offers the "close trial" button while a trial plays. */
    public void setShowCloseTrySee(boolean show) {
        showCloseTrySee = show;
        closeTrySeeButton.setVisibility(show ? VISIBLE : GONE);
    }

    public boolean isShowCloseTrySee() {
        return showCloseTrySee;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setPlaying(boolean playing) {
        playStateButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /** Shows the position and length (milliseconds; a length of 0 is unknown). */
    public void setTime(long position, long duration) {
        String text = format(position);
        if (duration > 0) {
            text += "/" + format(duration);
        }
        timeView.setText(text);
    }

    private static String format(long ms) {
        // Integer division drops the milliseconds, so 65999 ms shows as 01:05.
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The back button shows in full screen even when hidden in the page. */
    public void setScreenMode(AliyunScreenMode mode) {
        // Example: after hideBackButton the button is GONE in Small and VISIBLE in Full; without
        // it, the button is visible in both.
        backButton.setVisibility(mode == AliyunScreenMode.Full || !backHidden ? VISIBLE : GONE);
    }

    /** Shows or hides the bars (a tap on the picture toggles them). */
    public void setBarsVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the bars laid out, so the close-trial button placed
        // above the bottom bar does not move.
        topBar.setVisibility(visible ? VISIBLE : INVISIBLE);
        bottomBar.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public boolean isBarsVisible() {
        // Judged by the bottom bar alone, since setBarsVisible always changes both bars together.
        return bottomBar.getVisibility() == VISIBLE;
    }
}
