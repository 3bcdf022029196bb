/*
 * Carries the course-level settings that sit beside the raw class_list of a video catalogue, as
 * plain private fields with one getter and setter each and no logic or validation. is_chapter and
 * is_mp3 each have two accessor pairs, getIs_chapter/setIs_chapter and is_chapter/set_chapter
 * (likewise for is_mp3). Both pairs read and write the same field, so a value set through one is
 * returned by the other. Nothing is initialised, so any value never set stays null.
 */
package com.lorlezo.lib_model.bean.course;

import java.io.Serializable;
import java.util.List;

/**
 * The course part of a video catalogue: its layout (is_chapter "0" flat, "1" two levels, "2" three
 * levels), play type (type "1" live), unlock counts, lecture images and the contact details shown
 * in the header. top_lecture and lecture are lists of texts, mp3_cate_id the matching audio course;
 * all other values are strings.
 */
public class CateVodUnLock implements Serializable {

    private String type;
    /**
     * Also read and written through is_chapter() and set_chapter() further down; both pairs share
     * this one field.
     */
    private String is_chapter;
    private String is_unlock;
    private String is_mp3;
    /**
     * vod_num and unlock_num are counts held as strings, so a caller that needs arithmetic has to
     * parse them and deal with null or non-numeric text itself.
     */
    private String vod_num;
    private String unlock_num;
    private String and_qq_key;
    private String wx_num;
    private String wx_img;
    /**
     * Both lecture lists stay null, not empty, when never set, so a caller must check for null
     * before iterating.
     */
    private List<String> top_lecture;
    private List<String> lecture;
    /**
     * Stays null when no audio course is given; the class never checks it against is_mp3.
     */
    private String mp3_cate_id;
    private String mp3_icon_title;
    private String mp3_icon_img;
    private String qq_icon_title;
    private String qq_icon_img;
    private String wx_icon_title;
    private String wx_icon_img;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIs_chapter() {
        return is_chapter;
    }

    public void setIs_chapter(String is_chapter) {
        this.is_chapter = is_chapter;
    }

    public String getIs_unlock() {
        return is_unlock;
    }

    public void setIs_unlock(String is_unlock) {
        this.is_unlock = is_unlock;
    }

    public String getIs_mp3() {
        return is_mp3;
    }

    public void setIs_mp3(String is_mp3) {
        this.is_mp3 = is_mp3;
    }

    public String getVod_num() {
        return vod_num;
    }

    public void setVod_num(String vod_num) {
        this.vod_num = vod_num;
    }

    public String getUnlock_num() {
        return unlock_num;
    }

    public void setUnlock_num(String unlock_num) {
        this.unlock_num = unlock_num;
    }

    public String getAnd_qq_key() {
        return and_qq_key;
    }

    public void setAnd_qq_key(String and_qq_key) {
        this.and_qq_key = and_qq_key;
    }

    public String getWx_num() {
        return wx_num;
    }

    public void setWx_num(String wx_num) {
        this.wx_num = wx_num;
    }

    public String getWx_img() {
        return wx_img;
    }

    public void setWx_img(String wx_img) {
        this.wx_img = wx_img;
    }

    public List<String> getTop_lecture() {
        return top_lecture;
    }

    public void setTop_lecture(List<String> top_lecture) {
        this.top_lecture = top_lecture;
    }

    public List<String> getLecture() {
        return lecture;
    }

    public void setLecture(List<String> lecture) {
        this.lecture = lecture;
    }

    public String getMp3_icon_title() {
        return mp3_icon_title;
    }

    public void setMp3_icon_title(String mp3_icon_title) {
        this.mp3_icon_title = mp3_icon_title;
    }

    public String getMp3_icon_img() {
        return mp3_icon_img;
    }

    public void setMp3_icon_img(String mp3_icon_img) {
        this.mp3_icon_img = mp3_icon_img;
    }

    public String getQq_icon_title() {
        return qq_icon_title;
    }

    public void setQq_icon_title(String qq_icon_title) {
        this.qq_icon_title = qq_icon_title;
    }

    public String getQq_icon_img() {
        return qq_icon_img;
    }

    public void setQq_icon_img(String qq_icon_img) {
        this.qq_icon_img = qq_icon_img;
    }

    public String getWx_icon_title() {
        return wx_icon_title;
    }

    public void setWx_icon_title(String wx_icon_title) {
        this.wx_icon_title = wx_icon_title;
    }

    public String getWx_icon_img() {
        return wx_icon_img;
    }

    public void setWx_icon_img(String wx_icon_img) {
        this.wx_icon_img = wx_icon_img;
    }

    /**
     * Second reader of is_chapter that returns the same field as getIs_chapter(), so the two can
     * never disagree.
     */
    public String is_chapter() {
        return is_chapter;
    }

    /**
     * Writes the same field as setIs_chapter(), so whichever setter runs last wins.
     */
    public void set_chapter(String is_chapter) {
        this.is_chapter = is_chapter;
    }

    /**
     * Same field as getIs_mp3(); set_mp3 below likewise writes the field that setIs_mp3 writes.
     */
    public String is_mp3() {
        return is_mp3;
    }

    public void set_mp3(String is_mp3) {
        this.is_mp3 = is_mp3;
    }

    public String getMp3_cate_id() {
        return mp3_cate_id;
    }

    public void setMp3_cate_id(String mp3_cate_id) {
        this.mp3_cate_id = mp3_cate_id;
    }
}
