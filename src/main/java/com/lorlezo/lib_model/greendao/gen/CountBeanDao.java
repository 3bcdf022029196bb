/*
 * Maps CountBean objects to rows of the COUNT_BEAN table and back, on top of greenDAO's
 * AbstractDao, which supplies the insert, update, query and delete logic and calls the hooks
 * defined here. Properties fixes each field's ordinal. That ordinal is the field's column position
 * in createTable, its bind index minus one in bindValues, and its cursor offset in readEntity, so
 * all three must stay in step. Rows are keyed by an auto-incremented Long id, and a unique index
 * allows at most one row per pair of question id and question type.
 */
package com.lorlezo.lib_model.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlezo.lib_model.bean.tiku.CountBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COUNT_BEAN".
*/
public class CountBeanDao extends AbstractDao<CountBean, Long> {

    /**
     * Table name used in the SQL greenDAO builds for this DAO; it must match the quoted name in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "COUNT_BEAN";

    /**
     * Properties of entity CountBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the ordinal; true marks Id as the only primary key, stored in the
         * "_id" column rather than in an upper-case column named after the field like the others.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Question_id = new Property(1, String.class, "question_id", false, "QUESTION_ID");
        public final static Property Is_note = new Property(2, String.class, "is_note", false, "IS_NOTE");
        /**
         * This and the other count fields are held as String and stored as TEXT, so comparisons
         * and ordering on them in queries follow text order, e.g. "10" sorts before "9".
         */
        public final static Property Right_count = new Property(3, String.class, "right_count", false, "RIGHT_COUNT");
        public final static Property Wrong_count = new Property(4, String.class, "wrong_count", false, "WRONG_COUNT");
        public final static Property Comment_count = new Property(5, String.class, "comment_count", false, "COMMENT_COUNT");
        public final static Property Collect_count = new Property(6, String.class, "collect_count", false, "COLLECT_COUNT");
        public final static Property Self_wrong_count = new Property(7, String.class, "self_wrong_count", false, "SELF_WRONG_COUNT");
        public final static Property Self_right_count = new Property(8, String.class, "self_right_count", false, "SELF_RIGHT_COUNT");
        public final static Property Question_ti_type = new Property(9, String.class, "question_ti_type", false, "QUESTION_TI_TYPE");
    }


    public CountBeanDao(DaoConfig config) {
        super(config);
    }
    
    public CountBeanDao(DaoConfig config, UserDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true turns both the table and the index statement into no-ops when they
        // already exist; false makes a second call fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, because readEntity reads by
        // position. The unique index created next makes inserting an already stored (QUESTION_ID,
        // QUESTION_TI_TYPE) pair fail with a constraint error, while rows with NULL in either
        // column never clash, since SQLite treats NULLs as distinct.
        db.execSQL("CREATE TABLE " + constraint + "\"COUNT_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"QUESTION_ID\" TEXT," + // 1: question_id
                "\"IS_NOTE\" TEXT," + // 2: is_note
                "\"RIGHT_COUNT\" TEXT," + // 3: right_count
                "\"WRONG_COUNT\" TEXT," + // 4: wrong_count
                "\"COMMENT_COUNT\" TEXT," + // 5: comment_count
                "\"COLLECT_COUNT\" TEXT," + // 6: collect_count
                "\"SELF_WRONG_COUNT\" TEXT," + // 7: self_wrong_count
                "\"SELF_RIGHT_COUNT\" TEXT," + // 8: self_right_count
                "\"QUESTION_TI_TYPE\" TEXT);"); // 9: question_ti_type
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_COUNT_BEAN_QUESTION_ID_DESC_QUESTION_TI_TYPE_DESC ON \"COUNT_BEAN\"" +
                " (\"QUESTION_ID\" DESC,\"QUESTION_TI_TYPE\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is not an error; dropping the table also drops its
        // unique index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COUNT_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CountBean entity) {
        // Statements are reused across entities, so clearing first leaves every null field below
        // unbound, which SQLite reads as NULL; without it a null field would keep the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves the _id parameter NULL, and SQLite then assigns the next AUTOINCREMENT
        // value on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindString(2, question_id);
        }
 
        String is_note = entity.getIs_note();
        if (is_note != null) {
            stmt.bindString(3, is_note);
        }
 
        String right_count = entity.getRight_count();
        if (right_count != null) {
            stmt.bindString(4, right_count);
        }
 
        String wrong_count = entity.getWrong_count();
        if (wrong_count != null) {
            stmt.bindString(5, wrong_count);
        }
 
        String comment_count = entity.getComment_count();
        if (comment_count != null) {
            stmt.bindString(6, comment_count);
        }
 
        String collect_count = entity.getCollect_count();
        if (collect_count != null) {
            stmt.bindString(7, collect_count);
        }
 
        String self_wrong_count = entity.getSelf_wrong_count();
        if (self_wrong_count != null) {
            stmt.bindString(8, self_wrong_count);
        }
 
        String self_right_count = entity.getSelf_right_count();
        if (self_right_count != null) {
            stmt.bindString(9, self_right_count);
        }
 
        // Last column; any field added to the entity needs a matching bind here and in the other
        // bindValues overload, using its ordinal plus one.
        String question_ti_type = entity.getQuestion_ti_type();
        if (question_ti_type != null) {
            stmt.bindString(10, question_ti_type);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CountBean entity) {
        // Cleared for the same reason as in the other overload: a reused statement would otherwise
        // carry over values from the last entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindString(2, question_id);
        }
 
        String is_note = entity.getIs_note();
        if (is_note != null) {
            stmt.bindString(3, is_note);
        }
 
        String right_count = entity.getRight_count();
        if (right_count != null) {
            stmt.bindString(4, right_count);
        }
 
        String wrong_count = entity.getWrong_count();
        if (wrong_count != null) {
            stmt.bindString(5, wrong_count);
        }
 
        String comment_count = entity.getComment_count();
        if (comment_count != null) {
            stmt.bindString(6, comment_count);
        }
 
        String collect_count = entity.getCollect_count();
        if (collect_count != null) {
            stmt.bindString(7, collect_count);
        }
 
        String self_wrong_count = entity.getSelf_wrong_count();
        if (self_wrong_count != null) {
            stmt.bindString(8, self_wrong_count);
        }
 
        String self_right_count = entity.getSelf_right_count();
        if (self_right_count != null) {
            stmt.bindString(9, self_right_count);
        }
 
        String question_ti_type = entity.getQuestion_ti_type();
        if (question_ti_type != null) {
            stmt.bindString(10, question_ti_type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of this entity's block; checking isNull returns null
        // for a NULL id instead of the 0 that getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CountBean readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the ordinals; with offset 4, for example, id is read from
        // column 4, question_id from column 5 and question_ti_type from column 13.
        CountBean entity = new CountBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // question_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // is_note
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // right_count
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // wrong_count
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // comment_count
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // collect_count
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // self_wrong_count
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // self_right_count
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // question_ti_type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CountBean entity, int offset) {
        // Overwrites every field of an existing instance, id included, so a NULL column sets the
        // field to null instead of keeping its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestion_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIs_note(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRight_count(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWrong_count(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setComment_count(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCollect_count(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSelf_wrong_count(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSelf_right_count(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setQuestion_ti_type(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CountBean entity, long rowId) {
        // Because _id is declared INTEGER PRIMARY KEY, the insert's row id is the _id value, and
        // writing it back gives the entity the key that later loads, updates and deletes use.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CountBean entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CountBean entity) {
        // Unlike getKey this dereferences entity, so callers must pass a non-null one; a null id
        // reports no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // true tells the base class that entities can be changed through setters, as the in-place
        // readEntity and updateKeyAfterInsert do.
        return true;
    }
    
}
