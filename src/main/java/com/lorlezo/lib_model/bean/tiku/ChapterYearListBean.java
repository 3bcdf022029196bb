/*
 * Stores a chapter of a test-centre group as a greenDAO entity keyed by a String id, with its
 * progress counts, lock flag and question type kept as columns. The counts are Strings, so any
 * arithmetic or comparison on them must parse them first and cope with null or non-numeric text.
 */
package com.lorlezo.lib_model.bean.tiku;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * Chapter of a test-center group, linked to it by cate_id.
 */
@Entity
public class ChapterYearListBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The key is a String supplied by the caller, unlike the Long keys of the other entities here,
     * so two beans with the same id name the same row.
     */
    @Id
    private String id;
    private String cate_id;
    private String chapter_id;
    private String title;
    /**
     * Progress is held as text, for example total "10" with ready "6"; callers parse these values
     * and must handle null.
     */
    private String total_num;
    private String ready_num;
    private String right_ready_num;
    /**
     * Stored with the row, unlike ChapterBean whose is_unlock is transient, so a reloaded chapter
     * keeps its last lock state.
     */
    private String is_unlock;
    private String questionType;
    // service to open when the chapter is locked; from the server, not stored
    @Transient
    private String service_id;

    /**
     * Sets only the stored columns, so service_id stays null until setService_id is called, and it
     * is null on every bean loaded from the database.
     */
    public ChapterYearListBean(String id, String cate_id, String chapter_id, String title, String total_num, String ready_num, String right_ready_num, String is_unlock, String questionType) {
        this.id = id;
        this.cate_id = cate_id;
        this.chapter_id = chapter_id;
        this.title = title;
        this.total_num = total_num;
        this.ready_num = ready_num;
        this.right_ready_num = right_ready_num;
        this.is_unlock = is_unlock;
        this.questionType = questionType;
    }

    public ChapterYearListBean() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCate_id() {
        return this.cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getChapter_id() {
        return this.chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTotal_num() {
        return this.total_num;
    }

    public void setTotal_num(String total_num) {
        this.total_num = total_num;
    }

    public String getReady_num() {
        return this.ready_num;
    }

    public void setReady_num(String ready_num) {
        this.ready_num = ready_num;
    }

    public String getRight_ready_num() {
        return this.right_ready_num;
    }

    public void setRight_ready_num(String right_ready_num) {
        this.right_ready_num = right_ready_num;
    }

    public String getIs_unlock() {
        return this.is_unlock;
    }

    public void setIs_unlock(String is_unlock) {
        this.is_unlock = is_unlock;
    }

    public String getQuestionType() {
        return this.questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getService_id() {
        return this.service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

}
