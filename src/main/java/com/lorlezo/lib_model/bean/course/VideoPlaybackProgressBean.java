/*
 * Stores how far a video has been played as a greenDAO table row, with one row per media id, since
 * that id is the primary key.
 */
package com.lorlezo.lib_model.bean.course;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Playback position of a video, keyed by media id.
 */
@Entity
public class VideoPlaybackProgressBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A Long key lets SQLite use it as the row id, so saving progress again under the same media
     * id targets the same row.
     */
    @Id
    private Long media_id;
    private long progress;

    public VideoPlaybackProgressBean(Long media_id, long progress) {
        this.media_id = media_id;
        this.progress = progress;
    }

    public VideoPlaybackProgressBean() {
    }

    public Long getMedia_id() {
        return this.media_id;
    }

    public void setMedia_id(Long media_id) {
        this.media_id = media_id;
    }

    public long getProgress() {
        return this.progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

}
