/*
 * Describes one tab through three strings, a key, a value and an is_show flag, all required by the
 * only constructor. It also defines string constants for the practice sections: past exams, daily
 * questions, chapters, specials, random practice and the test center.
 */
package com.lorlezo.lib_model.bean.tiku;

import java.io.Serializable;

public class QuestionTab implements Serializable {

    //历年真题
    public static final String year_list = "year_list";
    //每日一练
    public static final String daily_question = "daily_question";
    //章节练习
    public static final String chapter_list = "chapter_list";
    //专项练习
    public static final String disorder_list = "disorde_list";
    //随机练习
    public static final String rand_question = "rand_question";
    //测试中心
    public static final String test_center = "test_center";

    /**
     * The three fields have no defaults and are not validated, so any of them may be null if
     * passed as null.
     */
    private String key;
    private String value;
    private String is_show;

    public QuestionTab(String key, String value, String is_show) {
        this.key = key;
        this.value = value;
        this.is_show = is_show;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }
}
