/*
 * Maps VideoCacheBean objects to rows of the SQLite table VIDEO_CACHE_BEAN through greenDAO's
 * AbstractDao, keyed by a Long held in the _id column. The Properties ordinals, the column order
 * in createTable, the 1-based bind positions in both bindValues methods and the cursor positions
 * in readKey and both readEntity methods all follow one 29-column order, so adding, removing or
 * moving a column means changing every one of them together. Writes flow from entity to statement
 * through bindValues; reads flow from cursor to entity through readEntity; after an insert,
 * updateKeyAfterInsert copies the SQLite row id back into the entity. createTable must have run
 * before any read or write, and its unique index allows only one row per combination of MEDIA_ID,
 * COURSE_TYPE, PARENT_CHAPTER_ID and TI_KU_TYPE.
 */
package com.lorlezo.lib_model.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlezo.lib_model.bean.course.VideoCacheBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VIDEO_CACHE_BEAN".
*/
public class VideoCacheBeanDao extends AbstractDao<VideoCacheBean, Long> {

    /**
     * Matches the quoted literal table name written out in createTable and dropTable, so renaming
     * the table means editing all three places.
     */
    public static final String TABLENAME = "VIDEO_CACHE_BEAN";

    /**
     * Properties of entity VideoCacheBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, entity field name, primary-key flag and
         * column name. The ordinal is the column's zero-based position, so it must match the
         * column order in createTable; the bind index in bindValues is this ordinal plus one, and
         * the cursor index in readEntity is offset plus this ordinal. Only Id is flagged as the
         * primary key, and it maps to the _id column instead of an upper-case ID column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Media_id is one of three Long properties, along with Id and Down_time. These map to
         * INTEGER columns and are bound with bindLong; all the other properties are Strings that
         * map to TEXT columns.
         */
        public final static Property Media_id = new Property(1, Long.class, "media_id", false, "MEDIA_ID");
        public final static Property Parent_chapter_id = new Property(2, String.class, "parent_chapter_id", false, "PARENT_CHAPTER_ID");
        public final static Property Chapter_id = new Property(3, String.class, "chapter_id", false, "CHAPTER_ID");
        public final static Property Second_id = new Property(4, String.class, "second_id", false, "SECOND_ID");
        public final static Property Parent_chapter_name = new Property(5, String.class, "parent_chapter_name", false, "PARENT_CHAPTER_NAME");
        public final static Property Chapter_name = new Property(6, String.class, "chapter_name", false, "CHAPTER_NAME");
        public final static Property Second_title = new Property(7, String.class, "second_title", false, "SECOND_TITLE");
        public final static Property Media_name = new Property(8, String.class, "media_name", false, "MEDIA_NAME");
        public final static Property Is_chapter = new Property(9, String.class, "is_chapter", false, "IS_CHAPTER");
        public final static Property Is_second = new Property(10, String.class, "is_second", false, "IS_SECOND");
        public final static Property Media_url = new Property(11, String.class, "media_url", false, "MEDIA_URL");
        public final static Property S_num = new Property(12, String.class, "s_num", false, "S_NUM");
        public final static Property Current_progress = new Property(13, String.class, "current_progress", false, "CURRENT_PROGRESS");
        public final static Property Is_done = new Property(14, String.class, "is_done", false, "IS_DONE");
        public final static Property Is_selected = new Property(15, String.class, "is_selected", false, "IS_SELECTED");
        public final static Property Download_state = new Property(16, String.class, "download_state", false, "DOWNLOAD_STATE");
        public final static Property Download_speed = new Property(17, String.class, "download_speed", false, "DOWNLOAD_SPEED");
        public final static Property Img_url = new Property(18, String.class, "img_url", false, "IMG_URL");
        /**
         * Down_time sits at ordinal 19, so its bind position is 20 and it is read with
         * cursor.getLong at offset + 19, unlike the String columns around it.
         */
        public final static Property Down_time = new Property(19, Long.class, "down_time", false, "DOWN_TIME");
        public final static Property Media_duration = new Property(20, String.class, "media_duration", false, "MEDIA_DURATION");
        public final static Property Media_teacher = new Property(21, String.class, "media_teacher", false, "MEDIA_TEACHER");
        public final static Property Play_num = new Property(22, String.class, "play_num", false, "PLAY_NUM");
        public final static Property Media_total_time = new Property(23, String.class, "media_total_time", false, "MEDIA_TOTAL_TIME");
        public final static Property Ti_ku_type = new Property(24, String.class, "ti_ku_type", false, "TI_KU_TYPE");
        public final static Property Is_horse = new Property(25, String.class, "is_horse", false, "IS_HORSE");
        public final static Property Horse = new Property(26, String.class, "horse", false, "HORSE");
        public final static Property Course_type = new Property(27, String.class, "course_type", false, "COURSE_TYPE");
        /**
         * Is_live is the last ordinal, 28, which gives the table 29 columns and makes 29 the
         * highest bind position in bindValues.
         */
        public final static Property Is_live = new Property(28, String.class, "is_live", false, "IS_LIVE");
    }


    /**
     * Builds the DAO from the supplied configuration alone, with no session passed to the base
     * class.
     */
    public VideoCacheBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the configuration and the UserDaoSession to the AbstractDao base class, which keeps
     * both for the DAO's later operations.
     */
    public VideoCacheBeanDao(DaoConfig config, UserDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix guards both the CREATE TABLE and the CREATE UNIQUE INDEX statements.
        // With ifNotExists set to true, running createTable against an existing database leaves
        // the table and index in place instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite, a column declared INTEGER PRIMARY KEY is an alias for the row id. An insert
        // that leaves _id unbound therefore gets a new id assigned by SQLite, and
        // updateKeyAfterInsert later stores that id in the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_CACHE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MEDIA_ID\" INTEGER," + // 1: media_id
                "\"PARENT_CHAPTER_ID\" TEXT," + // 2: parent_chapter_id
                "\"CHAPTER_ID\" TEXT," + // 3: chapter_id
                "\"SECOND_ID\" TEXT," + // 4: second_id
                "\"PARENT_CHAPTER_NAME\" TEXT," + // 5: parent_chapter_name
                "\"CHAPTER_NAME\" TEXT," + // 6: chapter_name
                "\"SECOND_TITLE\" TEXT," + // 7: second_title
                "\"MEDIA_NAME\" TEXT," + // 8: media_name
                "\"IS_CHAPTER\" TEXT," + // 9: is_chapter
                "\"IS_SECOND\" TEXT," + // 10: is_second
                "\"MEDIA_URL\" TEXT," + // 11: media_url
                "\"S_NUM\" TEXT," + // 12: s_num
                "\"CURRENT_PROGRESS\" TEXT," + // 13: current_progress
                "\"IS_DONE\" TEXT," + // 14: is_done
                "\"IS_SELECTED\" TEXT," + // 15: is_selected
                "\"DOWNLOAD_STATE\" TEXT," + // 16: download_state
                "\"DOWNLOAD_SPEED\" TEXT," + // 17: download_speed
                "\"IMG_URL\" TEXT," + // 18: img_url
                "\"DOWN_TIME\" INTEGER," + // 19: down_time
                "\"MEDIA_DURATION\" TEXT," + // 20: media_duration
                "\"MEDIA_TEACHER\" TEXT," + // 21: media_teacher
                "\"PLAY_NUM\" TEXT," + // 22: play_num
                "\"MEDIA_TOTAL_TIME\" TEXT," + // 23: media_total_time
                "\"TI_KU_TYPE\" TEXT," + // 24: ti_ku_type
                "\"IS_HORSE\" TEXT," + // 25: is_horse
                "\"HORSE\" TEXT," + // 26: horse
                "\"COURSE_TYPE\" TEXT," + // 27: course_type
                "\"IS_LIVE\" TEXT);"); // 28: is_live
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_VIDEO_CACHE_BEAN_MEDIA_ID_DESC_COURSE_TYPE_DESC_PARENT_CHAPTER_ID_DESC_TI_KU_TYPE_DESC ON \"VIDEO_CACHE_BEAN\"" +
                " (\"MEDIA_ID\" DESC,\"COURSE_TYPE\" DESC,\"PARENT_CHAPTER_ID\" DESC,\"TI_KU_TYPE\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Drops only the table. SQLite removes a table's indexes along with it, so the unique
        // index needs no separate DROP statement. With ifExists set to false, dropping a table
        // that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_CACHE_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement through greenDAO's Database wrapper. The SQLiteStatement
     * overload below binds the same values to the same positions, and the two must stay identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoCacheBean entity) {
        // Statements may be reused from one entity to the next. Clearing first sets every
        // parameter to NULL, so a null field skipped below is stored as NULL instead of keeping
        // the previous entity's value.
        stmt.clearBindings();
 
        // A null id is left unbound and so goes in as NULL, which lets SQLite choose the row id. A
        // non-null id is written as given and replaces nothing automatically; an insert whose id
        // already exists fails unless the caller uses a replacing insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Bind positions are 1-based, so media_id at ordinal 1 goes to position 2. Each later
        // field follows the same pattern: bound only when non-null, at ordinal plus one.
        Long media_id = entity.getMedia_id();
        if (media_id != null) {
            stmt.bindLong(2, media_id);
        }
 
        String parent_chapter_id = entity.getParent_chapter_id();
        if (parent_chapter_id != null) {
            stmt.bindString(3, parent_chapter_id);
        }
 
        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(4, chapter_id);
        }
 
        String second_id = entity.getSecond_id();
        if (second_id != null) {
            stmt.bindString(5, second_id);
        }
 
        String parent_chapter_name = entity.getParent_chapter_name();
        if (parent_chapter_name != null) {
            stmt.bindString(6, parent_chapter_name);
        }
 
        String chapter_name = entity.getChapter_name();
        if (chapter_name != null) {
            stmt.bindString(7, chapter_name);
        }
 
        String second_title = entity.getSecond_title();
        if (second_title != null) {
            stmt.bindString(8, second_title);
        }
 
        String media_name = entity.getMedia_name();
        if (media_name != null) {
            stmt.bindString(9, media_name);
        }
 
        String is_chapter = entity.getIs_chapter();
        if (is_chapter != null) {
            stmt.bindString(10, is_chapter);
        }
 
        String is_second = entity.getIs_second();
        if (is_second != null) {
            stmt.bindString(11, is_second);
        }
 
        String media_url = entity.getMedia_url();
        if (media_url != null) {
            stmt.bindString(12, media_url);
        }
 
        String s_num = entity.getS_num();
        if (s_num != null) {
            stmt.bindString(13, s_num);
        }
 
        String current_progress = entity.getCurrent_progress();
        if (current_progress != null) {
            stmt.bindString(14, current_progress);
        }
 
        String is_done = entity.getIs_done();
        if (is_done != null) {
            stmt.bindString(15, is_done);
        }
 
        String is_selected = entity.getIs_selected();
        if (is_selected != null) {
            stmt.bindString(16, is_selected);
        }
 
        String download_state = entity.getDownload_state();
        if (download_state != null) {
            stmt.bindString(17, download_state);
        }
 
        String download_speed = entity.getDownload_speed();
        if (download_speed != null) {
            stmt.bindString(18, download_speed);
        }
 
        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(19, img_url);
        }
 
        // down_time is bound as a long because its column is INTEGER. Binding it with bindString
        // here would store text, which readEntity would then read back with getLong.
        Long down_time = entity.getDown_time();
        if (down_time != null) {
            stmt.bindLong(20, down_time);
        }
 
        String media_duration = entity.getMedia_duration();
        if (media_duration != null) {
            stmt.bindString(21, media_duration);
        }
 
        String media_teacher = entity.getMedia_teacher();
        if (media_teacher != null) {
            stmt.bindString(22, media_teacher);
        }
 
        String play_num = entity.getPlay_num();
        if (play_num != null) {
            stmt.bindString(23, play_num);
        }
 
        String media_total_time = entity.getMedia_total_time();
        if (media_total_time != null) {
            stmt.bindString(24, media_total_time);
        }
 
        String ti_ku_type = entity.getTi_ku_type();
        if (ti_ku_type != null) {
            stmt.bindString(25, ti_ku_type);
        }
 
        String is_horse = entity.getIs_horse();
        if (is_horse != null) {
            stmt.bindString(26, is_horse);
        }
 
        String horse = entity.getHorse();
        if (horse != null) {
            stmt.bindString(27, horse);
        }
 
        // course_type is one of the four unique-index columns. In SQLite, NULLs count as distinct
        // in a unique index, so rows whose course_type, media_id, parent_chapter_id or ti_ku_type
        // is null never conflict with each other.
        String course_type = entity.getCourse_type();
        if (course_type != null) {
            stmt.bindString(28, course_type);
        }
 
        // Position 29 is the last parameter and must match the statement's parameter count, which
        // comes from the 29 columns in Properties.
        String is_live = entity.getIs_live();
        if (is_live != null) {
            stmt.bindString(29, is_live);
        }
    }

    /**
     * Binds to a plain Android SQLiteStatement, field for field the same as the DatabaseStatement
     * overload above. Any change to the columns must be repeated in both methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoCacheBean entity) {
        // Resets every parameter to NULL, for the same reason as in the other overload: skipped
        // null fields must not inherit values from a previous bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long media_id = entity.getMedia_id();
        if (media_id != null) {
            stmt.bindLong(2, media_id);
        }
 
        String parent_chapter_id = entity.getParent_chapter_id();
        if (parent_chapter_id != null) {
            stmt.bindString(3, parent_chapter_id);
        }
 
        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(4, chapter_id);
        }
 
        String second_id = entity.getSecond_id();
        if (second_id != null) {
            stmt.bindString(5, second_id);
        }
 
        String parent_chapter_name = entity.getParent_chapter_name();
        if (parent_chapter_name != null) {
            stmt.bindString(6, parent_chapter_name);
        }
 
        String chapter_name = entity.getChapter_name();
        if (chapter_name != null) {
            stmt.bindString(7, chapter_name);
        }
 
        String second_title = entity.getSecond_title();
        if (second_title != null) {
            stmt.bindString(8, second_title);
        }
 
        String media_name = entity.getMedia_name();
        if (media_name != null) {
            stmt.bindString(9, media_name);
        }
 
        String is_chapter = entity.getIs_chapter();
        if (is_chapter != null) {
            stmt.bindString(10, is_chapter);
        }
 
        String is_second = entity.getIs_second();
        if (is_second != null) {
            stmt.bindString(11, is_second);
        }
 
        String media_url = entity.getMedia_url();
        if (media_url != null) {
            stmt.bindString(12, media_url);
        }
 
        String s_num = entity.getS_num();
        if (s_num != null) {
            stmt.bindString(13, s_num);
        }
 
        String current_progress = entity.getCurrent_progress();
        if (current_progress != null) {
            stmt.bindString(14, current_progress);
        }
 
        String is_done = entity.getIs_done();
        if (is_done != null) {
            stmt.bindString(15, is_done);
        }
 
        String is_selected = entity.getIs_selected();
        if (is_selected != null) {
            stmt.bindString(16, is_selected);
        }
 
        String download_state = entity.getDownload_state();
        if (download_state != null) {
            stmt.bindString(17, download_state);
        }
 
        String download_speed = entity.getDownload_speed();
        if (download_speed != null) {
            stmt.bindString(18, download_speed);
        }
 
        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(19, img_url);
        }
 
        Long down_time = entity.getDown_time();
        if (down_time != null) {
            stmt.bindLong(20, down_time);
        }
 
        String media_duration = entity.getMedia_duration();
        if (media_duration != null) {
            stmt.bindString(21, media_duration);
        }
 
        String media_teacher = entity.getMedia_teacher();
        if (media_teacher != null) {
            stmt.bindString(22, media_teacher);
        }
 
        String play_num = entity.getPlay_num();
        if (play_num != null) {
            stmt.bindString(23, play_num);
        }
 
        String media_total_time = entity.getMedia_total_time();
        if (media_total_time != null) {
            stmt.bindString(24, media_total_time);
        }
 
        String ti_ku_type = entity.getTi_ku_type();
        if (ti_ku_type != null) {
            stmt.bindString(25, ti_ku_type);
        }
 
        String is_horse = entity.getIs_horse();
        if (is_horse != null) {
            stmt.bindString(26, is_horse);
        }
 
        String horse = entity.getHorse();
        if (horse != null) {
            stmt.bindString(27, horse);
        }
 
        String course_type = entity.getCourse_type();
        if (course_type != null) {
            stmt.bindString(28, course_type);
        }
 
        String is_live = entity.getIs_live();
        if (is_live != null) {
            stmt.bindString(29, is_live);
        }
    }

    /**
     * offset is the index of this entity's first column in the cursor row, which allows the
     * entity's columns to start partway through a wider row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns. For example, with offset 3 the key is read
        // from column 3, and a NULL there yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VideoCacheBean readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order, so the VideoCacheBean constructor's parameter
        // order must match Properties. Each column is checked for NULL first, because
        // Cursor.getLong and getString would not return null for a NULL Long; for example, with
        // offset 0, column 19 feeds down_time through getLong.
        VideoCacheBean entity = new VideoCacheBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // media_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // parent_chapter_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // chapter_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // second_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // parent_chapter_name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // chapter_name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // second_title
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // media_name
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // is_chapter
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // is_second
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // media_url
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // s_num
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // current_progress
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // is_done
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // is_selected
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // download_state
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // download_speed
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // img_url
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // down_time
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // media_duration
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // media_teacher
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // play_num
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // media_total_time
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // ti_ku_type
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // is_horse
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // horse
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // course_type
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28) // is_live
        );
        // A new object is built on every call; reusing an existing instance goes through the
        // three-argument readEntity below.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VideoCacheBean entity, int offset) {
        // Overwrites every field of an existing entity from the cursor, using the same
        // offset-plus-ordinal positions as the constructor-based readEntity. A NULL column sets
        // the field to null rather than leaving the old value in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMedia_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setParent_chapter_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChapter_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSecond_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setParent_chapter_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setChapter_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSecond_title(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMedia_name(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIs_chapter(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIs_second(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMedia_url(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setS_num(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCurrent_progress(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIs_done(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIs_selected(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDownload_state(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDownload_speed(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setImg_url(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // down_time is the only field in this range read with getLong, matching its INTEGER column
        // and its bindLong in bindValues.
        entity.setDown_time(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setMedia_duration(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setMedia_teacher(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setPlay_num(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setMedia_total_time(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setTi_ku_type(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setIs_horse(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setHorse(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setCourse_type(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        // is_live at offset + 28 is the last column this DAO reads, so the cursor row must hold at
        // least offset + 29 columns.
        entity.setIs_live(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(VideoCacheBean entity, long rowId) {
        // rowId is the id SQLite assigned or accepted for the inserted row. Because _id aliases
        // the row id, storing it here keeps the entity's id equal to its _id column, and the
        // returned value serves as the entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VideoCacheBean entity) {
        // Tolerates a null entity by returning a null key, whereas hasKey below requires a
        // non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(VideoCacheBean entity) {
        // A null entity throws NullPointerException here. An entity with a null id counts as
        // having no key, which is the case where an insert leaves the id for SQLite to assign.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class accept update calls for VideoCacheBean entities,
        // writing them back through bindValues.
        return true;
    }
    
}
