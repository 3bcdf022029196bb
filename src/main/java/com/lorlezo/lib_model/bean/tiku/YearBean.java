/*
 * Describes one exam year of a question bank as a greenDAO entity: the stored columns hold the
 * year, title, unit, lock flag, bank type, the unlock terms and the paper details. Its question
 * types and units are to-many relations joined on the pair of year and bank type, loaded lazily
 * through the DaoSession that greenDAO attaches with __setDaoSession. The relation getters and
 * update need that session, so a bean made with new and never inserted or loaded throws
 * DaoException there. Fields marked @Transient carry counts and lists worked out for display and
 * are not written to the database.
 */
package com.lorlezo.lib_model.bean.tiku;

import com.lorlezo.lib_model.greendao.gen.DaoSession;
import com.lorlezo.lib_model.greendao.gen.QuestionTypeBeanDao;
import com.lorlezo.lib_model.greendao.gen.YearBeanDao;
import com.lorlezo.lib_model.greendao.gen.YearUnitBeanDao;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.JoinProperty;
import org.greenrobot.greendao.annotation.ToMany;
import org.greenrobot.greendao.annotation.Transient;

/**
 * One exam year of a question bank with its units (chapter_list) and question types.
 */
@Entity
public class YearBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Row key; null until greenDAO inserts the bean and writes the new row id back.
     */
    @Id
    private Long id;
    /**
     * One half of the join key for both relations; changing it after a list was loaded keeps the
     * old list until the matching reset method is called.
     */
    private String year;
    private String title;
    private String unit;
    private String is_unlock;
    /**
     * Other half of the join key, matched against question_ti_type of QuestionTypeBean and
     * YearUnitBean rows.
     */
    private String questionTiKuType;
    /**
     * Rows of QuestionTypeBean with the same year and bank type; null until the first
     * getQuestion_type call fills it.
     */
    @ToMany(joinProperties = {@JoinProperty(name = "year", referencedName = "year"), @JoinProperty(name = "questionTiKuType", referencedName = "question_ti_type")})
    private List<QuestionTypeBean> question_type;
    /**
     * Rows of YearUnitBean with the same year and bank type; setChapter_list can fill it without a
     * query, and getChapter_list then returns that list as is.
     */
    @ToMany(joinProperties = {@JoinProperty(name = "year", referencedName = "year"), @JoinProperty(name = "questionTiKuType", referencedName = "question_ti_type")})
    private List<YearUnitBean> chapter_list;
    @Transient
    private List<YearUnitBean> year_unit;  // units as sent by the server when chapter_list is empty
    @Transient
    private int note_num;  // the user's note count in this year, shown in note lists
    /**
     * Starts empty rather than null, so getQuestionBeans returns a list until
     * setQuestionBeans(null) is called.
     */
    @Transient
    private List<QuestionBean> questionBeans = new ArrayList<>();  // the year's questions, for counts and progress
    @Transient
    private int answer_num;  // questions of the year the user has answered
    @Transient
    private long question_num;  // question count of the year for the selected question types

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient YearBeanDao myDao;
    // unlock terms of a locked year, from the server
    private String unlock_type;
    private String service_id;
    private String unlock_title;
    private String unlock_img;
    private String unlock_head;
    private String unlock_share_url;
    private String invite_url;
    private String invite_num;
    private String praise_title_a;
    private String praise_title_b;
    private String unlock_invite_num;
    private String down_time;
    private String wx_num;
    // paper of a year: its description, title, time allowed (seconds) and answer-page title, from the server
    private String test_paper;
    private String test_title;
    private String duration;
    private String answer_title;

    public String getUnlock_type() {
        return this.unlock_type;
    }

    public void setUnlock_type(String unlock_type) {
        this.unlock_type = unlock_type;
    }

    public String getService_id() {
        return this.service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getUnlock_title() {
        return this.unlock_title;
    }

    public void setUnlock_title(String unlock_title) {
        this.unlock_title = unlock_title;
    }

    public String getUnlock_img() {
        return this.unlock_img;
    }

    public void setUnlock_img(String unlock_img) {
        this.unlock_img = unlock_img;
    }

    public String getUnlock_head() {
        return this.unlock_head;
    }

    public void setUnlock_head(String unlock_head) {
        this.unlock_head = unlock_head;
    }

    public String getUnlock_share_url() {
        return this.unlock_share_url;
    }

    public void setUnlock_share_url(String unlock_share_url) {
        this.unlock_share_url = unlock_share_url;
    }

    public String getInvite_url() {
        return this.invite_url;
    }

    public void setInvite_url(String invite_url) {
        this.invite_url = invite_url;
    }

    public String getInvite_num() {
        return this.invite_num;
    }

    public void setInvite_num(String invite_num) {
        this.invite_num = invite_num;
    }

    public String getPraise_title_a() {
        return this.praise_title_a;
    }

    public void setPraise_title_a(String praise_title_a) {
        this.praise_title_a = praise_title_a;
    }

    public String getPraise_title_b() {
        return this.praise_title_b;
    }

    public void setPraise_title_b(String praise_title_b) {
        this.praise_title_b = praise_title_b;
    }

    public String getUnlock_invite_num() {
        return this.unlock_invite_num;
    }

    public void setUnlock_invite_num(String unlock_invite_num) {
        this.unlock_invite_num = unlock_invite_num;
    }

    public String getDown_time() {
        return this.down_time;
    }

    public void setDown_time(String down_time) {
        this.down_time = down_time;
    }

    public String getWx_num() {
        return this.wx_num;
    }

    public void setWx_num(String wx_num) {
        this.wx_num = wx_num;
    }

    public String getTest_paper() {
        return this.test_paper;
    }

    public void setTest_paper(String test_paper) {
        this.test_paper = test_paper;
    }

    public String getTest_title() {
        return this.test_title;
    }

    public void setTest_title(String test_title) {
        this.test_title = test_title;
    }

    public String getDuration() {
        return this.duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getAnswer_title() {
        return this.answer_title;
    }

    public void setAnswer_title(String answer_title) {
        this.answer_title = answer_title;
    }

    /**
     * Takes every stored column in declaration order but neither relation nor any transient field,
     * so the lists start null, questionBeans empty and the counts zero. Adding a column means
     * adding it here in the same order.
     */
    public YearBean(Long id, String year, String title, String unit, String is_unlock, String questionTiKuType,
            String unlock_type, String service_id, String unlock_title, String unlock_img, String unlock_head, String unlock_share_url, String invite_url, String invite_num, String praise_title_a,
            String praise_title_b, String unlock_invite_num, String down_time, String wx_num, String test_paper, String test_title, String duration, String answer_title) {
        this.id = id;
        this.year = year;
        this.title = title;
        this.unit = unit;
        this.is_unlock = is_unlock;
        this.questionTiKuType = questionTiKuType;
        this.unlock_type = unlock_type;
        this.service_id = service_id;
        this.unlock_title = unlock_title;
        this.unlock_img = unlock_img;
        this.unlock_head = unlock_head;
        this.unlock_share_url = unlock_share_url;
        this.invite_url = invite_url;
        this.invite_num = invite_num;
        this.praise_title_a = praise_title_a;
        this.praise_title_b = praise_title_b;
        this.unlock_invite_num = unlock_invite_num;
        this.down_time = down_time;
        this.wx_num = wx_num;
        this.test_paper = test_paper;
        this.test_title = test_title;
        this.duration = duration;
        this.answer_title = answer_title;
    }

    /**
     * Leaves all columns null; the relation lists stay null and questionBeans empty until set or
     * queried.
     */
    public YearBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getYear() {
        return this.year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUnit() {
        return this.unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getIs_unlock() {
        return this.is_unlock;
    }

    public void setIs_unlock(String is_unlock) {
        this.is_unlock = is_unlock;
    }

    public String getQuestionTiKuType() {
        return this.questionTiKuType;
    }

    public void setQuestionTiKuType(String questionTiKuType) {
        this.questionTiKuType = questionTiKuType;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<QuestionTypeBean> getQuestion_type() {
        // Queries only while the list is null, so after the first call the same list comes back
        // until resetQuestion_type clears it.
        if (question_type == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // Thrown when no session is attached, for example on a bean built with new and not
                // yet inserted or loaded.
                throw new DaoException("Entity is detached from DAO context");
            }
            QuestionTypeBeanDao targetDao = daoSession.getQuestionTypeBeanDao();
            // Selects question types whose year and question_ti_type equal this bean's year and
            // questionTiKuType.
            List<QuestionTypeBean> question_typeNew = targetDao._queryYearBean_Question_type(year, questionTiKuType);
            // The query runs outside the lock; the second null check keeps the first list assigned
            // if two threads race, and the other result is discarded.
            synchronized (this) {
                if (question_type == null) {
                    question_type = question_typeNew;
                }
            }
        }
        return question_type;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetQuestion_type() {
        // Call after question-type rows change so the next get reloads them.
        question_type = null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<YearUnitBean> getChapter_list() {
        if (chapter_list == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            YearUnitBeanDao targetDao = daoSession.getYearUnitBeanDao();
            // Selects units whose year and question_ti_type equal this bean's year and
            // questionTiKuType.
            List<YearUnitBean> chapter_listNew = targetDao._queryYearBean_Chapter_list(year, questionTiKuType);
            // Same double check as in getQuestion_type: a list already set in the meantime, by
            // another thread or by setChapter_list, is kept.
            synchronized (this) {
                if (chapter_list == null) {
                    chapter_list = chapter_listNew;
                }
            }
        }
        return chapter_list;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetChapter_list() {
        // Also drops a list given to setChapter_list, so the next get replaces it with the
        // database rows.
        chapter_list = null;
    }

    public void setChapter_list(List<YearUnitBean> chapter_list) {
        // Replaces only the in-memory list; no YearUnitBean rows are written or changed.
        this.chapter_list = chapter_list;
    }

    public List<YearUnitBean> getYear_unit() {
        return this.year_unit;
    }

    public void setYear_unit(List<YearUnitBean> year_unit) {
        // year_unit is a separate list from chapter_list; setting it does not touch the relation.
        this.year_unit = year_unit;
    }

    public int getNote_num() {
        return this.note_num;
    }

    public void setNote_num(int note_num) {
        this.note_num = note_num;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session also clears myDao, which detaches the bean for update and for any
        // relation not yet loaded.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getYearBeanDao() : null;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}; the entity must be attached. */
    public void update() {
        // myDao is set only by __setDaoSession, so update fails on a bean that was never attached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the stored columns of the row with this id; transient fields and the relation
        // lists are not written.
        myDao.update(this);
    }

    public List<QuestionBean> getQuestionBeans() {
        return this.questionBeans;
    }

    public void setQuestionBeans(List<QuestionBean> questionBeans) {
        // Unlike the initial empty list, a null set here makes getQuestionBeans return null.
        this.questionBeans = questionBeans;
    }

    public int getAnswer_num() {
        return this.answer_num;
    }

    public void setAnswer_num(int answer_num) {
        this.answer_num = answer_num;
    }

    public long getQuestion_num() {
        return this.question_num;
    }

    public void setQuestion_num(long question_num) {
        this.question_num = question_num;
    }
}
