/*
 * Keeps one row per question the user has marked, as a greenDAO entity. The row copies the
 * question's placement fields (chapter, disorder chapter, year, unit, number) next to its id, type
 * and answer. Every field is a stored column, since nothing here is @Transient. A row can be built
 * from a QuestionBean through the copying constructor, and CollectionQuestionCacheBean copies
 * question_id, question_ti_type and isCollect from it.
 */
package com.lorlezo.lib_model.bean.tiku;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A question the user collected (isCollect 1) or uncollected (0).
 */
@Entity
public class CollectionQuestionBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null on beans made by the QuestionBean constructor, so the store assigns the key on insert.
     */
    @Id
    private Long id;
    /**
     * question_id and question_ti_type together are what CollectionQuestionCacheBean copies to
     * name the question.
     */
    private String question_id;
    private String question_ti_type;
    private String question_type;
    private String answer;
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
     * A plain int, so a fresh bean holds 0, meaning uncollected, rather than null.
     */
    private int isCollect;
    private String s_num;
    private String is_high_test;
    private String number_number;

    /**
     * Takes all nineteen stored columns in field order. Most of them are Strings, so swapping two
     * arguments still compiles and silently puts values in the wrong columns.
     */
    public CollectionQuestionBean(Long id, String question_id, String question_ti_type, String question_type, String answer, String chapter_id, String chapter_parent_id, String chapter_disorder_id, String chapter_disorder_parent_id, String year, String media_id, String is_case, String type, String unit, String number, int isCollect, String s_num, String is_high_test, String number_number) {
        this.id = id;
        this.question_id = question_id;
        this.question_ti_type = question_ti_type;
        this.question_type = question_type;
        this.answer = answer;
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
        this.isCollect = isCollect;
        this.s_num = s_num;
        this.is_high_test = is_high_test;
        this.number_number = number_number;
    }

    public CollectionQuestionBean() {
    }

    /** The row of the given question, isCollect 0 until setCollection collects it (the question screens' new bean). */
    public CollectionQuestionBean(QuestionBean bean) {
        // Maps each QuestionBean getter to the column of the same name; getQuestionTiType feeds
        // question_ti_type, and isCollect is fixed at 0 in the slot between number and s_num. A
        // null bean throws NullPointerException at the first getter.
        this(null, bean.getQuestion_id(), bean.getQuestionTiType(), bean.getQuestion_type(), bean.getAnswer(),
                bean.getChapter_id(), bean.getChapter_parent_id(), bean.getChapter_disorder_id(),
                bean.getChapter_disorder_parent_id(), bean.getYear(), bean.getMedia_id(), bean.getIs_case(),
                bean.getType(), bean.getUnit(), bean.getNumber(), 0, bean.getS_num(), bean.getIs_high_test(),
                bean.getNumber_number());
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

    public String getAnswer() {
        return this.answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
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

    public int getIsCollect() {
        return this.isCollect;
    }

    /**
     * Stores the value as given: nothing limits it to 0 or 1, so any other value is kept
     * unchanged.
     */
    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public String getS_num() {
        return this.s_num;
    }

    public void setS_num(String s_num) {
        this.s_num = s_num;
    }

    public String getIs_high_test() {
        return this.is_high_test;
    }

    public void setIs_high_test(String is_high_test) {
        this.is_high_test = is_high_test;
    }

    public String getNumber_number() {
        return this.number_number;
    }

    public void setNumber_number(String number_number) {
        this.number_number = number_number;
    }

}
