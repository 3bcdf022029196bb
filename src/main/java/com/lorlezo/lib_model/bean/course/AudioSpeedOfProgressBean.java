/*
 * Holds one media item's progress and category number as plain mutable state; the no-argument
 * constructor leaves media_id null and both ints at 0.
 */
package com.lorlezo.lib_model.bean.course;

public class AudioSpeedOfProgressBean {

    /**
     * Boxed Long, so it can be null, and unboxing it while null throws NullPointerException.
     */
    private Long media_id;
    private int progress;
    private int cate_id;
    public AudioSpeedOfProgressBean(Long media_id,int progress,int cate_id){
        this.media_id = media_id;
        this.progress = progress;
        this.cate_id = cate_id;
    }
    public AudioSpeedOfProgressBean(){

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
}
