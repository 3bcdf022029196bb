/*
 * Carries one question-sheet card as read from the server: a plain Serializable bean with string
 * fields, getters and setters, and no persistence or logic. There is no declared constructor, so
 * the implicit no-argument one leaves every field null until a parser or caller sets it.
 * Serializable lets a whole card be put into a Bundle or Intent extra.
 */
package com.lorlezo.lib_model.bean.tiku;

import java.io.Serializable;

/**
 * A question sheet (exam paper) card: id, type ("50" exam, "60" case, "70" clearance textbook,
 * others ordinary), title, description and images, comment count, and the user's level / favourite /
 * unlock flags with the goods service_id that unlocks it.
 */
public class TiKuQuestionSheetMoreBean implements Serializable {

    private String sheet_id;
    /**
     * Compared as text: a sheet type that arrives as "50" matches, but a different spelling of the
     * same number does not.
     */
    private String sheet_type;
    private String sheet_title;
    private String desc;
    private String img_url;
    private String img_url_1;
    private String bg_img_url;
    private String tags_img_url;
    /**
     * A string, null when absent: parse it before any arithmetic, and guard against null and
     * non-numeric text.
     */
    private String comment_count;
    /**
     * The is_level, is_coll and is_unlock flags are strings that start null. Comparisons should
     * put the literal first so a missing flag does not throw.
     */
    private String is_level;
    private String is_coll;
    private String is_unlock;
    /**
     * Only meaningful together with is_unlock: the goods that unlocks this sheet.
     */
    private String service_id;

    public String getSheet_id() {
        return sheet_id;
    }

    public void setSheet_id(String sheet_id) {
        this.sheet_id = sheet_id;
    }

    public String getSheet_type() {
        return sheet_type;
    }

    public void setSheet_type(String sheet_type) {
        this.sheet_type = sheet_type;
    }

    public String getSheet_title() {
        return sheet_title;
    }

    public void setSheet_title(String sheet_title) {
        this.sheet_title = sheet_title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getImg_url_1() {
        return img_url_1;
    }

    public void setImg_url_1(String img_url_1) {
        this.img_url_1 = img_url_1;
    }

    public String getBg_img_url() {
        return bg_img_url;
    }

    public void setBg_img_url(String bg_img_url) {
        this.bg_img_url = bg_img_url;
    }

    public String getTags_img_url() {
        return tags_img_url;
    }

    public void setTags_img_url(String tags_img_url) {
        this.tags_img_url = tags_img_url;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getIs_level() {
        return is_level;
    }

    public void setIs_level(String is_level) {
        this.is_level = is_level;
    }

    public String getIs_coll() {
        return is_coll;
    }

    public void setIs_coll(String is_coll) {
        this.is_coll = is_coll;
    }

    public String getIs_unlock() {
        return is_unlock;
    }

    public void setIs_unlock(String is_unlock) {
        this.is_unlock = is_unlock;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }
}
