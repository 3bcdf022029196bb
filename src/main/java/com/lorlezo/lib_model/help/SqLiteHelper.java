package com.lorlezo.lib_model.help;

import android.content.Context;
import android.util.Log;

import com.lorlezo.lib_model.base.BaseApplication;
import com.lorlezo.lib_model.greendao.gen.AudioSpeedOfProgressBeanDao;
import com.lorlezo.lib_model.greendao.gen.CollectionQuestionBeanDao;
import com.lorlezo.lib_model.greendao.gen.CollectionQuestionCacheBeanDao;
import com.lorlezo.lib_model.greendao.gen.CountBeanDao;
import com.lorlezo.lib_model.greendao.gen.DaoMaster;
import com.lorlezo.lib_model.greendao.gen.DaoSession;
import com.lorlezo.lib_model.greendao.gen.MaterialsTagBeanDao;
import com.lorlezo.lib_model.greendao.gen.RandTestCollectionBeanDao;
import com.lorlezo.lib_model.greendao.gen.TiKuNoteBeanDao;
import com.lorlezo.lib_model.greendao.gen.UserAnswerBeanDao;
import com.lorlezo.lib_model.greendao.gen.UserAnswerCacheBeanDao;
import com.lorlezo.lib_model.greendao.gen.UserDaoSession;
import com.lorlezo.lib_model.greendao.gen.VideoCacheBeanDao;
import com.lorlezo.lib_model.greendao.gen.VideoPlaybackProgressBeanDao;
import com.lorlezo.lib_model.greendao.gen.VideoSpeedOfProgressBeanDao;
import com.lorlezo.lib_model.greendao.gen.WrongAnswerBeanDao;
import com.lorlezo.lib_model.greendao.gen.WrongAnswerCacheBeanDao;
import com.lorlezo.lib_model.util.UserUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * The app's local databases. Each question bank (appType) has its own question database
 * ("tiku_&lt;appType&gt;.db", DaoSession); each user has one answer/record database per bank
 * ("user_&lt;userId&gt;_&lt;appType&gt;.db", UserDaoSession); the bank list itself lives in the
 * main database ("tiku_main.db"). Sessions are opened on first use and kept open.
 */
public class SqLiteHelper {

    private static final String MAIN_DB_NAME = "tiku_main.db";

    private static volatile SqLiteHelper instance;

    private final Map<String, DaoSession> daoSessions = new HashMap<>();
    private final Map<String, UserDaoSession> userDaoSessions = new HashMap<>();
    private DaoSession mainDaoSession;

    private SqLiteHelper() {
    }

    public static SqLiteHelper getInstance() {
        if (instance == null) {
            synchronized (SqLiteHelper.class) {
                if (instance == null) {
                    instance = new SqLiteHelper();
                }
            }
        }
        return instance;
    }

    private static Context context() {
        return BaseApplication.Companion.context();
    }

    /** Question database of the current question bank. */
    public DaoSession getDaoSession() {
        return getDaoSession(TiKuHelper.INSTANCE.getTiKuType());
    }

    /** Question database of the given question bank. */
    public synchronized DaoSession getDaoSession(String appType) {
        DaoSession session = daoSessions.get(appType);
        if (session == null) {
            Database db = new DaoMaster.DevOpenHelper(context(), "tiku_" + appType + ".db").getWritableDb();
            session = new DaoMaster(db).newSession(IdentityScopeType.None);
            daoSessions.put(appType, session);
        }
        return session;
    }

    /** Question database of the history-case bank that belongs to the current question bank. */
    public DaoSession getCaseDaoSession() {
        return getDaoSession(TiKuHelper.INSTANCE.getHistoryCaseType());
    }

    /** Database holding the list of question banks. */
    public synchronized DaoSession getMainDaoSession() {
        if (mainDaoSession == null) {
            Database db = new DaoMaster.DevOpenHelper(context(), MAIN_DB_NAME).getWritableDb();
            mainDaoSession = new DaoMaster(db).newSession(IdentityScopeType.None);
        }
        return mainDaoSession;
    }

    /** The current user's record database for the current question bank. */
    public UserDaoSession getUserDaoSession() {
        return getUserDaoSession(TiKuHelper.INSTANCE.getTiKuType());
    }

    /** The current user's record database for the given question bank. */
    public synchronized UserDaoSession getUserDaoSession(String appType) {
        String name = "user_" + UserUtils.Static.getUserID() + "_" + appType + ".db";
        UserDaoSession session = userDaoSessions.get(name);
        if (session == null) {
            Database db = new UserOpenHelper(context(), name).getWritableDb();
            session = new UserDaoMaster(db).newSession(IdentityScopeType.None);
            userDaoSessions.put(name, session);
        }
        return session;
    }

