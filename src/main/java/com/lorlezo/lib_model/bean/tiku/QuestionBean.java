package com.lorlezo.lib_model.bean.tiku;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorlezo.lib_model.greendao.gen.DaoSession;
import com.lorlezo.lib_model.greendao.gen.OptionBeanDao;
import com.lorlezo.lib_model.greendao.gen.QuestionBeanDao;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;

public class QuestionBean implements Serializable, MultiItemEntity {

    private static final long serialVersionUID = 6925963490237084753L;

    @Override
    public int getItemType() {
        if (id != null && id == -1) {
            return 1;
        } else {
            return 0;
        }
    }

    @Id
    private Long id;
    private String question_id;
    private String title;
    private String title_img;
    private String s_num;
    private String number;
    private String chapter_id;
    private String chapter_parent_id;
    private String year;
    private String type;
    private String answer;
    private String difficulty;
    private String media_id;
    private String question_type;
    private String unit;
    private String syllabus;
    private String restoren;
    private String explainn;
    private String is_high_test;
    private String recovery;
    private String number_number;
    private String media_url;
    private String media_img;
    private String chapter_title;
    private String chapter_parent_title;
    private String score;
    private String is_case;
    private String chapter_disorder_id = "";
    private String chapter_disorder_title;
    private String chapter_disorder_parent_id = "";
    private String chapter_disorder_parent_title;
    private String questionTiType;
    private String materials_id;
    private String blanks_answer;
    private String source;


    @ToMany(referencedJoinProperty = "question_id")
    private List<OptionBean> option;//选项列表

    /** Used to resolve relations */
    @Generated(hash = 2040040024)
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    @Generated(hash = 612008118)
    private transient QuestionBeanDao myDao;

    public QuestionBean(Long id, String question_type, String score) {
        this.id = id;
        this.question_type = question_type;
        this.score = score;
    }

    @Generated(hash = 165489231)
    public QuestionBean(Long id, String question_id, String title,
            String title_img, String s_num, String number, String chapter_id,
            String chapter_parent_id, String year, String type, String answer,
            String difficulty, String media_id, String question_type,
            String unit, String syllabus, String restoren, String explainn,
            String is_high_test, String recovery, String number_number,
            String media_url, String media_img, String chapter_title,
            String chapter_parent_title, String score, String is_case,
            String chapter_disorder_id, String chapter_disorder_title,
            String chapter_disorder_parent_id,
            String chapter_disorder_parent_title, String blanks_answer,
            String questionTiType, String materials_id, String source) {
        this.id = id;
        this.question_id = question_id;
        this.title = title;
        this.title_img = title_img;
        this.s_num = s_num;
        this.number = number;
        this.chapter_id = chapter_id;
        this.chapter_parent_id = chapter_parent_id;
        this.year = year;
        this.type = type;
        this.answer = answer;
        this.difficulty = difficulty;
        this.media_id = media_id;
        this.question_type = question_type;
        this.unit = unit;
        this.syllabus = syllabus;
        this.restoren = restoren;
        this.explainn = explainn;
        this.is_high_test = is_high_test;
        this.recovery = recovery;
        this.number_number = number_number;
        this.media_url = media_url;
        this.media_img = media_img;
        this.chapter_title = chapter_title;
        this.chapter_parent_title = chapter_parent_title;
        this.score = score;
        this.is_case = is_case;
        this.chapter_disorder_id = chapter_disorder_id;
        this.chapter_disorder_title = chapter_disorder_title;
        this.chapter_disorder_parent_id = chapter_disorder_parent_id;
        this.chapter_disorder_parent_title = chapter_disorder_parent_title;
        this.blanks_answer = blanks_answer;
        this.questionTiType = questionTiType;
        this.materials_id = materials_id;
        this.source = source;
    }

    @Generated(hash = 248795121)
    public QuestionBean() {
    }

