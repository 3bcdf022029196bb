/*
 * Queues a collect or uncollect for upload as a greenDAO entity that holds only the question's id,
 * its ti type and the isCollect flag (1 collect, 0 uncollect).
 */
package com.lorlezo.lib_model.bean.tiku;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Collect or uncollect action waiting to be uploaded to the server.
 */
@Entity
public class CollectionQuestionCacheBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    private Long id;
    private String question_id;
    private String question_ti_type;
    /**
     * Holds the same flag as the source row had at the moment it was copied.
     */
    private int isCollect;

    public CollectionQuestionCacheBean(Long id, String question_id, String question_ti_type, int isCollect) {
        this.id = id;
        this.question_id = question_id;
        this.question_ti_type = question_ti_type;
        this.isCollect = isCollect;
    }

    public CollectionQuestionCacheBean() {
    }

    /**
     * Copies the three fields from a collection row and leaves id null so the store assigns a new
     * key; later changes to the source bean do not reach this one.
     */
    public CollectionQuestionCacheBean(CollectionQuestionBean bean) {
        this(null, bean.getQuestion_id(), bean.getQuestion_ti_type(), bean.getIsCollect());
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

    public int getIsCollect() {
        return this.isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

}
