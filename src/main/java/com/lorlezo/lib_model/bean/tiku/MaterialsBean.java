/*
 * A greenDAO entity that stores one reading material locally with its title text, title image url
 * and tag. greenDAO builds rows through the full and the no-arg constructors, and Serializable
 * lets an instance be passed between screens.
 */
package com.lorlezo.lib_model.bean.tiku;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Reading material shared by several questions, keyed by materials_id.
 */
@Entity
public class MaterialsBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized copies readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The server's string id is the primary key, so two materials with the same id cannot both be
     * stored.
     */
    @Id
    private String materials_id;
    private String materials_title;
    private String materials_title_img_url;
    private String tag;

    /**
     * The argument order matches the field order, and greenDAO uses this constructor when it loads
     * rows.
     */
    public MaterialsBean(String materials_id, String materials_title, String materials_title_img_url, String tag) {
        this.materials_id = materials_id;
        this.materials_title = materials_title;
        this.materials_title_img_url = materials_title_img_url;
        this.tag = tag;
    }

    public MaterialsBean() {
    }

    public String getMaterials_id() {
        return this.materials_id;
    }

    public void setMaterials_id(String materials_id) {
        this.materials_id = materials_id;
    }

    public String getMaterials_title() {
        return this.materials_title;
    }

    public void setMaterials_title(String materials_title) {
        this.materials_title = materials_title;
    }

    public String getMaterials_title_img_url() {
        return this.materials_title_img_url;
    }

    public void setMaterials_title_img_url(String materials_title_img_url) {
        this.materials_title_img_url = materials_title_img_url;
    }

    public String getTag() {
        return this.tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

}
