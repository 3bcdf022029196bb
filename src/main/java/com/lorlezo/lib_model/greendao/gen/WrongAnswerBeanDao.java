/*
 * Saves WrongAnswerBean records, nineteen text fields about a question plus a Long row id, into
 * one SQLite table through AbstractDao. createTable builds the table and a unique index on
 * question id and question type. bindValues copies a bean into a statement, skipping null fields,
 * and the readEntity methods copy a cursor row back field by field, while readKey, getKey and
 * hasKey deal with the key alone. The schema, binding and reading code share one twenty-column
 * order. Adding or moving a field therefore means changing the Properties ordinals, the column
 * list, both bindValues overloads and both readEntity methods together. The unique index keeps at
 * most one row per question id and type pair.
 */
package com.lorlezo.lib_model.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlezo.lib_model.bean.tiku.WrongAnswerBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WRONG_ANSWER_BEAN".
*/
public class WrongAnswerBeanDao extends AbstractDao<WrongAnswerBean, Long> {

    /**
     * The SQL strings below spell out this table name themselves rather than using the constant,
     * so a rename must change them too.
     */
    public static final String TABLENAME = "WRONG_ANSWER_BEAN";

    /**
     * Properties of entity WrongAnswerBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only key, stored in _id, which SQLite treats as the row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * This property and Question_ti_type together form the pair that the unique index from
         * createTable enforces.
         */
        public final static Property Question_id = new Property(1, String.class, "question_id", false, "QUESTION_ID");
        public final static Property Question_ti_type = new Property(2, String.class, "question_ti_type", false, "QUESTION_TI_TYPE");
        public final static Property Question_type = new Property(3, String.class, "question_type", false, "QUESTION_TYPE");
        public final static Property Answer = new Property(4, String.class, "answer", false, "ANSWER");
        public final static Property Is_right = new Property(5, String.class, "is_right", false, "IS_RIGHT");
        public final static Property Chapter_id = new Property(6, String.class, "chapter_id", false, "CHAPTER_ID");
        public final static Property Chapter_parent_id = new Property(7, String.class, "chapter_parent_id", false, "CHAPTER_PARENT_ID");
        public final static Property Year = new Property(8, String.class, "year", false, "YEAR");
        public final static Property Is_high_test = new Property(9, String.class, "is_high_test", false, "IS_HIGH_TEST");
        public final static Property S_num = new Property(10, String.class, "s_num", false, "S_NUM");
        public final static Property Number_number = new Property(11, String.class, "number_number", false, "NUMBER_NUMBER");
        /**
         * Wrong_count is a String in a TEXT column, so SQL comparisons or ORDER BY on it compare
         * text: "10" sorts before "9".
         */
        public final static Property Wrong_count = new Property(12, String.class, "wrong_count", false, "WRONG_COUNT");
        public final static Property Chapter_disorder_id = new Property(13, String.class, "chapter_disorder_id", false, "CHAPTER_DISORDER_ID");
        public final static Property Chapter_disorder_parent_id = new Property(14, String.class, "chapter_disorder_parent_id", false, "CHAPTER_DISORDER_PARENT_ID");
        /**
         * Media_id here is a String in a TEXT column, separate from the _id key.
         */
        public final static Property Media_id = new Property(15, String.class, "media_id", false, "MEDIA_ID");
        public final static Property Is_case = new Property(16, String.class, "is_case", false, "IS_CASE");
        public final static Property Type = new Property(17, String.class, "type", false, "TYPE");
        public final static Property Unit = new Property(18, String.class, "unit", false, "UNIT");
        /**
         * Number is ordinal 19, the last column, so it binds at index 20 and is read from
         * offset+19.
         */
        public final static Property Number = new Property(19, String.class, "number", false, "NUMBER");
    }

    public WrongAnswerBeanDao(DaoConfig config) {
        super(config);
    }
    
    public WrongAnswerBeanDao(DaoConfig config, UserDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When requested, IF NOT EXISTS is added to both the table and the index statement, so
        // rerunning on an existing schema is a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Apart from the integer key, all nineteen columns are TEXT without NOT NULL, so any of
        // them may hold NULL. A unique index on (QUESTION_ID, QUESTION_TI_TYPE) follows. A plain
        // insert repeating a pair fails with a constraint error, while rows with NULL in either
        // column never clash, since SQLite treats NULLs as distinct.
        db.execSQL("CREATE TABLE " + constraint + "\"WRONG_ANSWER_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"QUESTION_ID\" TEXT," + // 1: question_id
                "\"QUESTION_TI_TYPE\" TEXT," + // 2: question_ti_type
                "\"QUESTION_TYPE\" TEXT," + // 3: question_type
                "\"ANSWER\" TEXT," + // 4: answer
                "\"IS_RIGHT\" TEXT," + // 5: is_right
                "\"CHAPTER_ID\" TEXT," + // 6: chapter_id
                "\"CHAPTER_PARENT_ID\" TEXT," + // 7: chapter_parent_id
                "\"YEAR\" TEXT," + // 8: year
                "\"IS_HIGH_TEST\" TEXT," + // 9: is_high_test
                "\"S_NUM\" TEXT," + // 10: s_num
                "\"NUMBER_NUMBER\" TEXT," + // 11: number_number
                "\"WRONG_COUNT\" TEXT," + // 12: wrong_count
                "\"CHAPTER_DISORDER_ID\" TEXT," + // 13: chapter_disorder_id
                "\"CHAPTER_DISORDER_PARENT_ID\" TEXT," + // 14: chapter_disorder_parent_id
                "\"MEDIA_ID\" TEXT," + // 15: media_id
                "\"IS_CASE\" TEXT," + // 16: is_case
                "\"TYPE\" TEXT," + // 17: type
                "\"UNIT\" TEXT," + // 18: unit
                "\"NUMBER\" TEXT);"); // 19: number
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_WRONG_ANSWER_BEAN_QUESTION_ID_QUESTION_TI_TYPE ON \"WRONG_ANSWER_BEAN\"" +
                " (\"QUESTION_ID\" ASC,\"QUESTION_TI_TYPE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes the statement fail. Dropping the
        // table also removes its unique index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WRONG_ANSWER_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WrongAnswerBean entity) {
        // Clearing first matters because the statement is reused and most fields are optional:
        // without it, a null field here would keep the value bound for the previous bean.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Each field is bound only when non-null, at index ordinal plus one; for example,
            // Answer, ordinal 4, goes to index 5.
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
 
        String is_right = entity.getIs_right();
        if (is_right != null) {
            stmt.bindString(6, is_right);
        }
 
        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            // The chapter fields follow at indexes 7, 8, 14 and 15, matching ordinals 6, 7, 13 and
            // 14; the unrelated fields between them keep their own slots.
            stmt.bindString(7, chapter_id);
        }
 
        String chapter_parent_id = entity.getChapter_parent_id();
        if (chapter_parent_id != null) {
            stmt.bindString(8, chapter_parent_id);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(9, year);
        }
 
        String is_high_test = entity.getIs_high_test();
        if (is_high_test != null) {
            stmt.bindString(10, is_high_test);
        }
 
        String s_num = entity.getS_num();
        if (s_num != null) {
            stmt.bindString(11, s_num);
        }
 
        String number_number = entity.getNumber_number();
        if (number_number != null) {
            stmt.bindString(12, number_number);
        }
 
        String wrong_count = entity.getWrong_count();
        if (wrong_count != null) {
            // wrong_count is bound as the text held in the bean, with no numeric conversion.
            stmt.bindString(13, wrong_count);
        }
 
        String chapter_disorder_id = entity.getChapter_disorder_id();
        if (chapter_disorder_id != null) {
            stmt.bindString(14, chapter_disorder_id);
        }
 
        String chapter_disorder_parent_id = entity.getChapter_disorder_parent_id();
        if (chapter_disorder_parent_id != null) {
            stmt.bindString(15, chapter_disorder_parent_id);
        }
 
        String media_id = entity.getMedia_id();
        if (media_id != null) {
            // media_id is bound with bindString, unlike the Long keys used for media ids in the
            // video tables.
            stmt.bindString(16, media_id);
        }
 
        String is_case = entity.getIs_case();
        if (is_case != null) {
            stmt.bindString(17, is_case);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(18, type);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(19, unit);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            // number, the last field, takes index 20. A bean whose fields are all null except id
            // yields a row of NULLs apart from _id.
            stmt.bindString(20, number);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WrongAnswerBean entity) {
        // Uses the same mapping as the DatabaseStatement overload, against Android's
        // SQLiteStatement; the two bodies must stay identical, field by field.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id unbound, so SQLite chooses a new row id, which is then reported
            // back through updateKeyAfterInsert.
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
 
        String is_right = entity.getIs_right();
        if (is_right != null) {
            stmt.bindString(6, is_right);
        }
 
        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(7, chapter_id);
        }
 
        String chapter_parent_id = entity.getChapter_parent_id();
        if (chapter_parent_id != null) {
            stmt.bindString(8, chapter_parent_id);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(9, year);
        }
 
        String is_high_test = entity.getIs_high_test();
        if (is_high_test != null) {
            stmt.bindString(10, is_high_test);
        }
 
        String s_num = entity.getS_num();
        if (s_num != null) {
            stmt.bindString(11, s_num);
        }
 
        String number_number = entity.getNumber_number();
        if (number_number != null) {
            stmt.bindString(12, number_number);
        }
 
        String wrong_count = entity.getWrong_count();
        if (wrong_count != null) {
            stmt.bindString(13, wrong_count);
        }
 
        String chapter_disorder_id = entity.getChapter_disorder_id();
        if (chapter_disorder_id != null) {
            stmt.bindString(14, chapter_disorder_id);
        }
 
        String chapter_disorder_parent_id = entity.getChapter_disorder_parent_id();
        if (chapter_disorder_parent_id != null) {
            stmt.bindString(15, chapter_disorder_parent_id);
        }
 
        String media_id = entity.getMedia_id();
        if (media_id != null) {
            stmt.bindString(16, media_id);
        }
 
        String is_case = entity.getIs_case();
        if (is_case != null) {
            stmt.bindString(17, is_case);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(18, type);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(19, unit);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(20, number);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the offset; a NULL _id becomes null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public WrongAnswerBean readEntity(Cursor cursor, int offset) {
        // Builds a new bean from twenty consecutive columns starting at offset, each null-checked
        // so that NULL stays null. With offset 5, for example, number is read from cursor column
        // 24.
        WrongAnswerBean entity = new WrongAnswerBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // question_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // question_ti_type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // question_type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // answer
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // is_right
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // chapter_id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // chapter_parent_id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // year
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // is_high_test
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // s_num
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // number_number
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // wrong_count
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // chapter_disorder_id
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // chapter_disorder_parent_id
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // media_id
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // is_case
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // type
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // unit
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // number
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WrongAnswerBean entity, int offset) {
        // Overwrites every field of an existing bean, including those that are NULL in the row,
        // which become null; this is used when an object is reloaded rather than created.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestion_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQuestion_ti_type(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setQuestion_type(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAnswer(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIs_right(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setChapter_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setChapter_parent_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setYear(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIs_high_test(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setS_num(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setNumber_number(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setWrong_count(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setChapter_disorder_id(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setChapter_disorder_parent_id(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setMedia_id(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIs_case(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setType(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setUnit(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setNumber(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(WrongAnswerBean entity, long rowId) {
        // Sets id to the row id SQLite returned for the insert; for a bean inserted with an
        // explicit id, this is the same number.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(WrongAnswerBean entity) {
        // Accepts a null bean and returns null for it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WrongAnswerBean entity) {
        // Requires a non-null bean; the result is true once an id has been set, either by the
        // caller or by an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class change this bean in place, as updateKeyAfterInsert
        // does.
        return true;
    }
    
}
