package com.lorlezo.lib_model.bean.tiku;

/**
 * A tag users can put on a question: tags_name with how many users chose it (number, as text),
 * and is_choice "1" when the current user chose it.
 */
public class TiKuQuestionTagBean {

    private String tags_id;
    private String tags_name;
    private String number;
    private String is_choice;

    public String getTags_id() {
        return tags_id;
    }

    public void setTags_id(String tags_id) {
        this.tags_id = tags_id;
    }

    public String getTags_name() {
        return tags_name;
    }

    public void setTags_name(String tags_name) {
        this.tags_name = tags_name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getIs_choice() {
        return is_choice;
    }

    public void setIs_choice(String is_choice) {
        this.is_choice = is_choice;
    }
}
