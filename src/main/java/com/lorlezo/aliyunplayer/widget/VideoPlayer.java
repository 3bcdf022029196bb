package com.lorlezo.aliyunplayer.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.aliyun.player.source.VidSts;
import com.lorlezo.aliyunplayer.controller.VideoPlayerController;

/**
 * Inline video player of a question's explanation video, played by Aliyun vid with STS
 * credentials. The Aliyun playback engine is not part of this build: the view keeps the source
 * and drives its controller.
 */
public class VideoPlayer extends FrameLayout {

    private VideoPlayerController controller;
    private VidSts source;

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    /** Lays the controller over the video. */
    public void setController(VideoPlayerController controller) {
        if (this.controller != null) removeView(this.controller);
        this.controller = controller;
        if (controller.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) controller.getParent()).removeView(controller);
        }
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Sets the video to play and starts it. */
    public void setUp(VidSts vidSts) {
        source = vidSts;
        if (controller != null && vidSts != null) controller.onPrepared();
    }

    /** Nothing to resume without a playback engine. */
    public void onResume() {
    }

    /** Nothing to pause without a playback engine. */
    public void pause() {
    }

    /** Stops and forgets the source; the controller shows the cover again. */
    public void release() {
        source = null;
        if (controller != null) controller.reset();
    }

    /** The pager moved away from this page. */
    public void pageChangeRelease() {
        release();
    }
}
