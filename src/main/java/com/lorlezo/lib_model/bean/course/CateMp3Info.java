package com.lorlezo.lib_model.bean.course;

import java.io.Serializable;

/**
 * The course part of an audio catalogue: its layout (is_chapter "0" flat, "1" two levels, "2"
 * three levels), its course id and the QQ group key.
 */
public class CateMp3Info implements Serializable {

    private String is_chapter;
    private String vod_cate_id;
    private String and_qq_key;

    public String getIs_chapter() {
        return is_chapter;
    }

    public void setIs_chapter(String is_chapter) {
        this.is_chapter = is_chapter;
    }

    public String getVod_cate_id() {
        return vod_cate_id;
    }

    public void setVod_cate_id(String vod_cate_id) {
        this.vod_cate_id = vod_cate_id;
    }

    public String getAnd_qq_key() {
        return and_qq_key;
    }

    public void setAnd_qq_key(String and_qq_key) {
        this.and_qq_key = and_qq_key;
    }

    public String is_chapter() {
        return is_chapter;
    }

    public void set_chapter(String is_chapter) {
        this.is_chapter = is_chapter;
    }
}