    /** The current user's record database for the history-case bank of the current bank. */
    public UserDaoSession getCaseUserDaoSession() {
        return getUserDaoSession(TiKuHelper.INSTANCE.getHistoryCaseType());
    }

    /** Raw question database of the current question bank, e.g. for transactions. */
    public Database getDb() {
        return getDaoSession().getDatabase();
    }

    /** Raw question database of the given question bank. */
    public Database getDb(String appType) {
        return getDaoSession(appType).getDatabase();
    }

    /** Raw question database of the history-case bank. */
    public Database getHistoryCaseDb() {
        return getCaseDaoSession().getDatabase();
    }

    /** Closes the record databases of the previous user; the next access opens the new user's. */
    public synchronized void resetUser() {
        for (UserDaoSession session : userDaoSessions.values()) {
            session.clear();
            session.getDatabase().close();
        }
        userDaoSessions.clear();
    }

    public static VideoCacheBeanDao getVideoCacheBeanDao() {
        return getInstance().getUserDaoSession().getVideoCacheBeanDao();
    }

    public static AudioSpeedOfProgressBeanDao getAudioSpeedOfProgressDao() {
        return getInstance().getUserDaoSession().getAudioSpeedOfProgressBeanDao();
    }

    public static VideoSpeedOfProgressBeanDao getVideoSpeedOfProgressDao() {
        return getInstance().getUserDaoSession().getVideoSpeedOfProgressBeanDao();
    }

    /** Schema of the per-user record database (the tables of UserDaoSession). */
    private static class UserDaoMaster extends AbstractDaoMaster {

        static final int SCHEMA_VERSION = 1;

        UserDaoMaster(Database db) {
            super(db, SCHEMA_VERSION);
            registerDaoClass(UserAnswerBeanDao.class);
            registerDaoClass(VideoCacheBeanDao.class);
            registerDaoClass(VideoPlaybackProgressBeanDao.class);
            registerDaoClass(RandTestCollectionBeanDao.class);
            registerDaoClass(UserAnswerCacheBeanDao.class);
            registerDaoClass(CountBeanDao.class);
            registerDaoClass(WrongAnswerBeanDao.class);
            registerDaoClass(WrongAnswerCacheBeanDao.class);
            registerDaoClass(AudioSpeedOfProgressBeanDao.class);
            registerDaoClass(VideoSpeedOfProgressBeanDao.class);
            registerDaoClass(CollectionQuestionBeanDao.class);
            registerDaoClass(CollectionQuestionCacheBeanDao.class);
            registerDaoClass(TiKuNoteBeanDao.class);
            registerDaoClass(MaterialsTagBeanDao.class);
        }

        static void createAllTables(Database db, boolean ifNotExists) {
            UserAnswerBeanDao.createTable(db, ifNotExists);
            VideoCacheBeanDao.createTable(db, ifNotExists);
            VideoPlaybackProgressBeanDao.createTable(db, ifNotExists);
            RandTestCollectionBeanDao.createTable(db, ifNotExists);
            UserAnswerCacheBeanDao.createTable(db, ifNotExists);
            CountBeanDao.createTable(db, ifNotExists);
            WrongAnswerBeanDao.createTable(db, ifNotExists);
            WrongAnswerCacheBeanDao.createTable(db, ifNotExists);
            AudioSpeedOfProgressBeanDao.createTable(db, ifNotExists);
            VideoSpeedOfProgressBeanDao.createTable(db, ifNotExists);
            CollectionQuestionBeanDao.createTable(db, ifNotExists);
            CollectionQuestionCacheBeanDao.createTable(db, ifNotExists);
            TiKuNoteBeanDao.createTable(db, ifNotExists);
            MaterialsTagBeanDao.createTable(db, ifNotExists);
        }

        @Override
        public UserDaoSession newSession() {
            return new UserDaoSession(db, IdentityScopeType.Session, daoConfigMap);
        }

        @Override
        public UserDaoSession newSession(IdentityScopeType type) {
            return new UserDaoSession(db, type, daoConfigMap);
        }
    }

    /** Opens a record database; the user's records are kept across schema upgrades. */
    private static class UserOpenHelper extends DatabaseOpenHelper {

        UserOpenHelper(Context context, String name) {
            super(context, name, UserDaoMaster.SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating user tables for schema version " + UserDaoMaster.SCHEMA_VERSION);
            UserDaoMaster.createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            UserDaoMaster.createAllTables(db, true);
        }
    }
}
