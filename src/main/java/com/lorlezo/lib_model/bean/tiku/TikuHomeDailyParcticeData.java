package com.lorlezo.lib_model.bean.tiku;

/**
 * A daily-practice exam of the question-bank home page; is_unlock "0" means it is locked and sold
 * through the goods service_id.
 */
public class TikuHomeDailyParcticeData {

    private String exam_id;
    private String name;
    private String service_id;
    private String is_unlock;

    public String getExam_id() {
        return exam_id;
    }

    public void setExam_id(String exam_id) {
        this.exam_id = exam_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    /** The callers read the lock flag as is_unlock(). */
    public String is_unlock() {
        return is_unlock;
    }

    public void setIs_unlock(String is_unlock) {
        this.is_unlock = is_unlock;
    }
}
