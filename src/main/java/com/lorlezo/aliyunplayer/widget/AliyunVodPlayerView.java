/*
 * Builds a layered player view in code: a black frame with a SurfaceView, a centred marquee text,
 * the ControlView, and a hidden completed view stacked on top. The AliPlayer is created lazily by
 * player() on first use and wired to onPlayerPrepared, the completion path and the snapshot relay;
 * setVidSts or setLocalSource then sets a source and prepares it. Each start, pause, stop and
 * completion goes through onPlayStateChanged, which updates the play button, restarts the
 * half-second progress ticker and posts a VideoPlayStateEvent. onStop remembers whether playback
 * was running and pauses, onResume restarts only in that case, and onDestroy cancels pending ticks
 * and releases the player.
 */
package com.lorlezo.aliyunplayer.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;
import com.lorlezo.aliyunplayer.constants.PlayParameter;
import com.lorlezo.aliyunplayer.listener.OnCompletedListener;
import com.lorlezo.aliyunplayer.listener.OnSnapShotListener;
import com.lorlezo.aliyunplayer.util.AliyunScreenMode;
import com.lorlezo.aliyunplayer.view.control.ControlView;
import com.lorlezo.aliyunplayer.view.tipsview.PlayCompletedView;
import com.lorlezo.lib_model.Event.VideoPlayStateEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The course video player: the picture, the marquee, the controls (mControlView) and the
 * "completed" view. It plays a VOD source (setVidSts) or an address (setLocalSource), reads the
 * shared PlayParameter options, and reports to the screen through its listeners.
 */
public class AliyunVodPlayerView extends RelativeLayout {

    public interface OnScreenBrightnessListener {
        void onScreenBrightness(int brightness);
    }

    /** The screen mode changed; from is true when the change came from the player. */
    public interface OnOrientationChangeListener {
        void orientationChange(boolean from, AliyunScreenMode currentMode);
    }

    /** The play/pause button was tapped; state is the player state it led to. */
    public interface OnPlayStateBtnClickListener {
        void onPlayBtnClick(int state);
    }

    public interface OnBackClickListener {
        void onBackClick(AliyunScreenMode currentMode);
    }

    public ControlView mControlView;

    private final FrameLayout playerView;
    private final TextView marqueeView;
    private final PlayCompletedView playCompletedView;
    /**
     * Bound to the main looper, so the progress ticker runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null until player() first runs and again after onDestroy; the getters treat null as Idle,
     * position 0 and duration 0.
     */
    private AliPlayer player;

    private IPlayer.OnPreparedListener onPreparedListener;
    private IPlayer.OnCompletionListener onCompletionListener;
    private OnScreenBrightnessListener onScreenBrightnessListener;
    private OnOrientationChangeListener orientationChangeListener;
    private OnPlayStateBtnClickListener onPlayStateBtnClickListener;
    private OnBackClickListener onBackClickListener;
    private OnSnapShotListener onSnapShotListener;
    private OnCompletedListener advCompletedListener;

    private AliyunScreenMode currentScreenMode = AliyunScreenMode.Small;
    private boolean isShopBanner;
    /**
     * Set by onStop only when the player was in the Started state; onResume consumes it.
     */
    private boolean resumeOnResume;
    /**
     * Base value on the 0–255 scale for brightness drags. A drag does not change it; only
     * setScreenBrightness does.
     */
    private int screenBrightness = 128;
    private float downY;
    private float downX;
    private boolean dragging;

