package com.lorlezo.aliyunplayer.controller;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorlezo.aliyunplayer.util.AliyunScreenMode;
import com.lorlezo.aliyunplayer.view.function.CoverPictureView;

import java.util.Locale;

/**
 * Controls laid over a VideoPlayer: the cover with its play button, a loading tip, the length,
 * a full-screen toggle and, for a trial (free duration), a tip that opens the purchase page.
 */
public class VideoPlayerController extends FrameLayout {

    /** Told when the user taps the tip that opens the full video's page. */
    public interface OnOpenNewClicklistener {
        void onOpenNewClick();
    }

    /** Told when the screen mode changes; from is true when the user asked for it. */
    public interface OnOrientationChangeListener {
        void orientationChange(boolean from, AliyunScreenMode currentMode);
    }

    public AliyunScreenMode mCurrentScreenMode = AliyunScreenMode.Small;

    private final CoverPictureView coverView;
    private final ProgressBar loadingView;
    private final TextView lengthView;
    private final TextView trialTipView;
    private CoverPictureView.OnPlayListener onPlayListener;
    private OnOpenNewClicklistener onOpenNewClicklistener;
    private OnOrientationChangeListener orientationChangeListener;

    public VideoPlayerController(Context context) {
        this(context, null);
    }

    public VideoPlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
        coverView = new CoverPictureView(context);
        coverView.setOnPlayListener(() -> {
            if (onPlayListener != null) onPlayListener.startPlay();
        });
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        lengthView = new TextView(context);
        lengthView.setTextColor(Color.WHITE);
        addView(lengthView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));

        TextView fullScreen = new TextView(context);
        fullScreen.setText("⛶");
        fullScreen.setTextColor(Color.WHITE);
        fullScreen.setOnClickListener(v -> toggleScreenMode());
        addView(fullScreen, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));

        trialTipView = new TextView(context);
        trialTipView.setTextColor(Color.WHITE);
        trialTipView.setVisibility(GONE);
        trialTipView.setOnClickListener(v -> {
            if (onOpenNewClicklistener != null) onOpenNewClicklistener.onOpenNewClick();
        });
        addView(trialTipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void setOnPlayListener(CoverPictureView.OnPlayListener onPlayListener) {
        this.onPlayListener = onPlayListener;
    }

    public void setOnOpenNewClicklistener(OnOpenNewClicklistener listener) {
        this.onOpenNewClicklistener = listener;
    }

    public void setOrientationChangeListener(OnOrientationChangeListener listener) {
        this.orientationChangeListener = listener;
    }

    public AliyunScreenMode getCurrentScreenMode() {
        return mCurrentScreenMode;
    }

    /** Cover picture shown before playing. */
    public void setImage(String url) {
        coverView.setImage(url);
    }

    /** Length of the video in milliseconds, shown as mm:ss. */
    public void setLength(long length) {
        long seconds = length / 1000;
        lengthView.setText(String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60));
    }

    /** Seconds that may be watched without unlocking; 0 means the whole video. */
    public void setFreeDuration(double freeDuration) {
        trialTipView.setVisibility(freeDuration > 0 ? VISIBLE : GONE);
        trialTipView.setText(freeDuration > 0 ? String.format(Locale.CHINA, "可试看%d秒，开通后观看完整视频", (long) freeDuration) : "");
    }

    /** Hides the cover and shows the loading tip until the source is ready. */
    public void startPlay() {
        coverView.setVisibility(GONE);
        showLoadingTipView();
    }

    public void showLoadingTipView() {
        loadingView.setVisibility(VISIBLE);
    }

    /** Called by the player once its source is set. */
    public void onPrepared() {
        coverView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
    }

    /** Back to the cover, as before playing. */
    public void reset() {
        coverView.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
    }

    private void toggleScreenMode() {
        mCurrentScreenMode = mCurrentScreenMode == AliyunScreenMode.Small ? AliyunScreenMode.Full : AliyunScreenMode.Small;
        if (orientationChangeListener != null) orientationChangeListener.orientationChange(true, mCurrentScreenMode);
    }

}
