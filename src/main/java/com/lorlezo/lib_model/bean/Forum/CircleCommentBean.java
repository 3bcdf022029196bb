/*
 * Holds the replies under one comment as a single list; the outer class has no fields of its own
 * beyond that list, and each reply names its writer and its addressee by separate id and nickname
 * fields.
 */
package com.lorlezo.lib_model.bean.Forum;

import java.io.Serializable;
import java.util.List;

/** A comment of the user's on circle posts, with the replies under it. */
public class CircleCommentBean implements Serializable {

    /**
     * replay_list may be null when the data has no replies; getReplay_list returns the stored list
     * itself, so changes made through it show in this bean.
     */
    private List<ReplayListBean> replay_list;

    public List<ReplayListBean> getReplay_list() {
        return replay_list;
    }

    public void setReplay_list(List<ReplayListBean> replay_list) {
        this.replay_list = replay_list;
    }

    /** A reply: who wrote it to whom, and its text. */
    public static class ReplayListBean implements Serializable {

        private String comment_id;
        private String user_id;
        private String nickname;
        /**
         * to_user_id and to_nickname are kept apart from user_id and nickname; nothing here checks
         * that an id matches its nickname or that the two users differ.
         */
        private String to_user_id;
        private String to_nickname;
        private String content;

        public String getComment_id() {
            return comment_id;
        }

        public void setComment_id(String comment_id) {
            this.comment_id = comment_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getTo_user_id() {
            return to_user_id;
        }

        public void setTo_user_id(String to_user_id) {
            this.to_user_id = to_user_id;
        }

        public String getTo_nickname() {
            return to_nickname;
        }

        public void setTo_nickname(String to_nickname) {
            this.to_nickname = to_nickname;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
