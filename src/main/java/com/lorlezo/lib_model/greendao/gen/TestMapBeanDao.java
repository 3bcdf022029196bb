/*
 * Maps TestMapBean objects to a ten-column SQLite table with a Long _id key, through greenDAO's
 * AbstractDao. createTable also builds a unique index on the QUESTION_ID and APP_TYPE pair, so at
 * most one row holds any given non-null pair. bindValues copies entities into reused insert and
 * update statements, and readEntity rebuilds them from cursor rows. updateKeyAfterInsert stores
 * the SQLite row id in the entity after an insert. Properties ordinals, the column order in
 * createTable, the bind indexes and the cursor offsets must stay in step.
 */
package com.lorlezo.lib_model.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlezo.lib_model.bean.note.TestMapBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TEST_MAP_BEAN".
*/
public class TestMapBeanDao extends AbstractDao<TestMapBean, Long> {

    public static final String TABLENAME = "TEST_MAP_BEAN";

    /**
     * Properties of entity TestMapBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal equals column position and cursor offset, and binding uses ordinal plus one. For
         * example, App_type (ordinal 9) binds at index 10.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Question_id = new Property(1, String.class, "question_id", false, "QUESTION_ID");
        public final static Property Chapter_id = new Property(2, String.class, "chapter_id", false, "CHAPTER_ID");
        public final static Property Chapter_parent_id = new Property(3, String.class, "chapter_parent_id", false, "CHAPTER_PARENT_ID");
        public final static Property Chapter_disorder_id = new Property(4, String.class, "chapter_disorder_id", false, "CHAPTER_DISORDER_ID");
        public final static Property Chapter_disorder_parent_id = new Property(5, String.class, "chapter_disorder_parent_id", false, "CHAPTER_DISORDER_PARENT_ID");
        public final static Property Year = new Property(6, String.class, "year", false, "YEAR");
        public final static Property Unit = new Property(7, String.class, "unit", false, "UNIT");
        /**
         * Number is a String stored as TEXT like the other fields here, so SQL comparisons on it
         * are textual.
         */
        public final static Property Number = new Property(8, String.class, "number", false, "NUMBER");
        public final static Property App_type = new Property(9, String.class, "app_type", false, "APP_TYPE");
    }

    public TestMapBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is passed to the base class only and is not stored.
     */
    public TestMapBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id aliases the rowid, so inserts without an id get one. The unique index makes a second
        // row with the same pair fail. For example, ("q1","a") twice is rejected, while ("q1","a")
        // and ("q1","b") are both accepted. Because constraint also prefixes the index name,
        // calling this with ifNotExists true is repeatable for both the table and the index.
        db.execSQL("CREATE TABLE " + constraint + "\"TEST_MAP_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"QUESTION_ID\" TEXT," + // 1: question_id
                "\"CHAPTER_ID\" TEXT," + // 2: chapter_id
                "\"CHAPTER_PARENT_ID\" TEXT," + // 3: chapter_parent_id
                "\"CHAPTER_DISORDER_ID\" TEXT," + // 4: chapter_disorder_id
                "\"CHAPTER_DISORDER_PARENT_ID\" TEXT," + // 5: chapter_disorder_parent_id
                "\"YEAR\" TEXT," + // 6: year
                "\"UNIT\" TEXT," + // 7: unit
                "\"NUMBER\" TEXT," + // 8: number
                "\"APP_TYPE\" TEXT);"); // 9: app_type
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_TEST_MAP_BEAN_QUESTION_ID_APP_TYPE ON \"TEST_MAP_BEAN\"" +
                " (\"QUESTION_ID\" ASC,\"APP_TYPE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table in SQLite also removes its unique index, so no separate drop is
        // needed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEST_MAP_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TestMapBean entity) {
        // The statement is reused, so it is cleared first. A null field skipped below then binds
        // as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // An unbound id is NULL, so SQLite picks the rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindString(2, question_id);
        }
 
        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(3, chapter_id);
        }
 
        String chapter_parent_id = entity.getChapter_parent_id();
        if (chapter_parent_id != null) {
            stmt.bindString(4, chapter_parent_id);
        }
 
        String chapter_disorder_id = entity.getChapter_disorder_id();
        if (chapter_disorder_id != null) {
            stmt.bindString(5, chapter_disorder_id);
        }
 
        String chapter_disorder_parent_id = entity.getChapter_disorder_parent_id();
        if (chapter_disorder_parent_id != null) {
            stmt.bindString(6, chapter_disorder_parent_id);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(7, year);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(8, unit);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(9, number);
        }
 
        // An unbound app_type is NULL, and SQLite treats NULLs in a unique index as distinct. So
        // rows with a NULL question_id or app_type never collide under the index.
        String app_type = entity.getApp_type();
        if (app_type != null) {
            stmt.bindString(10, app_type);
        }
    }

    /**
     * Platform SQLiteStatement version of the bindings above. Indexes 1 to 10 must match the
     * overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TestMapBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindString(2, question_id);
        }
 
        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(3, chapter_id);
        }
 
        String chapter_parent_id = entity.getChapter_parent_id();
        if (chapter_parent_id != null) {
            stmt.bindString(4, chapter_parent_id);
        }
 
        String chapter_disorder_id = entity.getChapter_disorder_id();
        if (chapter_disorder_id != null) {
            stmt.bindString(5, chapter_disorder_id);
        }
 
        String chapter_disorder_parent_id = entity.getChapter_disorder_parent_id();
        if (chapter_disorder_parent_id != null) {
            stmt.bindString(6, chapter_disorder_parent_id);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(7, year);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(8, unit);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(9, number);
        }
 
        String app_type = entity.getApp_type();
        if (app_type != null) {
            stmt.bindString(10, app_type);
        }
    }

    /**
     * offset is where this entity's columns begin in the cursor row. A NULL key becomes null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Argument order must match the TestMapBean constructor and offsets 0 to 9.
     */
    @Override
    public TestMapBean readEntity(Cursor cursor, int offset) {
        TestMapBean entity = new TestMapBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // question_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chapter_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // chapter_parent_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // chapter_disorder_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // chapter_disorder_parent_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // year
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // unit
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // number
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // app_type
        );
        return entity;
    }
     
    /**
     * Refills an existing instance from the same offsets as the constructor form.
     */
    @Override
    public void readEntity(Cursor cursor, TestMapBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestion_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChapter_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChapter_parent_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChapter_disorder_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChapter_disorder_parent_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setYear(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUnit(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNumber(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setApp_type(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /**
     * The row id from the insert is the _id key, since _id aliases the rowid. For example, row id
     * 30 sets id 30 on the entity.
     */
    @Override
    protected final Long updateKeyAfterInsert(TestMapBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TestMapBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Any non-null id is a key, 0 included.
     */
    @Override
    public boolean hasKey(TestMapBean entity) {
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
