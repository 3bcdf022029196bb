/*
 * A plain holder for a question's note, comment and favourite flags as parsed from a server
 * payload; all values are strings, and nothing here validates them.
 */
package com.lorlezo.lib_model.bean.tiku;

/**
 * Whether the user has a note ("1"), a comment ("1") and a favourite ("1") on a question.
 */
public class QuestionCommentNoteBean {

    /**
     * Lets a caller match the three flags to a loaded question by its id.
     */
    private String question_id;
    private String is_note;
    private String is_comment;
    private String is_coll;

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getIs_note() {
        return is_note;
    }

    public void setIs_note(String is_note) {
        this.is_note = is_note;
    }

    public String getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(String is_comment) {
        this.is_comment = is_comment;
    }

    public String getIs_coll() {
        return is_coll;
    }

    public void setIs_coll(String is_coll) {
        this.is_coll = is_coll;
    }
}
