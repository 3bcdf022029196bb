/*
 * Describes one experience post as a list row and chooses its row layout. getItemType gives a
 * layout the adapter set through setItemType priority; only while itemType is still 0 does it map
 * the type string "1", "2" or "3" to the same number. All other fields are plain strings (img_url
 * is a list of strings) and are stored and returned without checks. Implementing MultiItemEntity
 * lets a multi-type adapter ask each item for its layout.
 */
package com.lorlezo.lib_model.bean.Forum;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;
import java.util.List;

/** An experience post in a list; type "1"/"2"/"3" picks the row layout, and the share and unlock fields say how a locked post is opened. */
public class ExperienceBean implements Serializable, MultiItemEntity {

    /**
     * 0 is the unset value: any nonzero value from setItemType wins over type.
     */
    private int itemType;

    /** Row layout: the one set by the adapter, else the one named by type ("1", "2" or "3"). */
    @Override
    public int getItemType() {
        // The null check comes first because a switch on a null String throws
        // NullPointerException. Example: itemType 0 and type "2" returns 2.
        if (itemType == 0 && type != null) {
            switch (type) {
                case "1":
                    return 1;
                case "2":
                    return 2;
                case "3":
                    return 3;
            }
        }
        // Reached when itemType was set, or type is null or unknown. Example: itemType 0 and type
        // "4" returns 0; itemType 5 returns 5 whatever type holds.
        return itemType;
    }

    /**
     * Passing 0 turns the type-based layout back on.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    private String id;
    private String type;
    private String title;
    private String school_name;
    private String c_time;
    private String comment_count;
    /**
     * Every picture of the post; null until set, so check it before reading its size.
     */
    private List<String> img_url;
    private String is_top;
    private String is_unlock;
    private String share_type;
    private String share_img;
    private String wx_number;
    /**
     * Kept as a string; nothing in this class reads or compares it.
     */
    private String down_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getC_time() {
        return c_time;
    }

    public void setC_time(String c_time) {
        this.c_time = c_time;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public List<String> getImg_url() {
        return img_url;
    }

    public void setImg_url(List<String> img_url) {
        this.img_url = img_url;
    }

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    public String getIs_unlock() {
        return is_unlock;
    }

    public void setIs_unlock(String is_unlock) {
        this.is_unlock = is_unlock;
    }

    public String getShare_type() {
        return share_type;
    }

    public void setShare_type(String share_type) {
        this.share_type = share_type;
    }

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public String getWx_number() {
        return wx_number;
    }

    public void setWx_number(String wx_number) {
        this.wx_number = wx_number;
    }

    public String getDown_time() {
        return down_time;
    }

    public void setDown_time(String down_time) {
        this.down_time = down_time;
    }
}
