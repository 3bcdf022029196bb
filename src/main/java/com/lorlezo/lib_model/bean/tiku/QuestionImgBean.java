/*
 * Holds three independent string lists, named for explain, recovery and restore images. Getters
 * return the fields and setters store the given lists directly, with no copying and no empty
 * default, so an unset list comes back null.
 */
package com.lorlezo.lib_model.bean.tiku;

import java.util.List;

public class QuestionImgBean {
    private List<String> explain_img;
    private List<String> recovery_img;
    private List<String> restore_img;

    public List<String> getExplain_img() {
        return explain_img;
    }

    public void setExplain_img(List<String> explain_img) {
        this.explain_img = explain_img;
    }

    public List<String> getRestore_img() {
        return restore_img;
    }

    public void setRestore_img(List<String> restore_img) {
        this.restore_img = restore_img;
    }

    public List<String> getRecovery_img() {
        return recovery_img;
    }

    public void setRecovery_img(List<String> recovery_img) {
        this.recovery_img = recovery_img;
    }
}
