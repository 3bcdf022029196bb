package com.lorlezo.lib_model.bean.tiku;

import com.lorlezo.lib_model.greendao.gen.DaoSession;
import com.lorlezo.lib_model.greendao.gen.QuestionTypeBeanDao;
import com.lorlezo.lib_model.greendao.gen.YearUnitBeanDao;
import java.io.Serializable;
import java.util.List;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.JoinProperty;
import org.greenrobot.greendao.annotation.ToMany;
import org.greenrobot.greendao.annotation.Transient;

/**
 * One unit (paper) of an exam year.
 */
@Entity
public class YearUnitBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    private Long id;
    private String year;
    private String unit;
    private String unit_title;
    private String title;
    private String question_ti_type;
    private String chapter_id;
    private String test_title;
    private String test_paper;
    private long duration;
    private String answer_number;
    @Transient
    private int question_num;
    @ToMany(joinProperties = {@JoinProperty(name = "year", referencedName = "year"), @JoinProperty(name = "question_ti_type", referencedName = "question_ti_type"), @JoinProperty(name = "unit", referencedName = "unit")})
    private List<QuestionTypeBean> question_type;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient YearUnitBeanDao myDao;

    public YearUnitBean(Long id, String year, String unit, String unit_title, String title, String question_ti_type, String chapter_id, String test_title, String test_paper, long duration, String answer_number) {
        this.id = id;
        this.year = year;
        this.unit = unit;
        this.unit_title = unit_title;
        this.title = title;
        this.question_ti_type = question_ti_type;
        this.chapter_id = chapter_id;
        this.test_title = test_title;
        this.test_paper = test_paper;
        this.duration = duration;
        this.answer_number = answer_number;
    }

    public YearUnitBean() {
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

    public String getUnit() {
        return this.unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit_title() {
        return this.unit_title;
    }

    public void setUnit_title(String unit_title) {
        this.unit_title = unit_title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQuestion_ti_type() {
        return this.question_ti_type;
    }

    public void setQuestion_ti_type(String question_ti_type) {
        this.question_ti_type = question_ti_type;
    }

    public String getChapter_id() {
        return this.chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getTest_title() {
        return this.test_title;
    }

    public void setTest_title(String test_title) {
        this.test_title = test_title;
    }

    public String getTest_paper() {
        return this.test_paper;
    }

    public void setTest_paper(String test_paper) {
        this.test_paper = test_paper;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getAnswer_number() {
        return this.answer_number;
    }

    public void setAnswer_number(String answer_number) {
        this.answer_number = answer_number;
    }

    public int getQuestion_num() {
        return this.question_num;
    }

    public void setQuestion_num(int question_num) {
        this.question_num = question_num;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<QuestionTypeBean> getQuestion_type() {
        if (question_type == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            QuestionTypeBeanDao targetDao = daoSession.getQuestionTypeBeanDao();
            List<QuestionTypeBean> question_typeNew = targetDao._queryYearUnitBean_Question_type(year, question_ti_type, unit);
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

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getYearUnitBeanDao() : null;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}; the entity must be attached. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

}
