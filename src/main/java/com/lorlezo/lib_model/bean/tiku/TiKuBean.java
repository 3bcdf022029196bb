/*
 * Holds the configuration of one question bank as a greenDAO row keyed by appType, mostly as
 * strings, with string flags passed through as received. The list-valued settings are each stored
 * in one text column as a JSON array, through the two nested Gson converters. A second group of
 * @Transient fields holds runtime state that is never stored: download and case state, progress,
 * selection flags, and weak references to the list rows currently showing the bank. Every
 * constructor first runs the field initialisers, so that runtime state restarts on each load:
 * download_state is DOWN_PAUSE and the rest are zero, false or null.
 */
package com.lorlezo.lib_model.bean.tiku;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.chad.library.adapter.base.BaseViewHolder;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;
import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;
import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Configuration of one question bank (appType), with its download state while it is being installed.
 */
@Entity
public class TiKuBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Download states of the question bank file. */
    public static final int DOWN_WAIT = 0;
    /**
     * The states are plain ints, not an enum, so setDownload_state accepts any value; only 0 to 5
     * have names here.
     */
    public static final int DOWNLOADING = 1;
    public static final int DOWN_PAUSE = 2;
    public static final int DOWN_UNZIP = 3;
    public static final int INSTALL_FINISH = 4;
    public static final int INSTALL_CASE_FINISH = 5;

    /**
     * One row per appType: the bank's type string is its primary key.
     */
    @Id
    private String appType;
    private String appRandomType;
    private String appId;
    private String baseUrl;
    private String tempBaseUrl;
    private String sign;
    private String hxServiceId;
    private String desPhoneKey;
    private String tiKuName;
    private String shorter_name;
    private String sectionName;
    private String groupName;
    private String recovery;
    private String restoren;
    private String download_question_url;
    private String download_case_question_url;
    private String is_forum;
    private String is_chapter_year;
    private String is_case_vod;
    private String case_type;
    private String is_rand_question_type;
    private String is_kaoyan;
    private String source;
    private String rand_question_type_key;
    /**
     * A primitive boolean, so a bean built with the no-argument constructor starts with enable
     * false.
     */
    private boolean enable;
    /**
     * The whole tab list is kept as one JSON text column. A column read back returns new
     * QuestionTab objects, not the instances that were saved.
     */
    @Convert(converter = QuestionTabListConverter.class, columnType = String.class)
    private List<QuestionTab> tabListNew;
    @Convert(converter = StringListConverter.class, columnType = String.class)
    private List<String> editInfoList;
    @Convert(converter = StringListConverter.class, columnType = String.class)
    private List<String> perfectInfoList;
    @Convert(converter = StringListConverter.class, columnType = String.class)
    private List<String> rand_question_num;
    @Convert(converter = StringListConverter.class, columnType = String.class)
    private List<String> rand_question_year;
    @Convert(converter = StringListConverter.class, columnType = String.class)
    private List<String> rand_question_type_value;
    /**
     * Typed Object and not stored, so callers must check what it holds before casting. The related
     * key and value lists are stored.
     */
    @Transient
    private Object rand_question_type;
    @Transient
    private int download_state = DOWN_PAUSE; // a bank not on the device waits for the user to start its download
    /**
     * case_state starts at 0, the same number as DOWN_WAIT, and progress starts at 0.
     */
    @Transient
    private int case_state;
    @Transient
    private int progress;
    /**
     * isDown, isChoosed and isSelect are screen state only. They are false on every freshly built
     * or loaded bean and are not saved by greenDAO.
     */
    @Transient
    private boolean isDown;
    @Transient
    private boolean isChoosed;
    @Transient
    private boolean isSelect;

    public TiKuBean(String appType, String appRandomType, String appId, String baseUrl, String tempBaseUrl, String sign, String hxServiceId, String desPhoneKey, String tiKuName, String shorter_name, String sectionName, String groupName, String recovery, String restoren, String download_question_url, String download_case_question_url, String is_forum, String is_chapter_year, String is_case_vod, String case_type, String is_rand_question_type, String is_kaoyan, String source, String rand_question_type_key, boolean enable, List<QuestionTab> tabListNew, List<String> editInfoList, List<String> perfectInfoList, List<String> rand_question_num, List<String> rand_question_year, List<String> rand_question_type_value) {
        this.appType = appType;
        this.appRandomType = appRandomType;
        this.appId = appId;
        this.baseUrl = baseUrl;
        this.tempBaseUrl = tempBaseUrl;
        this.sign = sign;
        this.hxServiceId = hxServiceId;
        this.desPhoneKey = desPhoneKey;
        this.tiKuName = tiKuName;
        this.shorter_name = shorter_name;
        this.sectionName = sectionName;
        this.groupName = groupName;
        this.recovery = recovery;
        this.restoren = restoren;
        this.download_question_url = download_question_url;
        this.download_case_question_url = download_case_question_url;
        this.is_forum = is_forum;
        this.is_chapter_year = is_chapter_year;
        this.is_case_vod = is_case_vod;
        this.case_type = case_type;
        this.is_rand_question_type = is_rand_question_type;
        this.is_kaoyan = is_kaoyan;
        this.source = source;
        this.rand_question_type_key = rand_question_type_key;
        this.enable = enable;
        this.tabListNew = tabListNew;
        this.editInfoList = editInfoList;
        this.perfectInfoList = perfectInfoList;
        this.rand_question_num = rand_question_num;
        this.rand_question_year = rand_question_year;
        this.rand_question_type_value = rand_question_type_value;
    }

    /**
     * Leaves all columns null and enable false. The runtime state still gets its initial values,
     * including download_state DOWN_PAUSE.
     */
    public TiKuBean() {
    }

    public String getAppType() {
        return this.appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getAppRandomType() {
        return this.appRandomType;
    }

    public void setAppRandomType(String appRandomType) {
        this.appRandomType = appRandomType;
    }

    public String getAppId() {
        return this.appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getBaseUrl() {
        return this.baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getTempBaseUrl() {
        return this.tempBaseUrl;
    }

    public void setTempBaseUrl(String tempBaseUrl) {
        this.tempBaseUrl = tempBaseUrl;
    }

    public String getSign() {
        return this.sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getHxServiceId() {
        return this.hxServiceId;
    }

    public void setHxServiceId(String hxServiceId) {
        this.hxServiceId = hxServiceId;
    }

    public String getDesPhoneKey() {
        return this.desPhoneKey;
    }

    public void setDesPhoneKey(String desPhoneKey) {
        this.desPhoneKey = desPhoneKey;
    }

    public String getTiKuName() {
        return this.tiKuName;
    }

    public void setTiKuName(String tiKuName) {
        this.tiKuName = tiKuName;
    }

    public String getShorter_name() {
        return this.shorter_name;
    }

    public void setShorter_name(String shorter_name) {
        this.shorter_name = shorter_name;
    }

    public String getSectionName() {
        return this.sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getRecovery() {
        return this.recovery;
    }

    public void setRecovery(String recovery) {
        this.recovery = recovery;
    }

    public String getRestoren() {
        return this.restoren;
    }

    public void setRestoren(String restoren) {
        this.restoren = restoren;
    }

    public String getDownload_question_url() {
        return this.download_question_url;
    }

    public void setDownload_question_url(String download_question_url) {
        this.download_question_url = download_question_url;
    }

    public String getDownload_case_question_url() {
        return this.download_case_question_url;
    }

    public void setDownload_case_question_url(String download_case_question_url) {
        this.download_case_question_url = download_case_question_url;
    }

    public String getIs_forum() {
        return this.is_forum;
    }

    public void setIs_forum(String is_forum) {
        this.is_forum = is_forum;
    }

    public String getIs_chapter_year() {
        return this.is_chapter_year;
    }

    public void setIs_chapter_year(String is_chapter_year) {
        this.is_chapter_year = is_chapter_year;
    }

    public String getIs_case_vod() {
        return this.is_case_vod;
    }

    public void setIs_case_vod(String is_case_vod) {
        this.is_case_vod = is_case_vod;
    }

    public String getCase_type() {
        return this.case_type;
    }

    public void setCase_type(String case_type) {
        this.case_type = case_type;
    }

    public String getIs_rand_question_type() {
        return this.is_rand_question_type;
    }

    public void setIs_rand_question_type(String is_rand_question_type) {
        this.is_rand_question_type = is_rand_question_type;
    }

    public String getIs_kaoyan() {
        return this.is_kaoyan;
    }

    public void setIs_kaoyan(String is_kaoyan) {
        this.is_kaoyan = is_kaoyan;
    }

    public String getSource() {
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getRand_question_type_key() {
        return this.rand_question_type_key;
    }

    public void setRand_question_type_key(String rand_question_type_key) {
        this.rand_question_type_key = rand_question_type_key;
    }

    public boolean getEnable() {
        return this.enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public List<QuestionTab> getTabListNew() {
        return this.tabListNew;
    }

    public void setTabListNew(List<QuestionTab> tabListNew) {
        this.tabListNew = tabListNew;
    }

    public List<String> getEditInfoList() {
        return this.editInfoList;
    }

    public void setEditInfoList(List<String> editInfoList) {
        this.editInfoList = editInfoList;
    }

    public List<String> getPerfectInfoList() {
        return this.perfectInfoList;
    }

    public void setPerfectInfoList(List<String> perfectInfoList) {
        this.perfectInfoList = perfectInfoList;
    }

    public List<String> getRand_question_num() {
        return this.rand_question_num;
    }

    public void setRand_question_num(List<String> rand_question_num) {
        this.rand_question_num = rand_question_num;
    }

    public List<String> getRand_question_year() {
        return this.rand_question_year;
    }

    public void setRand_question_year(List<String> rand_question_year) {
        this.rand_question_year = rand_question_year;
    }

    public List<String> getRand_question_type_value() {
        return this.rand_question_type_value;
    }

    public void setRand_question_type_value(List<String> rand_question_type_value) {
        this.rand_question_type_value = rand_question_type_value;
    }

    public Object getRand_question_type() {
        return this.rand_question_type;
    }

    public void setRand_question_type(Object rand_question_type) {
        this.rand_question_type = rand_question_type;
    }

    public int getDownload_state() {
        return this.download_state;
    }

    public void setDownload_state(int download_state) {
        this.download_state = download_state;
    }

    public int getCase_state() {
        return this.case_state;
    }

    public void setCase_state(int case_state) {
        this.case_state = case_state;
    }

    public int getProgress() {
        return this.progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * The boolean field is itself named isDown, so its accessors are isDown() and setDown() rather
     * than isIsDown().
     */
    public boolean isDown() {
        return this.isDown;
    }

    public void setDown(boolean isDown) {
        this.isDown = isDown;
    }

    public boolean isChoosed() {
        return this.isChoosed;
    }

    public void setChoosed(boolean isChoosed) {
        this.isChoosed = isChoosed;
    }

    public boolean isSelect() {
        return this.isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    /** Stores a string list as a JSON array. */
    public static class StringListConverter implements PropertyConverter<List<String>, String> {
        /**
         * Creates a new Gson on each call. Each call turns the stored text back into a list.
         */
        @Override
        public List<String> convertToEntityProperty(String databaseValue) {
            // The anonymous TypeToken subclass captures List<String>, so Gson builds a list of
            // strings. For example, ["1","2"] becomes a two-element list, "[]" becomes an empty
            // list, and a null input gives null.
            return new Gson().fromJson(databaseValue, new TypeToken<List<String>>() {}.getType());
        }

        @Override
        public String convertToDatabaseValue(List<String> entityProperty) {
            // Writes the list as one JSON array, for example ["1","2"]. Order is kept, so reading
            // it back gives the same strings in the same order.
            return new Gson().toJson(entityProperty);
        }
    }

    /** Stores the tab list as a JSON array. */
    public static class QuestionTabListConverter implements PropertyConverter<List<QuestionTab>, String> {
        @Override
        public List<QuestionTab> convertToEntityProperty(String databaseValue) {
            // Each JSON object in the array is mapped onto a QuestionTab by matching field names.
            // Keys with no matching field are dropped, and missing ones leave the field at its
            // default.
            return new Gson().fromJson(databaseValue, new TypeToken<List<QuestionTab>>() {}.getType());
        }

        @Override
        public String convertToDatabaseValue(List<QuestionTab> entityProperty) {
            // Serializes each QuestionTab's fields into one JSON array, in list order.
            return new Gson().toJson(entityProperty);
        }
    }

    /** The bank-list row showing this bank, held weakly so download progress can update it. */
    @Transient
    private transient WeakReference<BaseViewHolder> helper;
    /** The search-result row showing this bank, held weakly. */
    @Transient
    private transient WeakReference<BaseViewHolder> searchHelper;

    /**
     * Returns the reference itself: callers must call get() and handle null, since the row may
     * already be collected. The field is transient, so a deserialized bean has no reference at
     * all.
     */
    public WeakReference<BaseViewHolder> getHelper() {
        return helper;
    }

    /**
     * Only a weak reference is kept, so this bean does not keep the row's view holder in memory.
     */
    public void setHelper(WeakReference<BaseViewHolder> helper) {
        this.helper = helper;
    }

    /**
     * Same rule as getHelper: get() may return null, and the reference is not serialized.
     */
    public WeakReference<BaseViewHolder> getSearchHelper() {
        return searchHelper;
    }

    public void setSearchHelper(WeakReference<BaseViewHolder> searchHelper) {
        this.searchHelper = searchHelper;
    }
}
