/*
 * Maps TiKuNoteBean objects to rows of an SQLite table through greenDAO's AbstractDao, with
 * eighteen TEXT columns keyed by a string id. Column order is shared by four places: the
 * Properties ordinals, the column list in createTable, the statement parameters 1 to 18 in
 * bindValues, and the cursor positions offset+0 to offset+17 in readEntity. These must stay
 * aligned. The key comes from the entity rather than from the database, so updateKeyAfterInsert
 * returns the entity's own id and ignores the row id. Both constructors pass config to the base
 * class, and the second also attaches a session.
 */
package com.lorlezo.lib_model.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlezo.lib_model.bean.note.TiKuNoteBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TI_KU_NOTE_BEAN".
*/
public class TiKuNoteBeanDao extends AbstractDao<TiKuNoteBean, String> {

    /**
     * The CREATE and DROP statements below repeat this name as a literal, so a rename has to
     * change all three places.
     */
    public static final String TABLENAME = "TI_KU_NOTE_BEAN";

    /**
     * Properties of entity TiKuNoteBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 matches cursor position offset+0 and bind parameter 1. The true flag marks
         * this property as the primary key, stored in column ID.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Question_id = new Property(2, String.class, "question_id", false, "QUESTION_ID");
        public final static Property User_id = new Property(3, String.class, "user_id", false, "USER_ID");
        public final static Property Source_type = new Property(4, String.class, "source_type", false, "SOURCE_TYPE");
        public final static Property App_type = new Property(5, String.class, "app_type", false, "APP_TYPE");
        public final static Property Comment_content = new Property(6, String.class, "comment_content", false, "COMMENT_CONTENT");
        public final static Property Comment_id = new Property(7, String.class, "comment_id", false, "COMMENT_ID");
        public final static Property Comment_img = new Property(8, String.class, "comment_img", false, "COMMENT_IMG");
        /**
         * Ordinal n always reads from cursor position offset+n and binds to parameter n+1, so
         * content at ordinal 9 goes to parameter 10.
         */
        public final static Property Content = new Property(9, String.class, "content", false, "CONTENT");
        public final static Property Ctime = new Property(10, String.class, "ctime", false, "CTIME");
        public final static Property Time = new Property(11, String.class, "time", false, "TIME");
        public final static Property Chapter_id = new Property(12, String.class, "chapter_id", false, "CHAPTER_ID");
        public final static Property Chapter_parent_id = new Property(13, String.class, "chapter_parent_id", false, "CHAPTER_PARENT_ID");
        public final static Property Chapter_disorder_id = new Property(14, String.class, "chapter_disorder_id", false, "CHAPTER_DISORDER_ID");
        public final static Property Chapter_disorder_parent_id = new Property(15, String.class, "chapter_disorder_parent_id", false, "CHAPTER_DISORDER_PARENT_ID");
        public final static Property Year = new Property(16, String.class, "year", false, "YEAR");
        /**
         * Ordinal 17 is the last one, matching cursor position offset+17 and parameter 18. A new
         * field needs matching edits in createTable, in both bindValues overloads, in both
         * readEntity overloads and in the constructor argument order.
         */
        public final static Property Unit = new Property(17, String.class, "unit", false, "UNIT");
    }

    public TiKuNoteBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the single-argument form, but the given session is also handed to the base class.
     */
    public TiKuNoteBeanDao(DaoConfig config, UserDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the constraint is empty and the plain CREATE TABLE fails if the
        // table already exists. With true, the statement does nothing in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, and bindValues leaves a null id unbound, so inserting
        // an entity whose id is null is rejected by SQLite with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"TI_KU_NOTE_BEAN\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"QUESTION_ID\" TEXT," + // 2: question_id
                "\"USER_ID\" TEXT," + // 3: user_id
                "\"SOURCE_TYPE\" TEXT," + // 4: source_type
                "\"APP_TYPE\" TEXT," + // 5: app_type
                "\"COMMENT_CONTENT\" TEXT," + // 6: comment_content
                "\"COMMENT_ID\" TEXT," + // 7: comment_id
                "\"COMMENT_IMG\" TEXT," + // 8: comment_img
                "\"CONTENT\" TEXT," + // 9: content
                "\"CTIME\" TEXT," + // 10: ctime
                "\"TIME\" TEXT," + // 11: time
                "\"CHAPTER_ID\" TEXT," + // 12: chapter_id
                "\"CHAPTER_PARENT_ID\" TEXT," + // 13: chapter_parent_id
                "\"CHAPTER_DISORDER_ID\" TEXT," + // 14: chapter_disorder_id
                "\"CHAPTER_DISORDER_PARENT_ID\" TEXT," + // 15: chapter_disorder_parent_id
                "\"YEAR\" TEXT," + // 16: year
                "\"UNIT\" TEXT);"); // 17: unit
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there raises an SQL error, so pass true
        // when the table may be missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TI_KU_NOTE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TiKuNoteBean entity) {
        // The statement may be reused for several entities. A null field skips its bind, so
        // without this clear the parameter would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
 
        // SQLite parameters are one-based, so ordinal 0 (id) binds at index 1, and each later
        // field shifts by one in the same way.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindString(3, question_id);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(4, user_id);
        }
 
        String source_type = entity.getSource_type();
        if (source_type != null) {
            stmt.bindString(5, source_type);
        }
 
        String app_type = entity.getApp_type();
        if (app_type != null) {
            stmt.bindString(6, app_type);
        }
 
        String comment_content = entity.getComment_content();
        if (comment_content != null) {
            stmt.bindString(7, comment_content);
        }
 
        String comment_id = entity.getComment_id();
        if (comment_id != null) {
            stmt.bindString(8, comment_id);
        }
 
        String comment_img = entity.getComment_img();
        if (comment_img != null) {
            stmt.bindString(9, comment_img);
        }
 
        // Content at ordinal 9 binds at parameter 10, following the same ordinal-plus-one rule as
        // every field.
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(10, content);
        }
 
        String ctime = entity.getCtime();
        if (ctime != null) {
            stmt.bindString(11, ctime);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(12, time);
        }
 
        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(13, chapter_id);
        }
 
        String chapter_parent_id = entity.getChapter_parent_id();
        if (chapter_parent_id != null) {
            stmt.bindString(14, chapter_parent_id);
        }
 
        String chapter_disorder_id = entity.getChapter_disorder_id();
        if (chapter_disorder_id != null) {
            stmt.bindString(15, chapter_disorder_id);
        }
 
        String chapter_disorder_parent_id = entity.getChapter_disorder_parent_id();
        if (chapter_disorder_parent_id != null) {
            stmt.bindString(16, chapter_disorder_parent_id);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(17, year);
        }
 
        // Unit at ordinal 17 binds at parameter 18, the last placeholder. Every field is optional
        // here, and only id is enforced by the NOT NULL constraint.
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(18, unit);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TiKuNoteBean entity) {
        // Performs the same binding as the DatabaseStatement overload, but on the platform
        // SQLiteStatement type. Edits to columns must be made in both overloads identically.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindString(3, question_id);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(4, user_id);
        }
 
        String source_type = entity.getSource_type();
        if (source_type != null) {
            stmt.bindString(5, source_type);
        }
 
        String app_type = entity.getApp_type();
        if (app_type != null) {
            stmt.bindString(6, app_type);
        }
 
        String comment_content = entity.getComment_content();
        if (comment_content != null) {
            stmt.bindString(7, comment_content);
        }
 
        String comment_id = entity.getComment_id();
        if (comment_id != null) {
            stmt.bindString(8, comment_id);
        }
 
        String comment_img = entity.getComment_img();
        if (comment_img != null) {
            stmt.bindString(9, comment_img);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(10, content);
        }
 
        String ctime = entity.getCtime();
        if (ctime != null) {
            stmt.bindString(11, ctime);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(12, time);
        }
 
        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(13, chapter_id);
        }
 
        String chapter_parent_id = entity.getChapter_parent_id();
        if (chapter_parent_id != null) {
            stmt.bindString(14, chapter_parent_id);
        }
 
        String chapter_disorder_id = entity.getChapter_disorder_id();
        if (chapter_disorder_id != null) {
            stmt.bindString(15, chapter_disorder_id);
        }
 
        String chapter_disorder_parent_id = entity.getChapter_disorder_parent_id();
        if (chapter_disorder_parent_id != null) {
            stmt.bindString(16, chapter_disorder_parent_id);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(17, year);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(18, unit);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block. The offset lets this block start
        // partway through a wider row, for example a row from a join.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public TiKuNoteBean readEntity(Cursor cursor, int offset) {
        // Arguments must follow ordinals 0 to 17. For example, with offset 3, id is read from
        // cursor column 3 and unit from column 20. A NULL column gives a null field.
        TiKuNoteBean entity = new TiKuNoteBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // question_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // user_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // source_type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // app_type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // comment_content
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // comment_id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // comment_img
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // content
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // ctime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // time
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // chapter_id
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // chapter_parent_id
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // chapter_disorder_id
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // chapter_disorder_parent_id
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // year
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // unit
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TiKuNoteBean entity, int offset) {
        // Refills an existing object in place instead of building a new one. Every field is
        // overwritten, including with null where the column is NULL, so no old value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQuestion_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUser_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSource_type(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setApp_type(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setComment_content(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setComment_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setComment_img(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setContent(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCtime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setChapter_id(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setChapter_parent_id(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setChapter_disorder_id(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setChapter_disorder_parent_id(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setYear(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setUnit(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    @Override
    protected final String updateKeyAfterInsert(TiKuNoteBean entity, long rowId) {
        // The rowId that SQLite assigns is not used. The string id was already bound from the
        // entity, so that id is the key returned to the base class.
        return entity.getId();
    }
    
    @Override
    public String getKey(TiKuNoteBean entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TiKuNoteBean entity) {
        // The entity is dereferenced without a null check, so callers must pass a non-null object.
        // The result is true only when the string id has been set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
