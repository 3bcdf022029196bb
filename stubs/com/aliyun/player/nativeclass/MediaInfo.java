// Stand-in for the Aliyun video player SDK (com.aliyun.player): nativeclass.MediaInfo.
// A small replacement written from this app's callers.
package com.aliyun.player.nativeclass;

/** What the player knows of the prepared media. */
public class MediaInfo {
    private final String title;
    private final int duration;

    public MediaInfo(String title, int duration) {
        this.title = title;
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    /** Length in milliseconds (0 when unknown). */
    public int getDuration() {
        return duration;
    }
}
