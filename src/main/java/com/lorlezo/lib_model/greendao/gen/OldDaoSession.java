/*
 * Builds one DAO for each of three entity types, all sharing one database and one identity-scope
 * setting. The constructor clones each DaoConfig taken from the master's map, so the caches set up
 * by initIdentityScope belong to this session alone. It then creates each DAO on its own config
 * and registers it under its entity class. clear empties those caches, and the getters hand out
 * the DAOs.
 */
package com.lorlezo.lib_model.greendao.gen;

import com.lorlezo.lib_model.bean.old.SubmitAnsweredQuestionBean;
import com.lorlezo.lib_model.bean.old.SubmitFavoritesBean;
import com.lorlezo.lib_model.bean.old.SubmitNotesBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class OldDaoSession extends AbstractDaoSession {

    private final DaoConfig submitAnsweredQuestionBeanDaoConfig;
    private final DaoConfig submitFavoritesBeanDaoConfig;
    private final DaoConfig submitNotesBeanDaoConfig;

    private final SubmitAnsweredQuestionBeanDao submitAnsweredQuestionBeanDao;
    private final SubmitFavoritesBeanDao submitFavoritesBeanDao;
    private final SubmitNotesBeanDao submitNotesBeanDao;

    public OldDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get returns null for a DAO class the master did not register, and clone then throws.
        // Each config must be initialized before it is passed to its DAO on the lines that follow.
        submitAnsweredQuestionBeanDaoConfig = daoConfigMap.get(SubmitAnsweredQuestionBeanDao.class).clone();
        submitAnsweredQuestionBeanDaoConfig.initIdentityScope(type);

        submitFavoritesBeanDaoConfig = daoConfigMap.get(SubmitFavoritesBeanDao.class).clone();
        submitFavoritesBeanDaoConfig.initIdentityScope(type);

        submitNotesBeanDaoConfig = daoConfigMap.get(SubmitNotesBeanDao.class).clone();
        submitNotesBeanDaoConfig.initIdentityScope(type);

        submitAnsweredQuestionBeanDao = new SubmitAnsweredQuestionBeanDao(submitAnsweredQuestionBeanDaoConfig, this);
        submitFavoritesBeanDao = new SubmitFavoritesBeanDao(submitFavoritesBeanDaoConfig, this);
        submitNotesBeanDao = new SubmitNotesBeanDao(submitNotesBeanDaoConfig, this);

        // Registration ties each entity class to its DAO, so the session's generic entity methods
        // can route a SubmitNotesBean, for example, to submitNotesBeanDao.
        registerDao(SubmitAnsweredQuestionBean.class, submitAnsweredQuestionBeanDao);
        registerDao(SubmitFavoritesBean.class, submitFavoritesBeanDao);
        registerDao(SubmitNotesBean.class, submitNotesBeanDao);
    }
    
    /**
     * After this, later loads read from the database instead of returning objects cached by this
     * session. The DAOs and configs stay usable.
     */
    public void clear() {
        submitAnsweredQuestionBeanDaoConfig.clearIdentityScope();
        submitFavoritesBeanDaoConfig.clearIdentityScope();
        submitNotesBeanDaoConfig.clearIdentityScope();
    }

    public SubmitAnsweredQuestionBeanDao getSubmitAnsweredQuestionBeanDao() {
        return submitAnsweredQuestionBeanDao;
    }

    public SubmitFavoritesBeanDao getSubmitFavoritesBeanDao() {
        return submitFavoritesBeanDao;
    }

    public SubmitNotesBeanDao getSubmitNotesBeanDao() {
        return submitNotesBeanDao;
    }

}
