/*
 * Maps ChapterBean objects to rows of the CHAPTER_BEAN SQLite table for greenDAO's AbstractDao,
 * keyed by a Long that doubles as the SQLite row id. createTable and dropTable manage the schema.
 * bindValues copies entity fields into insert or update statements by position, and readKey and
 * readEntity copy cursor columns back. The Properties ordinals, the createTable column order, the
 * bind positions and the cursor offsets all follow one order, and each bind position is the
 * ordinal plus one. A column added or moved must therefore change in every one of these places
 * together.
 */
package com.lorlezo.lib_model.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlezo.lib_model.bean.tiku.ChapterBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHAPTER_BEAN".
*/
public class ChapterBeanDao extends AbstractDao<ChapterBean, Long> {

    public static final String TABLENAME = "CHAPTER_BEAN";

    /**
     * Properties of entity ChapterBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the ordinal, Java type, field name, primary-key flag and column
         * name. Query builders use these to name columns, so each column string here must match
         * createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Chapter_id = new Property(1, String.class, "chapter_id", false, "CHAPTER_ID");
        public final static Property Parent_id = new Property(2, String.class, "parent_id", false, "PARENT_ID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property QuestionType = new Property(4, String.class, "questionType", false, "QUESTION_TYPE");
        public final static Property Chapter_type = new Property(5, String.class, "chapter_type", false, "CHAPTER_TYPE");
        public final static Property Sort = new Property(6, String.class, "sort", false, "SORT");
        public final static Property Unit = new Property(7, String.class, "unit", false, "UNIT");
        public final static Property Year = new Property(8, String.class, "year", false, "YEAR");
    }

    public ChapterBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ChapterBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, both the table and the index statement get IF NOT EXISTS, so
        // calling this on an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so it aliases the SQLite row id, and an insert with a null
        // id gets a row id assigned. The unique index on CHAPTER_ID plus QUESTION_TYPE makes a
        // second row with the same pair fail to insert. SQLite treats NULLs as distinct in that
        // index, so rows with a null in either column never collide.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAPTER_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CHAPTER_ID\" TEXT," + // 1: chapter_id
                "\"PARENT_ID\" TEXT," + // 2: parent_id
                "\"TITLE\" TEXT," + // 3: title
                "\"QUESTION_TYPE\" TEXT," + // 4: questionType
                "\"CHAPTER_TYPE\" TEXT," + // 5: chapter_type
                "\"SORT\" TEXT," + // 6: sort
                "\"UNIT\" TEXT," + // 7: unit
                "\"YEAR\" TEXT);"); // 8: year
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CHAPTER_BEAN_CHAPTER_ID_QUESTION_TYPE ON \"CHAPTER_BEAN\"" +
                " (\"CHAPTER_ID\" ASC,\"QUESTION_TYPE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAPTER_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChapterBean entity) {
        // Clearing first matters when a statement is reused. A null field skips its bind, so its
        // parameter must be unbound for SQLite to store NULL instead of the previous entity's
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Positions are one-based: id at ordinal 0 binds at 1, and year at ordinal 8 binds at
            // 9. A null id leaves position 1 as NULL, which lets SQLite pick the row id.
            stmt.bindLong(1, id);
        }
 
        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(2, chapter_id);
        }
 
        String parent_id = entity.getParent_id();
        if (parent_id != null) {
            stmt.bindString(3, parent_id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String questionType = entity.getQuestionType();
        if (questionType != null) {
            stmt.bindString(5, questionType);
        }
 
        String chapter_type = entity.getChapter_type();
        if (chapter_type != null) {
            stmt.bindString(6, chapter_type);
        }
 
        String sort = entity.getSort();
        if (sort != null) {
            stmt.bindString(7, sort);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(8, unit);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(9, year);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChapterBean entity) {
        // Binds exactly as the DatabaseStatement version above, but for the platform
        // SQLiteStatement. The two must stay identical in order and null handling.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(2, chapter_id);
        }
 
        String parent_id = entity.getParent_id();
        if (parent_id != null) {
            stmt.bindString(3, parent_id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String questionType = entity.getQuestionType();
        if (questionType != null) {
            stmt.bindString(5, questionType);
        }
 
        String chapter_type = entity.getChapter_type();
        if (chapter_type != null) {
            stmt.bindString(6, chapter_type);
        }
 
        String sort = entity.getSort();
        if (sort != null) {
            stmt.bindString(7, sort);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(8, unit);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(9, year);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so with offset 0 the key is
        // column 0. A NULL key reads back as null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ChapterBean readEntity(Cursor cursor, int offset) {
        // Passes the nine columns to the constructor in column order. Each isNull check keeps an
        // SQL NULL as a Java null.
        ChapterBean entity = new ChapterBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // chapter_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // parent_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // questionType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // chapter_type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sort
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // unit
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // year
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ChapterBean entity, int offset) {
        // Overwrites every field of an existing instance in place, setting a field to null where
        // its column is NULL, so none of the instance's earlier values survive.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChapter_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParent_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setQuestionType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChapter_type(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSort(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUnit(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setYear(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ChapterBean entity, long rowId) {
        // Copies the row id SQLite assigned back onto the entity. For example, inserting with a
        // null id into a table whose highest row id is 4 leaves the entity holding 5, so later
        // updates address that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ChapterBean entity) {
        // A null entity yields a null key here instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChapterBean entity) {
        // Unlike getKey, this dereferences the entity, so it expects a non-null argument. An
        // entity whose id is still null, such as one not yet inserted, reports false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that entities of this type can be changed in place,
        // which it relies on when writing an inserted row id back through updateKeyAfterInsert.
        return true;
    }
    
}
