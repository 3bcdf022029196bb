package com.lorlezo.lib_model.bean.tiku;

/**
 * One major tag of a news item; is_select is "1" when the tag is highlighted.
 */
public class NewsMajorBean {

    private String major_name;
    private String is_select;

    public String getMajor_name() {
        return major_name;
    }

    public void setMajor_name(String major_name) {
        this.major_name = major_name;
    }

    public String getIs_select() {
        return is_select;
    }

    public void setIs_select(String is_select) {
        this.is_select = is_select;
    }
}
