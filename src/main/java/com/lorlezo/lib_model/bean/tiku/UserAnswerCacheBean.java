/*
 * Holds the short form of an answer as a greenDAO entity: question id, bank type, answer text and
 * right flag. It is built from a full UserAnswerBean, and UserAnswerBean's cache constructor
 * rebuilds a full record from it by adding the question's location fields.
 */
package com.lorlezo.lib_model.bean.tiku;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Answer waiting to be uploaded to the server.
 */
@Entity
public class UserAnswerCacheBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null in records made by the copying constructor, so an insert adds a new row instead of
     * updating one.
     */
    @Id
    private Long id;
    private String question_id;
    private String question_ti_type;
    private String answer;
    private String is_right;

    public UserAnswerCacheBean(Long id, String question_id, String question_ti_type, String answer, String is_right) {
        this.id = id;
        this.question_id = question_id;
        this.question_ti_type = question_ti_type;
        this.answer = answer;
        this.is_right = is_right;
    }

    public UserAnswerCacheBean() {
    }

    /**
     * Copies user_answer into answer and keeps the right flag; chapter, year and the other
     * location fields are dropped.
     */
    public UserAnswerCacheBean(UserAnswerBean bean) {
        this(null, bean.getQuestion_id(), bean.getQuestion_ti_type(), bean.getUser_answer(), bean.getIs_right());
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

}
