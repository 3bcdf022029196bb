/*
 * Holds one question-and-answer corner as plain fields filled by a deserializer or by the setters;
 * every getter returns the stored value unchanged, so a field never set reads as null.
 */
package com.lorlezo.lib_model.bean.Forum;

import java.io.Serializable;

/** A teacher's question-and-answer corner: who answers (nickname, avatar, profile), the header text and how many asked. */
public class AnswerQuestionBean implements Serializable {

    /**
     * faq_id is kept as text, so two ids are compared with equals, not ==, which would compare
     * references.
     */
    private String faq_id;
    private String nickname;
    private String avatar;
    private String header;
    private String profile;
    /**
     * content_count is text, not a number: a caller must parse it before comparing or adding, and
     * a null or non-numeric value is not checked anywhere here.
     */
    private String content_count;

    public String getFaq_id() {
        return faq_id;
    }

    public void setFaq_id(String faq_id) {
        this.faq_id = faq_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getContent_count() {
        return content_count;
    }

    public void setContent_count(String content_count) {
        this.content_count = content_count;
    }
}
