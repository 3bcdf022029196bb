/*
 * Defines the greenDAO schema at version 12 and ties thirteen DAO classes to one database. The
 * constructors register each DAO class, and newSession hands the resulting shared config map to
 * every DaoSession it builds. The static createAllTables and dropAllTables run each DAO's table
 * DDL in one fixed order. OpenHelper creates all tables when a database is first created.
 * DevOpenHelper handles any upgrade by dropping every table and creating it again, so stored rows
 * are lost. newDevSession chains these steps: helper, then writable database, then master, then
 * session.
 */
package com.lorlezo.lib_model.greendao.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 12): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helpers pass this value on, so raising it above the version stored in an existing
     * database file triggers onUpgrade.
     */
    public static final int SCHEMA_VERSION = 12;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // When ifNotExists is false, SQLite raises an error for any table that already exists.
        TestMapBeanDao.createTable(db, ifNotExists);
        RandQuestionBeanDao.createTable(db, ifNotExists);
        QuestionBeanDao.createTable(db, ifNotExists);
        ChapterYearListBeanDao.createTable(db, ifNotExists);
        MaterialsBeanDao.createTable(db, ifNotExists);
        QuestionTypeBeanDao.createTable(db, ifNotExists);
        TestCenterBeanDao.createTable(db, ifNotExists);
        TiKuDescriptionDao.createTable(db, ifNotExists);
        YearUnitBeanDao.createTable(db, ifNotExists);
        YearBeanDao.createTable(db, ifNotExists);
        ChapterBeanDao.createTable(db, ifNotExists);
        TiKuBeanDao.createTable(db, ifNotExists);
        OptionBeanDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // When ifExists is true, the drop still succeeds for tables that were never created.
        TestMapBeanDao.dropTable(db, ifExists);
        RandQuestionBeanDao.dropTable(db, ifExists);
        QuestionBeanDao.dropTable(db, ifExists);
        ChapterYearListBeanDao.dropTable(db, ifExists);
        MaterialsBeanDao.dropTable(db, ifExists);
        QuestionTypeBeanDao.dropTable(db, ifExists);
        TestCenterBeanDao.dropTable(db, ifExists);
        TiKuDescriptionDao.dropTable(db, ifExists);
        YearUnitBeanDao.dropTable(db, ifExists);
        YearBeanDao.dropTable(db, ifExists);
        ChapterBeanDao.dropTable(db, ifExists);
        TiKuBeanDao.dropTable(db, ifExists);
        OptionBeanDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all table on Upgrade!
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file and runs onCreate or onUpgrade as needed before
        // the master exists.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's Database interface so both constructors share
        // one path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Fills daoConfigMap, which newSession passes to every DaoSession. These are the same
        // thirteen classes that createAllTables and dropAllTables handle.
        registerDaoClass(TestMapBeanDao.class);
        registerDaoClass(RandQuestionBeanDao.class);
        registerDaoClass(QuestionBeanDao.class);
        registerDaoClass(ChapterYearListBeanDao.class);
        registerDaoClass(MaterialsBeanDao.class);
        registerDaoClass(QuestionTypeBeanDao.class);
        registerDaoClass(TestCenterBeanDao.class);
        registerDaoClass(TiKuDescriptionDao.class);
        registerDaoClass(YearUnitBeanDao.class);
        registerDaoClass(YearBeanDao.class);
        registerDaoClass(ChapterBeanDao.class);
        registerDaoClass(TiKuBeanDao.class);
        registerDaoClass(OptionBeanDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // With Session scope, entities are cached per session, so loading the same key twice in
        // one session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets callers choose another identity scope, such as IdentityScopeType.None, to turn off
        // entity caching.
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because onCreate runs only for a newly created database.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // A file at version 11 opened with version 12 loses all thirteen tables here, and
            // onCreate then rebuilds them empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
