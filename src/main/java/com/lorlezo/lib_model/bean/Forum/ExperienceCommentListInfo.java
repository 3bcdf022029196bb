/*
 * Carries the comment list of experience posts in three levels: the wrapper's list holds ListBean
 * entries, and each entry holds its replies in replay. ReplayBean holds one reply as strings and
 * adds findPic, a transient display flag that lives only on the object in memory. No level copies
 * or checks what it is given; every list is null until its setter is called.
 */
package com.lorlezo.lib_model.bean.Forum;

import java.io.Serializable;
import java.util.List;

/** Comments on experience posts, each with its replies. */
public class ExperienceCommentListInfo implements Serializable {

    /**
     * Null until setList is called; holds the caller's list by reference.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /** One comment and the replies under it. */
    public static class ListBean implements Serializable {

        /**
         * The replies of this entry; null until setReplay is called, so check for null as well as
         * for an empty list.
         */
        private List<ReplayBean> replay;

        public List<ReplayBean> getReplay() {
            return replay;
        }

        public void setReplay(List<ReplayBean> replay) {
            this.replay = replay;
        }

        /** A reply: author, text, optional picture (img_url) and counters, which come as strings. */
        public static class ReplayBean implements Serializable {

            /** Whether the row shows its picture; kept on the item only, not read from the server. */
            private transient boolean findPic;

            /**
             * False on a new object, and back to false on any copy read through Java
             * serialization, because transient fields are not written.
             */
            public boolean isFindPic() {
                return findPic;
            }

            /**
             * Changes only this object; a serialized copy made earlier keeps its own false value.
             */
            public void setFindPic(boolean findPic) {
                this.findPic = findPic;
            }

            /**
             * Id of this reply; compared as text.
             */
            private String comment_id;
            /**
             * Ties the reply to its experience post; ExperienceBean.id holds the matching value as
             * a string.
             */
            private String experience_id;
            private String user_id;
            /**
             * The user this reply is aimed at, next to user_id, its author.
             */
            private String to_user_id;
            private String nickname;
            private String ctime;
            private String content;
            /**
             * One picture address only; the findPic flag above decides whether the row shows it.
             */
            private String img_url;
            /**
             * Counters are strings, so a like shown on screen means parsing the value, changing it
             * and writing it back with the setter, e.g. "0" becomes "1".
             */
            private String digg_count;
            /**
             * This flag and is_oppos and is_coll are stored as given; nothing here checks their
             * values.
             */
            private String is_digg;
            private String oppos_num;
            private String is_oppos;
            private String coll_num;
            private String is_coll;
            /**
             * Count of replies under this reply, also a string.
             */
            private String reply_num;

            public String getComment_id() {
                return comment_id;
            }

            public void setComment_id(String comment_id) {
                this.comment_id = comment_id;
            }

            public String getExperience_id() {
                return experience_id;
            }

            public void setExperience_id(String experience_id) {
                this.experience_id = experience_id;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getTo_user_id() {
                return to_user_id;
            }

            public void setTo_user_id(String to_user_id) {
                this.to_user_id = to_user_id;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getCtime() {
                return ctime;
            }

            public void setCtime(String ctime) {
                this.ctime = ctime;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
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

            public String getOppos_num() {
                return oppos_num;
            }

            public void setOppos_num(String oppos_num) {
                this.oppos_num = oppos_num;
            }

            public String getIs_oppos() {
                return is_oppos;
            }

            public void setIs_oppos(String is_oppos) {
                this.is_oppos = is_oppos;
            }

            public String getColl_num() {
                return coll_num;
            }

            public void setColl_num(String coll_num) {
                this.coll_num = coll_num;
            }

            public String getIs_coll() {
                return is_coll;
            }

            public void setIs_coll(String is_coll) {
                this.is_coll = is_coll;
            }

            public String getReply_num() {
                return reply_num;
            }

            public void setReply_num(String reply_num) {
                this.reply_num = reply_num;
            }
        }
    }
}
