/*
 * Persists four-column progress records per media id to SQLite through AbstractDao. Besides the
 * key, a record holds two int values, progress and cate_id, and a long current_progress, all NOT
 * NULL. bindValues therefore binds them unconditionally, and readEntity reads them without null
 * checks. The column order (media id, progress, cate id, current progress) is shared by the
 * Properties ordinals, the CREATE TABLE list, the bind indexes (ordinal plus one) and the cursor
 * offsets. Since media_id is the primary key, there is at most one row per media id.
 */
package com.lorlezo.lib_model.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlezo.lib_model.bean.course.VideoSpeedOfProgressBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VIDEO_SPEED_OF_PROGRESS_BEAN".
*/
public class VideoSpeedOfProgressBeanDao extends AbstractDao<VideoSpeedOfProgressBean, Long> {

    public static final String TABLENAME = "VIDEO_SPEED_OF_PROGRESS_BEAN";

    /**
     * Properties of entity VideoSpeedOfProgressBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Media_id = new Property(0, Long.class, "media_id", true, "_id");
        /**
         * Declared as int, so in Java the value is limited to the 32-bit range, although SQLite
         * INTEGER can hold 64 bits.
         */
        public final static Property Progress = new Property(1, int.class, "progress", false, "PROGRESS");
        public final static Property Cate_id = new Property(2, int.class, "cate_id", false, "CATE_ID");
        public final static Property Current_progress = new Property(3, long.class, "current_progress", false, "CURRENT_PROGRESS");
    }

    public VideoSpeedOfProgressBeanDao(DaoConfig config) {
        super(config);
    }
    
    public VideoSpeedOfProgressBeanDao(DaoConfig config, UserDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id may receive NULL. The three NOT NULL columns match the primitive bean fields,
        // which always have a value to bind.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_SPEED_OF_PROGRESS_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: media_id
                "\"PROGRESS\" INTEGER NOT NULL," + // 1: progress
                "\"CATE_ID\" INTEGER NOT NULL," + // 2: cate_id
                "\"CURRENT_PROGRESS\" INTEGER NOT NULL);"); // 3: current_progress
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_SPEED_OF_PROGRESS_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoSpeedOfProgressBean entity) {
        stmt.clearBindings();
 
        Long media_id = entity.getMedia_id();
        if (media_id != null) {
            stmt.bindLong(1, media_id);
        }
 
        // The int progress widens to long for bindLong; indexes 2 to 4 follow ordinals 1 to 3.
        stmt.bindLong(2, entity.getProgress());
 
        stmt.bindLong(3, entity.getCate_id());
 
        stmt.bindLong(4, entity.getCurrent_progress());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoSpeedOfProgressBean entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement, so any column
        // change must be made in both.
        stmt.clearBindings();
 
        Long media_id = entity.getMedia_id();
        if (media_id != null) {
            stmt.bindLong(1, media_id);
        }
 
        stmt.bindLong(2, entity.getProgress());
 
        stmt.bindLong(3, entity.getCate_id());
 
        stmt.bindLong(4, entity.getCurrent_progress());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public VideoSpeedOfProgressBean readEntity(Cursor cursor, int offset) {
        // progress and cate_id come back through getInt and current_progress through getLong,
        // matching the Java types. With offset 0, current_progress is cursor column 3.
        VideoSpeedOfProgressBean entity = new VideoSpeedOfProgressBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // media_id
            cursor.getInt(offset + 1), // progress
            cursor.getInt(offset + 2), // cate_id
            cursor.getLong(offset + 3) // current_progress
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, VideoSpeedOfProgressBean entity, int offset) {
        entity.setMedia_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProgress(cursor.getInt(offset + 1));
        entity.setCate_id(cursor.getInt(offset + 2));
        entity.setCurrent_progress(cursor.getLong(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(VideoSpeedOfProgressBean entity, long rowId) {
        // Stores the row id back as media_id after insert. If a media_id was bound, the row id
        // equals it, so only a null media_id actually changes.
        entity.setMedia_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(VideoSpeedOfProgressBean entity) {
        // Returns null for a null bean instead of throwing.
        if(entity != null) {
            return entity.getMedia_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VideoSpeedOfProgressBean entity) {
        return entity.getMedia_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class set fields on this bean, such as the key after an
        // insert.
        return true;
    }
    
}
