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

    @Id
    private Long id;
    private String year;
    private String title;
    private String unit;
    private String is_unlock;
    private String questionTiKuType;
    @ToMany(joinProperties = {@JoinProperty(name = "year", referencedName = "year"), @JoinProperty(name = "questionTiKuType", referencedName = "question_ti_type")})
    private List<QuestionTypeBean> question_type;
    @ToMany(joinProperties = {@JoinProperty(name = "year", referencedName = "year"), @JoinProperty(name = "questionTiKuType", referencedName = "question_ti_type")})
    private List<YearUnitBean> chapter_list;
    @Transient
    private List<YearUnitBean> year_unit;  // units as sent by the server when chapter_list is empty
    @Transient
    private int note_num;  // the user's note count in this year, shown in note lists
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

    public YearBean(Long id, String year, String title, String unit, String is_unlock, String questionTiKuType) {
        this.id = id;
        this.year = year;
        this.title = title;
        this.unit = unit;
        this.is_unlock = is_unlock;
        this.questionTiKuType = questionTiKuType;
    }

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
        if (question_type == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            QuestionTypeBeanDao targetDao = daoSession.getQuestionTypeBeanDao();
            List<QuestionTypeBean> question_typeNew = targetDao._queryYearBean_Question_type(year, questionTiKuType);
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
            List<YearUnitBean> chapter_listNew = targetDao._queryYearBean_Chapter_list(year, questionTiKuType);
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
        chapter_list = null;
    }

    public void setChapter_list(List<YearUnitBean> chapter_list) {
        this.chapter_list = chapter_list;
    }

    public List<YearUnitBean> getYear_unit() {
        return this.year_unit;
    }

    public void setYear_unit(List<YearUnitBean> year_unit) {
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
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getYearBeanDao() : null;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}; the entity must be attached. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public List<QuestionBean> getQuestionBeans() {
        return this.questionBeans;
    }

    public void setQuestionBeans(List<QuestionBean> questionBeans) {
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
