/*
 * A greenDAO entity for one answer option. Each row stores a Long id, the owning question's id and
 * type, and the option's key/value text. Three further fields are marked @Transient: they live
 * only in memory for display and selection and are lost when the row is reloaded.
 */
package com.lorlezo.lib_model.bean.tiku;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * One answer option of a question, linked to it by question_id and questionTiType.
 */
@Entity
public class OptionBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The id is a Long rather than a long, so a null id lets the database assign one on insert.
     */
    @Id
    private Long id;
    private String question_id;
    private String key;
    private String value;
    private String questionTiType;
    /**
     * Transient fields are not columns: isSelect, content and item_no are null after a row is
     * loaded and must be set again by the caller.
     */
    @Transient
    private String isSelect;
    @Transient
    private String content;
    @Transient
    private String item_no;

    /**
     * This constructor covers only the persisted columns, and the transient fields are left null.
     */
    public OptionBean(Long id, String question_id, String key, String value, String questionTiType) {
        this.id = id;
        this.question_id = question_id;
        this.key = key;
        this.value = value;
        this.questionTiType = questionTiType;
    }

    public OptionBean() {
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

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getQuestionTiType() {
        return this.questionTiType;
    }

    public void setQuestionTiType(String questionTiType) {
        this.questionTiType = questionTiType;
    }

    public String getIsSelect() {
        return this.isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getItem_no() {
        return this.item_no;
    }

    public void setItem_no(String item_no) {
        this.item_no = item_no;
    }

}
