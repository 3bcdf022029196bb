package com.lorlezo.lib_model.bean.Forum;

import java.io.Serializable;

/** A chosen experience tab as sent back to the server (id, title). */
public class CategoryBeanTab implements Serializable {

    private String id;
    private String title;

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
}