    /** To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 1056933283)
    public List<OptionBean> getOption() {
        if (option == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            OptionBeanDao targetDao = daoSession.getOptionBeanDao();
            List<OptionBean> optionNew = targetDao
                    ._queryQuestionBean_Option(question_id);
            synchronized (this) {
                if (option == null) {
                    option = optionNew;
                }
            }
        }
        return option;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getQuestion_id() {
        return this.question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getTitle() {
        if (!TextUtils.isEmpty(title)) {
            if (title.contains("&&")) {
                title = title.replace("&&", "\n");
                return title;
            }
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_img() {
        return this.title_img;
    }

    public void setTitle_img(String title_img) {
        this.title_img = title_img;
    }

    public String getS_num() {
        return this.s_num;
    }

    public void setS_num(String s_num) {
        this.s_num = s_num;
    }

    public String getNumber() {
        return this.number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getChapter_id() {
        return this.chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getChapter_parent_id() {
        if (chapter_parent_id == null) {
            return "";
        }
        return this.chapter_parent_id;
    }

    public void setChapter_parent_id(String chapter_parent_id) {
        this.chapter_parent_id = chapter_parent_id;
    }

    public String getYear() {
        return this.year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAnswer() {
        return this.answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getDifficulty() {
        return this.difficulty;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public String getMedia_id() {
        return this.media_id;
    }

    public void setMedia_id(String media_id) {
        this.media_id = media_id;
    }

    public String getQuestion_type() {
        return this.question_type;
    }

    public void setQuestion_type(String question_type) {
        this.question_type = question_type;
    }

    public String getUnit() {
        return this.unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getSyllabus() {
        if (!TextUtils.isEmpty(syllabus)) {
            if (syllabus.contains("&&")) {
                syllabus = syllabus.replace("&&", "\n");
                return syllabus;
            }
        }
        return this.syllabus;
    }

    public void setSyllabus(String syllabus) {
        this.syllabus = syllabus;
    }

    public String getRestoren() {
        if (!TextUtils.isEmpty(restoren)) {
            if (restoren.contains("&&")) {
                restoren = restoren.replace("&&", "\n");
                return restoren;
            }
        }
        return this.restoren;
    }

    public void setRestoren(String restoren) {
        this.restoren = restoren;
    }

    public String getExplainn() {
        if (!TextUtils.isEmpty(explainn)) {
            if (explainn.contains("&&")) {
                explainn = explainn.replace("&&", "\n");
                return explainn;
            }
        }
        return this.explainn;
    }

    public void setExplainn(String explainn) {
        this.explainn = explainn;
    }

    public String getIs_high_test() {
        return this.is_high_test;
    }

    public void setIs_high_test(String is_high_test) {
        this.is_high_test = is_high_test;
    }

    public String getRecovery() {
        if (!TextUtils.isEmpty(recovery)) {
            if (recovery.contains("&&")) {
                recovery = recovery.replace("&&", "\n");
                return recovery;
            }
        }
        return this.recovery;
    }

    public void setRecovery(String recovery) {
        this.recovery = recovery;
    }

    public String getNumber_number() {
        return this.number_number;
    }

    public void setNumber_number(String number_number) {
        this.number_number = number_number;
    }

    public String getMedia_url() {
        return this.media_url;
    }

    public void setMedia_url(String media_url) {
        this.media_url = media_url;
    }

    public String getMedia_img() {
        return this.media_img;
    }

    public void setMedia_img(String media_img) {
        this.media_img = media_img;
    }

    public String getChapter_title() {
        return this.chapter_title;
    }

    public void setChapter_title(String chapter_title) {
        this.chapter_title = chapter_title;
    }

    public String getChapter_parent_title() {
        return this.chapter_parent_title;
    }

    public void setChapter_parent_title(String chapter_parent_title) {
        this.chapter_parent_title = chapter_parent_title;
    }

    public String getScore() {
        return this.score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getIs_case() {
        if (TextUtils.isEmpty(this.is_case)) {
            return "-1";
        }
        if (this.is_case == null) {
            return "-1";
        }
        return this.is_case;
    }

    public void setIs_case(String is_case) {
        this.is_case = is_case;
    }

    public String getChapter_disorder_id() {
        return this.chapter_disorder_id;
    }

    public void setChapter_disorder_id(String chapter_disorder_id) {
        this.chapter_disorder_id = chapter_disorder_id;
    }

    public String getChapter_disorder_title() {
        return this.chapter_disorder_title;
    }

    public void setChapter_disorder_title(String chapter_disorder_title) {
        this.chapter_disorder_title = chapter_disorder_title;
    }

    public String getChapter_disorder_parent_id() {
        if (this.chapter_disorder_parent_id == null) {
            return "";
        }
        return this.chapter_disorder_parent_id;
    }

    public void setChapter_disorder_parent_id(String chapter_disorder_parent_id) {
        this.chapter_disorder_parent_id = chapter_disorder_parent_id;
    }

    public String getChapter_disorder_parent_title() {
        return this.chapter_disorder_parent_title;
    }

    public void setChapter_disorder_parent_title(String chapter_disorder_parent_title) {
        this.chapter_disorder_parent_title = chapter_disorder_parent_title;
    }

    public String getQuestionTiType() {
        return questionTiType;
    }

    public void setQuestionTiType(String questionTiType) {
        this.questionTiType = questionTiType;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 42949518)
    public synchronized void resetOption() {
        option = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 128553479)
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 1942392019)
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 713229351)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 541833601)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getQuestionBeanDao() : null;
    }

    public String getBlanks_answer(){
        return blanks_answer;
    }

    public void setBlanks_answer(String blanks_answer){
        this.blanks_answer=blanks_answer;
    }

    public String getMaterials_id() {
        return materials_id;
    }

    public void setMaterials_id(String materials_id) {
        this.materials_id = materials_id;
    }

    public String getSource() {
        if (!TextUtils.isEmpty(source)) {
            if (source.contains("&&")) {
                source = source.replace("&&", "\n");
                return source;
            }
        }
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
