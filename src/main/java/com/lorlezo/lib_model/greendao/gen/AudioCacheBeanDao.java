/*
 * Maps AudioCacheBean objects to rows of the AUDIO_CACHE_BEAN SQLite table for greenDAO's
 * AbstractDao, which performs its reads and writes through the overrides here. On the write side,
 * bindValues copies each getter into a numbered statement slot. On the read side, readKey and
 * readEntity copy cursor columns back by position. Four things describe the same 25-column layout:
 * the Properties ordinals, the CREATE TABLE column order, the bind slots (ordinal + 1) and the
 * cursor positions (offset + ordinal). Adding, removing or reordering a field therefore means
 * changing all four together. The primary key is media_id, stored in the _id column, and SQLite
 * fills it in when it is null on insert.
 */
package com.lorlezo.lib_model.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlezo.lib_model.bean.course.AudioCacheBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "AUDIO_CACHE_BEAN".
 */
@SuppressWarnings("all")
public class AudioCacheBeanDao extends AbstractDao<AudioCacheBean, Long> {

    /**
     * This value must match the quoted table name that createTable and dropTable spell out in
     * their SQL, because those methods do not reference this constant.
     */
    public static final String TABLENAME = "AUDIO_CACHE_BEAN";

    /**
     * Properties of entity AudioCacheBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark media_id as the primary key. Its column is named _id
         * rather than MEDIA_ID, so queries built from this Property address _id.
         */
        public final static Property Media_id = new Property(0, Long.class, "media_id", true, "_id");
        /**
         * The first argument of each Property is its column position. readEntity adds it to the
         * cursor offset, and bindValues adds one to get the statement slot, so PARENT_CHAPTER_ID
         * is ordinal 1 and slot 2.
         */
        public final static Property Parent_chapter_id = new Property(1, String.class, "parent_chapter_id", false, "PARENT_CHAPTER_ID");
        public final static Property Chapter_id = new Property(2, String.class, "chapter_id", false, "CHAPTER_ID");
        public final static Property Second_id = new Property(3, String.class, "second_id", false, "SECOND_ID");
        public final static Property Parent_chapter_name = new Property(4, String.class, "parent_chapter_name", false, "PARENT_CHAPTER_NAME");
        public final static Property Chapter_name = new Property(5, String.class, "chapter_name", false, "CHAPTER_NAME");
        public final static Property Second_title = new Property(6, String.class, "second_title", false, "SECOND_TITLE");
        public final static Property Media_name = new Property(7, String.class, "media_name", false, "MEDIA_NAME");
        public final static Property Is_chapter = new Property(8, String.class, "is_chapter", false, "IS_CHAPTER");
        public final static Property Is_second = new Property(9, String.class, "is_second", false, "IS_SECOND");
        public final static Property Media_url = new Property(10, String.class, "media_url", false, "MEDIA_URL");
        public final static Property S_num = new Property(11, String.class, "s_num", false, "S_NUM");
        public final static Property Current_progress = new Property(12, String.class, "current_progress", false, "CURRENT_PROGRESS");
        public final static Property Is_done = new Property(13, String.class, "is_done", false, "IS_DONE");
        public final static Property Is_selected = new Property(14, String.class, "is_selected", false, "IS_SELECTED");
        public final static Property Download_state = new Property(15, String.class, "download_state", false, "DOWNLOAD_STATE");
        public final static Property Download_speed = new Property(16, String.class, "download_speed", false, "DOWNLOAD_SPEED");
        public final static Property Img_url = new Property(17, String.class, "img_url", false, "IMG_URL");
        /**
         * Down_time and Media_id are the only Long properties. Every other field is a String,
         * stored as TEXT and bound with bindString.
         */
        public final static Property Down_time = new Property(18, Long.class, "down_time", false, "DOWN_TIME");
        public final static Property Media_duration = new Property(19, String.class, "media_duration", false, "MEDIA_DURATION");
        public final static Property Media_teacher = new Property(20, String.class, "media_teacher", false, "MEDIA_TEACHER");
        public final static Property Play_num = new Property(21, String.class, "play_num", false, "PLAY_NUM");
        public final static Property Media_total_time = new Property(22, String.class, "media_total_time", false, "MEDIA_TOTAL_TIME");
        public final static Property Ti_ku_type = new Property(23, String.class, "ti_ku_type", false, "TI_KU_TYPE");
        /**
         * Ordinal 24 is the last column. A new field would take ordinal 25, bind slot 26 and
         * cursor position offset + 25.
         */
        public final static Property Course_type = new Property(24, String.class, "course_type", false, "COURSE_TYPE");
    }


    /**
     * Builds the DAO without a session; config carries the database and column metadata that
     * AbstractDao uses.
     */
    public AudioCacheBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * This variant also links the DAO to a UserDaoSession, which is passed straight to
     * AbstractDao.
     */
    public AudioCacheBeanDao(DaoConfig config, UserDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in ordinal order. _id is INTEGER PRIMARY KEY, so an insert that
        // leaves it NULL receives SQLite's next rowid. No column is NOT NULL, so any field may be
        // stored as null.
        db.execSQL("CREATE TABLE " + constraint + "\"AUDIO_CACHE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: media_id
                "\"PARENT_CHAPTER_ID\" TEXT," + // 1: parent_chapter_id
                "\"CHAPTER_ID\" TEXT," + // 2: chapter_id
                "\"SECOND_ID\" TEXT," + // 3: second_id
                "\"PARENT_CHAPTER_NAME\" TEXT," + // 4: parent_chapter_name
                "\"CHAPTER_NAME\" TEXT," + // 5: chapter_name
                "\"SECOND_TITLE\" TEXT," + // 6: second_title
                "\"MEDIA_NAME\" TEXT," + // 7: media_name
                "\"IS_CHAPTER\" TEXT," + // 8: is_chapter
                "\"IS_SECOND\" TEXT," + // 9: is_second
                "\"MEDIA_URL\" TEXT," + // 10: media_url
                "\"S_NUM\" TEXT," + // 11: s_num
                "\"CURRENT_PROGRESS\" TEXT," + // 12: current_progress
                "\"IS_DONE\" TEXT," + // 13: is_done
                "\"IS_SELECTED\" TEXT," + // 14: is_selected
                "\"DOWNLOAD_STATE\" TEXT," + // 15: download_state
                "\"DOWNLOAD_SPEED\" TEXT," + // 16: download_speed
                "\"IMG_URL\" TEXT," + // 17: img_url
                "\"DOWN_TIME\" INTEGER," + // 18: down_time
                "\"MEDIA_DURATION\" TEXT," + // 19: media_duration
                "\"MEDIA_TEACHER\" TEXT," + // 20: media_teacher
                "\"PLAY_NUM\" TEXT," + // 21: play_num
                "\"MEDIA_TOTAL_TIME\" TEXT," + // 22: media_total_time
                "\"TI_KU_TYPE\" TEXT," + // 23: ti_ku_type
                "\"COURSE_TYPE\" TEXT);"); // 24: course_type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail; with true it
        // is a no-op. Either way all rows of the table are lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUDIO_CACHE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AudioCacheBean entity) {
        // Clearing comes first because a statement may be reused. Any slot skipped below for a
        // null field would otherwise keep the previous entity's value, whereas a cleared slot
        // binds as NULL.
        stmt.clearBindings();
 
        // A null media_id leaves slot 1 as NULL, which lets SQLite assign the key on insert;
        // updateKeyAfterInsert then copies that key back into the entity.
        Long media_id = entity.getMedia_id();
        if (media_id != null) {
            stmt.bindLong(1, media_id);
        }
 
        // Every String field follows one pattern: slot = Property ordinal + 1, bound only when
        // non-null. For example, parent_chapter_id has ordinal 1 and goes to slot 2.
        String parent_chapter_id = entity.getParent_chapter_id();
        if (parent_chapter_id != null) {
            stmt.bindString(2, parent_chapter_id);
        }
 
        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(3, chapter_id);
        }
 
        String second_id = entity.getSecond_id();
        if (second_id != null) {
            stmt.bindString(4, second_id);
        }
 
        String parent_chapter_name = entity.getParent_chapter_name();
        if (parent_chapter_name != null) {
            stmt.bindString(5, parent_chapter_name);
        }
 
        String chapter_name = entity.getChapter_name();
        if (chapter_name != null) {
            stmt.bindString(6, chapter_name);
        }
 
        String second_title = entity.getSecond_title();
        if (second_title != null) {
            stmt.bindString(7, second_title);
        }
 
        String media_name = entity.getMedia_name();
        if (media_name != null) {
            stmt.bindString(8, media_name);
        }
 
        String is_chapter = entity.getIs_chapter();
        if (is_chapter != null) {
            stmt.bindString(9, is_chapter);
        }
 
        String is_second = entity.getIs_second();
        if (is_second != null) {
            stmt.bindString(10, is_second);
        }
 
        String media_url = entity.getMedia_url();
        if (media_url != null) {
            stmt.bindString(11, media_url);
        }
 
        String s_num = entity.getS_num();
        if (s_num != null) {
            stmt.bindString(12, s_num);
        }
 
        // current_progress is stored as text, like every non-key field except down_time, so code
        // that needs it as a number has to parse it after reading.
        String current_progress = entity.getCurrent_progress();
        if (current_progress != null) {
            stmt.bindString(13, current_progress);
        }
 
        String is_done = entity.getIs_done();
        if (is_done != null) {
            stmt.bindString(14, is_done);
        }
 
        String is_selected = entity.getIs_selected();
        if (is_selected != null) {
            stmt.bindString(15, is_selected);
        }
 
        String download_state = entity.getDownload_state();
        if (download_state != null) {
            stmt.bindString(16, download_state);
        }
 
        String download_speed = entity.getDownload_speed();
        if (download_speed != null) {
            stmt.bindString(17, download_speed);
        }
 
        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(18, img_url);
        }
 
        // down_time is bound with bindLong into slot 19 (ordinal 18), matching its INTEGER column.
        Long down_time = entity.getDown_time();
        if (down_time != null) {
            stmt.bindLong(19, down_time);
        }
 
        String media_duration = entity.getMedia_duration();
        if (media_duration != null) {
            stmt.bindString(20, media_duration);
        }
 
        String media_teacher = entity.getMedia_teacher();
        if (media_teacher != null) {
            stmt.bindString(21, media_teacher);
        }
 
        String play_num = entity.getPlay_num();
        if (play_num != null) {
            stmt.bindString(22, play_num);
        }
 
        String media_total_time = entity.getMedia_total_time();
        if (media_total_time != null) {
            stmt.bindString(23, media_total_time);
        }
 
        String ti_ku_type = entity.getTi_ku_type();
        if (ti_ku_type != null) {
            stmt.bindString(24, ti_ku_type);
        }
 
        // Slot 25 matches ordinal 24, the last column in the table definition.
        String course_type = entity.getCourse_type();
        if (course_type != null) {
            stmt.bindString(25, course_type);
        }
    }

    /**
     * This overload makes the same bindings against Android's SQLiteStatement. Any change to one
     * overload must be copied to the other, or the two write paths will put values in different
     * columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AudioCacheBean entity) {
        stmt.clearBindings();
 
        // The null key is left unbound here as well, so SQLite assigns it on insert.
        Long media_id = entity.getMedia_id();
        if (media_id != null) {
            stmt.bindLong(1, media_id);
        }
 
        String parent_chapter_id = entity.getParent_chapter_id();
        if (parent_chapter_id != null) {
            stmt.bindString(2, parent_chapter_id);
        }
 
        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(3, chapter_id);
        }
 
        String second_id = entity.getSecond_id();
        if (second_id != null) {
            stmt.bindString(4, second_id);
        }
 
        String parent_chapter_name = entity.getParent_chapter_name();
        if (parent_chapter_name != null) {
            stmt.bindString(5, parent_chapter_name);
        }
 
        String chapter_name = entity.getChapter_name();
        if (chapter_name != null) {
            stmt.bindString(6, chapter_name);
        }
 
        String second_title = entity.getSecond_title();
        if (second_title != null) {
            stmt.bindString(7, second_title);
        }
 
        String media_name = entity.getMedia_name();
        if (media_name != null) {
            stmt.bindString(8, media_name);
        }
 
        String is_chapter = entity.getIs_chapter();
        if (is_chapter != null) {
            stmt.bindString(9, is_chapter);
        }
 
        String is_second = entity.getIs_second();
        if (is_second != null) {
            stmt.bindString(10, is_second);
        }
 
        String media_url = entity.getMedia_url();
        if (media_url != null) {
            stmt.bindString(11, media_url);
        }
 
        String s_num = entity.getS_num();
        if (s_num != null) {
            stmt.bindString(12, s_num);
        }
 
        String current_progress = entity.getCurrent_progress();
        if (current_progress != null) {
            stmt.bindString(13, current_progress);
        }
 
        String is_done = entity.getIs_done();
        if (is_done != null) {
            stmt.bindString(14, is_done);
        }
 
        String is_selected = entity.getIs_selected();
        if (is_selected != null) {
            stmt.bindString(15, is_selected);
        }
 
        String download_state = entity.getDownload_state();
        if (download_state != null) {
            stmt.bindString(16, download_state);
        }
 
        String download_speed = entity.getDownload_speed();
        if (download_speed != null) {
            stmt.bindString(17, download_speed);
        }
 
        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(18, img_url);
        }
 
        Long down_time = entity.getDown_time();
        if (down_time != null) {
            stmt.bindLong(19, down_time);
        }
 
        String media_duration = entity.getMedia_duration();
        if (media_duration != null) {
            stmt.bindString(20, media_duration);
        }
 
        String media_teacher = entity.getMedia_teacher();
        if (media_teacher != null) {
            stmt.bindString(21, media_teacher);
        }
 
        String play_num = entity.getPlay_num();
        if (play_num != null) {
            stmt.bindString(22, play_num);
        }
 
        String media_total_time = entity.getMedia_total_time();
        if (media_total_time != null) {
            stmt.bindString(23, media_total_time);
        }
 
        String ti_ku_type = entity.getTi_ku_type();
        if (ti_ku_type != null) {
            stmt.bindString(24, ti_ku_type);
        }
 
        String course_type = entity.getCourse_type();
        if (course_type != null) {
            stmt.bindString(25, course_type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, returning null when that column is NULL so that a
        // missing key is distinguishable from a stored value.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AudioCacheBean readEntity(Cursor cursor, int offset) {
        // Columns are read at offset + ordinal, so offset marks where this entity's columns begin
        // in the cursor. With offset 0, course_type is column 24; if three columns from another
        // table come first, offset is 3 and course_type is column 27. Values are passed to the
        // constructor in ordinal order. The isNull checks on the two INTEGER columns yield null
        // instead of whatever getLong would return.
        AudioCacheBean entity = new AudioCacheBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // media_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // parent_chapter_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chapter_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // second_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // parent_chapter_name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // chapter_name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // second_title
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // media_name
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // is_chapter
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // is_second
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // media_url
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // s_num
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // current_progress
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // is_done
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // is_selected
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // download_state
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // download_speed
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // img_url
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // down_time
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // media_duration
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // media_teacher
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // play_num
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // media_total_time
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // ti_ku_type
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24) // course_type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AudioCacheBean entity, int offset) {
        // Refills an existing instance through its setters instead of constructing a new one. It
        // uses the same offset + ordinal positions and null checks as the constructor-based
        // readEntity, and the two must stay aligned.
        entity.setMedia_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParent_chapter_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChapter_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSecond_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setParent_chapter_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChapter_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSecond_title(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMedia_name(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIs_chapter(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIs_second(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMedia_url(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setS_num(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCurrent_progress(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIs_done(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIs_selected(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDownload_state(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDownload_speed(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setImg_url(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // down_time is the second Long column, read with getLong at offset + 18 after an isNull
        // check.
        entity.setDown_time(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setMedia_duration(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setMedia_teacher(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setPlay_num(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setMedia_total_time(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setTi_ku_type(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setCourse_type(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AudioCacheBean entity, long rowId) {
        // rowId is the value SQLite assigned on insert. Writing it into media_id makes the
        // in-memory object carry the same key as its row, and the same value is returned as the
        // key.
        entity.setMedia_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AudioCacheBean entity) {
        // A null entity yields a null key instead of an exception. An entity whose media_id was
        // never set also yields null.
        if(entity != null) {
            return entity.getMedia_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    public boolean hasKey(AudioCacheBean entity) {
        // Unlike getKey, this has no null check, so entity must not be null. It returns true once
        // media_id is set, for example after insert or after loading.
        return entity.getMedia_id() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Reports the entity as mutable. updateKeyAfterInsert and the in-place readEntity rely on
        // this, since both change the entity through its setters.
        return true;
    }
    
}
