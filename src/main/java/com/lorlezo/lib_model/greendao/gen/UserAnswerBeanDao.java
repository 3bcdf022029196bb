/*
 * Maps UserAnswerBean objects to an SQLite table through greenDAO's AbstractDao. The table is
 * keyed by an INTEGER "_id" column and has fifteen TEXT columns. Column order is shared by the
 * Properties ordinals, createTable, the bindValues parameters 1 to 16 and the readEntity cursor
 * positions offset+0 to offset+15. A null id leaves SQLite to assign the key, and
 * updateKeyAfterInsert writes that row id back into the entity. createTable also builds a unique
 * index over question_id with question_ti_type, so a second row with the same pair is rejected.
 */
package com.lorlezo.lib_model.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlezo.lib_model.bean.tiku.UserAnswerBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_ANSWER_BEAN".
*/
public class UserAnswerBeanDao extends AbstractDao<UserAnswerBean, Long> {

    /**
     * The CREATE, index and DROP statements below repeat this name as a literal, so a rename must
     * update them too.
     */
    public static final String TABLENAME = "USER_ANSWER_BEAN";

    /**
     * Properties of entity UserAnswerBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is a Long stored in column "_id", which is lowercase unlike the other columns.
         * It is read with getLong and bound with bindLong.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Together with Question_ti_type at ordinal 2, this property forms the unique pair covered
         * by the index in createTable.
         */
        public final static Property Question_id = new Property(1, String.class, "question_id", false, "QUESTION_ID");
        public final static Property Question_ti_type = new Property(2, String.class, "question_ti_type", false, "QUESTION_TI_TYPE");
        public final static Property Question_type = new Property(3, String.class, "question_type", false, "QUESTION_TYPE");
        public final static Property User_answer = new Property(4, String.class, "user_answer", false, "USER_ANSWER");
        public final static Property Is_right = new Property(5, String.class, "is_right", false, "IS_RIGHT");
        public final static Property Chapter_id = new Property(6, String.class, "chapter_id", false, "CHAPTER_ID");
        public final static Property Chapter_parent_id = new Property(7, String.class, "chapter_parent_id", false, "CHAPTER_PARENT_ID");
        public final static Property Chapter_disorder_id = new Property(8, String.class, "chapter_disorder_id", false, "CHAPTER_DISORDER_ID");
        public final static Property Chapter_disorder_parent_id = new Property(9, String.class, "chapter_disorder_parent_id", false, "CHAPTER_DISORDER_PARENT_ID");
        public final static Property Year = new Property(10, String.class, "year", false, "YEAR");
        public final static Property Media_id = new Property(11, String.class, "media_id", false, "MEDIA_ID");
        public final static Property Is_case = new Property(12, String.class, "is_case", false, "IS_CASE");
        public final static Property Type = new Property(13, String.class, "type", false, "TYPE");
        public final static Property Unit = new Property(14, String.class, "unit", false, "UNIT");
        /**
         * Ordinal 15 is the last one, matching cursor position offset+15 and parameter 16. A new
         * field needs matching edits in createTable, in both bindValues overloads and in both
         * readEntity overloads.
         */
        public final static Property Number = new Property(15, String.class, "number", false, "NUMBER");
    }

    public UserAnswerBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the single-argument form, but the session is also passed to the base class.
     */
    public UserAnswerBeanDao(DaoConfig config, UserDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same constraint string prefixes both the CREATE TABLE and the CREATE UNIQUE INDEX,
        // so with ifNotExists true neither statement fails when its object already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY without NOT NULL makes "_id" the SQLite rowid, so a NULL bound at
        // insert is replaced by a new row id. The unique index that follows makes any second row
        // with an equal QUESTION_ID and QUESTION_TI_TYPE fail on a plain insert.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_ANSWER_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"QUESTION_ID\" TEXT," + // 1: question_id
                "\"QUESTION_TI_TYPE\" TEXT," + // 2: question_ti_type
                "\"QUESTION_TYPE\" TEXT," + // 3: question_type
                "\"USER_ANSWER\" TEXT," + // 4: user_answer
                "\"IS_RIGHT\" TEXT," + // 5: is_right
                "\"CHAPTER_ID\" TEXT," + // 6: chapter_id
                "\"CHAPTER_PARENT_ID\" TEXT," + // 7: chapter_parent_id
                "\"CHAPTER_DISORDER_ID\" TEXT," + // 8: chapter_disorder_id
                "\"CHAPTER_DISORDER_PARENT_ID\" TEXT," + // 9: chapter_disorder_parent_id
                "\"YEAR\" TEXT," + // 10: year
                "\"MEDIA_ID\" TEXT," + // 11: media_id
                "\"IS_CASE\" TEXT," + // 12: is_case
                "\"TYPE\" TEXT," + // 13: type
                "\"UNIT\" TEXT," + // 14: unit
                "\"NUMBER\" TEXT);"); // 15: number
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_USER_ANSWER_BEAN_QUESTION_ID_QUESTION_TI_TYPE ON \"USER_ANSWER_BEAN\"" +
                " (\"QUESTION_ID\" ASC,\"QUESTION_TI_TYPE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table also removes its unique index. Without IF EXISTS, dropping a missing
        // table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_ANSWER_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserAnswerBean entity) {
        // Clears leftover values from a reused statement. Otherwise a null field, which skips its
        // bind, would carry the previous entity's value instead of NULL.
        stmt.clearBindings();
 
        // When id is null, parameter 1 stays NULL and SQLite picks the row id. A non-null id is
        // written as given and replaces nothing else.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Question_id binds at parameter 2 and question_ti_type at parameter 3. An equal non-null
        // pair already in the table breaks the unique index.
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
 
        String user_answer = entity.getUser_answer();
        if (user_answer != null) {
            stmt.bindString(5, user_answer);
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
 
        String chapter_disorder_id = entity.getChapter_disorder_id();
        if (chapter_disorder_id != null) {
            stmt.bindString(9, chapter_disorder_id);
        }
 
        String chapter_disorder_parent_id = entity.getChapter_disorder_parent_id();
        if (chapter_disorder_parent_id != null) {
            stmt.bindString(10, chapter_disorder_parent_id);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(11, year);
        }
 
        String media_id = entity.getMedia_id();
        if (media_id != null) {
            stmt.bindString(12, media_id);
        }
 
        String is_case = entity.getIs_case();
        if (is_case != null) {
            stmt.bindString(13, is_case);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(14, type);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(15, unit);
        }
 
        // Number at ordinal 15 binds at parameter 16, the last placeholder.
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(16, number);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserAnswerBean entity) {
        // Performs the same binding as the DatabaseStatement overload, on the platform
        // SQLiteStatement type. Keep the two in step when columns change.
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
 
        String user_answer = entity.getUser_answer();
        if (user_answer != null) {
            stmt.bindString(5, user_answer);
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
 
        String chapter_disorder_id = entity.getChapter_disorder_id();
        if (chapter_disorder_id != null) {
            stmt.bindString(9, chapter_disorder_id);
        }
 
        String chapter_disorder_parent_id = entity.getChapter_disorder_parent_id();
        if (chapter_disorder_parent_id != null) {
            stmt.bindString(10, chapter_disorder_parent_id);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(11, year);
        }
 
        String media_id = entity.getMedia_id();
        if (media_id != null) {
            stmt.bindString(12, media_id);
        }
 
        String is_case = entity.getIs_case();
        if (is_case != null) {
            stmt.bindString(13, is_case);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(14, type);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(15, unit);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(16, number);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the integer key at the start of the entity's block. A NULL column becomes a null
        // Long rather than zero.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserAnswerBean readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinals 0 to 15. For example, with offset 0, id comes from column 0
        // and number from column 15. A NULL column gives a null field.
        UserAnswerBean entity = new UserAnswerBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // question_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // question_ti_type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // question_type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // user_answer
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // is_right
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // chapter_id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // chapter_parent_id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // chapter_disorder_id
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // chapter_disorder_parent_id
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // year
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // media_id
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // is_case
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // type
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // unit
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // number
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserAnswerBean entity, int offset) {
        // Overwrites every field of the given object, setting null where the column is NULL, so no
        // stale value is left behind.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestion_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQuestion_ti_type(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setQuestion_type(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUser_answer(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIs_right(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setChapter_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setChapter_parent_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setChapter_disorder_id(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setChapter_disorder_parent_id(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setYear(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMedia_id(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIs_case(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setType(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUnit(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setNumber(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserAnswerBean entity, long rowId) {
        // The row id from the insert becomes the entity's key, so later updates and deletes
        // through this entity find its row. For example, an entity inserted with a null id into a
        // table whose largest rowid is 41 usually receives 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserAnswerBean entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserAnswerBean entity) {
        // The entity is dereferenced without a null check. A freshly built entity with a null id
        // reports false until an insert sets its id through updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
