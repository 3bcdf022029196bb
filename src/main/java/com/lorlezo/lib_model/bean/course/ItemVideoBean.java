/*
 * Models every row of a three-level video tree with one class: itemType picks the role, and
 * getSubItems() picks the child list from it. level is stored rather than fixed, so one type can
 * sit at any depth of an expandable adapter. All other members are plain accessors over strings,
 * and is_chapter, is_coll, is_on_air, is_watch and is_check each have two accessor pairs that
 * share one field. The caller has to set itemType and level itself and keep them consistent with
 * where the node is placed, since nothing here derives one from the other.
 */
package com.lorlezo.lib_model.bean.course;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;
import java.util.List;

/**
 * A node of the three-level video tree (chapter, lesson or video, told by itemType 0, 1, 2):
 * chapters hold lessons in lesson_list and lessons hold videos in vod_list. is_check is the
 * download selection (0, 1, or 2 when it cannot be chosen).
 */
public class ItemVideoBean extends AbstractExpandableItem<ItemVideoBean> implements MultiItemEntity, Serializable {

    /** Children shown when expanded: the lessons of a chapter, else the videos of a lesson. */
    @Override
    public List<ItemVideoBean> getSubItems() {
        // Only itemType 0 selects lesson_list; every other value, whether 1, 2 or anything else,
        // returns vod_list. A fresh bean has itemType 0 and both lists null, so it reports null
        // children until lesson_list is set, and a video node (2) returns its own vod_list, which
        // is null unless set.
        return itemType == 0 ? lesson_list : vod_list;
    }

    private String id;
    private String name;
    private String vod_count;
    private String cate_id;
    private String cate_name;
    private String category_id;
    private String category_name;
    private String lesson_name;
    private String title;
    private String teacher;
    private String thumb_url;
    private String aliyun_id;
    private String duration;
    private String play_num;
    private String star_time;
    private String end_time;
    private String is_chapter;
    private String is_coll;
    private String is_on_air;
    private String is_watch;
    /**
     * A primitive int, so it starts at 0 and is never null, unlike the string flags above it.
     */
    private int is_check;
    /**
     * The child lists start null and are not created on demand. The setters store the caller's
     * list object as given, so later changes to that list show up in getSubItems().
     */
    private List<ItemVideoBean> lesson_list;
    private List<ItemVideoBean> vod_list;
    /**
     * Both default to 0, so a bean that is never configured behaves as a top-level chapter row.
     */
    private int itemType;
    private int level;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVod_count() {
        return vod_count;
    }

    public void setVod_count(String vod_count) {
        this.vod_count = vod_count;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getLesson_name() {
        return lesson_name;
    }

    public void setLesson_name(String lesson_name) {
        this.lesson_name = lesson_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public String getAliyun_id() {
        return aliyun_id;
    }

    public void setAliyun_id(String aliyun_id) {
        this.aliyun_id = aliyun_id;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPlay_num() {
        return play_num;
    }

    public void setPlay_num(String play_num) {
        this.play_num = play_num;
    }

    public String getStar_time() {
        return star_time;
    }

    public void setStar_time(String star_time) {
        this.star_time = star_time;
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

    public String getIs_coll() {
        return is_coll;
    }

    public void setIs_coll(String is_coll) {
        this.is_coll = is_coll;
    }

    public String getIs_on_air() {
        return is_on_air;
    }

    public void setIs_on_air(String is_on_air) {
        this.is_on_air = is_on_air;
    }

    public String getIs_watch() {
        return is_watch;
    }

    public void setIs_watch(String is_watch) {
        this.is_watch = is_watch;
    }

    public int getIs_check() {
        return is_check;
    }

    public void setIs_check(int is_check) {
        this.is_check = is_check;
    }

    public List<ItemVideoBean> getLesson_list() {
        return lesson_list;
    }

    public void setLesson_list(List<ItemVideoBean> lesson_list) {
        this.lesson_list = lesson_list;
    }

    public List<ItemVideoBean> getVod_list() {
        return vod_list;
    }

    public void setVod_list(List<ItemVideoBean> vod_list) {
        this.vod_list = vod_list;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Returns the stored level instead of a constant, so the depth the adapter sees is whatever
     * the last setLevel call gave.
     */
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Second accessor for is_chapter; getIs_chapter() returns the same field.
     */
    public String is_chapter() {
        return is_chapter;
    }

    public void set_chapter(String is_chapter) {
        this.is_chapter = is_chapter;
    }

    /**
     * is_coll(), is_on_air(), is_watch() and is_check() below follow the same pattern, each
     * mirroring the matching get/set pair on one field.
     */
    public String is_coll() {
        return is_coll;
    }

    public void set_coll(String is_coll) {
        this.is_coll = is_coll;
    }

    public String is_on_air() {
        return is_on_air;
    }

    public void set_on_air(String is_on_air) {
        this.is_on_air = is_on_air;
    }

    public String is_watch() {
        return is_watch;
    }

    public void set_watch(String is_watch) {
        this.is_watch = is_watch;
    }

    /**
     * Returns the primitive is_check, so it yields 0 rather than null when never set.
     */
    public int is_check() {
        return is_check;
    }

    public void set_check(int is_check) {
        this.is_check = is_check;
    }
}
