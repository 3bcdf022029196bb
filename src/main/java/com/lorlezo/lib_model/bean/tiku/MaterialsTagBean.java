/*
 * A greenDAO entity that ties a material id to the user's tag text for one app_type.
 */
package com.lorlezo.lib_model.bean.tiku;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;

/**
 * Tags (JSON list) the user set on a reading material.
 */
@Entity
public class MaterialsTagBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String materials_id;
    private String tag;
    /**
     * Stored beside the tag so that rows can be told apart by app type.
     */
    private String app_type;

    public MaterialsTagBean(String materials_id, String tag, String app_type) {
        this.materials_id = materials_id;
        this.tag = tag;
        this.app_type = app_type;
    }

    public MaterialsTagBean() {
    }

    public String getMaterials_id() {
        return this.materials_id;
    }

    public void setMaterials_id(String materials_id) {
        this.materials_id = materials_id;
    }

    public String getTag() {
        return this.tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getApp_type() {
        return this.app_type;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

}
