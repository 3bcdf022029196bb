/*
 * Keeps, as a greenDAO table row, where a test-center question sits: its chapter and parent
 * chapter, its chapter_disorder pair, and its year, unit and number. Every column except the key
 * is a string. app_type tells the rows of different question banks apart, so lookups for one bank
 * need to filter on it. Rows are built either through the all-fields constructor or through the
 * empty one followed by setters.
 */
package com.lorlezo.lib_model.bean.note;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Maps a test-center question to its chapter, per question bank (app_type).
 */
@Entity
public class TestMapBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized copies readable after compatible field
     * changes, instead of using a UID computed from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The key is a generated row id, not the question id, so the same question_id can appear in
     * several rows, for example once per app_type.
     */
    @Id
    private Long id;
    private String question_id;
    private String chapter_id;
    private String chapter_parent_id;
    private String chapter_disorder_id;
    private String chapter_disorder_parent_id;
    private String year;
    private String unit;
    private String number;
    private String app_type;

    /**
     * Arguments follow the field order above. greenDAO's generated code builds entities through a
     * constructor that takes every property in that order.
     */
    public TestMapBean(Long id, String question_id, String chapter_id, String chapter_parent_id, String chapter_disorder_id, String chapter_disorder_parent_id, String year, String unit, String number, String app_type) {
        this.id = id;
        this.question_id = question_id;
        this.chapter_id = chapter_id;
        this.chapter_parent_id = chapter_parent_id;
        this.chapter_disorder_id = chapter_disorder_id;
        this.chapter_disorder_parent_id = chapter_disorder_parent_id;
        this.year = year;
        this.unit = unit;
        this.number = number;
        this.app_type = app_type;
    }

    public TestMapBean() {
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

    public String getNumber() {
        return this.number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getApp_type() {
        return this.app_type;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

}
