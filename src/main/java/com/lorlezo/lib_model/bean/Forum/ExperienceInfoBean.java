/*
 * Holds the details of one experience post as flat strings: the page address to load, the title,
 * the comment count, the reader's collect and like flags, and the image and address used for
 * sharing. Nothing is checked or derived; each getter returns what its setter stored, or null.
 */
package com.lorlezo.lib_model.bean.Forum;

import java.io.Serializable;

/** The details of an experience post: the page to show (url), what to share, and the reader's like/collect state. */
public class ExperienceInfoBean implements Serializable {

    private String author_id;
    private String title;
    /**
     * The page shown for the post; share_url is a separate field, so the two may differ.
     */
    private String url;
    /**
     * A string, so it must be parsed before it is changed or compared as a number.
     */
    private String comment_count;
    /**
     * This flag and is_digg are stored exactly as given; nothing here checks which values they
     * hold.
     */
    private String is_coll;
    private String is_digg;
    /**
     * Picture used when the post is shared, kept apart from the post's own page.
     */
    private String share_img;
    private String share_url;

    public String getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(String author_id) {
        this.author_id = author_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getIs_coll() {
        return is_coll;
    }

    public void setIs_coll(String is_coll) {
        this.is_coll = is_coll;
    }

    public String getIs_digg() {
        return is_digg;
    }

    public void setIs_digg(String is_digg) {
        this.is_digg = is_digg;
    }

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
}
