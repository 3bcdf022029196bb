/*
 * Plays a video on a SurfaceView with one lazily created AliPlayer and an optional controller that
 * it keeps told of play state. The surface holder is remembered so a player created after the
 * surface exists is attached at once, and the surface callbacks reach the player only when it
 * exists. setUp installs the prepared and completion listeners, sets the source and prepares. When
 * preparing finishes while the host is paused, playback waits for onResume instead of starting.
 * Two flags coordinate this: hostPaused marks a host-level pause, and resumeOnResume says whether
 * onResume should start again. pageChangeRelease stops playback and resets the controller; release
 * also frees the player.
 */
package com.lorlezo.aliyunplayer.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.source.VidSts;
import com.lorlezo.aliyunplayer.controller.VideoPlayerController;

/**
 * The question-bank video player: the picture with a VideoPlayerController over it. setUp plays a
 * VOD source (video id with STS credentials); it starts as soon as it is prepared.
 */
public class VideoPlayer extends FrameLayout {

    private AliPlayer player;
    private VideoPlayerController controller;
    private boolean resumeOnResume;
    /**
     * Set by pause() and cleared by setUp and onResume; it decides whether a prepared source
     * starts at once.
     */
    private boolean hostPaused;
    /**
     * Null while the surface is destroyed, so player() attaches a display only when one exists.
     */
    private SurfaceHolder surfaceHolder;

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView picture = new SurfaceView(context);
        setBackgroundColor(Color.BLACK);
        picture.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (player != null) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (player != null) {
                    player.surfaceChanged();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (player != null) {
                    player.setDisplay(null);
                }
            }
        });
        addView(picture, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Puts the controls over the picture (replacing earlier ones). */
    public void setController(VideoPlayerController controller) {
        // The old controller is removed from the layout and unlinked from this player before the
        // new one is added.
        if (this.controller != null) {
            removeView(this.controller);
            this.controller.setVideoPlayer(null);
        }
        this.controller = controller;
        if (controller != null) {
            // addView throws for a child that already has a parent, so a controller still attached
            // elsewhere is detached first.
            if (controller.getParent() instanceof ViewGroup) {
                ((ViewGroup) controller.getParent()).removeView(controller);
            }
            controller.setVideoPlayer(this);
            addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private AliPlayer player() {
        if (player == null) {
            player = AliPlayerFactory.createAliPlayer(getContext());
            if (surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            }
        }
        return player;
    }

    /** Plays the source; a null source does nothing. */
    public void setUp(VidSts vidSts) {
        if (vidSts == null) {
            return;
        }
        // A new source clears any earlier host pause, so it starts as soon as it is prepared.
        hostPaused = false;
        final AliPlayer aliPlayer = player();
        // Listeners are set again on each setUp, replacing those from an earlier source on the
        // same player.
        aliPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Prepared during a host pause: remember to start on onResume instead of playing
                // in the background.
                if (hostPaused) {
                    resumeOnResume = true;
                } else {
                    start();
                }
            }
        });
        aliPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                if (controller != null) {
                    controller.onPlayStateChanged(false);
                }
            }
        });
        aliPlayer.setDataSource(vidSts);
        aliPlayer.prepare();
    }

    public void start() {
        // Does nothing without a player and does not create one.
        if (player == null) {
            return;
        }
        player.start();
        // The controller is told only if the player actually reached Started.
        if (isPlaying() && controller != null) {
            controller.onPlayStateChanged(true);
        }
    }

    /** Pauses; a later onResume plays on if it was playing. */
    public void pause() {
        hostPaused = true;
        // Captured before pauseFromControls clears resumeOnResume, then restored below. Example:
        // playing, then pause(), gives resumeOnResume true, so onResume starts again; pausing
        // before the source is prepared leaves it false, but onPrepared sets it later because
        // hostPaused is true.
        boolean playing = isPlaying();
        pauseFromControls();
        resumeOnResume = playing;
    }

    /** Pauses at the user's request (onResume will not resume). */
    public void pauseFromControls() {
        resumeOnResume = false;
        // Only a Started player is paused, so the controller hears nothing when playback was not
        // running.
        if (isPlaying()) {
            player.pause();
            if (controller != null) {
                controller.onPlayStateChanged(false);
            }
        }
    }

    /** Resumes what pause() stopped. */
    public void onResume() {
        hostPaused = false;
        if (resumeOnResume) {
            resumeOnResume = false;
            start();
        }
    }

    public boolean isPlaying() {
        return player != null && player.getPlayerState() == IPlayer.PlayerState.Started;
    }

    public long getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    /** The page was swiped away: stop and show the cover again. */
    public void pageChangeRelease() {
        if (player != null) {
            // The player object is kept, so a later setUp prepares a new source on it.
            player.stop();
        }
        resumeOnResume = false;
        if (controller != null) {
            controller.reset();
        }
    }

    /** Stops and frees the player; a later setUp makes a new one. */
    public void release() {
        // Stops and resets the controller first, then frees the player, so no callback is left
        // pointing at a released player through the controller.
        pageChangeRelease();
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
