// Stand-in for the Aliyun video player SDK (com.aliyun.player): VidPlayerConfigGen.
// A small replacement written from this app's callers.
package com.aliyun.player;

/** Play options of a VOD source; the preview time limits a trial to its first seconds. */
public class VidPlayerConfigGen {
    private int previewTime;

    /** Trial length in seconds (0: no limit). */
    public void setPreviewTime(int previewTime) {
        this.previewTime = previewTime;
    }

    public int getPreviewTime() {
        return previewTime;
    }
}
