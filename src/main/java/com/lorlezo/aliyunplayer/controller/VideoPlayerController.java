/*
 * Builds a layered overlay for a VideoPlayer in code and keeps it in step with playback. The
 * children are added in this order: bottom bar, loading tip, trial-over tip, then the cover, so
 * the cover is drawn over everything until play starts. After setVideoPlayer, the player reports
 * through onPlayStateChanged. While it plays, a runnable on a main-thread handler reposts itself
 * every 500 ms to refresh the time and enforce the free length. Taps become player calls or go to
 * the open and orientation listeners. freeDuration and length must be set for the trial cut-off
 * and the total time to apply.
 */
package com.lorlezo.aliyunplayer.controller;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlezo.aliyunplayer.util.AliyunScreenMode;
import com.lorlezo.aliyunplayer.view.function.CoverPictureView;
import com.lorlezo.aliyunplayer.widget.VideoPlayer;

import java.util.Locale;

/**
 * Controls of the question-bank video player: the cover with its play button, a loading tip, a
 * bottom bar (play/pause, time, full screen) and the "trial over" tip. When the free length of a
 * locked video is reached, playback pauses and the tip offers to open the course.
 */
public class VideoPlayerController extends FrameLayout {

    /** Tap on "open" in the trial-over tip. */
    public interface OnOpenNewClicklistener {
        void onOpenNewClick();
    }

    /** The screen mode was changed from the controls (from is true then). */
    public interface OnOrientationChangeListener {
        void orientationChange(boolean from, AliyunScreenMode currentMode);
    }

    /**
     * Public, changed only through changeScreenMode here; reset returns it to Small.
     */
    public AliyunScreenMode mCurrentScreenMode = AliyunScreenMode.Small;

    private final CoverPictureView coverView;
    private final TextView loadingTip;
    private final LinearLayout bottomBar;
    private final ImageView playStateButton;
    private final TextView timeView;
    private final LinearLayout trialOverTip;
    /**
     * Bound to the main looper, so the ticker's view updates run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private VideoPlayer videoPlayer;
    private OnOpenNewClicklistener onOpenNewClicklistener;
    private OnOrientationChangeListener orientationChangeListener;
    /**
     * Total length in milliseconds; 0 leaves the time text without a total.
     */
    private long length;
    /**
     * Trial length in seconds; isFreeTimeOver multiplies it by 1000 to compare with the position
     * in milliseconds.
     */
    private double freeDuration;

