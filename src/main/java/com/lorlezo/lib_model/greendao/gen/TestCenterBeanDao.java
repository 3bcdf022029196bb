/*
 * Maps TestCenterBean objects to a twelve-column SQLite table through greenDAO's AbstractDao.
 * Unlike the Long-keyed tables, the key is a caller-supplied String in the ID column. bindValues
 * fills insert and update statements, and readKey and readEntity rebuild objects from cursor rows.
 * Whenever the base class attaches an entity, attachEntity also hands it the DaoSession given to
 * the constructor. The same column order is shared by Properties, createTable, bind indexes and
 * cursor offsets.
 */
package com.lorlezo.lib_model.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlezo.lib_model.bean.tiku.TestCenterBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TEST_CENTER_BEAN".
*/
public class TestCenterBeanDao extends AbstractDao<TestCenterBean, String> {

    public static final String TABLENAME = "TEST_CENTER_BEAN";

    /**
     * Properties of entity TestCenterBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is a String stored in a column named ID rather than _id, so it is not tied to
         * the SQLite rowid.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Chapter_id = new Property(1, String.class, "chapter_id", false, "CHAPTER_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        /**
         * Every column from here on is String and stored as TEXT, so sorting or comparing them in
         * SQL works on text. For example, "10" sorts before "9" when ordering by Sort.
         */
        public final static Property Sort = new Property(3, String.class, "sort", false, "SORT");
        public final static Property Layer = new Property(4, String.class, "layer", false, "LAYER");
        public final static Property Total_num = new Property(5, String.class, "total_num", false, "TOTAL_NUM");
        public final static Property Ready_num = new Property(6, String.class, "ready_num", false, "READY_NUM");
        public final static Property Right_ready_num = new Property(7, String.class, "right_ready_num", false, "RIGHT_READY_NUM");
        public final static Property Is_unlock = new Property(8, String.class, "is_unlock", false, "IS_UNLOCK");
        public final static Property Service_id = new Property(9, String.class, "service_id", false, "SERVICE_ID");
        public final static Property Unlock_type = new Property(10, String.class, "unlock_type", false, "UNLOCK_TYPE");
        public final static Property QuestionType = new Property(11, String.class, "questionType", false, "QUESTION_TYPE");
    }

    /**
     * Set only by the two-argument constructor. attachEntity reads it.
     */
    private DaoSession daoSession;

    /**
     * With this constructor daoSession stays null, so attachEntity passes null to each entity.
     */
    public TestCenterBeanDao(DaoConfig config) {
        super(config);
    }
    
    public TestCenterBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so each row needs a distinct non-null id. Because the
        // key is TEXT, SQLite keeps a separate hidden rowid that is not the key.
        db.execSQL("CREATE TABLE " + constraint + "\"TEST_CENTER_BEAN\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"CHAPTER_ID\" TEXT," + // 1: chapter_id
                "\"TITLE\" TEXT," + // 2: title
                "\"SORT\" TEXT," + // 3: sort
                "\"LAYER\" TEXT," + // 4: layer
                "\"TOTAL_NUM\" TEXT," + // 5: total_num
                "\"READY_NUM\" TEXT," + // 6: ready_num
                "\"RIGHT_READY_NUM\" TEXT," + // 7: right_ready_num
                "\"IS_UNLOCK\" TEXT," + // 8: is_unlock
                "\"SERVICE_ID\" TEXT," + // 9: service_id
                "\"UNLOCK_TYPE\" TEXT," + // 10: unlock_type
                "\"QUESTION_TYPE\" TEXT);"); // 11: questionType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEST_CENTER_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TestCenterBean entity) {
        // Cleared first because the statement is reused. Otherwise a null field, which is skipped
        // below, would keep the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves index 1 unbound, which means NULL, and an insert then fails the NOT
        // NULL constraint on ID.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(2, chapter_id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String sort = entity.getSort();
        if (sort != null) {
            stmt.bindString(4, sort);
        }
 
        String layer = entity.getLayer();
        if (layer != null) {
            stmt.bindString(5, layer);
        }
 
        String total_num = entity.getTotal_num();
        if (total_num != null) {
            stmt.bindString(6, total_num);
        }
 
        String ready_num = entity.getReady_num();
        if (ready_num != null) {
            stmt.bindString(7, ready_num);
        }
 
        String right_ready_num = entity.getRight_ready_num();
        if (right_ready_num != null) {
            stmt.bindString(8, right_ready_num);
        }
 
        String is_unlock = entity.getIs_unlock();
        if (is_unlock != null) {
            stmt.bindString(9, is_unlock);
        }
 
        String service_id = entity.getService_id();
        if (service_id != null) {
            stmt.bindString(10, service_id);
        }
 
        String unlock_type = entity.getUnlock_type();
        if (unlock_type != null) {
            stmt.bindString(11, unlock_type);
        }
 
        String questionType = entity.getQuestionType();
        if (questionType != null) {
            stmt.bindString(12, questionType);
        }
    }

    /**
     * Platform SQLiteStatement version of the bindings above. Both must bind the same twelve
     * fields at indexes 1 to 12.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TestCenterBean entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(2, chapter_id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String sort = entity.getSort();
        if (sort != null) {
            stmt.bindString(4, sort);
        }
 
        String layer = entity.getLayer();
        if (layer != null) {
            stmt.bindString(5, layer);
        }
 
        String total_num = entity.getTotal_num();
        if (total_num != null) {
            stmt.bindString(6, total_num);
        }
 
        String ready_num = entity.getReady_num();
        if (ready_num != null) {
            stmt.bindString(7, ready_num);
        }
 
        String right_ready_num = entity.getRight_ready_num();
        if (right_ready_num != null) {
            stmt.bindString(8, right_ready_num);
        }
 
        String is_unlock = entity.getIs_unlock();
        if (is_unlock != null) {
            stmt.bindString(9, is_unlock);
        }
 
        String service_id = entity.getService_id();
        if (service_id != null) {
            stmt.bindString(10, service_id);
        }
 
        String unlock_type = entity.getUnlock_type();
        if (unlock_type != null) {
            stmt.bindString(11, unlock_type);
        }
 
        String questionType = entity.getQuestionType();
        if (questionType != null) {
            stmt.bindString(12, questionType);
        }
    }

    /**
     * The base class calls this when it takes an entity into its keeping, for example after a load
     * or insert. super runs first, and then the entity receives this DAO's session through
     * __setDaoSession.
     */
    @Override
    protected final void attachEntity(TestCenterBean entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * The key is read with getString at offset, the start of this entity's columns in the row.
     * NULL becomes null.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Argument order follows the TestCenterBean constructor and offsets 0 to 11.
     */
    @Override
    public TestCenterBean readEntity(Cursor cursor, int offset) {
        TestCenterBean entity = new TestCenterBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // chapter_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sort
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // layer
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // total_num
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ready_num
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // right_ready_num
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // is_unlock
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // service_id
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // unlock_type
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // questionType
        );
        return entity;
    }
     
    /**
     * Refills an existing instance from the same twelve offsets as the constructor form.
     */
    @Override
    public void readEntity(Cursor cursor, TestCenterBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setChapter_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSort(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLayer(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTotal_num(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReady_num(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRight_ready_num(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIs_unlock(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setService_id(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUnlock_type(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setQuestionType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /**
     * rowId is ignored because the key is the TEXT ID and not the rowid. For example, inserting an
     * entity with id "c12" returns "c12" whatever row id SQLite assigned.
     */
    @Override
    protected final String updateKeyAfterInsert(TestCenterBean entity, long rowId) {
        return entity.getId();
    }
    
    /**
     * Returns null for a null entity, and otherwise returns its String id.
     */
    @Override
    public String getKey(TestCenterBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Any non-null id counts, including an empty string.
     */
    @Override
    public boolean hasKey(TestCenterBean entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets the base class update and refresh existing instances in place.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
