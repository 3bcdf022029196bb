/*
 * Maps AudioSpeedOfProgressBean objects to the three-column AUDIO_SPEED_OF_PROGRESS_BEAN table for
 * greenDAO's AbstractDao, which calls bindValues to write a row and readKey and readEntity to read
 * one back. media_id, in the _id column, is the nullable primary key. progress and cate_id are
 * primitive ints that are always written. Column order is shared by the Properties ordinals, the
 * table definition, the bind slots (ordinal + 1) and the cursor positions (offset + ordinal), so
 * any change must touch all four.
 */
package com.lorlezo.lib_model.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlezo.lib_model.bean.course.AudioSpeedOfProgressBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "AUDIO_SPEED_OF_PROGRESS_BEAN".
 */
@SuppressWarnings("all")
public class AudioSpeedOfProgressBeanDao extends AbstractDao<AudioSpeedOfProgressBean, Long> {

    public static final String TABLENAME = "AUDIO_SPEED_OF_PROGRESS_BEAN";

    /**
     * Properties of entity AudioSpeedOfProgressBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Media_id = new Property(0, Long.class, "media_id", true, "_id");
        /**
         * Declared as int.class rather than Integer, so the field has no null state and its column
         * is NOT NULL.
         */
        public final static Property Progress = new Property(1, int.class, "progress", false, "PROGRESS");
        public final static Property Cate_id = new Property(2, int.class, "cate_id", false, "CATE_ID");
    }


    public AudioSpeedOfProgressBeanDao(DaoConfig config) {
        super(config);
    }

    public AudioSpeedOfProgressBeanDao(DaoConfig config, UserDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PROGRESS and CATE_ID are NOT NULL, matching the primitive fields. _id is INTEGER PRIMARY
        // KEY, so a NULL key gets SQLite's next rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"AUDIO_SPEED_OF_PROGRESS_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: media_id
                "\"PROGRESS\" INTEGER NOT NULL ," + // 1: progress
                "\"CATE_ID\" INTEGER NOT NULL );"); // 2: cate_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUDIO_SPEED_OF_PROGRESS_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AudioSpeedOfProgressBean entity) {
        // Clearing resets slot 1 to NULL when media_id is null; slots 2 and 3 are always
        // overwritten below.
        stmt.clearBindings();
 
        Long media_id = entity.getMedia_id();
        if (media_id != null) {
            stmt.bindLong(1, media_id);
        }
        // The ints are bound without a null check because an int cannot be null, into slots 2 and
        // 3 after their ordinals 1 and 2.
        stmt.bindLong(2, entity.getProgress());
        stmt.bindLong(3, entity.getCate_id());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AudioSpeedOfProgressBean entity) {
        stmt.clearBindings();
 
        Long media_id = entity.getMedia_id();
        if (media_id != null) {
            stmt.bindLong(1, media_id);
        }
        // Mirrors the DatabaseStatement overload slot for slot, so both write paths produce the
        // same row.
        stmt.bindLong(2, entity.getProgress());
        stmt.bindLong(3, entity.getCate_id());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AudioSpeedOfProgressBean readEntity(Cursor cursor, int offset) {
        AudioSpeedOfProgressBean entity = new AudioSpeedOfProgressBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // media_id
            cursor.getInt(offset + 1), // progress
            cursor.getInt(offset + 2) // cate_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AudioSpeedOfProgressBean entity, int offset) {
        entity.setMedia_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProgress(cursor.getInt(offset + 1));
        entity.setCate_id(cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AudioSpeedOfProgressBean entity, long rowId) {
        // Copies the SQLite-assigned rowId into media_id so the object matches its new row.
        entity.setMedia_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AudioSpeedOfProgressBean entity) {
        if(entity != null) {
            return entity.getMedia_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    public boolean hasKey(AudioSpeedOfProgressBean entity) {
        // Dereferences entity directly, so unlike getKey it requires a non-null entity.
        return entity.getMedia_id() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
