/*
 * Stores one answer a user gave to a question as a greenDAO entity, together with copies of the
 * question's chapter, disordered-chapter, year, media, case, type, unit and number fields, so
 * answers can be grouped without loading the question. A record is built either from a
 * QuestionBean and the answer just given, where the right flag is worked out here, or from an
 * UserAnswerCacheBean plus question fields supplied by the caller, where the flag is passed in.
 * Both leave id null so that inserting creates a new row. UserAnswerCacheBean(UserAnswerBean)
 * turns a record back into the short upload form.
 */
package com.lorlezo.lib_model.bean.tiku;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The user's answer to one question.
 */
@Entity
public class UserAnswerBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Row key; stays null until greenDAO inserts the record and writes the new row id back into
     * it.
     */
    @Id
    private Long id;
    private String question_id;
    /**
     * Bank type of the answered question, set from tiKuType or the caller's argument; getDbType
     * returns this same field and UserAnswerCacheBean copies it.
     */
    private String question_ti_type;
    private String question_type;
    /**
     * Raw answer text; the QuestionBean constructor compares it with the question's answer by
     * exact string equality.
     */
    private String user_answer;
    /**
     * "1" for right and "0" for wrong when built from a QuestionBean; the cache constructor stores
     * whatever flag the caller passes.
     */
    private String is_right;
    private String chapter_id;
    private String chapter_parent_id;
    private String chapter_disorder_id;
    private String chapter_disorder_parent_id;
    private String year;
    private String media_id;
    private String is_case;
    private String type;
    private String unit;
    private String number;

    /**
     * Sets every column in declaration order; both other building constructors delegate here, so
     * adding a column means extending this parameter list and both delegating calls.
     */
    public UserAnswerBean(Long id, String question_id, String question_ti_type, String question_type, String user_answer, String is_right, String chapter_id, String chapter_parent_id, String chapter_disorder_id, String chapter_disorder_parent_id, String year, String media_id, String is_case, String type, String unit, String number) {
        this.id = id;
        this.question_id = question_id;
        this.question_ti_type = question_ti_type;
        this.question_type = question_type;
        this.user_answer = user_answer;
        this.is_right = is_right;
        this.chapter_id = chapter_id;
        this.chapter_parent_id = chapter_parent_id;
        this.chapter_disorder_id = chapter_disorder_id;
        this.chapter_disorder_parent_id = chapter_disorder_parent_id;
        this.year = year;
        this.media_id = media_id;
        this.is_case = is_case;
        this.type = type;
        this.unit = unit;
        this.number = number;
    }

    /**
     * Leaves every field null, including id.
     */
    public UserAnswerBean() {
    }

    /** Builds the answer record from an answer sent by the server and its local question. */
    public UserAnswerBean(UserAnswerCacheBean cacheBean, String question_ti_type, String question_type, String is_right,
            String chapter_parent_id, String chapter_id, String chapter_disorder_id, String chapter_disorder_parent_id,
            String year, String media_id, String is_case, String type, String unit, String number) {
        // Question id and answer come from the cache record, while its own is_right is not read,
        // so the caller must supply the flag. The parameters list chapter_parent_id before
        // chapter_id, and this call passes them on in column order.
        this(null, cacheBean.getQuestion_id(), question_ti_type, question_type, cacheBean.getAnswer(), is_right,
                chapter_id, chapter_parent_id, chapter_disorder_id, chapter_disorder_parent_id, year, media_id,
                is_case, type, unit, number);
    }

    /**
     * The answer a user gave to a question of the given bank; right ("1") when it equals the
     * question's answer. The user id only names whose answer it is: the record is kept per user.
     */
    public UserAnswerBean(String userId, String tiKuType, String user_answer, QuestionBean question) {
        // The right flag is an exact, case-sensitive match: answer "AB" against "AB" gives "1",
        // "BA" or "ab" against "AB" give "0", and a null answer gives "0" without calling equals.
        // tiKuType is stored as question_ti_type; every location field is copied from the
        // question.
        this(null, question.getQuestion_id(), tiKuType, question.getQuestion_type(), user_answer,
                user_answer != null && user_answer.equals(question.getAnswer()) ? "1" : "0",
                question.getChapter_id(), question.getChapter_parent_id(), question.getChapter_disorder_id(),
                question.getChapter_disorder_parent_id(), question.getYear(), question.getMedia_id(),
                question.getIs_case(), question.getType(), question.getUnit(), question.getNumber());
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getQuestion_id() {
        return this.question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getQuestion_ti_type() {
        return this.question_ti_type;
    }

    public void setQuestion_ti_type(String question_ti_type) {
        this.question_ti_type = question_ti_type;
    }

    public String getQuestion_type() {
        return this.question_type;
    }

    public void setQuestion_type(String question_type) {
        this.question_type = question_type;
    }

    public String getUser_answer() {
        return this.user_answer;
    }

    public void setUser_answer(String user_answer) {
        this.user_answer = user_answer;
    }

    public String getIs_right() {
        return this.is_right;
    }

    public void setIs_right(String is_right) {
        this.is_right = is_right;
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

    public String getMedia_id() {
        return this.media_id;
    }

    public void setMedia_id(String media_id) {
        this.media_id = media_id;
    }

    public String getIs_case() {
        return this.is_case;
    }

    public void setIs_case(String is_case) {
        this.is_case = is_case;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUnit() {
        return this.unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getNumber() {
        return this.number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /** Bank type of the database that holds the answered question. */
    public String getDbType() {
        // Returns the same field as getQuestion_ti_type, so setQuestion_ti_type changes both.
        return this.question_ti_type;
    }

}
