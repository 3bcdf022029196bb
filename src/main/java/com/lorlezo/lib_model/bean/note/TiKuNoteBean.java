/*
 * Holds one question note as a greenDAO table row. The first fields follow the note the server
 * returns after an add or edit (AddNoteResult: id, type, question_id, the comment fields, content,
 * ctime and time). user_id, source_type and app_type record whose note it is and which bank it
 * belongs to. The chapter, chapter_disorder, year and unit fields are the same placement columns
 * that TestMapBean keeps for a question, stored here on the note itself. All columns are strings.
 */
package com.lorlezo.lib_model.bean.note;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A note the user wrote on a question, kept per question bank (app_type).
 */
@Entity
public class TiKuNoteBean implements Serializable {

    /**
     * As in the other entities, the UID is pinned so that Java serialization of a note does not
     * depend on a computed class hash.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Unlike the entities keyed by a Long, the key here is the note's string id. No number is
     * generated for it, so the caller has to supply one, and storing a note whose id already
     * exists addresses the existing row.
     */
    @Id
    private String id;
    private String type;
    private String question_id;
    /**
     * The user is stored on each row, so notes of several users can share this table, and reads
     * for one user have to filter on this column.
     */
    private String user_id;
    private String source_type;
    private String app_type;
    /**
     * The three comment columns are kept apart from content. They may be null when the server
     * sends none, since their AddNoteResult counterparts are nullable.
     */
    private String comment_content;
    private String comment_id;
    private String comment_img;
    private String content;
    /**
     * ctime and time are both kept as the strings the server sent; no date parsing happens here.
     */
    private String ctime;
    private String time;
    private String chapter_id;
    private String chapter_parent_id;
    private String chapter_disorder_id;
    private String chapter_disorder_parent_id;
    private String year;
    private String unit;

    /**
     * Takes eighteen arguments in field order. Because every argument is a String, swapping two of
     * them still compiles, so callers must keep the order exactly.
     */
    public TiKuNoteBean(String id, String type, String question_id, String user_id, String source_type, String app_type, String comment_content, String comment_id, String comment_img, String content, String ctime, String time, String chapter_id, String chapter_parent_id, String chapter_disorder_id, String chapter_disorder_parent_id, String year, String unit) {
        this.id = id;
        this.type = type;
        this.question_id = question_id;
        this.user_id = user_id;
        this.source_type = source_type;
        this.app_type = app_type;
        this.comment_content = comment_content;
        this.comment_id = comment_id;
        this.comment_img = comment_img;
        this.content = content;
        this.ctime = ctime;
        this.time = time;
        this.chapter_id = chapter_id;
        this.chapter_parent_id = chapter_parent_id;
        this.chapter_disorder_id = chapter_disorder_id;
        this.chapter_disorder_parent_id = chapter_disorder_parent_id;
        this.year = year;
        this.unit = unit;
    }

    public TiKuNoteBean() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getQuestion_id() {
        return this.question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getUser_id() {
        return this.user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSource_type() {
        return this.source_type;
    }

    public void setSource_type(String source_type) {
        this.source_type = source_type;
    }

    public String getApp_type() {
        return this.app_type;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

    public String getComment_content() {
        return this.comment_content;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    public String getComment_id() {
        return this.comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getComment_img() {
        return this.comment_img;
    }

    public void setComment_img(String comment_img) {
        this.comment_img = comment_img;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCtime() {
        return this.ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getChapter_id() {
        return this.chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getChapter_parent_id() {
        return this.chapter_parent_id;
    }

    public void setChapter_parent_id(String chapter_parent_id) {
        this.chapter_parent_id = chapter_parent_id;
    }

    public String getChapter_disorder_id() {
        return this.chapter_disorder_id;
    }

    public void setChapter_disorder_id(String chapter_disorder_id) {
        this.chapter_disorder_id = chapter_disorder_id;
    }

    public String getChapter_disorder_parent_id() {
        return this.chapter_disorder_parent_id;
    }

    public void setChapter_disorder_parent_id(String chapter_disorder_parent_id) {
        this.chapter_disorder_parent_id = chapter_disorder_parent_id;
    }

    public String getYear() {
        return this.year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getUnit() {
        return this.unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

}
