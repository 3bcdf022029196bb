/*
 * Holds one page of circle posts as returned by the server, with the pinned posts in a separate
 * list. Each ListBean is also a MultiItemEntity, so the multi-type list adapter of that library
 * asks getItemType which row layout to use. A vote post carries its options in a nested
 * ToupiaoBean. All nested types are Serializable so a whole page can go through Java
 * serialization; as none declares serialVersionUID, adding or removing a field changes the
 * computed one and instances serialized before can no longer be read back.
 */
package com.lorlezo.lib_model.bean.Forum;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of circle posts: the posts themselves and the pinned (top) posts.
 * Counts and flags come from the server as strings ("0"/"1").
 */
public class CircleBean implements Serializable {

    /**
     * list and top_list are independent; nothing here removes a post that appears in both.
     */
    private List<ListBean> list;
    private List<TopListBean> top_list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public List<TopListBean> getTop_list() {
        return top_list;
    }

    public void setTop_list(List<TopListBean> top_list) {
        this.top_list = top_list;
    }

    /** A circle post; the item type picks its row layout (1 vote, 2 normal). */
    public static class ListBean implements Serializable, MultiItemEntity {

        /**
         * itemType starts at 2, so a ListBean made with new counts as a normal post until
         * setItemType(1) marks it as a vote row.
         */
        private int itemType = 2;
        private String id;
        private String title;
        private String content;
        /**
         * type and cycle_property are plain strings whose values are not checked here; itemType is
         * not derived from type, so the two can disagree unless both are set together.
         */
        private String type;
        private String cycle_property;
        private String author;
        private String author_id;
        private String avatar;
        private String postgraduate_name;
        private String is_official;
        private String attention_status;
        /**
         * Each counter has its own flag string (digg_count/is_digg, oppos_count/is_oppos,
         * collection_count/is_coll); each setter changes only its own field, so toggling a flag
         * leaves its count to be updated separately.
         */
        private String digg_count;
        private String is_digg;
        private String oppos_count;
        private String is_oppos;
        private String collection_count;
        private String is_coll;
        private String comment_count;
        private String ctime;
        /**
         * ctime, c_time and utime are three separate strings; none is parsed here and nothing
         * keeps them in step.
         */
        private String c_time;
        private String utime;
        /**
         * img_url may be null or empty for a post without pictures; its getter returns the stored
         * list itself.
         */
        private List<String> img_url;
        private String share_title;
        private String share_header;
        private String share_url;
        /**
         * toupiaoBean is set independently of itemType, so nothing here requires it to be present
         * when the item type is 1; a row of that type can still hold null.
         */
        private ToupiaoBean toupiaoBean;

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

        public String getAuthor_id() {
            return author_id;
        }

        public void setAuthor_id(String author_id) {
            this.author_id = author_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getPostgraduate_name() {
            return postgraduate_name;
        }

        public void setPostgraduate_name(String postgraduate_name) {
            this.postgraduate_name = postgraduate_name;
        }

        public String getIs_official() {
            return is_official;
        }

        public void setIs_official(String is_official) {
            this.is_official = is_official;
        }

        public String getAttention_status() {
            return attention_status;
        }

        public void setAttention_status(String attention_status) {
            this.attention_status = attention_status;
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

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getC_time() {
            return c_time;
        }

        public void setC_time(String c_time) {
            this.c_time = c_time;
        }

        public String getUtime() {
            return utime;
        }

        public void setUtime(String utime) {
            this.utime = utime;
        }

        public List<String> getImg_url() {
            return img_url;
        }

        public void setImg_url(List<String> img_url) {
            this.img_url = img_url;
        }

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public String getShare_header() {
            return share_header;
        }

        public void setShare_header(String share_header) {
            this.share_header = share_header;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public ToupiaoBean getToupiaoBean() {
            return toupiaoBean;
        }

        public void setToupiaoBean(ToupiaoBean toupiaoBean) {
            this.toupiaoBean = toupiaoBean;
        }

        /**
         * Implements MultiItemEntity so the adapter maps this value to a row layout; it returns
         * the current itemType, 2 unless setItemType changed it.
         */
        @Override
        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }
    }

    /** A pinned post shown above the list. */
    public static class TopListBean implements Serializable {

        /**
         * A pinned entry keeps only id and title, so a pinned row has no counters, author or
         * pictures of its own.
         */
        private String id;
        private String title;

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
    }

    /** The vote part of a vote post: its title and the options to pick from. */
    public static class ToupiaoBean implements Serializable {

        private String title;
        /**
         * reasonList holds the options as plain strings in order, so an option is known only by
         * its text or its index; the list may be null.
         */
        private List<String> reasonList;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<String> getReasonList() {
            return reasonList;
        }

        public void setReasonList(List<String> reasonList) {
            this.reasonList = reasonList;
        }
    }
}
