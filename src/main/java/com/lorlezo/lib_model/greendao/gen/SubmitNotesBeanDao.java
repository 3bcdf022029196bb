/*
 * Persists SubmitNotesBean objects in a four-column SQLite table, keyed by a Long _id, through
 * greenDAO's AbstractDao. On insert or update, the base class calls bindValues to copy the entity
 * into a reused statement. When loading, it calls readKey and readEntity to rebuild the object
 * from a cursor row starting at a given offset. When SQLite assigns a row id on insert,
 * updateKeyAfterInsert writes it back into the entity. Properties ordinals, createTable column
 * order, bind indexes and cursor offsets form one shared layout.
 */
package com.lorlezo.lib_model.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlezo.lib_model.bean.old.SubmitNotesBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SUBMIT_NOTES_BEAN".
*/
public class SubmitNotesBeanDao extends AbstractDao<SubmitNotesBean, Long> {

    public static final String TABLENAME = "SUBMIT_NOTES_BEAN";

    /**
     * Properties of entity SubmitNotesBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal equals column position and cursor offset. Binding uses ordinal plus one, so
         * Content (ordinal 2) binds at index 3 and Type (ordinal 3) at index 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Question_id = new Property(1, String.class, "question_id", false, "QUESTION_ID");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
    }

    public SubmitNotesBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session reaches the base class only. This DAO keeps no field for it.
     */
    public SubmitNotesBeanDao(DaoConfig config, OldDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, an alias of the SQLite rowid, so a row inserted without an
        // id gets one. CONTENT is plain TEXT with no length limit and may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SUBMIT_NOTES_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"QUESTION_ID\" TEXT," + // 1: question_id
                "\"CONTENT\" TEXT," + // 2: content
                "\"TYPE\" TEXT);"); // 3: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUBMIT_NOTES_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SubmitNotesBean entity) {
        // Cleared first because the statement is reused. A null content, for example, is then
        // stored as NULL rather than as the note bound for the previous entity.
        stmt.clearBindings();
 
        // An unbound id is NULL, which lets SQLite choose the rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindString(2, question_id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
    }

    /**
     * Platform SQLiteStatement version of the bindings above. Both overloads must bind the same
     * fields at the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SubmitNotesBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindString(2, question_id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
    }

    /**
     * offset marks where this entity's columns start in the cursor row. A NULL key becomes null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Argument order must match the SubmitNotesBean constructor: id, question_id, content, type.
     */
    @Override
    public SubmitNotesBean readEntity(Cursor cursor, int offset) {
        SubmitNotesBean entity = new SubmitNotesBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // question_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // type
        );
        return entity;
    }
     
    /**
     * Refreshes an existing instance field by field from the same offsets as the constructor form.
     */
    @Override
    public void readEntity(Cursor cursor, SubmitNotesBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestion_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /**
     * Since _id aliases the rowid, the row id from the insert is the key. For example, row id 5
     * becomes id 5 on the entity.
     */
    @Override
    protected final Long updateKeyAfterInsert(SubmitNotesBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SubmitNotesBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * A key exists whenever id is non-null. 0 is a valid key.
     */
    @Override
    public boolean hasKey(SubmitNotesBean entity) {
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
