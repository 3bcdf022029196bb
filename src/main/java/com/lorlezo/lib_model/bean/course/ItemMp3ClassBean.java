/*
 * Describes one audio course entry with string fields only and no behaviour beyond plain
 * accessors. is_chapter and is_expire are each reachable through two getter/setter pairs that
 * share one field, and unset fields stay null.
 */
package com.lorlezo.lib_model.bean.course;

import java.io.Serializable;

/**
 * An audio course the user has on the course home page, with its catalogue layout (is_chapter) and
 * whether it has expired (is_expire "1").
 */
public class ItemMp3ClassBean implements Serializable {

    private String id;
    private String title;
    /**
     * Kept as raw text; nothing here parses it or relates it to is_expire, which is set on its
     * own.
     */
    private String end_time;
    private String is_chapter;
    private String is_expire;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getIs_chapter() {
        return is_chapter;
    }

    public void setIs_chapter(String is_chapter) {
        this.is_chapter = is_chapter;
    }

    public String getIs_expire() {
        return is_expire;
    }

    public void setIs_expire(String is_expire) {
        this.is_expire = is_expire;
    }

    /**
     * Same field as getIs_chapter(); set_chapter writes it too.
     */
    public String is_chapter() {
        return is_chapter;
    }

    public void set_chapter(String is_chapter) {
        this.is_chapter = is_chapter;
    }

    public String is_expire() {
        return is_expire;
    }

    public void set_expire(String is_expire) {
        this.is_expire = is_expire;
    }
}
