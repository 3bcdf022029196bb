/*
 * Builds one database session that holds a data-access object for each of fourteen entity types,
 * covering answers, wrong answers, collected questions, notes, material tags, counts and audio or
 * video progress and cache records. The constructor takes a shared map of per-DAO configurations,
 * clones each entry and gives the clone its own identity scope. It then builds the DAO on that
 * clone and registers it under its entity class, so greenDAO's generic session calls can route any
 * of these entities to its DAO. Callers reach the typed DAOs through the getters and can drop
 * every cached entity at once with clear().
 */
package com.lorlezo.lib_model.greendao.gen;

import com.lorlezo.lib_model.bean.course.AudioSpeedOfProgressBean;
import com.lorlezo.lib_model.bean.course.VideoCacheBean;
import com.lorlezo.lib_model.bean.course.VideoPlaybackProgressBean;
import com.lorlezo.lib_model.bean.course.VideoSpeedOfProgressBean;
import com.lorlezo.lib_model.bean.note.TiKuNoteBean;
import com.lorlezo.lib_model.bean.tiku.CollectionQuestionBean;
import com.lorlezo.lib_model.bean.tiku.CollectionQuestionCacheBean;
import com.lorlezo.lib_model.bean.tiku.CountBean;
import com.lorlezo.lib_model.bean.tiku.MaterialsTagBean;
import com.lorlezo.lib_model.bean.tiku.RandTestCollectionBean;
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean;
import com.lorlezo.lib_model.bean.tiku.UserAnswerCacheBean;
import com.lorlezo.lib_model.bean.tiku.WrongAnswerBean;
import com.lorlezo.lib_model.bean.tiku.WrongAnswerCacheBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Extends greenDAO's AbstractDaoSession, so the inherited entity-level operations look up DAOs
 * through the registrations made in the constructor. Those lookups work only for the fourteen
 * classes registered there.
 */
public class UserDaoSession extends AbstractDaoSession {

    /**
     * Per-session config copies, one per DAO; each owns the identity scope that its DAO caches
     * loaded entities in, and clear() empties them through these references.
     */
    private final DaoConfig userAnswerBeanDaoConfig;
    private final DaoConfig videoCacheBeanDaoConfig;
    private final DaoConfig videoPlaybackProgressBeanDaoConfig;
    private final DaoConfig randTestCollectionBeanDaoConfig;
    private final DaoConfig userAnswerCacheBeanDaoConfig;
    private final DaoConfig countBeanDaoConfig;
    private final DaoConfig wrongAnswerBeanDaoConfig;
    private final DaoConfig wrongAnswerCacheBeanDaoConfig;
    private final DaoConfig audioSpeedOfProgressBeanDaoConfig;
    private final DaoConfig videoSpeedOfProgressBeanDaoConfig;
    private final DaoConfig collectionQuestionBeanDaoConfig;
    private final DaoConfig collectionQuestionCacheBeanDaoConfig;
    private final DaoConfig tikuNoteBeanDaoConfig;
    private final DaoConfig materialsTagBeanDaoConfig;

    /**
     * Created once in the constructor and never replaced, so every getter hands out the same
     * instance for the session's lifetime.
     */
    private final UserAnswerBeanDao userAnswerBeanDao;
    private final VideoCacheBeanDao videoCacheBeanDao;
    private final VideoPlaybackProgressBeanDao videoPlaybackProgressBeanDao;
    private final RandTestCollectionBeanDao randTestCollectionBeanDao;
    private final UserAnswerCacheBeanDao userAnswerCacheBeanDao;
    private final CountBeanDao countBeanDao;
    private final WrongAnswerBeanDao wrongAnswerBeanDao;
    private final WrongAnswerCacheBeanDao wrongAnswerCacheBeanDao;
    private final AudioSpeedOfProgressBeanDao audioSpeedOfProgressBeanDao;
    private final VideoSpeedOfProgressBeanDao videoSpeedOfProgressBeanDao;
    private final CollectionQuestionBeanDao collectionQuestionBeanDao;
    private final CollectionQuestionCacheBeanDao collectionQuestionCacheBeanDao;
    private final TiKuNoteBeanDao tikuNoteBeanDao;
    private final MaterialsTagBeanDao materialsTagBeanDao;

    /**
     * The map must hold an entry for each of the fourteen DAO classes used below. A missing key
     * makes get return null, and the following clone call then throws a NullPointerException
     * before the session is usable.
     */
    public UserDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone keeps this session's identity scope apart from the config held in the shared
        // map. Other sessions built from the same map therefore do not share cached entity
        // instances with this one.
        userAnswerBeanDaoConfig = daoConfigMap.get(UserAnswerBeanDao.class).clone();
        // The scope type chosen by the caller decides whether this DAO caches entities per
        // session. It has to be set before the DAO is constructed below, because greenDAO DAOs
        // take their identity scope from the config they are given.
        userAnswerBeanDaoConfig.initIdentityScope(type);

