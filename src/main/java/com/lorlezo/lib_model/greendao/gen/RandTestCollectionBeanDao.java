/*
 * Maps RandTestCollectionBean objects to the fourteen-column RAND_TEST_COLLECTION_BEAN SQLite
 * table for greenDAO, keyed by a Long id in column _id. createTable builds the table and then a
 * unique index over the question id and question type pair. The bindValues overloads copy an
 * entity into an insert or update statement by one-based index. readEntity either builds a new
 * entity or refreshes an existing one from a cursor row, starting at a given offset. Property
 * ordinals, the CREATE TABLE column order, the bind indexes minus one and the cursor offsets all
 * follow the same order, so they must change together.
 */
package com.lorlezo.lib_model.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlezo.lib_model.bean.tiku.RandTestCollectionBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RAND_TEST_COLLECTION_BEAN".
*/
public class RandTestCollectionBeanDao extends AbstractDao<RandTestCollectionBean, Long> {

    public static final String TABLENAME = "RAND_TEST_COLLECTION_BEAN";

    /**
     * Properties of entity RandTestCollectionBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 13 are the column positions used for cursor offsets. Ordinal 0 is the key,
         * and _id as INTEGER PRIMARY KEY is SQLite's rowid, so SQLite generates it on insert when
         * the id is left null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Question_id = new Property(1, String.class, "question_id", false, "QUESTION_ID");
        public final static Property QuestionType = new Property(2, String.class, "questionType", false, "QUESTION_TYPE");
        public final static Property Cate_id = new Property(3, String.class, "cate_id", false, "CATE_ID");
        public final static Property Cate_title = new Property(4, String.class, "cate_title", false, "CATE_TITLE");
        public final static Property Chapter_id = new Property(5, String.class, "chapter_id", false, "CHAPTER_ID");
        public final static Property Chapter_title = new Property(6, String.class, "chapter_title", false, "CHAPTER_TITLE");
        public final static Property Section_id = new Property(7, String.class, "section_id", false, "SECTION_ID");
        public final static Property Section_title = new Property(8, String.class, "section_title", false, "SECTION_TITLE");
        public final static Property Point_id = new Property(9, String.class, "point_id", false, "POINT_ID");
        /**
         * is_right, right_count and wrong_count are Strings stored as TEXT, so any SQL comparison
         * or ORDER BY on them is textual: "10" sorts before "9".
         */
        public final static Property Is_right = new Property(10, String.class, "is_right", false, "IS_RIGHT");
        public final static Property Right_count = new Property(11, String.class, "right_count", false, "RIGHT_COUNT");
        public final static Property Wrong_count = new Property(12, String.class, "wrong_count", false, "WRONG_COUNT");
        /**
         * Find is the only primitive property. Its boolean is stored as 0 or 1 in an INTEGER NOT
         * NULL column, so it can never be absent.
         */
        public final static Property Find = new Property(13, boolean.class, "find", false, "FIND");
    }

    public RandTestCollectionBeanDao(DaoConfig config) {
        super(config);
    }
    
    public RandTestCollectionBeanDao(DaoConfig config, UserDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same IF NOT EXISTS prefix is applied to both the table and the index, so a repeated
        // call with ifNotExists true skips both instead of failing on either.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The index created next rejects a second row with the same QUESTION_ID and QUESTION_TYPE
        // with a constraint error. Rows where either value is NULL are not restricted, because
        // SQLite treats NULLs in a unique index as distinct.
        db.execSQL("CREATE TABLE " + constraint + "\"RAND_TEST_COLLECTION_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"QUESTION_ID\" TEXT," + // 1: question_id
                "\"QUESTION_TYPE\" TEXT," + // 2: questionType
                "\"CATE_ID\" TEXT," + // 3: cate_id
                "\"CATE_TITLE\" TEXT," + // 4: cate_title
                "\"CHAPTER_ID\" TEXT," + // 5: chapter_id
                "\"CHAPTER_TITLE\" TEXT," + // 6: chapter_title
                "\"SECTION_ID\" TEXT," + // 7: section_id
                "\"SECTION_TITLE\" TEXT," + // 8: section_title
                "\"POINT_ID\" TEXT," + // 9: point_id
                "\"IS_RIGHT\" TEXT," + // 10: is_right
                "\"RIGHT_COUNT\" TEXT," + // 11: right_count
                "\"WRONG_COUNT\" TEXT," + // 12: wrong_count
                "\"FIND\" INTEGER NOT NULL);"); // 13: find
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_RAND_TEST_COLLECTION_BEAN_QUESTION_ID_QUESTION_TYPE ON \"RAND_TEST_COLLECTION_BEAN\"" +
                " (\"QUESTION_ID\" ASC,\"QUESTION_TYPE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false a missing table makes execSQL throw. Dropping the table also removes
        // its unique index, so a later createTable can rebuild both.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RAND_TEST_COLLECTION_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RandTestCollectionBean entity) {
        // The statement is reused, so clearing it first makes every null field skipped below bind
        // as SQL NULL rather than keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Each bind index is the property ordinal plus one because SQLite parameters are
            // one-based, so id goes to 1 and wrong_count, ordinal 12, goes to 13.
            stmt.bindLong(1, id);
        }
 
        String question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindString(2, question_id);
        }
 
        String questionType = entity.getQuestionType();
        if (questionType != null) {
            stmt.bindString(3, questionType);
        }
 
        String cate_id = entity.getCate_id();
        if (cate_id != null) {
            stmt.bindString(4, cate_id);
        }
 
        String cate_title = entity.getCate_title();
        if (cate_title != null) {
            stmt.bindString(5, cate_title);
        }
 
        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(6, chapter_id);
        }
 
        String chapter_title = entity.getChapter_title();
        if (chapter_title != null) {
            stmt.bindString(7, chapter_title);
        }
 
        String section_id = entity.getSection_id();
        if (section_id != null) {
            stmt.bindString(8, section_id);
        }
 
        String section_title = entity.getSection_title();
        if (section_title != null) {
            stmt.bindString(9, section_title);
        }
 
        String point_id = entity.getPoint_id();
        if (point_id != null) {
            stmt.bindString(10, point_id);
        }
 
        String is_right = entity.getIs_right();
        if (is_right != null) {
            stmt.bindString(11, is_right);
        }
 
        String right_count = entity.getRight_count();
        if (right_count != null) {
            stmt.bindString(12, right_count);
        }
 
        String wrong_count = entity.getWrong_count();
        if (wrong_count != null) {
            stmt.bindString(13, wrong_count);
        }
 
        // Find is bound without a null check, as 1L for true and 0L for false, which keeps the NOT
        // NULL constraint on FIND met for every entity.
        stmt.bindLong(14, entity.getFind() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RandTestCollectionBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindString(2, question_id);
        }
 
        String questionType = entity.getQuestionType();
        if (questionType != null) {
            stmt.bindString(3, questionType);
        }
 
        String cate_id = entity.getCate_id();
        if (cate_id != null) {
            stmt.bindString(4, cate_id);
        }
 
        String cate_title = entity.getCate_title();
        if (cate_title != null) {
            stmt.bindString(5, cate_title);
        }
 
        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(6, chapter_id);
        }
 
        String chapter_title = entity.getChapter_title();
        if (chapter_title != null) {
            stmt.bindString(7, chapter_title);
        }
 
        String section_id = entity.getSection_id();
        if (section_id != null) {
            stmt.bindString(8, section_id);
        }
 
        String section_title = entity.getSection_title();
        if (section_title != null) {
            stmt.bindString(9, section_title);
        }
 
        String point_id = entity.getPoint_id();
        if (point_id != null) {
            stmt.bindString(10, point_id);
        }
 
        String is_right = entity.getIs_right();
        if (is_right != null) {
            stmt.bindString(11, is_right);
        }
 
        String right_count = entity.getRight_count();
        if (right_count != null) {
            stmt.bindString(12, right_count);
        }
 
        String wrong_count = entity.getWrong_count();
        if (wrong_count != null) {
            stmt.bindString(13, wrong_count);
        }
 
        stmt.bindLong(14, entity.getFind() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, for example offset 0 on a cursor that starts with
        // _id, and returns null when that cell is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RandTestCollectionBean readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull before it is read, so a SQL NULL arrives in
        // the bean as null instead of being read as a number or a string.
        RandTestCollectionBean entity = new RandTestCollectionBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // question_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // questionType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cate_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cate_title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // chapter_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // chapter_title
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // section_id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // section_title
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // point_id
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // is_right
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // right_count
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // wrong_count
            cursor.getShort(offset + 13) != 0 // find
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RandTestCollectionBean entity, int offset) {
        // Refreshes an already existing object in place, applying the same NULL rules as the
        // constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestion_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQuestionType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCate_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCate_title(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChapter_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setChapter_title(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSection_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSection_title(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPoint_id(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIs_right(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRight_count(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setWrong_count(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // FIND needs no isNull check because the column is NOT NULL. Any nonzero value reads as
        // true, so a stored 1 gives true and 0 gives false.
        entity.setFind(cursor.getShort(offset + 13) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RandTestCollectionBean entity, long rowId) {
        // Copies the rowid of the freshly inserted row into the entity, so a bean inserted with a
        // null id carries its generated key afterward.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RandTestCollectionBean entity) {
        // A null entity returns a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RandTestCollectionBean entity) {
        // The result turns true once an id is set, for example by updateKeyAfterInsert. greenDAO's
        // save relies on this check to choose between an update and an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
