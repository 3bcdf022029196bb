/*
 * A greenDAO entity that records, for an exam year or unit, a question type, its ti-type and its
 * score, all as strings.
 */
package com.lorlezo.lib_model.bean.tiku;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;

/**
 * Question type and its score within an exam year or unit.
 */
@Entity
public class QuestionTypeBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String year;
    private String question_type;
    private String question_ti_type;
    /**
     * The score is kept as text and must be parsed before summing; an empty or null value makes
     * Integer.parseInt throw.
     */
    private String question_score;
    private String unit;

    /**
     * Parameters follow the field order, with unit last rather than beside year. Since every
     * parameter is a String, swapping two of them still compiles.
     */
    public QuestionTypeBean(String year, String question_type, String question_ti_type, String question_score, String unit) {
        this.year = year;
        this.question_type = question_type;
        this.question_ti_type = question_ti_type;
        this.question_score = question_score;
        this.unit = unit;
    }

    public QuestionTypeBean() {
    }

    public String getYear() {
        return this.year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getQuestion_type() {
        return this.question_type;
    }

    public void setQuestion_type(String question_type) {
        this.question_type = question_type;
    }

    public String getQuestion_ti_type() {
        return this.question_ti_type;
    }

    public void setQuestion_ti_type(String question_ti_type) {
        this.question_ti_type = question_ti_type;
    }

    public String getQuestion_score() {
        return this.question_score;
    }

    public void setQuestion_score(String question_score) {
        this.question_score = question_score;
    }

    public String getUnit() {
        return this.unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

}