        videoCacheBeanDaoConfig = daoConfigMap.get(VideoCacheBeanDao.class).clone();
        videoCacheBeanDaoConfig.initIdentityScope(type);

        videoPlaybackProgressBeanDaoConfig = daoConfigMap.get(VideoPlaybackProgressBeanDao.class).clone();
        videoPlaybackProgressBeanDaoConfig.initIdentityScope(type);

        randTestCollectionBeanDaoConfig = daoConfigMap.get(RandTestCollectionBeanDao.class).clone();
        randTestCollectionBeanDaoConfig.initIdentityScope(type);

        userAnswerCacheBeanDaoConfig = daoConfigMap.get(UserAnswerCacheBeanDao.class).clone();
        userAnswerCacheBeanDaoConfig.initIdentityScope(type);

        countBeanDaoConfig = daoConfigMap.get(CountBeanDao.class).clone();
        countBeanDaoConfig.initIdentityScope(type);

        wrongAnswerBeanDaoConfig = daoConfigMap.get(WrongAnswerBeanDao.class).clone();
        wrongAnswerBeanDaoConfig.initIdentityScope(type);

        wrongAnswerCacheBeanDaoConfig = daoConfigMap.get(WrongAnswerCacheBeanDao.class).clone();
        wrongAnswerCacheBeanDaoConfig.initIdentityScope(type);

        audioSpeedOfProgressBeanDaoConfig = daoConfigMap.get(AudioSpeedOfProgressBeanDao.class).clone();
        audioSpeedOfProgressBeanDaoConfig.initIdentityScope(type);

        videoSpeedOfProgressBeanDaoConfig = daoConfigMap.get(VideoSpeedOfProgressBeanDao.class).clone();
        videoSpeedOfProgressBeanDaoConfig.initIdentityScope(type);

        collectionQuestionBeanDaoConfig = daoConfigMap.get(CollectionQuestionBeanDao.class).clone();
        collectionQuestionBeanDaoConfig.initIdentityScope(type);

        collectionQuestionCacheBeanDaoConfig = daoConfigMap.get(CollectionQuestionCacheBeanDao.class).clone();
        collectionQuestionCacheBeanDaoConfig.initIdentityScope(type);

        tikuNoteBeanDaoConfig = daoConfigMap.get(TiKuNoteBeanDao.class).clone();
        tikuNoteBeanDaoConfig.initIdentityScope(type);

        // Same clone-then-scope step as above; any new entity type needs both lines here, a DAO
        // below, a registration, a clear call and a getter.
        materialsTagBeanDaoConfig = daoConfigMap.get(MaterialsTagBeanDao.class).clone();
        materialsTagBeanDaoConfig.initIdentityScope(type);

        // Each DAO receives its own cloned config plus this session. Operations on the DAO
        // therefore use this session's database and identity scope rather than the shared
        // originals.
        userAnswerBeanDao = new UserAnswerBeanDao(userAnswerBeanDaoConfig, this);
        videoCacheBeanDao = new VideoCacheBeanDao(videoCacheBeanDaoConfig, this);
        videoPlaybackProgressBeanDao = new VideoPlaybackProgressBeanDao(videoPlaybackProgressBeanDaoConfig, this);
        randTestCollectionBeanDao = new RandTestCollectionBeanDao(randTestCollectionBeanDaoConfig, this);
        userAnswerCacheBeanDao = new UserAnswerCacheBeanDao(userAnswerCacheBeanDaoConfig, this);
        countBeanDao = new CountBeanDao(countBeanDaoConfig, this);
        wrongAnswerBeanDao = new WrongAnswerBeanDao(wrongAnswerBeanDaoConfig, this);
        wrongAnswerCacheBeanDao = new WrongAnswerCacheBeanDao(wrongAnswerCacheBeanDaoConfig, this);
        audioSpeedOfProgressBeanDao = new AudioSpeedOfProgressBeanDao(audioSpeedOfProgressBeanDaoConfig, this);
        videoSpeedOfProgressBeanDao = new VideoSpeedOfProgressBeanDao(videoSpeedOfProgressBeanDaoConfig, this);
        collectionQuestionBeanDao = new CollectionQuestionBeanDao(collectionQuestionBeanDaoConfig, this);
        collectionQuestionCacheBeanDao = new CollectionQuestionCacheBeanDao(collectionQuestionCacheBeanDaoConfig, this);
        tikuNoteBeanDao = new TiKuNoteBeanDao(tikuNoteBeanDaoConfig, this);
        materialsTagBeanDao = new MaterialsTagBeanDao(materialsTagBeanDaoConfig, this);

