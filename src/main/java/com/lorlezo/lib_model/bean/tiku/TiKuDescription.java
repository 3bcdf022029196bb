/*
 * Records, for one question bank (appType) and one kind of data (type), when it was last synced
 * and a count, as a greenDAO row. Every value is stored as the string it was set to; nothing here
 * parses or compares them.
 */
package com.lorlezo.lib_model.bean.tiku;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Last sync time of one kind of data (type) for a question bank (appType).
 */
@Entity
public class TiKuDescription implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A Long rather than a long, so a new record can leave it null and let greenDAO assign the row
     * id on insert.
     */
    @Id
    private Long id;
    private String appType;
    private String type;
    private String time;
    private String count;
    private String tikuType;

    /**
     * Takes the id first; pass null for a record that is not yet inserted.
     */
    public TiKuDescription(Long id, String appType, String type, String time, String count, String tikuType) {
        this.id = id;
        this.appType = appType;
        this.type = type;
        this.time = time;
        this.count = count;
        this.tikuType = tikuType;
    }

    public TiKuDescription() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAppType() {
        return this.appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCount() {
        return this.count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getTikuType() {
        return this.tikuType;
    }

    public void setTikuType(String tikuType) {
        this.tikuType = tikuType;
    }

}
