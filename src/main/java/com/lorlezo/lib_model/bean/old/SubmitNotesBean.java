/*
 * Queues a note on a question as a greenDAO table row until it is submitted: the question id, the
 * note text and a type, all strings.
 */
package com.lorlezo.lib_model.bean.old;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Note of the old app version, not yet submitted.
 */
@Entity
public class SubmitNotesBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Generated row key, so several pending notes on one question each get their own row.
     */
    @Id
    private Long id;
    private String question_id;
    /**
     * The note text is stored whole in one column, with none of the image or comment fields that
     * TiKuNoteBean has.
     */
    private String content;
    private String type;

    public SubmitNotesBean(Long id, String question_id, String content, String type) {
        this.id = id;
        this.question_id = question_id;
        this.content = content;
        this.type = type;
    }

    public SubmitNotesBean() {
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

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
