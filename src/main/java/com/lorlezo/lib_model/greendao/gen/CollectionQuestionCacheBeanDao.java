/*
 * Maps CollectionQuestionCacheBean objects to rows of COLLECTION_QUESTION_CACHE_BEAN through
 * greenDAO's AbstractDao. createTable and dropTable manage the schema, the two bindValues
 * overloads copy entity fields into insert or update statements, and the readEntity overloads copy
 * cursor columns back. Property ordinals, SQL column order, bind positions and cursor offsets all
 * follow the same 0..3 order, so adding or moving a column means changing each of them together.
 * The Long id is SQLite's rowid, which updateKeyAfterInsert copies into the entity after an
 * insert.
 */
package com.lorlezo.lib_model.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlezo.lib_model.bean.tiku.CollectionQuestionCacheBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COLLECTION_QUESTION_CACHE_BEAN".
*/
public class CollectionQuestionCacheBeanDao extends AbstractDao<CollectionQuestionCacheBean, Long> {

    public static final String TABLENAME = "COLLECTION_QUESTION_CACHE_BEAN";

    /**
     * Properties of entity CollectionQuestionCacheBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal is the column's position: Question_ti_type has ordinal 2, so it binds at
         * parameter 3 and reads from cursor offset + 2; the true flag marks Id as the primary key
         * mapped to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Question_id = new Property(1, String.class, "question_id", false, "QUESTION_ID");
        public final static Property Question_ti_type = new Property(2, String.class, "question_ti_type", false, "QUESTION_TI_TYPE");
        public final static Property IsCollect = new Property(3, int.class, "isCollect", false, "IS_COLLECT");
    }

    public CollectionQuestionCacheBeanDao(DaoConfig config) {
        super(config);
    }
    
    public CollectionQuestionCacheBeanDao(DaoConfig config, UserDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY is an alias for the rowid, so a row inserted without an id gets
        // one generated. The unique index that follows makes a plain insert fail when it repeats
        // an existing QUESTION_ID and QUESTION_TI_TYPE pair; rows with NULL in either column do
        // not clash under SQLite's rules.
        db.execSQL("CREATE TABLE " + constraint + "\"COLLECTION_QUESTION_CACHE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"QUESTION_ID\" TEXT," + // 1: question_id
                "\"QUESTION_TI_TYPE\" TEXT," + // 2: question_ti_type
                "\"IS_COLLECT\" INTEGER NOT NULL);"); // 3: isCollect
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_COLLECTION_QUESTION_CACHE_BEAN_QUESTION_ID_QUESTION_TI_TYPE ON \"COLLECTION_QUESTION_CACHE_BEAN\"" +
                " (\"QUESTION_ID\" ASC,\"QUESTION_TI_TYPE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLLECTION_QUESTION_CACHE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CollectionQuestionCacheBean entity) {
        // Resets every parameter to NULL first, so a null field skipped below is written as NULL
        // rather than keeping the value bound for the previous entity when the statement is
        // reused.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindString(2, question_id);
        }
 
        String question_ti_type = entity.getQuestion_ti_type();
        if (question_ti_type != null) {
            stmt.bindString(3, question_ti_type);
        }
 
        // isCollect is a primitive int, so it is always bound, matching the NOT NULL IS_COLLECT
        // column.
        stmt.bindLong(4, entity.getIsCollect());
    }

    /**
     * Same binding as the DatabaseStatement overload, for the platform statement type; a change to
     * one must be repeated in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CollectionQuestionCacheBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindString(2, question_id);
        }
 
        String question_ti_type = entity.getQuestion_ti_type();
        if (question_ti_type != null) {
            stmt.bindString(3, question_ti_type);
        }
 
        stmt.bindLong(4, entity.getIsCollect());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CollectionQuestionCacheBean readEntity(Cursor cursor, int offset) {
        CollectionQuestionCacheBean entity = new CollectionQuestionCacheBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // question_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // question_ti_type
            cursor.getInt(offset + 3) // isCollect
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CollectionQuestionCacheBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestion_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQuestion_ti_type(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // No isNull check because IS_COLLECT is declared NOT NULL and the field is a primitive.
        entity.setIsCollect(cursor.getInt(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CollectionQuestionCacheBean entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity, so after insert the in-memory object
        // carries its new key: rowId 7 makes getId() return 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CollectionQuestionCacheBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CollectionQuestionCacheBean entity) {
        // A null id means no key, and greenDAO's save() then inserts instead of updating.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
