/*
 * Groups the experience categories from one response: default_cate holds the user's tabs,
 * cate_list holds tag groups, and each group holds its tags. The nested types only carry data.
 * Moving a tag into the tabs means building a DefaultCateBean from a TagsArrBean's fields, since
 * the two share no supertype even though their fields match.
 */
package com.lorlezo.lib_model.bean.Forum;

import java.io.Serializable;
import java.util.List;

/** Experience categories: the user's tabs (the first count of default_cate) and the tag groups to add from. */
public class CategoryBean implements Serializable {

    /**
     * count is text; with count "3" and six entries in default_cate, the first three (indices 0 to
     * 2) are the ones meant. It must be parsed, and a value above the list size is not clamped
     * here.
     */
    private String count;
    private List<DefaultCateBean> default_cate;
    private List<CateListBean> cate_list;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<DefaultCateBean> getDefault_cate() {
        return default_cate;
    }

    public void setDefault_cate(List<DefaultCateBean> default_cate) {
        this.default_cate = default_cate;
    }

    public List<CateListBean> getCate_list() {
        return cate_list;
    }

    public void setCate_list(List<CateListBean> cate_list) {
        this.cate_list = cate_list;
    }

    /** A tab of the user's, with the initial letter it is grouped under. */
    public static class DefaultCateBean implements Serializable {

        private String id;
        private String title;
        /**
         * initials is stored per tab; nothing here sorts tabs by it or checks it against a group's
         * tags_title.
         */
        private String initials;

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

        public String getInitials() {
            return initials;
        }

        public void setInitials(String initials) {
            this.initials = initials;
        }
    }

    /** A group of tags under one initial letter (tags_title). */
    public static class CateListBean implements Serializable {

        private String tags_title;
        /**
         * tags_arr may be null when a group has no tags in the data; getTags_arr returns the
         * stored list itself, so edits through it change this group.
         */
        private List<TagsArrBean> tags_arr;

        public String getTags_title() {
            return tags_title;
        }

        public void setTags_title(String tags_title) {
            this.tags_title = tags_title;
        }

        public List<TagsArrBean> getTags_arr() {
            return tags_arr;
        }

        public void setTags_arr(List<TagsArrBean> tags_arr) {
            this.tags_arr = tags_arr;
        }

        /** A tag that can be added as a tab. */
        public static class TagsArrBean implements Serializable {

            private String id;
            private String title;
            /**
             * A tag's initials is stored apart from the tags_title of the group holding it;
             * nothing here checks that the two agree.
             */
            private String initials;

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

            public String getInitials() {
                return initials;
            }

            public void setInitials(String initials) {
                this.initials = initials;
            }
        }
    }
}
