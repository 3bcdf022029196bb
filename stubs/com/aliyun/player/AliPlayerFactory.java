// Stand-in for the Aliyun video player SDK (com.aliyun.player): AliPlayerFactory.
// A plain stand-in: the player never decodes media. It keeps its state and position (the clock runs
// while started), and calls back prepared and completion on the main thread as a real one would.
// Its length is the preview time of a VidSts source, or for an address source the length its HLS
// playlist (m3u8) gives, read from the address. Its picture, and so a snapshot, is black.
package com.aliyun.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;

/** Creates players. */
public class AliPlayerFactory {

    private AliPlayerFactory() {
    }

    public static AliPlayer createAliPlayer(Context context) {
        return new StandInPlayer();
    }

    /** The player without an engine: a source of unknown length, a preview limit from the config. */
    private static final class StandInPlayer implements AliPlayer {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private OnPreparedListener preparedListener;
        private OnCompletionListener completionListener;
        private OnSnapShotListener snapShotListener;
        private SurfaceHolder display;
        private int state = PlayerState.Idle;
        private boolean hasSource;
        private String title;
        private String url;
        private long limitMs;
        private long positionMs;
        private long startedAt;
        private float speed = 1.0f;
        private MediaInfo mediaInfo;

        private final Runnable completion = new Runnable() {
            @Override
            public void run() {
                positionMs = getCurrentPosition();
                state = PlayerState.Completion;
                if (completionListener != null) {
                    completionListener.onCompletion();
                }
            }
        };

        @Override
        public void setOnPreparedListener(OnPreparedListener listener) {
            preparedListener = listener;
        }

        @Override
        public void setOnCompletionListener(OnCompletionListener listener) {
            completionListener = listener;
        }

        @Override
        public void setOnSnapShotListener(OnSnapShotListener listener) {
            snapShotListener = listener;
        }

        @Override
        public void setDisplay(SurfaceHolder holder) {
            display = holder;
        }

        @Override
        public void surfaceChanged() {
            // nothing is drawn on the display, so there is nothing to lay out again
        }

        // no engine decodes the media: the picture of a prepared source is black, at the display's size
        @Override
        public void snapshot() {
            final OnSnapShotListener listener = snapShotListener;
            if (listener == null) {
                return;
            }
            Rect frame = display != null ? display.getSurfaceFrame() : null;
            final Bitmap bitmap;
            if (state == PlayerState.Idle || frame == null || frame.isEmpty()) {
                bitmap = null;
            } else {
                bitmap = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.BLACK);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSnapShot(bitmap, bitmap != null ? bitmap.getWidth() : 0, bitmap != null ? bitmap.getHeight() : 0);
                }
            });
        }

        @Override
        public void setDataSource(VidSts source) {
            reset();
            hasSource = source != null;
            if (source != null) {
                title = source.getVid();
                VidPlayerConfigGen config = source.getPlayConfig();
                limitMs = config != null ? config.getPreviewTime() * 1000L : 0;
            }
        }

        @Override
        public void setDataSource(UrlSource source) {
            reset();
            hasSource = source != null && source.getUri() != null;
            title = hasSource ? source.getUri() : null;
            url = title;
        }

        // the length in ms an HLS playlist gives (the sum of its #EXTINF durations); 0 for anything else
        private static long playlistLength(String address) {
            try (InputStream in = new URL(address).openStream()) {
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                if (!text.startsWith("#EXTM3U")) {
                    return 0;
                }
                double seconds = 0;
                for (String line : text.split("\\r?\\n")) {
                    if (line.startsWith("#EXTINF:")) {
                        seconds += Double.parseDouble(line.substring(8).split(",")[0].trim());
                    }
                }
                return Math.round(seconds * 1000);
            } catch (Exception e) {
                return 0;
            }
        }

        private void reset() {
            handler.removeCallbacksAndMessages(null);
            state = PlayerState.Idle;
            positionMs = 0;
            limitMs = 0;
            url = null;
            mediaInfo = null;
        }

        @Override
        public void prepare() {
            if (!hasSource) {
                return;
            }
            final String address = url;
            if (address == null) {
                prepared();
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final long length = playlistLength(address);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!address.equals(url)) {
                                return; // another source was set meanwhile
                            }
                            limitMs = length;
                            prepared();
                        }
                    });
                }
            }).start();
        }

        private void prepared() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mediaInfo = new MediaInfo(title, (int) limitMs);
                    state = PlayerState.Prepared;
                    if (preparedListener != null) {
                        preparedListener.onPrepared();
                    }
                }
            });
        }

        @Override
        public void start() {
            if (state == PlayerState.Idle || state == PlayerState.Started) {
                return;
            }
            if (state == PlayerState.Completion || state == PlayerState.Stopped) {
                positionMs = 0;
            }
            state = PlayerState.Started;
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        }

        private void scheduleCompletion() {
            handler.removeCallbacks(completion);
            // A source whose length stays 0 never gets a completion callback here, and its
            // position keeps growing without a bound, unlike the real player, which completes when
            // the media ends. Such a source is a VidSts without a preview time, or an address that
            // cannot be read or is not an HLS playlist.
            if (limitMs > 0) {
                handler.postDelayed(completion, (long) (Math.max(0, limitMs - positionMs) / speed));
            }
        }

        @Override
        public void pause() {
            if (state == PlayerState.Started) {
                positionMs = getCurrentPosition();
                state = PlayerState.Paused;
                handler.removeCallbacks(completion);
            }
        }

        @Override
        public void stop() {
            if (state != PlayerState.Idle) {
                positionMs = getCurrentPosition();
                state = PlayerState.Stopped;
            }
            handler.removeCallbacks(completion);
        }

        @Override
        public void release() {
            reset();
            hasSource = false;
            preparedListener = null;
            completionListener = null;
            snapShotListener = null;
            display = null;
        }

        @Override
        public void seekTo(long position) {
            positionMs = limitMs > 0 ? Math.min(Math.max(0, position), limitMs) : Math.max(0, position);
            if (state == PlayerState.Started) {
                startedAt = SystemClock.uptimeMillis();
                scheduleCompletion();
            }
        }

        @Override
        public void setSpeed(float speed) {
            if (speed <= 0) {
                return;
            }
            if (state == PlayerState.Started) {
                positionMs = getCurrentPosition();
                startedAt = SystemClock.uptimeMillis();
            }
            this.speed = speed;
            if (state == PlayerState.Started) {
                scheduleCompletion();
            }
        }

        @Override
        public long getDuration() {
            return limitMs;
        }

        @Override
        public long getCurrentPosition() {
            long position = positionMs;
            if (state == PlayerState.Started) {
                position += (long) ((SystemClock.uptimeMillis() - startedAt) * speed);
            }
            return limitMs > 0 ? Math.min(position, limitMs) : position;
        }

        @Override
        public int getPlayerState() {
            return state;
        }

        @Override
        public MediaInfo getMediaInfo() {
            return mediaInfo;
        }
    }
}