    /**
     * Reschedules itself only while the player reports playing, so it stops on its own after a
     * pause or the trial cut-off.
     */
    private final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (videoPlayer != null && videoPlayer.isPlaying()) {
                handler.postDelayed(this, 500);
            }
        }
    };

    public VideoPlayerController(Context context) {
        this(context, null);
    }

    public VideoPlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 40 dp, converted to pixels for this display, serves as both the bar height and the
        // square button size.
        int bar = dp(40);

        bottomBar = new LinearLayout(context);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setBackgroundColor(0x66000000);
        playStateButton = new ImageView(context);
        playStateButton.setScaleType(ImageView.ScaleType.CENTER);
        playStateButton.setImageResource(android.R.drawable.ic_media_play);
        bottomBar.addView(playStateButton, new LinearLayout.LayoutParams(bar, bar));
        timeView = whiteText(context, "00:00");
        bottomBar.addView(timeView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        ImageView screenModeButton = new ImageView(context);
        screenModeButton.setScaleType(ImageView.ScaleType.CENTER);
        screenModeButton.setImageResource(android.R.drawable.ic_menu_crop);
        bottomBar.addView(screenModeButton, new LinearLayout.LayoutParams(bar, bar));
        // Hidden until the first play state arrives through onPlayStateChanged.
        bottomBar.setVisibility(GONE);
        addView(bottomBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bar, Gravity.BOTTOM));

        loadingTip = whiteText(context, "加载中...");
        loadingTip.setVisibility(GONE);
        addView(loadingTip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        trialOverTip = new LinearLayout(context);
        trialOverTip.setOrientation(LinearLayout.VERTICAL);
        trialOverTip.setGravity(Gravity.CENTER);
        trialOverTip.setBackgroundColor(0xCC000000);
        trialOverTip.addView(whiteText(context, "试看结束，开通后可观看完整视频"));
        TextView open = whiteText(context, "立即开通");
        open.setBackgroundColor(0xFF3982F7);
        open.setPadding(dp(16), dp(6), dp(16), dp(6));
        LinearLayout.LayoutParams openParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        openParams.topMargin = dp(12);
        trialOverTip.addView(open, openParams);
        trialOverTip.setVisibility(GONE);
        // Clickable so that taps on the dimmed tip are consumed there and do not reach the views
        // beneath it.
        trialOverTip.setClickable(true);
        addView(trialOverTip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Added last, so the cover lies over all other children while it is visible.
        coverView = new CoverPictureView(context);
        addView(coverView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        playStateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoPlayer == null) {
                    return;
                }
                if (videoPlayer.isPlaying()) {
                    videoPlayer.pauseFromControls();
                } else if (!isFreeTimeOver()) {
                    videoPlayer.start();
                }
            }
        });
        screenModeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the two modes: Full goes to Small, and anything else goes to
                // Full.
                changeScreenMode(mCurrentScreenMode == AliyunScreenMode.Full ? AliyunScreenMode.Small : AliyunScreenMode.Full);
            }
        });
        open.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOpenNewClicklistener != null) {
                    onOpenNewClicklistener.onOpenNewClick();
                }
            }
        });
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private TextView whiteText(Context context, String value) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /** Called by the player this controller is set on. */
    public void setVideoPlayer(VideoPlayer player) {
        videoPlayer = player;
    }

    public void setOnPlayListener(CoverPictureView.OnPlayListener listener) {
        coverView.setOnPlayListener(listener);
    }

    public void setOnOpenNewClicklistener(OnOpenNewClicklistener listener) {
        onOpenNewClicklistener = listener;
    }

    public void setOrientationChangeListener(OnOrientationChangeListener listener) {
        orientationChangeListener = listener;
    }

    public AliyunScreenMode getCurrentScreenMode() {
        return mCurrentScreenMode;
    }

    public void setImage(String url) {
        coverView.setImage(url);
    }

    /** Length of the video in milliseconds. */
    public void setLength(long length) {
        this.length = length;
        // Refreshes the text at once, so the total shows before playback starts.
        updateProgress();
    }

    /** Free (trial) length in seconds; 0 means the whole video may be watched. */
    public void setFreeDuration(double freeDuration) {
        this.freeDuration = freeDuration;
    }

    public void showLoadingTipView() {
        coverView.setVisibility(GONE);
        trialOverTip.setVisibility(GONE);
        loadingTip.setVisibility(VISIBLE);
    }

    /** Leaves the cover and starts (or resumes) the player. */
    public void startPlay() {
        // The loading tip shows until onPlayStateChanged hides it once the player reports a state.
        showLoadingTipView();
        if (videoPlayer != null) {
            videoPlayer.start();
        }
    }

    /** The player has started or paused. */
    public void onPlayStateChanged(boolean playing) {
        loadingTip.setVisibility(GONE);
        coverView.setVisibility(GONE);
        bottomBar.setVisibility(VISIBLE);
        playStateButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        // Removing first keeps a single ticker queued when playing is reported more than once.
        handler.removeCallbacks(progressTicker);
        if (playing) {
            handler.post(progressTicker);
        } else {
            // The ticker no longer runs while paused, so one refresh shows the position where
            // playback stopped.
            updateProgress();
        }
    }

    /** Back to the cover, as before the first play. */
    public void reset() {
        handler.removeCallbacks(progressTicker);
        loadingTip.setVisibility(GONE);
        trialOverTip.setVisibility(GONE);
        bottomBar.setVisibility(GONE);
        coverView.setVisibility(VISIBLE);
        playStateButton.setImageResource(android.R.drawable.ic_media_play);
        // Leaving full screen here also asks for portrait and notifies the orientation listener.
        if (mCurrentScreenMode == AliyunScreenMode.Full) {
            changeScreenMode(AliyunScreenMode.Small);
        }
    }

    private boolean isFreeTimeOver() {
        // Example: with freeDuration 30 the trial ends at position 30000 ms or later; 0 or a
        // negative value never ends it.
        return freeDuration > 0 && videoPlayer != null && videoPlayer.getCurrentPosition() >= freeDuration * 1000;
    }

    private void updateProgress() {
        long position = videoPlayer != null ? videoPlayer.getCurrentPosition() : 0;
        String text = format(position);
        if (length > 0) {
            text += "/" + format(length);
        }
        timeView.setText(text);
        // isFreeTimeOver already checked videoPlayer for null; the playing check makes the pause
        // and tip happen once per overrun, not on every refresh.
        if (isFreeTimeOver() && videoPlayer.isPlaying()) {
            videoPlayer.pauseFromControls();
            trialOverTip.setVisibility(VISIBLE);
        }
    }

    private static String format(long ms) {
        // Minutes are not wrapped at 60, so 3725000 ms gives 3725 s and shows as 62:05.
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Switches the screen mode: the activity turns to landscape for full screen. */
    private void changeScreenMode(AliyunScreenMode mode) {
        mCurrentScreenMode = mode;
        Context context = getContext();
        // Orientation is forced only when the view's context is an Activity, but the listener is
        // told in either case, with from set to true.
        if (context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(mode == AliyunScreenMode.Full
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (orientationChangeListener != null) {
            orientationChangeListener.orientationChange(true, mode);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the ticker so that it does not keep reposting after the view leaves the window.
        handler.removeCallbacks(progressTicker);
        super.onDetachedFromWindow();
    }
}
