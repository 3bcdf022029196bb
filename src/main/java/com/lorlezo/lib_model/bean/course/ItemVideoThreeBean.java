/*
 * Models a chapter row that owns its lessons. The constructor takes the lesson list along with the
 * ids, and getSubItems(), getLevel() and getItemType() give the adapter children, depth 0 and row
 * type 0 without any setter involved. The stored list is the one passed in, so the adapter's
 * children are the caller's list object, and replacing it through setLesson_list changes what the
 * next getSubItems() returns. play_type and is_check are not constructor arguments and start as
 * null and 0.
 */
package com.lorlezo.lib_model.bean.course;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;
import java.util.List;

/**
 * A chapter of a three-level course catalogue: an expandable row whose children are its lessons
 * (lesson_list). is_check is the chapter's download selection (0, 1 or 2).
 */
public class ItemVideoThreeBean extends AbstractExpandableItem<ItemVideoTwoBean> implements MultiItemEntity, Serializable {

    /**
     * This is the only constructor, so every chapter needs all eight values up front; passing null
     * for lesson_list leaves getSubItems() returning null.
     */
    public ItemVideoThreeBean(String id, String name, String vod_count, String category_id, String cate_id,
                              String is_chapter, String is_live, List<ItemVideoTwoBean> lesson_list) {
        this.id = id;
        this.name = name;
        this.vod_count = vod_count;
        this.category_id = category_id;
        this.cate_id = cate_id;
        this.is_chapter = is_chapter;
        this.is_live = is_live;
        this.lesson_list = lesson_list;
    }

    /** Row type of a chapter in the catalogue adapters. */
    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        // Fixed at 0 regardless of is_chapter, unlike ItemVideoBean, whose level is a settable
        // field.
        return 0;
    }

    @Override
    public List<ItemVideoTwoBean> getSubItems() {
        return lesson_list;
    }

    private String id;
    private String name;
    private String vod_count;
    private String category_id;
    private String cate_id;
    private String is_chapter;
    /**
     * Set only through the constructor or setIs_live, and it has no is_xxx() alias, unlike
     * is_chapter and is_check.
     */
    private String is_live;
    private String play_type;
    private List<ItemVideoTwoBean> lesson_list;
    /**
     * Primitive, so it starts at 0 (not chosen), since the constructor leaves it alone.
     */
    private int is_check;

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

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getIs_chapter() {
        return is_chapter;
    }

    public void setIs_chapter(String is_chapter) {
        this.is_chapter = is_chapter;
    }

    public String getIs_live() {
        return is_live;
    }

    public void setIs_live(String is_live) {
        this.is_live = is_live;
    }

    public List<ItemVideoTwoBean> getLesson_list() {
        return lesson_list;
    }

    public void setLesson_list(List<ItemVideoTwoBean> lesson_list) {
        this.lesson_list = lesson_list;
    }

    public int getIs_check() {
        return is_check;
    }

    public void setIs_check(int is_check) {
        this.is_check = is_check;
    }

    public String is_chapter() {
        return is_chapter;
    }

    public void set_chapter(String is_chapter) {
        this.is_chapter = is_chapter;
    }

    public int is_check() {
        return is_check;
    }

    public void set_check(int is_check) {
        this.is_check = is_check;
    }

    public String getPlay_type() {
        return play_type;
    }

    public void setPlay_type(String play_type) {
        this.play_type = play_type;
    }
}
