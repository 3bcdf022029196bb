/*
 * Maps ChapterYearListBean objects to the CHAPTER_YEAR_LIST_BEAN table for greenDAO's AbstractDao,
 * keyed by a String id that the caller supplies rather than by the SQLite row id. The schema
 * methods, the two positional binders and the cursor readers share one column order, and each bind
 * position is the ordinal plus one. It also serves a cached, parameterised lookup of all rows
 * sharing a CATE_ID. That lookup is built once and reused by every later call.
 */
package com.lorlezo.lib_model.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlezo.lib_model.bean.tiku.ChapterYearListBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "CHAPTER_YEAR_LIST_BEAN".
*/
public class ChapterYearListBeanDao extends AbstractDao<ChapterYearListBean, String> {

    public static final String TABLENAME = "CHAPTER_YEAR_LIST_BEAN";

    /**
     * Properties of entity ChapterYearListBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is a text column here, so the row id SQLite assigns on insert is never the
         * entity key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Cate_id = new Property(1, String.class, "cate_id", false, "CATE_ID");
        public final static Property Chapter_id = new Property(2, String.class, "chapter_id", false, "CHAPTER_ID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Total_num = new Property(4, String.class, "total_num", false, "TOTAL_NUM");
        public final static Property Ready_num = new Property(5, String.class, "ready_num", false, "READY_NUM");
        public final static Property Right_ready_num = new Property(6, String.class, "right_ready_num", false, "RIGHT_READY_NUM");
        public final static Property Is_unlock = new Property(7, String.class, "is_unlock", false, "IS_UNLOCK");
        public final static Property QuestionType = new Property(8, String.class, "questionType", false, "QUESTION_TYPE");
    }

    /**
     * Starts null and is built on the first lookup, then reused. It is only assigned while holding
     * the lock on this DAO.
     */
    private Query<ChapterYearListBean> testCenterBean_Chapter_listQuery;

    public ChapterYearListBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ChapterYearListBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as is instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so an entity needs its id set before insert; a null id
        // leaves position 1 unbound, SQLite stores that as NULL, and the insert fails. All the
        // count and flag columns are TEXT, so they come back as strings. No index is created, so
        // the CATE_ID lookup below scans the table.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAPTER_YEAR_LIST_BEAN\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"CATE_ID\" TEXT," + // 1: cate_id
                "\"CHAPTER_ID\" TEXT," + // 2: chapter_id
                "\"TITLE\" TEXT," + // 3: title
                "\"TOTAL_NUM\" TEXT," + // 4: total_num
                "\"READY_NUM\" TEXT," + // 5: ready_num
                "\"RIGHT_READY_NUM\" TEXT," + // 6: right_ready_num
                "\"IS_UNLOCK\" TEXT," + // 7: is_unlock
                "\"QUESTION_TYPE\" TEXT);"); // 8: questionType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAPTER_YEAR_LIST_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChapterYearListBean entity) {
        // Clearing first matters when a statement is reused. A null field skips its bind, so its
        // parameter must be unbound for SQLite to store NULL instead of the previous entity's
        // value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // Positions are one-based: id at ordinal 0 binds at 1, and questionType at ordinal 8
            // binds at 9.
            stmt.bindString(1, id);
        }
 
        String cate_id = entity.getCate_id();
        if (cate_id != null) {
            stmt.bindString(2, cate_id);
        }
 
        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(3, chapter_id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String total_num = entity.getTotal_num();
        if (total_num != null) {
            stmt.bindString(5, total_num);
        }
 
        String ready_num = entity.getReady_num();
        if (ready_num != null) {
            stmt.bindString(6, ready_num);
        }
 
        String right_ready_num = entity.getRight_ready_num();
        if (right_ready_num != null) {
            stmt.bindString(7, right_ready_num);
        }
 
        String is_unlock = entity.getIs_unlock();
        if (is_unlock != null) {
            stmt.bindString(8, is_unlock);
        }
 
        String questionType = entity.getQuestionType();
        if (questionType != null) {
            stmt.bindString(9, questionType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChapterYearListBean entity) {
        // Binds exactly as the DatabaseStatement version above, but for the platform
        // SQLiteStatement. The two must stay identical.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String cate_id = entity.getCate_id();
        if (cate_id != null) {
            stmt.bindString(2, cate_id);
        }
 
        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(3, chapter_id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String total_num = entity.getTotal_num();
        if (total_num != null) {
            stmt.bindString(5, total_num);
        }
 
        String ready_num = entity.getReady_num();
        if (ready_num != null) {
            stmt.bindString(6, ready_num);
        }
 
        String right_ready_num = entity.getRight_ready_num();
        if (right_ready_num != null) {
            stmt.bindString(7, right_ready_num);
        }
 
        String is_unlock = entity.getIs_unlock();
        if (is_unlock != null) {
            stmt.bindString(8, is_unlock);
        }
 
        String questionType = entity.getQuestionType();
        if (questionType != null) {
            stmt.bindString(9, questionType);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column. The key is read as a string,
        // and a NULL column gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public ChapterYearListBean readEntity(Cursor cursor, int offset) {
        // Passes the nine text columns to the constructor in column order. Each isNull check keeps
        // an SQL NULL as a Java null.
        ChapterYearListBean entity = new ChapterYearListBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cate_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chapter_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // total_num
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // ready_num
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // right_ready_num
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // is_unlock
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // questionType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ChapterYearListBean entity, int offset) {
        // Overwrites every field of an existing instance in place, nulling any field whose column
        // is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCate_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChapter_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTotal_num(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setReady_num(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRight_ready_num(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIs_unlock(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setQuestionType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected final String updateKeyAfterInsert(ChapterYearListBean entity, long rowId) {
        // rowId is ignored because the key is the text ID. The entity's own id is returned
        // unchanged, and inserting never alters the entity.
        return entity.getId();
    }
    
    @Override
    public String getKey(ChapterYearListBean entity) {
        // A null entity yields a null key here instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChapterYearListBean entity) {
        // Dereferences the entity, so the argument must be non-null. An entity with a null id
        // reports false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that entities of this type can be changed in place,
        // which it relies on for its insert and refresh handling.
        return true;
    }
    
    /** Internal query to resolve the "chapter_list" to-many relationship of TestCenterBean. */
    public List<ChapterYearListBean> _queryTestCenterBean_Chapter_list(String cate_id) {
        // The lock covers only the check and build, so concurrent first calls build the shared
        // query once. The per-call work below runs outside it.
        synchronized (this) {
            if (testCenterBean_Chapter_listQuery == null) {
                QueryBuilder<ChapterYearListBean> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0 in the WHERE clause. The real CATE_ID is
                // set on each call below.
                queryBuilder.where(Properties.Cate_id.eq(null));
                testCenterBean_Chapter_listQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own copy of the cached query, so setting
        // the parameter cannot clash with another thread using the same cached query.
        Query<ChapterYearListBean> query = testCenterBean_Chapter_listQuery.forCurrentThread();
        query.setParameter(0, cate_id);
        // Returns every row whose CATE_ID equals the argument, or an empty list when none match.
        return query.list();
    }

}
