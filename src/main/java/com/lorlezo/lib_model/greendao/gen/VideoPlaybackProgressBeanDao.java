/*
 * Stores one long playback position per media id in a two-column SQLite table through AbstractDao,
 * using the media id itself as the row key. createTable and dropTable manage the schema,
 * bindValues writes the key and progress into statements, and readEntity rebuilds beans from a
 * cursor starting at a given offset. Because media_id is the primary key, each media id has at
 * most one row, and an INSERT OR REPLACE with the same id overwrites the stored progress.
 */
package com.lorlezo.lib_model.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlezo.lib_model.bean.course.VideoPlaybackProgressBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VIDEO_PLAYBACK_PROGRESS_BEAN".
*/
public class VideoPlaybackProgressBeanDao extends AbstractDao<VideoPlaybackProgressBean, Long> {

    public static final String TABLENAME = "VIDEO_PLAYBACK_PROGRESS_BEAN";

    /**
     * Properties of entity VideoPlaybackProgressBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The bean's media_id is the key and is stored in _id, SQLite's row id alias, so lookups
         * by key use the media id directly.
         */
        public final static Property Media_id = new Property(0, Long.class, "media_id", true, "_id");
        /**
         * Progress is a primitive long, so its column is NOT NULL and it is bound and read with no
         * null checks.
         */
        public final static Property Progress = new Property(1, long.class, "progress", false, "PROGRESS");
    }

    public VideoPlaybackProgressBeanDao(DaoConfig config) {
        super(config);
    }
    
    public VideoPlaybackProgressBeanDao(DaoConfig config, UserDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_PLAYBACK_PROGRESS_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: media_id
                "\"PROGRESS\" INTEGER NOT NULL);"); // 1: progress
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_PLAYBACK_PROGRESS_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoPlaybackProgressBean entity) {
        // Clears leftover bindings from the reused statement. Only media_id may stay unbound, in
        // which case SQLite assigns a row id.
        stmt.clearBindings();
 
        Long media_id = entity.getMedia_id();
        if (media_id != null) {
            stmt.bindLong(1, media_id);
        }
 
        // Progress is bound unconditionally because a primitive cannot be null; a zero progress is
        // stored as 0.
        stmt.bindLong(2, entity.getProgress());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoPlaybackProgressBean entity) {
        stmt.clearBindings();
 
        Long media_id = entity.getMedia_id();
        if (media_id != null) {
            stmt.bindLong(1, media_id);
        }
 
        stmt.bindLong(2, entity.getProgress());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public VideoPlaybackProgressBean readEntity(Cursor cursor, int offset) {
        // Reads progress with getLong and no isNull check, matching the NOT NULL column; offset+1
        // is the column after the key.
        VideoPlaybackProgressBean entity = new VideoPlaybackProgressBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // media_id
            cursor.getLong(offset + 1) // progress
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, VideoPlaybackProgressBean entity, int offset) {
        entity.setMedia_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProgress(cursor.getLong(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(VideoPlaybackProgressBean entity, long rowId) {
        // When media_id was null at insert, this sets it to the row id SQLite chose, so the bean
        // then reports that number as its media id.
        entity.setMedia_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(VideoPlaybackProgressBean entity) {
        if(entity != null) {
            return entity.getMedia_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VideoPlaybackProgressBean entity) {
        // A null media_id means the bean has no key yet; the bean itself must not be null here,
        // unlike in getKey.
        return entity.getMedia_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
