/*
 * Stores SubmitFavoritesBean objects in a three-column SQLite table with a Long _id key, through
 * greenDAO's AbstractDao. Writes go through bindValues, which copies the entity's fields into a
 * reused statement. Reads go through readEntity, which rebuilds fields from cursor columns at the
 * same positions. After an insert, updateKeyAfterInsert puts the SQLite row id back into the
 * entity. The column order in Properties, createTable, the bind indexes and the cursor offsets
 * must stay in step.
 */
package com.lorlezo.lib_model.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlezo.lib_model.bean.old.SubmitFavoritesBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SUBMIT_FAVORITES_BEAN".
*/
public class SubmitFavoritesBeanDao extends AbstractDao<SubmitFavoritesBean, Long> {

    public static final String TABLENAME = "SUBMIT_FAVORITES_BEAN";

    /**
     * Properties of entity SubmitFavoritesBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals match the createTable column order and the cursor offsets. Each binds one
         * higher, so Type (ordinal 2) binds at index 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Question_id = new Property(1, String.class, "question_id", false, "QUESTION_ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
    }

    public SubmitFavoritesBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is passed to the base class only and is not kept here.
     */
    public SubmitFavoritesBeanDao(DaoConfig config, OldDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No constraint is placed on QUESTION_ID, so the same question id can appear in many rows,
        // each with its own _id. _id aliases the SQLite rowid, so a null id is filled in on
        // insert.
        db.execSQL("CREATE TABLE " + constraint + "\"SUBMIT_FAVORITES_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"QUESTION_ID\" TEXT," + // 1: question_id
                "\"TYPE\" TEXT);"); // 2: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUBMIT_FAVORITES_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SubmitFavoritesBean entity) {
        // The statement is reused, so it is cleared before binding. Otherwise a field skipped for
        // being null would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // Leaving the id unbound stores NULL, so SQLite assigns the next rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindString(2, question_id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
    }

    /**
     * Same bindings for the platform SQLiteStatement type. The index order must match the overload
     * above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SubmitFavoritesBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindString(2, question_id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
    }

    /**
     * Reads the key at offset, where this entity's columns start in the row. A NULL column comes
     * back as null, not as a number.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SubmitFavoritesBean readEntity(Cursor cursor, int offset) {
        SubmitFavoritesBean entity = new SubmitFavoritesBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // question_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // type
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance, using the same offsets as the constructor
     * form.
     */
    @Override
    public void readEntity(Cursor cursor, SubmitFavoritesBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestion_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /**
     * The rowid SQLite returned is the _id key, so it is stored on the entity and returned. For
     * example, row id 12 sets id 12.
     */
    @Override
    protected final Long updateKeyAfterInsert(SubmitFavoritesBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SubmitFavoritesBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Any non-null id counts as a key, including 0.
     */
    @Override
    public boolean hasKey(SubmitFavoritesBean entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true allows the base class to update existing instances in place through the
     * three-argument readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
