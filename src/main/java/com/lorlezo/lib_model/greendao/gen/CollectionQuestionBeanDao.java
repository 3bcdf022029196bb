/*
 * Maps CollectionQuestionBean objects to the nineteen-column COLLECTION_QUESTION_BEAN table for
 * greenDAO's AbstractDao, keyed by a Long that doubles as the SQLite row id. createTable builds
 * the table plus a unique index over QUESTION_ID and QUESTION_TI_TYPE. bindValues writes entity
 * fields into statements by position, and readKey and readEntity read cursor columns back by
 * offset. The Properties ordinals, the column order, the bind positions and the cursor offsets
 * follow one order, and each bind position is the ordinal plus one. A column added or moved must
 * change in all of them together. isCollect is the single primitive field and follows its own
 * non-null rules throughout.
 */
package com.lorlezo.lib_model.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlezo.lib_model.bean.tiku.CollectionQuestionBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COLLECTION_QUESTION_BEAN".
*/
public class CollectionQuestionBeanDao extends AbstractDao<CollectionQuestionBean, Long> {

    public static final String TABLENAME = "COLLECTION_QUESTION_BEAN";

    /**
     * Properties of entity CollectionQuestionBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the ordinal, Java type, field name, primary-key flag and column
         * name. Query builders use these names, so each column string here must match createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Question_id = new Property(1, String.class, "question_id", false, "QUESTION_ID");
        public final static Property Question_ti_type = new Property(2, String.class, "question_ti_type", false, "QUESTION_TI_TYPE");
        public final static Property Question_type = new Property(3, String.class, "question_type", false, "QUESTION_TYPE");
        public final static Property Answer = new Property(4, String.class, "answer", false, "ANSWER");
        public final static Property Chapter_id = new Property(5, String.class, "chapter_id", false, "CHAPTER_ID");
        public final static Property Chapter_parent_id = new Property(6, String.class, "chapter_parent_id", false, "CHAPTER_PARENT_ID");
        public final static Property Chapter_disorder_id = new Property(7, String.class, "chapter_disorder_id", false, "CHAPTER_DISORDER_ID");
        public final static Property Chapter_disorder_parent_id = new Property(8, String.class, "chapter_disorder_parent_id", false, "CHAPTER_DISORDER_PARENT_ID");
        public final static Property Year = new Property(9, String.class, "year", false, "YEAR");
        public final static Property Media_id = new Property(10, String.class, "media_id", false, "MEDIA_ID");
        public final static Property Is_case = new Property(11, String.class, "is_case", false, "IS_CASE");
        public final static Property Type = new Property(12, String.class, "type", false, "TYPE");
        public final static Property Unit = new Property(13, String.class, "unit", false, "UNIT");
        public final static Property Number = new Property(14, String.class, "number", false, "NUMBER");
        /**
         * isCollect is the only primitive int. Its column is therefore INTEGER NOT NULL, it is
         * bound on every write, and it is read without a null check.
         */
        public final static Property IsCollect = new Property(15, int.class, "isCollect", false, "IS_COLLECT");
        public final static Property S_num = new Property(16, String.class, "s_num", false, "S_NUM");
        public final static Property Is_high_test = new Property(17, String.class, "is_high_test", false, "IS_HIGH_TEST");
        public final static Property Number_number = new Property(18, String.class, "number_number", false, "NUMBER_NUMBER");
    }

    public CollectionQuestionBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Takes a UserDaoSession, where the chapter DAOs take a DaoSession, so this DAO is wired
     * through that session type.
     */
    public CollectionQuestionBeanDao(DaoConfig config, UserDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, both the table and the index statement get IF NOT EXISTS, so
        // calling this on an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so it aliases the row id, and an insert with a null id gets
        // one assigned. The unique index makes a second row with the same QUESTION_ID and
        // QUESTION_TI_TYPE pair fail to insert. SQLite treats NULLs as distinct in that index, so
        // rows with a null in either column never collide.
        db.execSQL("CREATE TABLE " + constraint + "\"COLLECTION_QUESTION_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"QUESTION_ID\" TEXT," + // 1: question_id
                "\"QUESTION_TI_TYPE\" TEXT," + // 2: question_ti_type
                "\"QUESTION_TYPE\" TEXT," + // 3: question_type
                "\"ANSWER\" TEXT," + // 4: answer
                "\"CHAPTER_ID\" TEXT," + // 5: chapter_id
                "\"CHAPTER_PARENT_ID\" TEXT," + // 6: chapter_parent_id
                "\"CHAPTER_DISORDER_ID\" TEXT," + // 7: chapter_disorder_id
                "\"CHAPTER_DISORDER_PARENT_ID\" TEXT," + // 8: chapter_disorder_parent_id
                "\"YEAR\" TEXT," + // 9: year
                "\"MEDIA_ID\" TEXT," + // 10: media_id
                "\"IS_CASE\" TEXT," + // 11: is_case
                "\"TYPE\" TEXT," + // 12: type
                "\"UNIT\" TEXT," + // 13: unit
                "\"NUMBER\" TEXT," + // 14: number
                "\"IS_COLLECT\" INTEGER NOT NULL," + // 15: isCollect
                "\"S_NUM\" TEXT," + // 16: s_num
                "\"IS_HIGH_TEST\" TEXT," + // 17: is_high_test
                "\"NUMBER_NUMBER\" TEXT);"); // 18: number_number
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_COLLECTION_QUESTION_BEAN_QUESTION_ID_QUESTION_TI_TYPE ON \"COLLECTION_QUESTION_BEAN\"" +
                " (\"QUESTION_ID\" ASC,\"QUESTION_TI_TYPE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLLECTION_QUESTION_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CollectionQuestionBean entity) {
        // Clearing first matters when a statement is reused. A null field skips its bind, so its
        // parameter must be unbound for SQLite to store NULL instead of the previous entity's
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Positions are one-based: id at ordinal 0 binds at 1, isCollect at ordinal 15 binds
            // at 16, and number_number at ordinal 18 binds at 19. A null id leaves position 1 as
            // NULL, which lets SQLite pick the row id.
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
 
        String question_type = entity.getQuestion_type();
        if (question_type != null) {
            stmt.bindString(4, question_type);
        }
 
        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(5, answer);
        }
 
        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(6, chapter_id);
        }
 
        String chapter_parent_id = entity.getChapter_parent_id();
        if (chapter_parent_id != null) {
            stmt.bindString(7, chapter_parent_id);
        }
 
        String chapter_disorder_id = entity.getChapter_disorder_id();
        if (chapter_disorder_id != null) {
            stmt.bindString(8, chapter_disorder_id);
        }
 
        String chapter_disorder_parent_id = entity.getChapter_disorder_parent_id();
        if (chapter_disorder_parent_id != null) {
            stmt.bindString(9, chapter_disorder_parent_id);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(10, year);
        }
 
        String media_id = entity.getMedia_id();
        if (media_id != null) {
            stmt.bindString(11, media_id);
        }
 
        String is_case = entity.getIs_case();
        if (is_case != null) {
            stmt.bindString(12, is_case);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(13, type);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(14, unit);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(15, number);
        }
 
        // No null check is possible for the int, so position 16 is always bound. This is what
        // keeps the NOT NULL constraint on IS_COLLECT satisfied.
        stmt.bindLong(16, entity.getIsCollect());
 
        String s_num = entity.getS_num();
        if (s_num != null) {
            stmt.bindString(17, s_num);
        }
 
        String is_high_test = entity.getIs_high_test();
        if (is_high_test != null) {
            stmt.bindString(18, is_high_test);
        }
 
        String number_number = entity.getNumber_number();
        if (number_number != null) {
            stmt.bindString(19, number_number);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CollectionQuestionBean entity) {
        // Binds exactly as the DatabaseStatement version above, but for the platform
        // SQLiteStatement. The two must stay identical in order and null handling.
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
 
        String question_type = entity.getQuestion_type();
        if (question_type != null) {
            stmt.bindString(4, question_type);
        }
 
        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(5, answer);
        }
 
        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(6, chapter_id);
        }
 
        String chapter_parent_id = entity.getChapter_parent_id();
        if (chapter_parent_id != null) {
            stmt.bindString(7, chapter_parent_id);
        }
 
        String chapter_disorder_id = entity.getChapter_disorder_id();
        if (chapter_disorder_id != null) {
            stmt.bindString(8, chapter_disorder_id);
        }
 
        String chapter_disorder_parent_id = entity.getChapter_disorder_parent_id();
        if (chapter_disorder_parent_id != null) {
            stmt.bindString(9, chapter_disorder_parent_id);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(10, year);
        }
 
        String media_id = entity.getMedia_id();
        if (media_id != null) {
            stmt.bindString(11, media_id);
        }
 
        String is_case = entity.getIs_case();
        if (is_case != null) {
            stmt.bindString(12, is_case);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(13, type);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(14, unit);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(15, number);
        }
 
        // Bound unconditionally, matching the other binder, because IS_COLLECT is NOT NULL.
        stmt.bindLong(16, entity.getIsCollect());
 
        String s_num = entity.getS_num();
        if (s_num != null) {
            stmt.bindString(17, s_num);
        }
 
        String is_high_test = entity.getIs_high_test();
        if (is_high_test != null) {
            stmt.bindString(18, is_high_test);
        }
 
        String number_number = entity.getNumber_number();
        if (number_number != null) {
            stmt.bindString(19, number_number);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so with offset 0 the key is
        // column 0. A NULL key reads back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CollectionQuestionBean readEntity(Cursor cursor, int offset) {
        // Passes the nineteen columns to the constructor in column order. Every column except
        // isCollect at offset 15 keeps an SQL NULL as a Java null. isCollect is read straight with
        // getInt, which relies on its NOT NULL column.
        CollectionQuestionBean entity = new CollectionQuestionBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // question_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // question_ti_type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // question_type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // answer
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // chapter_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // chapter_parent_id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // chapter_disorder_id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // chapter_disorder_parent_id
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // year
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // media_id
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // is_case
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // type
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // unit
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // number
            cursor.getInt(offset + 15), // isCollect
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // s_num
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // is_high_test
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // number_number
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CollectionQuestionBean entity, int offset) {
        // Overwrites every field of an existing instance in place, nulling any text field whose
        // column is NULL, so none of the instance's earlier values survive.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestion_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQuestion_ti_type(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setQuestion_type(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAnswer(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChapter_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setChapter_parent_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setChapter_disorder_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setChapter_disorder_parent_id(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setYear(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMedia_id(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIs_case(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUnit(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setNumber(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // Read without isNull because the column cannot hold NULL and the setter takes a
        // primitive.
        entity.setIsCollect(cursor.getInt(offset + 15));
        entity.setS_num(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setIs_high_test(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setNumber_number(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CollectionQuestionBean entity, long rowId) {
        // Copies the row id SQLite assigned back onto the entity. For example, inserting with a
        // null id into a table whose highest row id is 4 leaves the entity holding 5, so later
        // updates and deletes address that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CollectionQuestionBean entity) {
        // A null entity yields a null key here instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CollectionQuestionBean entity) {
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
