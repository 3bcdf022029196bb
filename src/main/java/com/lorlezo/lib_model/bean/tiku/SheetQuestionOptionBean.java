package com.lorlezo.lib_model.bean.tiku;

/**
 * One option of an answer-sheet question: key and value (or item_no and content in the health
 * bank); isSelect is "1" when the user picked it, "2" when not.
 */
public class SheetQuestionOptionBean {

    private String key;
    private String value;
    private String item_no;
    private String content;
    private String isSelect;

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

    public String getItem_no() {
        return item_no;
    }

    public void setItem_no(String item_no) {
        this.item_no = item_no;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }
}