        // Maps each entity class to its DAO inside AbstractDaoSession, which is how inherited
        // calls such as insert or load pick the right DAO from an entity or its class. The class
        // key here must match the entity the DAO handles, or those generic calls act on the wrong
        // table.
        registerDao(UserAnswerBean.class, userAnswerBeanDao);
        registerDao(VideoCacheBean.class, videoCacheBeanDao);
        registerDao(VideoPlaybackProgressBean.class, videoPlaybackProgressBeanDao);
        registerDao(RandTestCollectionBean.class, randTestCollectionBeanDao);
        registerDao(UserAnswerCacheBean.class, userAnswerCacheBeanDao);
        registerDao(CountBean.class, countBeanDao);
        registerDao(WrongAnswerBean.class, wrongAnswerBeanDao);
        registerDao(WrongAnswerCacheBean.class, wrongAnswerCacheBeanDao);
        registerDao(AudioSpeedOfProgressBean.class, audioSpeedOfProgressBeanDao);
        registerDao(VideoSpeedOfProgressBean.class, videoSpeedOfProgressBeanDao);
        registerDao(CollectionQuestionBean.class, collectionQuestionBeanDao);
        registerDao(CollectionQuestionCacheBean.class, collectionQuestionCacheBeanDao);
        registerDao(TiKuNoteBean.class, tikuNoteBeanDao);
        registerDao(MaterialsTagBean.class, materialsTagBeanDao);
    }
    
    /**
     * Empties all fourteen identity scopes so later loads read fresh rows from the database
     * instead of returning previously cached objects. Rows already stored in the database are not
     * changed by this call.
     */
    public void clear() {
        userAnswerBeanDaoConfig.clearIdentityScope();
        videoCacheBeanDaoConfig.clearIdentityScope();
        videoPlaybackProgressBeanDaoConfig.clearIdentityScope();
        randTestCollectionBeanDaoConfig.clearIdentityScope();
        userAnswerCacheBeanDaoConfig.clearIdentityScope();
        countBeanDaoConfig.clearIdentityScope();
        wrongAnswerBeanDaoConfig.clearIdentityScope();
        wrongAnswerCacheBeanDaoConfig.clearIdentityScope();
        audioSpeedOfProgressBeanDaoConfig.clearIdentityScope();
        videoSpeedOfProgressBeanDaoConfig.clearIdentityScope();
        collectionQuestionBeanDaoConfig.clearIdentityScope();
        collectionQuestionCacheBeanDaoConfig.clearIdentityScope();
        tikuNoteBeanDaoConfig.clearIdentityScope();
        materialsTagBeanDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the instance built in the constructor; entities loaded through it share this
     * session's identity scope with the generic session calls.
     */
    public UserAnswerBeanDao getUserAnswerBeanDao() {
        return userAnswerBeanDao;
    }

    public VideoCacheBeanDao getVideoCacheBeanDao() {
        return videoCacheBeanDao;
    }

    public VideoPlaybackProgressBeanDao getVideoPlaybackProgressBeanDao() {
        return videoPlaybackProgressBeanDao;
    }

    public RandTestCollectionBeanDao getRandTestCollectionBeanDao() {
        return randTestCollectionBeanDao;
    }

    public UserAnswerCacheBeanDao getUserAnswerCacheBeanDao() {
        return userAnswerCacheBeanDao;
    }

    public CountBeanDao getCountBeanDao() {
        return countBeanDao;
    }

    public WrongAnswerBeanDao getWrongAnswerBeanDao() {
        return wrongAnswerBeanDao;
    }

    public WrongAnswerCacheBeanDao getWrongAnswerCacheBeanDao() {
        return wrongAnswerCacheBeanDao;
    }

    public AudioSpeedOfProgressBeanDao getAudioSpeedOfProgressBeanDao() {
        return audioSpeedOfProgressBeanDao;
    }

    public VideoSpeedOfProgressBeanDao getVideoSpeedOfProgressBeanDao() {
        return videoSpeedOfProgressBeanDao;
    }

    public CollectionQuestionBeanDao getCollectionQuestionBeanDao() {
        return collectionQuestionBeanDao;
    }

    public CollectionQuestionCacheBeanDao getCollectionQuestionCacheBeanDao() {
        return collectionQuestionCacheBeanDao;
    }

    /**
     * The getter and field spell the name with lowercase "tiku" while the DAO class is
     * TiKuNoteBeanDao; callers must use this spelling.
     */
    public TiKuNoteBeanDao getTikuNoteBeanDao() {
        return tikuNoteBeanDao;
    }

    /**
     * Last of the typed accessors; like the rest, it never returns null once construction has
     * completed.
     */
    public MaterialsTagBeanDao getMaterialsTagBeanDao() {
        return materialsTagBeanDao;
    }

}
