/*
 * Holds the list of report reasons. Each ListBean pairs an id string with a display name string;
 * the wrapper only keeps the list it is given, which is null until setList is called.
 */
package com.lorlezo.lib_model.bean.Forum;

import java.io.Serializable;
import java.util.List;

/** The reasons a user can pick when reporting a post or comment. */
public class ReportTagBean implements Serializable {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /** One report reason. */
    public static class ListBean implements Serializable {

        /**
         * The id of the reason, as a string.
         */
        private String tags_id;
        /**
         * The text shown for this reason in the picker.
         */
        private String tags_name;

        public String getTags_id() {
            return tags_id;
        }

        public void setTags_id(String tags_id) {
            this.tags_id = tags_id;
        }

        public String getTags_name() {
            return tags_name;
        }

        public void setTags_name(String tags_name) {
            this.tags_name = tags_name;
        }
    }
}
