/*
 * Caches a question's statistics as a greenDAO entity: everyone's right, wrong, comment and
 * collect counts, the self right and wrong counts, and a note flag, all stored as text. answer is
 * @Transient, so it stays with the bean in memory and through Java serialization, but it is not
 * saved with the row and comes back null when the row is reloaded.
 */
package com.lorlezo.lib_model.bean.tiku;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * Answer, comment and collect counts of one question.
 */
@Entity
public class CountBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until the bean is inserted, because the store assigns the Long key; question_id is the
     * field that ties the row to its question.
     */
    @Id
    private Long id;
    private String question_id;
    private String is_note;
    /**
     * Counts arrive and are kept as Strings, for example "12". Code that changes a count must
     * parse it, compute the new value and write it back as text, and it must handle null.
     */
    private String right_count;
    private String wrong_count;
    private String comment_count;
    private String collect_count;
    private String self_wrong_count;
    private String self_right_count;
    /**
     * question_ti_type is kept next to question_id, as in the collection entities.
     */
    private String question_ti_type;
    @Transient
    private String answer;

    /**
     * Covers the ten stored columns only, so answer is left null here and must be set with
     * setAnswer.
     */
    public CountBean(Long id, String question_id, String is_note, String right_count, String wrong_count, String comment_count, String collect_count, String self_wrong_count, String self_right_count, String question_ti_type) {
        this.id = id;
        this.question_id = question_id;
        this.is_note = is_note;
        this.right_count = right_count;
        this.wrong_count = wrong_count;
        this.comment_count = comment_count;
        this.collect_count = collect_count;
        this.self_wrong_count = self_wrong_count;
        this.self_right_count = self_right_count;
        this.question_ti_type = question_ti_type;
    }

    public CountBean() {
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

    public String getIs_note() {
        return this.is_note;
    }

    public void setIs_note(String is_note) {
        this.is_note = is_note;
    }

    public String getRight_count() {
        return this.right_count;
    }

    public void setRight_count(String right_count) {
        this.right_count = right_count;
    }

    public String getWrong_count() {
        return this.wrong_count;
    }

    public void setWrong_count(String wrong_count) {
        this.wrong_count = wrong_count;
    }

    public String getComment_count() {
        return this.comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getCollect_count() {
        return this.collect_count;
    }

    public void setCollect_count(String collect_count) {
        this.collect_count = collect_count;
    }

    public String getSelf_wrong_count() {
        return this.self_wrong_count;
    }

    public void setSelf_wrong_count(String self_wrong_count) {
        this.self_wrong_count = self_wrong_count;
    }

    public String getSelf_right_count() {
        return this.self_right_count;
    }

    public void setSelf_right_count(String self_right_count) {
        this.self_right_count = self_right_count;
    }

    public String getQuestion_ti_type() {
        return this.question_ti_type;
    }

    public void setQuestion_ti_type(String question_ti_type) {
        this.question_ti_type = question_ti_type;
    }

    public String getAnswer() {
        return this.answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

}