    /**
     * Pushes position and duration to the controls, then reschedules itself every 500 ms only
     * while Started. After a pause or stop it runs once more, so the final position is shown, and
     * then stops.
     */
    private final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            mControlView.setTime(getCurrentPosition(), getDuration());
            if (getPlayerState() == IPlayer.PlayerState.Started) {
                handler.postDelayed(this, 500);
            }
        }
    };

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        playerView = new FrameLayout(context);
        playerView.setBackgroundColor(Color.BLACK);
        addView(playerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // player() also creates the player here if no source has been set yet, so the
                // display is attached from the start.
                player().setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                player().surfaceChanged();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Uses the field rather than player(), so a destroyed surface never creates a
                // player just to clear its display.
                if (player != null) {
                    player.setDisplay(null);
                }
            }
        });
        playerView.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        marqueeView = new TextView(context);
        marqueeView.setTextColor(0x99FFFFFF);
        marqueeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        marqueeView.setSingleLine(true);
        marqueeView.setVisibility(GONE);
        LayoutParams marqueeParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        marqueeParams.addRule(CENTER_IN_PARENT);
        addView(marqueeView, marqueeParams);

        mControlView = new ControlView(context);
        addView(mControlView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        playCompletedView = new PlayCompletedView(context);
        playCompletedView.setVisibility(GONE);
        addView(playCompletedView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mControlView.setOnControlListener(new ControlView.OnControlListener() {
            @Override
            public void onBackClick() {
                if (onBackClickListener != null) {
                    onBackClickListener.onBackClick(currentScreenMode);
                } else if (currentScreenMode == AliyunScreenMode.Full) {
                    toSmallScreen();
                }
            }

            @Override
            public void onPlayStateClick() {
                // Toggles from the current state, and the listener below receives the state after
                // the toggle.
                if (getPlayerState() == IPlayer.PlayerState.Started) {
                    pause();
                } else {
                    start();
                }
                if (onPlayStateBtnClickListener != null) {
                    onPlayStateBtnClickListener.onPlayBtnClick(getPlayerState());
                }
            }

            @Override
            public void onScreenModeClick() {
                // Always uses normal landscape, never reverse, when going full screen from the
                // button.
                changeScreenMode(currentScreenMode == AliyunScreenMode.Full ? AliyunScreenMode.Small : AliyunScreenMode.Full, false);
            }

            @Override
            public void onSnapShotClick() {
                snapShot();
            }

            @Override
            public void onSpeedChanged(float speed) {
                player().setSpeed(speed);
            }
        });
    }

    private AliPlayer player() {
        if (player == null) {
            player = AliPlayerFactory.createAliPlayer(getContext());
            player.setOnPreparedListener(new IPlayer.OnPreparedListener() {
                @Override
                public void onPrepared() {
                    onPlayerPrepared();
                }
            });
            player.setOnCompletionListener(new IPlayer.OnCompletionListener() {
                @Override
                public void onCompletion() {
                    // The controls and ticker are updated before the screen's completion listener
                    // runs.
                    onPlayStateChanged();
                    if (onCompletionListener != null) {
                        onCompletionListener.onCompletion();
                    }
                }
            });
            player.setOnSnapShotListener(new IPlayer.OnSnapShotListener() {
                @Override
                public void onSnapShot(Bitmap bitmap, int width, int height) {
                    if (onSnapShotListener != null) {
                        onSnapShotListener.onSnapShot(bitmap, width, height);
                    }
                }
            });
        }
        return player;
    }

    /** With a pre-roll advert the player starts it and reports its end; otherwise the screen decides. */
    private void onPlayerPrepared() {
        // Shows the duration with position 0 before playback starts; media info may be null.
        MediaInfo info = player().getMediaInfo();
        if (info != null) {
            mControlView.setTime(0, info.getDuration());
        }
        // The branches are exclusive: when IS_VIDEO is set, the screen's onPreparedListener is not
        // called for this prepare.
        if (PlayParameter.IS_VIDEO) {
            start();
            if (advCompletedListener != null) {
                advCompletedListener.onCompleted();
            }
        } else if (onPreparedListener != null) {
            onPreparedListener.onPrepared();
        }
    }

    private void onPlayStateChanged() {
        int state = getPlayerState();
        mControlView.setPlaying(state == IPlayer.PlayerState.Started);
        // Removing first keeps a single ticker chain; a start followed quickly by a pause leaves
        // one pending tick, not two.
        handler.removeCallbacks(progressTicker);
        handler.post(progressTicker);
        // Any EventBus subscriber receives the new player state, whatever the cause of the change.
        EventBus.getDefault().post(new VideoPlayStateEvent(state));
    }

    public void setVidSts(VidSts vidSts) {
        playCompletedView.setVisibility(GONE);
        // Marquee visibility is re-read from the shared flag for each new source.
        marqueeView.setVisibility(PlayParameter.IS_MARQUEE ? VISIBLE : GONE);
        player().setDataSource(vidSts);
        // The result of prepare arrives later through onPlayerPrepared.
        player().prepare();
    }

    public void setLocalSource(UrlSource urlSource) {
        playCompletedView.setVisibility(GONE);
        marqueeView.setVisibility(PlayParameter.IS_MARQUEE ? VISIBLE : GONE);
        player().setDataSource(urlSource);
        player().prepare();
    }

    /** The shop banner shows no title bar controls. */
    public void setIsShopBanner(boolean isShopBanner) {
        this.isShopBanner = isShopBanner;
        if (isShopBanner) {
            mControlView.hideBackButton();
        }
    }

    public void start() {
        // Creates the player if needed; without a source, there is nothing to play.
        player().start();
        onPlayStateChanged();
    }

    public void pause() {
        // With no player, pause does nothing and posts no state event.
        if (player != null) {
            player.pause();
            onPlayStateChanged();
        }
    }

    public void seekTo(int position) {
        player().seekTo(position);
        // Updates the time display right away instead of waiting up to 500 ms for the ticker.
        mControlView.setTime(getCurrentPosition(), getDuration());
    }

    /** Plays the video again from the start. */
    public void rePlay() {
        playCompletedView.setVisibility(GONE);
        // Seeks to 0 before start, so playback resumes from the beginning even after completion.
        player().seekTo(0);
        start();
    }

    /** The trial was closed: playback stops and the player leaves full screen. */
    public void onStopTrySee() {
        if (player != null) {
            player.stop();
            onPlayStateChanged();
        }
        // Leaves full screen even when no player exists.
        toSmallScreen();
    }

    public int getPlayerState() {
        return player != null ? player.getPlayerState() : IPlayer.PlayerState.Idle;
    }

    public MediaInfo getMediaInfo() {
        return player != null ? player.getMediaInfo() : null;
    }

    public long getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        // The long duration in milliseconds is cast to int, which holds up to 2,147,483,647 ms,
        // about 24.8 days.
        return player != null ? (int) player.getDuration() : 0;
    }

    public View getPlayerView() {
        return playerView;
    }

    public void setVideoTitle(String title) {
        mControlView.setTitle(title);
    }

    public void setMarqueeText(String text) {
        marqueeView.setText(text);
        // The text is kept but shown only while IS_MARQUEE is set.
        marqueeView.setVisibility(PlayParameter.IS_MARQUEE ? VISIBLE : GONE);
    }

    public void showPlayCompletedView() {
        playCompletedView.setVisibility(VISIBLE);
    }

    public void HidePlayCompletedView() {
        playCompletedView.setVisibility(GONE);
    }

    public void toSmallScreen() {
        // Already small means no mode change and no orientation listener call.
        if (currentScreenMode != AliyunScreenMode.Small) {
            changeScreenMode(AliyunScreenMode.Small, false);
        }
    }

    /**
     * Sets the screen mode; with orientation handling on (PlayParameter.IS_ORIENTATION) the activity
     * turns to (reverse) landscape for full screen and back to portrait.
     */
    public void changeScreenMode(AliyunScreenMode targetMode, boolean isReverse) {
        // The mode and controls change even when the orientation is left alone.
        currentScreenMode = targetMode;
        mControlView.setScreenMode(targetMode);
        Context context = getContext();
        // The orientation is requested only when the flag is on and the view's context is itself
        // an Activity.
        if (PlayParameter.IS_ORIENTATION && context instanceof Activity) {
            int orientation;
            if (targetMode == AliyunScreenMode.Full) {
                orientation = isReverse ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            } else {
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
            ((Activity) context).setRequestedOrientation(orientation);
        }
        if (orientationChangeListener != null) {
            // from is always true here, since every change through this method comes from the
            // player view.
            orientationChangeListener.orientationChange(true, targetMode);
        }
    }

    public AliyunScreenMode getScreenMode() {
        return currentScreenMode;
    }

    public void setScreenBrightness(int brightness) {
        screenBrightness = brightness;
    }

    /** Asks the player for the current picture as a bitmap for the snapshot listener. */
    private void snapShot() {
        // Skipped when nobody listens or the view is not laid out yet; the bitmap arrives later
        // through the player's snapshot listener.
        if (onSnapShotListener == null || playerView.getWidth() <= 0 || playerView.getHeight() <= 0) {
            return;
        }
        if (player != null) {
            player.snapshot();
        }
    }

    /** A tap shows or hides the controls; a vertical drag on the left half sets the brightness. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                // Consuming ACTION_DOWN is needed to receive the MOVE and UP events of the same
                // gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = downY - event.getY();
                // Only drags starting on the left half count. The height check keeps the division
                // below away from zero, and the 10 px threshold separates a drag from a tap.
                if (downX < getWidth() / 2f && getHeight() > 0 && Math.abs(dy) > 10) {
                    dragging = true;
                    // Example: height 1000 px and a 200 px move up give 128 + 51 = 179, clamped to
                    // 0–255. Because downY is reset below, each step is measured from the last
                    // point, but always added to the unchanged screenBrightness.
                    int brightness = Math.max(0, Math.min(255, screenBrightness + (int) (dy * 255 / getHeight())));
                    downY = event.getY();
                    if (onScreenBrightnessListener != null) {
                        onScreenBrightnessListener.onScreenBrightness(brightness);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A gesture that dragged is not treated as a tap, so brightness changes do not
                // toggle the bars.
                if (!dragging) {
                    mControlView.setBarsVisible(!mControlView.isBarsVisible());
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void onResume() {
        if (resumeOnResume) {
            resumeOnResume = false;
            start();
        }
    }

    public void onStop() {
        // Recorded before pause(), which would otherwise change the state being tested.
        resumeOnResume = getPlayerState() == IPlayer.PlayerState.Started;
        pause();
    }

    public void onDestroy() {
        // Drops pending ticker posts. After release, the next call that goes through player()
        // builds a new player.
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnScreenBrightness(OnScreenBrightnessListener listener) {
        onScreenBrightnessListener = listener;
    }

    public void setOrientationChangeListener(OnOrientationChangeListener listener) {
        orientationChangeListener = listener;
    }

    public void setOnPlayStateBtnClickListener(OnPlayStateBtnClickListener listener) {
        onPlayStateBtnClickListener = listener;
    }

    public void setOnBackClickListener(OnBackClickListener listener) {
        onBackClickListener = listener;
    }

    public void setOnSnapShotListener(OnSnapShotListener listener) {
        onSnapShotListener = listener;
    }

    public void setOnPlayCompletedViewClickListener(PlayCompletedView.OnTrailerViewClickListener listener) {
        playCompletedView.setOnTrailerViewClickListener(listener);
    }

    public void setOnCloseTrySeeClickListener(ControlView.OnCloseTrySeeClickListener listener) {
        mControlView.setOnCloseTrySeeClickListener(listener);
    }

    public OnCompletedListener getAdvCompletedListener() {
        return advCompletedListener;
    }

    public void setAdvCompletedListener(OnCompletedListener listener) {
        advCompletedListener = listener;
    }
}
