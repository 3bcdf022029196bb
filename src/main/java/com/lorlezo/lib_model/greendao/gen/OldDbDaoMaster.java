/*
 * Sets up and opens a database of three tables at schema version 9 and creates sessions over it.
 * The constructor registers the three DAO classes, which fills the config map that each new
 * OldDaoSession clones from. OpenHelper creates all tables when the database is new.
 * DevOpenHelper, which newDevSession uses, handles an upgrade by dropping and recreating every
 * table, so stored rows are lost.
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
 * Master of DAO (schema version 9): knows all DAOs.
*/
public class OldDbDaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 9;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        SubmitAnsweredQuestionBeanDao.createTable(db, ifNotExists);
        SubmitFavoritesBeanDao.createTable(db, ifNotExists);
        SubmitNotesBeanDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        SubmitAnsweredQuestionBeanDao.dropTable(db, ifExists);
        SubmitFavoritesBeanDao.dropTable(db, ifExists);
        SubmitNotesBeanDao.dropTable(db, ifExists);
    }
    
    public static OldDaoSession newDevSession(Context context,String name) {
        // Each call opens the named database through a new helper and a new master; nothing is
        // cached between calls. The returned session uses IdentityScopeType.Session.
        Database db = new DevOpenHelper(context,name).getWritableDb();
        OldDbDaoMaster daoMaster = new OldDbDaoMaster(db);
        return daoMaster.newSession();
    }

    public OldDbDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public OldDbDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Only registered DAO classes get an entry in daoConfigMap, and OldDaoSession looks up
        // exactly these three.
        registerDaoClass(SubmitAnsweredQuestionBeanDao.class);
        registerDaoClass(SubmitFavoritesBeanDao.class);
        registerDaoClass(SubmitNotesBeanDao.class);
    }
    
    @Override
    public OldDaoSession newSession() {
        // Session scope keeps loaded entities in caches owned by the session. newSession(type)
        // lets the caller choose another scope, such as None.
        return new OldDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public OldDaoSession newSession(IdentityScopeType type) {
        return new OldDaoSession(db, type, daoConfigMap);
    }
    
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
            // Passing false is enough because onCreate runs only for a database that does not
            // exist yet.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade. */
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
            // IF EXISTS lets the drop succeed even when the older database lacks one of the
            // tables; onCreate then builds all three afresh.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
