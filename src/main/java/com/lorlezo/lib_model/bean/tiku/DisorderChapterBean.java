/*
 * Carries the lock state of a parent chapter and the data needed to unlock it, as a plain
 * Serializable bean with no database mapping. It has the same unlock fields as ChapterLockBean
 * except is_pay, but it does not extend UnlockBean, so code written against UnlockBean cannot take
 * it without copying the fields over.
 */
package com.lorlezo.lib_model.bean.tiku;

import java.io.Serializable;

/**
 * Lock state of a parent chapter in random (disorder) practice, with how to unlock it.
 */
public class DisorderChapterBean implements Serializable {

    /**
     * Every field is a String that stays null until set, and no accessor checks or converts its
     * value, so a missing is_unlock reads as null rather than as locked or unlocked.
     */
    private String chapter_parent_id;
    private String is_unlock;
    private String unlock_type;
    private String service_id;
    private String unlock_title;
    private String unlock_img;
    private String unlock_head;
    private String unlock_share_url;
    private String invite_url;
    private String invite_num;
    private String praise_title_a;
    private String praise_title_b;
    private String unlock_invite_num;
    private String down_time;
    private String wx_num;

    /**
     * Ties this state to a parent chapter id; it is the only field that says which chapter the
     * rest applies to.
     */
    public String getChapter_parent_id() { return chapter_parent_id; }
    public void setChapter_parent_id(String chapter_parent_id) { this.chapter_parent_id = chapter_parent_id; }
    public String getIs_unlock() { return is_unlock; }
    public void setIs_unlock(String is_unlock) { this.is_unlock = is_unlock; }
    /**
     * unlock_type comes as text and is returned unchanged, so the caller decides what each value
     * means.
     */
    public String getUnlock_type() { return unlock_type; }
    public void setUnlock_type(String unlock_type) { this.unlock_type = unlock_type; }
    public String getService_id() { return service_id; }
    public void setService_id(String service_id) { this.service_id = service_id; }
    public String getUnlock_title() { return unlock_title; }
    public void setUnlock_title(String unlock_title) { this.unlock_title = unlock_title; }
    public String getUnlock_img() { return unlock_img; }
    public void setUnlock_img(String unlock_img) { this.unlock_img = unlock_img; }
    public String getUnlock_head() { return unlock_head; }
    public void setUnlock_head(String unlock_head) { this.unlock_head = unlock_head; }
    public String getUnlock_share_url() { return unlock_share_url; }
    public void setUnlock_share_url(String unlock_share_url) { this.unlock_share_url = unlock_share_url; }
    public String getInvite_url() { return invite_url; }
    public void setInvite_url(String invite_url) { this.invite_url = invite_url; }
    public String getInvite_num() { return invite_num; }
    public void setInvite_num(String invite_num) { this.invite_num = invite_num; }
    public String getPraise_title_a() { return praise_title_a; }
    public void setPraise_title_a(String praise_title_a) { this.praise_title_a = praise_title_a; }
    public String getPraise_title_b() { return praise_title_b; }
    public void setPraise_title_b(String praise_title_b) { this.praise_title_b = praise_title_b; }
    public String getUnlock_invite_num() { return unlock_invite_num; }
    public void setUnlock_invite_num(String unlock_invite_num) { this.unlock_invite_num = unlock_invite_num; }
    public String getDown_time() { return down_time; }
    public void setDown_time(String down_time) { this.down_time = down_time; }
    public String getWx_num() { return wx_num; }
    public void setWx_num(String wx_num) { this.wx_num = wx_num; }
}
