/*
 * Holds one chapter row of a question bank as a greenDAO entity. The fields from chapter_id to
 * year are stored columns, while question_num, is_unlock and chapterTwo are @Transient: they are
 * filled in memory for display and are gone when the row is read back. A first-level chapter can
 * carry its second-level chapters in chapterTwo, so any two-level tree is assembled by the caller,
 * not by the store.
 */
package com.lorlezo.lib_model.bean.tiku;

import java.io.Serializable;
import java.util.List;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * Chapter row of a question bank: parent_id "0" marks a first-level chapter.
 */
@Entity
public class ChapterBean implements Serializable {

    /**
     * A fixed version keeps serialized instances readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    /** Index of the year-paper level in a chapter combination id. */
    public static final int TYPE_YEAR_PAPER_LEVEL = 0;
    /** Index of the test-part level in a chapter combination id. */
    public static final int TYPE_TEST_PART_LEVEL = 1;

    /**
     * The Long key may be null on a new bean, and greenDAO then assigns it on insert.
     */
    @Id
    private Long id;
    private String chapter_id;
    private String parent_id;
    private String title;
    private String questionType;
    private String chapter_type;
    private String sort;
    private String unit;
    private String year;
    @Transient
    private long question_num;  // question count shown in lists
    @Transient
    private String is_unlock;
    @Transient
    private List<ChapterBean> chapterTwo;  // second-level chapters

    /**
     * Takes exactly the stored columns, in field order; the transient fields keep their defaults
     * (0 and null), so code that builds a bean this way must set them afterwards.
     */
    public ChapterBean(Long id, String chapter_id, String parent_id, String title, String questionType, String chapter_type, String sort, String unit, String year) {
        this.id = id;
        this.chapter_id = chapter_id;
        this.parent_id = parent_id;
        this.title = title;
        this.questionType = questionType;
        this.chapter_type = chapter_type;
        this.sort = sort;
        this.unit = unit;
        this.year = year;
    }

    public ChapterBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getChapter_id() {
        return this.chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getParent_id() {
        return this.parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQuestionType() {
        return this.questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getChapter_type() {
        return this.chapter_type;
    }

    public void setChapter_type(String chapter_type) {
        this.chapter_type = chapter_type;
    }

    public String getSort() {
        return this.sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getUnit() {
        return this.unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getYear() {
        return this.year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * Reads 0 on any bean loaded from the database, since the count is not a stored column.
     */
    public long getQuestion_num() {
        return this.question_num;
    }

    public void setQuestion_num(long question_num) {
        this.question_num = question_num;
    }

    public String getIs_unlock() {
        return this.is_unlock;
    }

    public void setIs_unlock(String is_unlock) {
        this.is_unlock = is_unlock;
    }

    /**
     * Returns the held list itself, or null if it was never set, so changes made to the returned
     * list change this bean's children.
     */
    public List<ChapterBean> getChapterTwo() {
        return this.chapterTwo;
    }

    public void setChapterTwo(List<ChapterBean> chapterTwo) {
        this.chapterTwo = chapterTwo;
    }

}
