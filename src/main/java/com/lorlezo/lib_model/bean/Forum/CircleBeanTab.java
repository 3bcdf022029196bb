/*
 * Carries the circle tab setup: the tabs the user shows, the number of leading tabs that are
 * fixed, and a two-level tree of groups and sub-categories to pick new tabs from. The types only
 * hold data. A sub-category refers to its group through parent_id as well as by sitting in that
 * group's cateInfo list, and a shown tab keeps a parent_id too.
 */
package com.lorlezo.lib_model.bean.Forum;

import java.io.Serializable;
import java.util.List;

/** Circle categories: the user's chosen tabs (default_cate) and all groups with their sub-categories (cate_list). */
public class CircleBeanTab implements Serializable {

    private List<DefaultCateBean> default_cate;
    private List<CateListBean> cate_list;
    /** How many of the first default_cate tabs are fixed and cannot be removed. */
    private String count;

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

    /**
     * count is text: with count "2" and five tabs in default_cate, the tabs at indices 0 and 1
     * stay and those at 2 to 4 may be removed; the caller parses it, and nothing here checks it
     * against the list size.
     */
    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /** A tab the user shows; is_answer "1" marks a question-and-answer tab. */
    public static class DefaultCateBean implements Serializable {

        private String id;
        private String title;
        /**
         * parent_id ties a tab back to a group by id; nothing here checks that such a group exists
         * in cate_list.
         */
        private String parent_id;
        /**
         * is_answer is compared as text, so "1".equals(is_answer) matches the flag and also
         * returns false for null.
         */
        private String is_answer;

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

        public String getParent_id() {
            return parent_id;
        }

        public void setParent_id(String parent_id) {
            this.parent_id = parent_id;
        }

        public String getIs_answer() {
            return is_answer;
        }

        public void setIs_answer(String is_answer) {
            this.is_answer = is_answer;
        }
    }

    /** A top-level group and its sub-categories. */
    public static class CateListBean implements Serializable {

        private String id;
        private String title;
        /**
         * cateInfo may be null for a group with no sub-categories; getCateInfo returns the stored
         * list itself, so edits through it change this group.
         */
        private List<CateInfoBean> cateInfo;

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

        public List<CateInfoBean> getCateInfo() {
            return cateInfo;
        }

        public void setCateInfo(List<CateInfoBean> cateInfo) {
            this.cateInfo = cateInfo;
        }

        /** A sub-category under a group. */
        public static class CateInfoBean implements Serializable {

            private String id;
            private String title;
            /**
             * parent_id is stored as its own field, apart from which CateListBean's cateInfo list
             * holds this entry; nothing here keeps the two in agreement.
             */
            private String parent_id;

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

            public String getParent_id() {
                return parent_id;
            }

            public void setParent_id(String parent_id) {
                this.parent_id = parent_id;
            }
        }
    }
}
