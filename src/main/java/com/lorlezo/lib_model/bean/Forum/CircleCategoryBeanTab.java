package com.lorlezo.lib_model.bean.Forum;

import java.io.Serializable;

/** A chosen circle category as sent back to the server (id, title, parent_id). */
public class CircleCategoryBeanTab implements Serializable {

    private String id;
    private String title;
    private String parent_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }
}
