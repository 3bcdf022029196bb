/*
 * Holds one admissions news item as parsed from the server, with every value kept as a string and
 * the majors as a nested list of NewsMajorBean; it has only accessors and no logic.
 */
package com.lorlezo.lib_model.bean.tiku;

import java.util.List;

/**
 * An admissions news item of a school: school name, places (num), majors, date, and the page url;
 * is_unlock "0" means the item is locked behind the goods service_id.
 */
public class InformationData {

    private String title;
    private String school_name;
    /**
     * The number of places arrives as a string, so callers must parse it before doing any
     * arithmetic.
     */
    private String num;
    /**
     * The date is kept as raw server text, and no formatting is applied here.
     */
    private String ctime;
    private String url;
    /**
     * Read together with is_unlock: this names the service that unlocks the item.
     */
    private String service_id;
    private String is_unlock;
    /**
     * This stays null if the payload omits it, since no default list is created.
     */
    private List<NewsMajorBean> major;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getIs_unlock() {
        return is_unlock;
    }

    public void setIs_unlock(String is_unlock) {
        this.is_unlock = is_unlock;
    }

    public List<NewsMajorBean> getMajor() {
        return major;
    }

    public void setMajor(List<NewsMajorBean> major) {
        this.major = major;
    }
}
