// Stand-in for the Aliyun video player SDK (com.aliyun.player): IPlayer.
// A small replacement written from this app's callers; there is no media engine behind it.
package com.aliyun.player;

import android.graphics.Bitmap;
import android.view.SurfaceHolder;

import com.aliyun.player.nativeclass.MediaInfo;

/** A media player: source, prepare, start/pause/seek, and its callbacks. */
public interface IPlayer {

    /** Player states as reported by getPlayerState(). */
    final class PlayerState {
        public static final int Idle = 0;
        public static final int Prepared = 2;
        public static final int Started = 3;
        public static final int Paused = 4;
        public static final int Stopped = 5;
        public static final int Completion = 6;

        private PlayerState() {
        }
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnSnapShotListener {
        void onSnapShot(Bitmap bm, int with, int height);
    }

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnSnapShotListener(OnSnapShotListener listener);

    /** The surface the picture is drawn on; null takes it away. */
    void setDisplay(SurfaceHolder holder);

    /** The display surface changed its size. */
    void surfaceChanged();

    /** Takes the current picture; the snapshot listener receives it (null when there is none). */
    void snapshot();

    void prepare();

    void start();

    void pause();

    void stop();

    void release();

    void seekTo(long position);

    /** Play rate, 1.0 is normal. */
    void setSpeed(float speed);

    long getDuration();

    long getCurrentPosition();

    int getPlayerState();

    MediaInfo getMediaInfo();
}
