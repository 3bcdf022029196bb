package com.lorlezo.lib_model.bean.course;

import java.io.Serializable;

/**
 * A live course on the course home page; is_unlock turns "1" once the user has shared to unlock it.
 */
public class ItemLiveBean implements Serializable {

    private String id;
    private String is_unlock;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_unlock() {
        return is_unlock;
    }

    public void setIs_unlock(String is_unlock) {
        this.is_unlock = is_unlock;
    }

    public String is_unlock() {
        return is_unlock;
    }

    public void set_unlock(String is_unlock) {
        this.is_unlock = is_unlock;
    }
}
