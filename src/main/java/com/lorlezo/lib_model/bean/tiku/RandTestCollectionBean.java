/*
 * A greenDAO entity storing one test-centre point met in random practice. A row holds the
 * question, its place in the category, chapter, section and point hierarchy with titles, the
 * right/wrong state and counts, and a found flag. Every field is a persisted column, since none is
 * marked @Transient. The class adds nothing beyond its constructors and accessors.
 */
package com.lorlezo.lib_model.bean.tiku;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A test-center point the user marked as found.
 */
@Entity
public class RandTestCollectionBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A null Long id lets the database assign the key on insert.
     */
    @Id
    private Long id;
    private String question_id;
    /**
     * The name is questionType here, not questionTiType as in OptionBean and RandQuestionBean, and
     * queries must use this name.
     */
    private String questionType;
    /**
     * Ids and titles are stored side by side for category, chapter and section, so a row can be
     * shown without looking the titles up.
     */
    private String cate_id;
    private String cate_title;
    private String chapter_id;
    private String chapter_title;
    private String section_id;
    private String section_title;
    /**
     * The point has an id only, with no title column.
     */
    private String point_id;
    /**
     * is_right, right_count and wrong_count are strings as sent, so they must be compared as text
     * or parsed before any counting.
     */
    private String is_right;
    private String right_count;
    private String wrong_count;
    /**
     * A primitive boolean, so it is false for a bean made with the no-arg constructor; its
     * accessor is named getFind rather than isFind.
     */
    private boolean find;

    /**
     * Takes fourteen parameters in field order. Neighbouring strings such as cate_id/cate_title or
     * right_count/wrong_count can be swapped without a compile error, so call sites must keep this
     * order.
     */
    public RandTestCollectionBean(Long id, String question_id, String questionType, String cate_id, String cate_title, String chapter_id, String chapter_title, String section_id, String section_title, String point_id, String is_right, String right_count, String wrong_count, boolean find) {
        this.id = id;
        this.question_id = question_id;
        this.questionType = questionType;
        this.cate_id = cate_id;
        this.cate_title = cate_title;
        this.chapter_id = chapter_id;
        this.chapter_title = chapter_title;
        this.section_id = section_id;
        this.section_title = section_title;
        this.point_id = point_id;
        this.is_right = is_right;
        this.right_count = right_count;
        this.wrong_count = wrong_count;
        this.find = find;
    }

    public RandTestCollectionBean() {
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

    public String getQuestionType() {
        return this.questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getCate_id() {
        return this.cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getCate_title() {
        return this.cate_title;
    }

    public void setCate_title(String cate_title) {
        this.cate_title = cate_title;
    }

    public String getChapter_id() {
        return this.chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getChapter_title() {
        return this.chapter_title;
    }

    public void setChapter_title(String chapter_title) {
        this.chapter_title = chapter_title;
    }

    public String getSection_id() {
        return this.section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    public String getSection_title() {
        return this.section_title;
    }

    public void setSection_title(String section_title) {
        this.section_title = section_title;
    }

    public String getPoint_id() {
        return this.point_id;
    }

    public void setPoint_id(String point_id) {
        this.point_id = point_id;
    }

    public String getIs_right() {
        return this.is_right;
    }

    public void setIs_right(String is_right) {
        this.is_right = is_right;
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

    public boolean getFind() {
        return this.find;
    }

    public void setFind(boolean find) {
        this.find = find;
    }

}
