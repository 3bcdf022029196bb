/*
 * Maps MaterialsBean objects to MATERIALS_BEAN rows, keyed by the text materials_id instead of a
 * rowid. bindValues writes the four fields in column order, the readEntity overloads read them
 * back from a cursor at a given offset, and createTable and dropTable manage the schema. Because
 * the key is text, nothing is generated on insert: the caller must set materials_id first, and
 * updateKeyAfterInsert just hands back that value.
 */
package com.lorlezo.lib_model.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlezo.lib_model.bean.tiku.MaterialsBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MATERIALS_BEAN".
*/
public class MaterialsBeanDao extends AbstractDao<MaterialsBean, String> {

    public static final String TABLENAME = "MATERIALS_BEAN";

    /**
     * Properties of entity MaterialsBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Materials_id is the primary key (the true flag) and maps to MATERIALS_ID, not _id;
         * ordinals 0..3 match the column order in createTable, bind positions 1..4 and cursor
         * offsets 0..3.
         */
        public final static Property Materials_id = new Property(0, String.class, "materials_id", true, "MATERIALS_ID");
        public final static Property Materials_title = new Property(1, String.class, "materials_title", false, "MATERIALS_TITLE");
        public final static Property Materials_title_img_url = new Property(2, String.class, "materials_title_img_url", false, "MATERIALS_TITLE_IMG_URL");
        public final static Property Tag = new Property(3, String.class, "tag", false, "TAG");
    }

    public MaterialsBeanDao(DaoConfig config) {
        super(config);
    }
    
    public MaterialsBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MATERIALS_ID is TEXT PRIMARY KEY NOT NULL, so an insert with a null id fails, and an
        // insert reusing an existing id fails unless greenDAO's insertOrReplace is used.
        db.execSQL("CREATE TABLE " + constraint + "\"MATERIALS_BEAN\" (" + //
                "\"MATERIALS_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: materials_id
                "\"MATERIALS_TITLE\" TEXT," + // 1: materials_title
                "\"MATERIALS_TITLE_IMG_URL\" TEXT," + // 2: materials_title_img_url
                "\"TAG\" TEXT);"); // 3: tag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MATERIALS_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MaterialsBean entity) {
        // Clearing first makes every field skipped below because it is null end up as NULL,
        // instead of a value left over from the previous bind.
        stmt.clearBindings();
 
        // When materials_id is null, parameter 1 stays NULL, which the NOT NULL key column rejects
        // when the statement runs.
        String materials_id = entity.getMaterials_id();
        if (materials_id != null) {
            stmt.bindString(1, materials_id);
        }
 
        String materials_title = entity.getMaterials_title();
        if (materials_title != null) {
            stmt.bindString(2, materials_title);
        }
 
        String materials_title_img_url = entity.getMaterials_title_img_url();
        if (materials_title_img_url != null) {
            stmt.bindString(3, materials_title_img_url);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(4, tag);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for the platform statement; keep both in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MaterialsBean entity) {
        stmt.clearBindings();
 
        String materials_id = entity.getMaterials_id();
        if (materials_id != null) {
            stmt.bindString(1, materials_id);
        }
 
        String materials_title = entity.getMaterials_title();
        if (materials_title != null) {
            stmt.bindString(2, materials_title);
        }
 
        String materials_title_img_url = entity.getMaterials_title_img_url();
        if (materials_title_img_url != null) {
            stmt.bindString(3, materials_title_img_url);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(4, tag);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns the string key from the first column at this offset, or null when that column is
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public MaterialsBean readEntity(Cursor cursor, int offset) {
        // Constructor arguments go in column order; offset lets the same code read these columns
        // when they start later in a wider cursor row.
        MaterialsBean entity = new MaterialsBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // materials_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // materials_title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // materials_title_img_url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // tag
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MaterialsBean entity, int offset) {
        entity.setMaterials_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMaterials_title(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMaterials_title_img_url(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTag(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final String updateKeyAfterInsert(MaterialsBean entity, long rowId) {
        // The rowId is ignored since the key is the text id already on the entity; for an entity
        // with materials_id "m1" this returns "m1" whatever rowid SQLite used.
        return entity.getMaterials_id();
    }
    
    @Override
    public String getKey(MaterialsBean entity) {
        if(entity != null) {
            return entity.getMaterials_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MaterialsBean entity) {
        // True whenever materials_id is set, so greenDAO's save() then updates rather than
        // inserts.
        return entity.getMaterials_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
