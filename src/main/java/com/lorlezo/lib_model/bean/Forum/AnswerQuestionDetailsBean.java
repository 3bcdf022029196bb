/*
 * Carries one question and its answer as plain fields, read through getters that return exactly
 * what was stored. Nothing is derived, validated or defaulted, so any field absent from the data
 * reads as null. Flags and counters stay strings throughout and are parsed or compared as text by
 * whoever reads them.
 */
package com.lorlezo.lib_model.bean.Forum;

import java.io.Serializable;
import java.util.List;

/** One question put to a teacher and its answer; status "2" marks an answered question. Counts and flags are strings. */
public class AnswerQuestionDetailsBean implements Serializable {

    private String faq_content_id;
    private String nickname;
    private String avatar;
    /**
     * t_nickname/t_avatar and faq_nickname/faq_avatar are pairs separate from nickname/avatar;
     * each pair is set on its own and nothing here keeps them consistent with one another.
     */
    private String t_nickname;
    private String t_avatar;
    private String faq_nickname;
    private String faq_avatar;
    private String question_content;
    /**
     * img_url and reply_imgurl are two independent picture lists; either may be null or empty, so
     * a caller checks both before indexing into them.
     */
    private List<String> img_url;
    private String answer_content;
    private List<String> reply_imgurl;
    private String actime_str;
    /**
     * status is text, so a test for "2" needs "2".equals(status), which also returns false for
     * null; status == "2" compares references and can be false for equal text.
     */
    private String status;
    private String comment_count;
    /**
     * digg_count and is_digg are set separately: changing one leaves the other as it was, and
     * nothing here recomputes the count from the flag.
     */
    private String digg_count;
    private String is_digg;
    private String url;

    public String getFaq_content_id() {
        return faq_content_id;
    }

    public void setFaq_content_id(String faq_content_id) {
        this.faq_content_id = faq_content_id;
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

    public String getT_nickname() {
        return t_nickname;
    }

    public void setT_nickname(String t_nickname) {
        this.t_nickname = t_nickname;
    }

    public String getT_avatar() {
        return t_avatar;
    }

    public void setT_avatar(String t_avatar) {
        this.t_avatar = t_avatar;
    }

    public String getFaq_nickname() {
        return faq_nickname;
    }

    public void setFaq_nickname(String faq_nickname) {
        this.faq_nickname = faq_nickname;
    }

    public String getFaq_avatar() {
        return faq_avatar;
    }

    public void setFaq_avatar(String faq_avatar) {
        this.faq_avatar = faq_avatar;
    }

    public String getQuestion_content() {
        return question_content;
    }

    public void setQuestion_content(String question_content) {
        this.question_content = question_content;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this bean.
     */
    public List<String> getImg_url() {
        return img_url;
    }

    public void setImg_url(List<String> img_url) {
        this.img_url = img_url;
    }

    public String getAnswer_content() {
        return answer_content;
    }

    public void setAnswer_content(String answer_content) {
        this.answer_content = answer_content;
    }

    public List<String> getReply_imgurl() {
        return reply_imgurl;
    }

    public void setReply_imgurl(List<String> reply_imgurl) {
        this.reply_imgurl = reply_imgurl;
    }

    public String getActime_str() {
        return actime_str;
    }

    public void setActime_str(String actime_str) {
        this.actime_str = actime_str;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
