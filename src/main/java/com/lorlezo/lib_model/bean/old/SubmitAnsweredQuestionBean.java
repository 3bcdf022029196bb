/*
 * Queues an answer as a greenDAO table row until it is submitted: the question, the given answer,
 * whether it was right, and a type, all as strings.
 */
package com.lorlezo.lib_model.bean.old;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Answer record of the old app version, not yet submitted.
 */
@Entity
public class SubmitAnsweredQuestionBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The generated row key is separate from question_id, so answering the same question twice can
     * leave two queued rows.
     */
    @Id
    private Long id;
    private String question_id;
    private String answer;
    /**
     * is_right is a string like the other columns, so code reading it compares text rather than a
     * boolean.
     */
    private String is_right;
    private String type;

    public SubmitAnsweredQuestionBean(Long id, String question_id, String answer, String is_right, String type) {
        this.id = id;
        this.question_id = question_id;
        this.answer = answer;
        this.is_right = is_right;
        this.type = type;
    }

    /**
     * The empty constructor leaves every field null, including the key, until setters fill them
     * in.
     */
    public SubmitAnsweredQuestionBean() {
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

    public String getAnswer() {
        return this.answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getIs_right() {
        return this.is_right;
    }

    public void setIs_right(String is_right) {
        this.is_right = is_right;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
