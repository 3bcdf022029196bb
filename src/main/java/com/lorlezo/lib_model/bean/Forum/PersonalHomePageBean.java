/*
 * Holds one circle post for a user's home page. Most fields come as strings: ids, type, author,
 * times and counters. img_url holds every picture. year and day are two extra strings that the
 * code building the date groups sets on each item. author_id has a getter but no setter, so
 * callers can read it but not change it. Every other getter returns what its setter stored, or
 * null.
 */
package com.lorlezo.lib_model.bean.Forum;

import java.io.Serializable;
import java.util.List;

/** A circle post on a user's home page. year and day are filled in by the list that groups posts by date; create_timestamp pages the list. */
public class PersonalHomePageBean implements Serializable {

    /**
     * Id of the post, kept as text.
     */
    private String id;
    private String title;
    private String content;
    private String type;
    private String cycle_property;
    /**
     * Display name of the author; author_id below holds the id.
     */
    private String author;
    private String author_id;
    private String avatar;
    private String is_official;
    private String location;
    /**
     * Time text as received; create_timestamp is the separate value the list uses for paging.
     */
    private String ctime;
    /**
     * A string, so it is passed back as text rather than used in arithmetic.
     */
    private String create_timestamp;
    /**
     * Every picture of the post, or null when none was set; check before reading its size.
     */
    private List<String> img_url;
    /**
     * Counters are strings, so they are parsed before being changed, e.g. "2" becomes "3" after a
     * like.
     */
    private String digg_count;
    private String is_digg;
    private String oppos_count;
    private String is_oppos;
    /**
     * Named collection_count here, not coll_num as in the comment beans, so mapping code must use
     * this name.
     */
    private String collection_count;
    private String is_coll;
    private String comment_count;
    /**
     * Null until setYear is called; this bean never fills it from ctime itself.
     */
    private String year;
    private String day;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCycle_property() {
        return cycle_property;
    }

    public void setCycle_property(String cycle_property) {
        this.cycle_property = cycle_property;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * No setter exists for author_id; callers can only read it.
     */
    public String getAuthor_id() {
        return author_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIs_official() {
        return is_official;
    }

    public void setIs_official(String is_official) {
        this.is_official = is_official;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getCreate_timestamp() {
        return create_timestamp;
    }

    public void setCreate_timestamp(String create_timestamp) {
        this.create_timestamp = create_timestamp;
    }

    public List<String> getImg_url() {
        return img_url;
    }

    public void setImg_url(List<String> img_url) {
        this.img_url = img_url;
    }

    public String getDigg_count() {
        return digg_count;
    }

    public void setDigg_count(String digg_count) {
        this.digg_count = digg_count;
    }

    public String getIs_digg() {
        return is_digg;
    }

    public void setIs_digg(String is_digg) {
        this.is_digg = is_digg;
    }

    public String getOppos_count() {
        return oppos_count;
    }

    public void setOppos_count(String oppos_count) {
        this.oppos_count = oppos_count;
    }

    public String getIs_oppos() {
        return is_oppos;
    }

    public void setIs_oppos(String is_oppos) {
        this.is_oppos = is_oppos;
    }

    public String getCollection_count() {
        return collection_count;
    }

    public void setCollection_count(String collection_count) {
        this.collection_count = collection_count;
    }

    public String getIs_coll() {
        return is_coll;
    }

    public void setIs_coll(String is_coll) {
        this.is_coll = is_coll;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    /**
     * Returns null unless the grouping code has called setYear.
     */
    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
