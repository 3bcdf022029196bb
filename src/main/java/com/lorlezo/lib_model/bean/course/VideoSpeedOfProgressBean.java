/*
 * Mutable record of a media item's progress and category, plus a long current_progress. Each
 * constructor fills a different subset, and any field it skips keeps its default: null for
 * media_id, 0 for the rest.
 */
package com.lorlezo.lib_model.bean.course;

public class VideoSpeedOfProgressBean {

    private Long media_id;
    private long current_progress;
    private int progress;
    private int cate_id;
    /**
     * Leaves current_progress at 0, so a reader cannot tell an unset position from one at zero.
     */
    public VideoSpeedOfProgressBean(Long media_id,int progress,int cate_id){
        this.media_id = media_id;
        this.progress = progress;
        this.cate_id = cate_id;
    }

    public VideoSpeedOfProgressBean(){

    }

    public VideoSpeedOfProgressBean(Long media_id, int progress, int cate_id, long current_progress){
        this.media_id = media_id;
        this.progress = progress;
        this.cate_id = cate_id;
        this.current_progress = current_progress;

    }
    public Long getMedia_id() {
        return media_id;
    }
    public void setMedia_id(Long media_id) {
        this.media_id = media_id;
    }
    public int getProgress() {
        return progress;
    }
    public void setProgress(int progress) {
        this.progress = progress;
    }
    public int getCate_id() {
        return cate_id;
    }
    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public long getCurrent_progress() {
        return current_progress;
    }

    public void setCurrent_progress(long current_progress) {
        this.current_progress = current_progress;
    }
}
