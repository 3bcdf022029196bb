/*
 * Maps UserAnswerCacheBean objects to rows of a five-column SQLite table through greenDAO's
 * AbstractDao, keyed by a Long row id. createTable and dropTable manage the schema. bindValues
 * copies an entity into an insert or update statement, and the readEntity and readKey methods
 * rebuild entities and keys from a cursor. The schema, binding and reading code share one column
 * order: id, question id, question type, answer, correctness flag. The Properties ordinals, the
 * CREATE TABLE list, the 1-based bind indexes and the cursor offsets must therefore change
 * together. A unique index allows at most one row per question id and type pair.
 */
package com.lorlezo.lib_model.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlezo.lib_model.bean.tiku.UserAnswerCacheBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_ANSWER_CACHE_BEAN".
*/
public class UserAnswerCacheBeanDao extends AbstractDao<UserAnswerCacheBean, Long> {

    public static final String TABLENAME = "USER_ANSWER_CACHE_BEAN";

    /**
     * Properties of entity UserAnswerCacheBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key. The property is named id but lives in the _id column, which as an
         * INTEGER PRIMARY KEY is SQLite's row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Question_id = new Property(1, String.class, "question_id", false, "QUESTION_ID");
        public final static Property Question_ti_type = new Property(2, String.class, "question_ti_type", false, "QUESTION_TI_TYPE");
        public final static Property Answer = new Property(3, String.class, "answer", false, "ANSWER");
        public final static Property Is_right = new Property(4, String.class, "is_right", false, "IS_RIGHT");
    }

    public UserAnswerCacheBeanDao(DaoConfig config) {
        super(config);
    }
    
    public UserAnswerCacheBeanDao(DaoConfig config, UserDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, both the table and the index statement get IF NOT EXISTS, so
        // calling this on an existing schema is a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // After the table comes a unique index on (QUESTION_ID, QUESTION_TI_TYPE). A plain insert
        // repeating a pair fails with a constraint error, while SQLite treats NULLs as distinct,
        // so rows with a null in either column never collide.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_ANSWER_CACHE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"QUESTION_ID\" TEXT," + // 1: question_id
                "\"QUESTION_TI_TYPE\" TEXT," + // 2: question_ti_type
                "\"ANSWER\" TEXT," + // 3: answer
                "\"IS_RIGHT\" TEXT);"); // 4: is_right
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_USER_ANSWER_CACHE_BEAN_QUESTION_ID_QUESTION_TI_TYPE ON \"USER_ANSWER_CACHE_BEAN\"" +
                " (\"QUESTION_ID\" ASC,\"QUESTION_TI_TYPE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_ANSWER_CACHE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserAnswerCacheBean entity) {
        // The statement is reused between entities, so old bindings are cleared first. A null
        // field is then left unbound and is written as SQL NULL rather than as the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, so ordinal n binds at n+1. A null id leaves _id NULL, and
            // SQLite picks a new row id on insert.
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
 
        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(4, answer);
        }
 
        String is_right = entity.getIs_right();
        if (is_right != null) {
            stmt.bindString(5, is_right);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserAnswerCacheBean entity) {
        // Does the same binding as the DatabaseStatement overload, but against Android's
        // SQLiteStatement directly; the two bodies must stay identical.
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
 
        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(4, answer);
        }
 
        String is_right = entity.getIs_right();
        if (is_right != null) {
            stmt.bindString(5, is_right);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key is read from
        // offset+0; a NULL key yields null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserAnswerCacheBean readEntity(Cursor cursor, int offset) {
        // Each column is null-checked before reading so that NULL text stays null. With offset 3,
        // for example, the answer comes from cursor column 6.
        UserAnswerCacheBean entity = new UserAnswerCacheBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // question_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // question_ti_type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // answer
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // is_right
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserAnswerCacheBean entity, int offset) {
        // Fills an existing entity in place, in the same column order, as when an object is
        // refreshed instead of created anew.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestion_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQuestion_ti_type(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAnswer(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIs_right(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserAnswerCacheBean entity, long rowId) {
        // Writes the row id of the new row back into the entity, so a bean inserted with a null id
        // then holds its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserAnswerCacheBean entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserAnswerCacheBean entity) {
        // Unlike getKey, this expects a non-null entity. A null id means no key has been assigned
        // yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks the entity as mutable, letting the base class set fields on it,
        // such as the key after an insert.
        return true;
    }
    
}
