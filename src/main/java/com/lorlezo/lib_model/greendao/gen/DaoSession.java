/*
 * Holds one DAO per entity type for a single session, all sharing one database handle. The
 * constructor copies each DAO's DaoConfig from the map DaoMaster built, gives the copy an identity
 * scope of the requested type, and builds the DAO from it with a reference back to this session.
 * It then registers the DAO under its entity class, so the base class's generic insert, load and
 * query methods can find it. clear empties all those identity scopes at once, and the getters
 * return the DAOs built in the constructor.
 */
package com.lorlezo.lib_model.greendao.gen;

import com.lorlezo.lib_model.bean.note.TestMapBean;
import com.lorlezo.lib_model.bean.tiku.ChapterBean;
import com.lorlezo.lib_model.bean.tiku.ChapterYearListBean;
import com.lorlezo.lib_model.bean.tiku.MaterialsBean;
import com.lorlezo.lib_model.bean.tiku.OptionBean;
import com.lorlezo.lib_model.bean.tiku.QuestionBean;
import com.lorlezo.lib_model.bean.tiku.QuestionTypeBean;
import com.lorlezo.lib_model.bean.tiku.RandQuestionBean;
import com.lorlezo.lib_model.bean.tiku.TestCenterBean;
import com.lorlezo.lib_model.bean.tiku.TiKuBean;
import com.lorlezo.lib_model.bean.tiku.TiKuDescription;
import com.lorlezo.lib_model.bean.tiku.YearBean;
import com.lorlezo.lib_model.bean.tiku.YearUnitBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of each DAO's configuration; each copy owns the identity scope its DAO
     * uses to cache entities.
     */
    private final DaoConfig testMapBeanDaoConfig;
    private final DaoConfig randQuestionBeanDaoConfig;
    private final DaoConfig questionBeanDaoConfig;
    private final DaoConfig chapterYearListBeanDaoConfig;
    private final DaoConfig materialsBeanDaoConfig;
    private final DaoConfig questionTypeBeanDaoConfig;
    private final DaoConfig testCenterBeanDaoConfig;
    private final DaoConfig tiKuDescriptionDaoConfig;
    private final DaoConfig yearUnitBeanDaoConfig;
    private final DaoConfig yearBeanDaoConfig;
    private final DaoConfig chapterBeanDaoConfig;
    private final DaoConfig tiKuBeanDaoConfig;
    private final DaoConfig optionBeanDaoConfig;

    /**
     * Built once in the constructor and returned by the getters, so all callers of this session
     * share each DAO and its cache.
     */
    private final TestMapBeanDao testMapBeanDao;
    private final RandQuestionBeanDao randQuestionBeanDao;
    private final QuestionBeanDao questionBeanDao;
    private final ChapterYearListBeanDao chapterYearListBeanDao;
    private final MaterialsBeanDao materialsBeanDao;
    private final QuestionTypeBeanDao questionTypeBeanDao;
    private final TestCenterBeanDao testCenterBeanDao;
    private final TiKuDescriptionDao tiKuDescriptionDao;
    private final YearUnitBeanDao yearUnitBeanDao;
    private final YearBeanDao yearBeanDao;
    private final ChapterBeanDao chapterBeanDao;
    private final TiKuBeanDao tiKuBeanDao;
    private final OptionBeanDao optionBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base class keeps the database handle that every DAO of this session reads and writes
        // through.
        super(db);

        // The config is cloned because DaoMaster keeps one map for all its sessions; setting up
        // the scope on the shared instance would let sessions share cached entities. The map must
        // hold an entry for this DAO class, or get returns null and clone throws.
        testMapBeanDaoConfig = daoConfigMap.get(TestMapBeanDao.class).clone();
        // With IdentityScopeType.Session this sets up an empty cache keyed by id; with None no
        // cache is kept and each load builds a new object.
        testMapBeanDaoConfig.initIdentityScope(type);

        randQuestionBeanDaoConfig = daoConfigMap.get(RandQuestionBeanDao.class).clone();
        randQuestionBeanDaoConfig.initIdentityScope(type);

        questionBeanDaoConfig = daoConfigMap.get(QuestionBeanDao.class).clone();
        questionBeanDaoConfig.initIdentityScope(type);

        chapterYearListBeanDaoConfig = daoConfigMap.get(ChapterYearListBeanDao.class).clone();
        chapterYearListBeanDaoConfig.initIdentityScope(type);

        materialsBeanDaoConfig = daoConfigMap.get(MaterialsBeanDao.class).clone();
        materialsBeanDaoConfig.initIdentityScope(type);

        questionTypeBeanDaoConfig = daoConfigMap.get(QuestionTypeBeanDao.class).clone();
        questionTypeBeanDaoConfig.initIdentityScope(type);

        testCenterBeanDaoConfig = daoConfigMap.get(TestCenterBeanDao.class).clone();
        testCenterBeanDaoConfig.initIdentityScope(type);

        tiKuDescriptionDaoConfig = daoConfigMap.get(TiKuDescriptionDao.class).clone();
        tiKuDescriptionDaoConfig.initIdentityScope(type);

        yearUnitBeanDaoConfig = daoConfigMap.get(YearUnitBeanDao.class).clone();
        yearUnitBeanDaoConfig.initIdentityScope(type);

        yearBeanDaoConfig = daoConfigMap.get(YearBeanDao.class).clone();
        yearBeanDaoConfig.initIdentityScope(type);

        chapterBeanDaoConfig = daoConfigMap.get(ChapterBeanDao.class).clone();
        chapterBeanDaoConfig.initIdentityScope(type);

        tiKuBeanDaoConfig = daoConfigMap.get(TiKuBeanDao.class).clone();
        tiKuBeanDaoConfig.initIdentityScope(type);

        optionBeanDaoConfig = daoConfigMap.get(OptionBeanDao.class).clone();
        optionBeanDaoConfig.initIdentityScope(type);

        // The configs must be set up before this point, because each DAO takes its identity scope
        // from the config it is given.
        testMapBeanDao = new TestMapBeanDao(testMapBeanDaoConfig, this);
        randQuestionBeanDao = new RandQuestionBeanDao(randQuestionBeanDaoConfig, this);
        questionBeanDao = new QuestionBeanDao(questionBeanDaoConfig, this);
        chapterYearListBeanDao = new ChapterYearListBeanDao(chapterYearListBeanDaoConfig, this);
        materialsBeanDao = new MaterialsBeanDao(materialsBeanDaoConfig, this);
        questionTypeBeanDao = new QuestionTypeBeanDao(questionTypeBeanDaoConfig, this);
        testCenterBeanDao = new TestCenterBeanDao(testCenterBeanDaoConfig, this);
        tiKuDescriptionDao = new TiKuDescriptionDao(tiKuDescriptionDaoConfig, this);
        yearUnitBeanDao = new YearUnitBeanDao(yearUnitBeanDaoConfig, this);
        yearBeanDao = new YearBeanDao(yearBeanDaoConfig, this);
        chapterBeanDao = new ChapterBeanDao(chapterBeanDaoConfig, this);
        tiKuBeanDao = new TiKuBeanDao(tiKuBeanDaoConfig, this);
        optionBeanDao = new OptionBeanDao(optionBeanDaoConfig, this);

        // Registration is keyed by entity class, so a generic call such as insert(entity) finds
        // its DAO through the entity's class.
        registerDao(TestMapBean.class, testMapBeanDao);
        registerDao(RandQuestionBean.class, randQuestionBeanDao);
        registerDao(QuestionBean.class, questionBeanDao);
        registerDao(ChapterYearListBean.class, chapterYearListBeanDao);
        registerDao(MaterialsBean.class, materialsBeanDao);
        registerDao(QuestionTypeBean.class, questionTypeBeanDao);
        registerDao(TestCenterBean.class, testCenterBeanDao);
        registerDao(TiKuDescription.class, tiKuDescriptionDao);
        registerDao(YearUnitBean.class, yearUnitBeanDao);
        registerDao(YearBean.class, yearBeanDao);
        registerDao(ChapterBean.class, chapterBeanDao);
        registerDao(TiKuBean.class, tiKuBeanDao);
        registerDao(OptionBean.class, optionBeanDao);
    }
    
    /**
     * Empties every identity scope, so the next load of a row reads fresh values from the database
     * instead of returning a cached object; objects already handed out stay usable but a later
     * load returns a different instance.
     */
    public void clear() {
        testMapBeanDaoConfig.clearIdentityScope();
        randQuestionBeanDaoConfig.clearIdentityScope();
        questionBeanDaoConfig.clearIdentityScope();
        chapterYearListBeanDaoConfig.clearIdentityScope();
        materialsBeanDaoConfig.clearIdentityScope();
        questionTypeBeanDaoConfig.clearIdentityScope();
        testCenterBeanDaoConfig.clearIdentityScope();
        tiKuDescriptionDaoConfig.clearIdentityScope();
        yearUnitBeanDaoConfig.clearIdentityScope();
        yearBeanDaoConfig.clearIdentityScope();
        chapterBeanDaoConfig.clearIdentityScope();
        tiKuBeanDaoConfig.clearIdentityScope();
        optionBeanDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the same instance every time, created in the constructor.
     */
    public TestMapBeanDao getTestMapBeanDao() {
        return testMapBeanDao;
    }

    public RandQuestionBeanDao getRandQuestionBeanDao() {
        return randQuestionBeanDao;
    }

    public QuestionBeanDao getQuestionBeanDao() {
        return questionBeanDao;
    }

    public ChapterYearListBeanDao getChapterYearListBeanDao() {
        return chapterYearListBeanDao;
    }

    public MaterialsBeanDao getMaterialsBeanDao() {
        return materialsBeanDao;
    }

    public QuestionTypeBeanDao getQuestionTypeBeanDao() {
        return questionTypeBeanDao;
    }

    public TestCenterBeanDao getTestCenterBeanDao() {
        return testCenterBeanDao;
    }

    public TiKuDescriptionDao getTiKuDescriptionDao() {
        return tiKuDescriptionDao;
    }

    public YearUnitBeanDao getYearUnitBeanDao() {
        return yearUnitBeanDao;
    }

    public YearBeanDao getYearBeanDao() {
        return yearBeanDao;
    }

    public ChapterBeanDao getChapterBeanDao() {
        return chapterBeanDao;
    }

    public TiKuBeanDao getTiKuBeanDao() {
        return tiKuBeanDao;
    }

    /**
     * Like the other getters, this returns the DAO built up front; none is created lazily, so
     * adding an entity means adding its config, DAO, registration and getter together.
     */
    public OptionBeanDao getOptionBeanDao() {
        return optionBeanDao;
    }

}
