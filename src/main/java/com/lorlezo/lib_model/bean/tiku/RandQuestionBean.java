/*
 * A greenDAO entity that records which question, by id and ti-type, belongs to the current random
 * practice set. A row holds only this id pair, not the question text.
 */
package com.lorlezo.lib_model.bean.tiku;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Question drawn into a random practice set.
 */
@Entity
public class RandQuestionBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The id is a nullable Long, so a new row can be inserted with a null id and receive one from
     * the database.
     */
    @Id
    private Long id;
    private String question_id;
    private String questionTiType;

    public RandQuestionBean(Long id, String question_id, String questionTiType) {
        this.id = id;
        this.question_id = question_id;
        this.questionTiType = questionTiType;
    }

    public RandQuestionBean() {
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

    public String getQuestionTiType() {
        return this.questionTiType;
    }

    public void setQuestionTiType(String questionTiType) {
        this.questionTiType = questionTiType;
    }

}
