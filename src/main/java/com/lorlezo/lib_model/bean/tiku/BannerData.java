package com.lorlezo.lib_model.bean.tiku;

/**
 * An ad banner: Android image url (and_img_url), the target url (and_url) and page type it opens,
 * and the goods service_id it sells.
 */
public class BannerData {

    private String and_img_url;
    private String and_url;
    private String type;
    private String service_id;

    public String getAnd_img_url() {
        return and_img_url;
    }

    public void setAnd_img_url(String and_img_url) {
        this.and_img_url = and_img_url;
    }

    public String getAnd_url() {
        return and_url;
    }

    public void setAnd_url(String and_url) {
        this.and_url = and_url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }
}
