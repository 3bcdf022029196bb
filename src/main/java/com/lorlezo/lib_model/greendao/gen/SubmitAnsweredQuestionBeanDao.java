/*
 * Maps SubmitAnsweredQuestionBean objects to rows of a five-column SQLite table through greenDAO's
 * AbstractDao, using a Long key stored in the _id column. The base class calls bindValues to fill
 * its insert and update statements, readKey and readEntity to turn cursor rows back into objects,
 * and updateKeyAfterInsert to copy the row id SQLite assigned into the entity. Properties,
 * createTable, the bind indexes and the cursor offsets all share one column order, so adding or
 * moving a column means changing all four together. Every column accepts NULL.
 */
package com.lorlezo.lib_model.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlezo.lib_model.bean.old.SubmitAnsweredQuestionBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SUBMIT_ANSWERED_QUESTION_BEAN".
*/
public class SubmitAnsweredQuestionBeanDao extends AbstractDao<SubmitAnsweredQuestionBean, Long> {

    public static final String TABLENAME = "SUBMIT_ANSWERED_QUESTION_BEAN";

    /**
     * Properties of entity SubmitAnsweredQuestionBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in createTable and its cursor offset. Statements
         * bind at ordinal plus one, because SQLite bind indexes start at 1, so Answer (ordinal 2)
         * binds at index 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Question_id = new Property(1, String.class, "question_id", false, "QUESTION_ID");
        public final static Property Answer = new Property(2, String.class, "answer", false, "ANSWER");
        public final static Property Is_right = new Property(3, String.class, "is_right", false, "IS_RIGHT");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
    }

    /**
     * Builds a DAO with no session. The two-argument form passes an OldDaoSession to the base
     * class only, and this class keeps no reference to it.
     */
    public SubmitAnsweredQuestionBeanDao(DaoConfig config) {
        super(config);
    }
    
    public SubmitAnsweredQuestionBeanDao(DaoConfig config, OldDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, which SQLite treats as the rowid, so an insert with a null
        // id gets a fresh row id. With ifNotExists false, a second call fails because the table
        // already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"SUBMIT_ANSWERED_QUESTION_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"QUESTION_ID\" TEXT," + // 1: question_id
                "\"ANSWER\" TEXT," + // 2: answer
                "\"IS_RIGHT\" TEXT," + // 3: is_right
                "\"TYPE\" TEXT);"); // 4: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUBMIT_ANSWERED_QUESTION_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SubmitAnsweredQuestionBean entity) {
        // Statements are reused, so the bindings are cleared first. A null field is skipped below,
        // and without the clear the value bound for the previous entity at that index would be
        // written instead of NULL.
        stmt.clearBindings();
 
        // A null id is left unbound, which stores NULL so SQLite picks the rowid. A set id targets
        // that exact row.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindString(2, question_id);
        }
 
        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(3, answer);
        }
 
        String is_right = entity.getIs_right();
        if (is_right != null) {
            stmt.bindString(4, is_right);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
    }

    /**
     * Binds the same values for the platform SQLiteStatement type. It must keep the same index
     * order as the DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SubmitAnsweredQuestionBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindString(2, question_id);
        }
 
        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(3, answer);
        }
 
        String is_right = entity.getIs_right();
        if (is_right != null) {
            stmt.bindString(4, is_right);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
    }

    /**
     * offset is where this entity's columns begin in the cursor row, which is 0 for a plain table
     * query. The isNull check returns a NULL key as null instead of reading it as a number.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SubmitAnsweredQuestionBean readEntity(Cursor cursor, int offset) {
        SubmitAnsweredQuestionBean entity = new SubmitAnsweredQuestionBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // question_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // answer
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // is_right
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // type
        );
        return entity;
    }
     
    /**
     * Refills an existing instance in place instead of creating one. It must read the same offsets
     * as the constructor form above.
     */
    @Override
    public void readEntity(Cursor cursor, SubmitAnsweredQuestionBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestion_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAnswer(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIs_right(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /**
     * Runs after an insert with the row id SQLite returned. Because _id aliases the rowid, that
     * number is the key. For example, if the insert gets row id 8, then 8 is set on the entity and
     * returned.
     */
    @Override
    protected final Long updateKeyAfterInsert(SubmitAnsweredQuestionBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SubmitAnsweredQuestionBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * A key counts as present only when id is non-null, so an id of 0 still counts as a key.
     */
    @Override
    public boolean hasKey(SubmitAnsweredQuestionBean entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets the base class refresh and update existing instances through the
     * three-argument readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
