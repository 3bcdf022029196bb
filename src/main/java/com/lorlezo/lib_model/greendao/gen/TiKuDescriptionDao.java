/*
 * Maps TiKuDescription objects to rows of the TI_KU_DESCRIPTION table through greenDAO's
 * AbstractDao, with a Long id stored in SQLite's integer primary key column _id. createTable also
 * builds a unique index over APP_TYPE and TYPE, so at most one row can hold any given pair of
 * non-null values. Writes go through bindValues and reads through readKey and readEntity, all
 * using Property ordinal n as cursor offset n and statement slot n+1. After an insert, the
 * database row id becomes the entity's id.
 */
package com.lorlezo.lib_model.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlezo.lib_model.bean.tiku.TiKuDescription;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TI_KU_DESCRIPTION".
*/
public class TiKuDescriptionDao extends AbstractDao<TiKuDescription, Long> {

    public static final String TABLENAME = "TI_KU_DESCRIPTION";

    /**
     * Properties of entity TiKuDescription.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Stored as _id, an INTEGER PRIMARY KEY, which SQLite treats as the row id itself.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AppType = new Property(1, String.class, "appType", false, "APP_TYPE");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Time = new Property(3, String.class, "time", false, "TIME");
        public final static Property Count = new Property(4, String.class, "count", false, "COUNT");
        public final static Property TikuType = new Property(5, String.class, "tikuType", false, "TIKU_TYPE");
    }

    public TiKuDescriptionDao(DaoConfig config) {
        super(config);
    }
    
    public TiKuDescriptionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Five TEXT columns follow the id; time and count are stored as text, not numbers. The
        // second execSQL adds a unique index on APP_TYPE and TYPE using the same IF NOT EXISTS
        // prefix. A plain insert of an equal pair fails, while SQLite counts NULLs as distinct, so
        // rows with a null in either column never clash.
        db.execSQL("CREATE TABLE " + constraint + "\"TI_KU_DESCRIPTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"APP_TYPE\" TEXT," + // 1: appType
                "\"TYPE\" TEXT," + // 2: type
                "\"TIME\" TEXT," + // 3: time
                "\"COUNT\" TEXT," + // 4: count
                "\"TIKU_TYPE\" TEXT);"); // 5: tikuType
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_TI_KU_DESCRIPTION_APP_TYPE_TYPE ON \"TI_KU_DESCRIPTION\"" +
                " (\"APP_TYPE\" ASC,\"TYPE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TI_KU_DESCRIPTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TiKuDescription entity) {
        stmt.clearBindings();
 
        // A null id leaves slot 1 NULL, so SQLite assigns a fresh row id on insert; a non-null id
        // is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String appType = entity.getAppType();
        if (appType != null) {
            stmt.bindString(2, appType);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }
 
        String count = entity.getCount();
        if (count != null) {
            stmt.bindString(5, count);
        }
 
        String tikuType = entity.getTikuType();
        if (tikuType != null) {
            stmt.bindString(6, tikuType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TiKuDescription entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; both must bind the
        // same slots.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String appType = entity.getAppType();
        if (appType != null) {
            stmt.bindString(2, appType);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }
 
        String count = entity.getCount();
        if (count != null) {
            stmt.bindString(5, count);
        }
 
        String tikuType = entity.getTikuType();
        if (tikuType != null) {
            stmt.bindString(6, tikuType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id from offset+0, returning null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TiKuDescription readEntity(Cursor cursor, int offset) {
        TiKuDescription entity = new TiKuDescription( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // appType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // time
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // count
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // tikuType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TiKuDescription entity, int offset) {
        // Refills an existing instance, resetting to null any field whose column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAppType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCount(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTikuType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TiKuDescription entity, long rowId) {
        // Because _id is the row id, the rowId from the insert is the key; it is stored on the
        // entity and returned. For example, an insert with a null id that lands as row 7 leaves
        // the entity with id 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TiKuDescription entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TiKuDescription entity) {
        // Expects a non-null entity; reports false until an id is set by the caller or assigned by
        // an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type may be updated in place.
        return true;
    }
    
}
