/*
 * Maps MaterialsTagBean objects to rows of the MATERIALS_TAG_BEAN table, which has three nullable
 * text columns and a unique descending index on MATERIALS_ID. createTable and dropTable manage the
 * schema. The bindValues overloads copy an entity's fields into a statement, and the readEntity
 * overloads copy one cursor row back into an entity. For each field, the column position in
 * createTable, the Property ordinal, the 1-based bind index and the cursor offset must agree. The
 * table has no primary key, so each key method reports no key.
 */
package com.lorlezo.lib_model.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlezo.lib_model.bean.tiku.MaterialsTagBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MATERIALS_TAG_BEAN".
*/
public class MaterialsTagBeanDao extends AbstractDao<MaterialsTagBean, Void> {

    public static final String TABLENAME = "MATERIALS_TAG_BEAN";

    /**
     * Properties of entity MaterialsTagBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 are the column positions that readEntity adds to its cursor offset, and
         * the false argument marks none of these properties as the primary key.
         */
        public final static Property Materials_id = new Property(0, String.class, "materials_id", false, "MATERIALS_ID");
        public final static Property Tag = new Property(1, String.class, "tag", false, "TAG");
        public final static Property App_type = new Property(2, String.class, "app_type", false, "APP_TYPE");
    }


    public MaterialsTagBeanDao(DaoConfig config) {
        super(config);
    }
    
    public MaterialsTagBeanDao(DaoConfig config, UserDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true, both statements are skipped when the table or index already
        // exists; with false, running this on an existing database fails. The unique index rejects
        // a second row with the same MATERIALS_ID, though SQLite allows several rows with NULL
        // there.
        db.execSQL("CREATE TABLE " + constraint + "\"MATERIALS_TAG_BEAN\" (" + //
                "\"MATERIALS_ID\" TEXT," + // 0: materials_id
                "\"TAG\" TEXT," + // 1: tag
                "\"APP_TYPE\" TEXT);"); // 2: app_type
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_MATERIALS_TAG_BEAN_MATERIALS_ID_DESC ON \"MATERIALS_TAG_BEAN\"" +
                " (\"MATERIALS_ID\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MATERIALS_TAG_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MaterialsTagBean entity) {
        // Clearing first matters when a statement is reused: a field that is null now would
        // otherwise keep the value bound for the previous entity instead of being written as SQL
        // NULL.
        stmt.clearBindings();
 
        String materials_id = entity.getMaterials_id();
        if (materials_id != null) {
            stmt.bindString(1, materials_id);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(2, tag);
        }
 
        String app_type = entity.getApp_type();
        if (app_type != null) {
            stmt.bindString(3, app_type);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MaterialsTagBean entity) {
        // Does the same binding as the DatabaseStatement overload, for a raw Android statement.
        // Change both together, or rows written through the two paths will differ.
        stmt.clearBindings();
 
        String materials_id = entity.getMaterials_id();
        if (materials_id != null) {
            stmt.bindString(1, materials_id);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(2, tag);
        }
 
        String app_type = entity.getApp_type();
        if (app_type != null) {
            stmt.bindString(3, app_type);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The entity has no key column, so there is never a key to read from the cursor.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public MaterialsTagBean readEntity(Cursor cursor, int offset) {
        // Reads three consecutive columns starting at offset: offset 0 reads columns 0, 1 and 2,
        // and offset 5 reads 5, 6 and 7. A SQL NULL column becomes a Java null.
        MaterialsTagBean entity = new MaterialsTagBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // materials_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // tag
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // app_type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MaterialsTagBean entity, int offset) {
        // Overwrites all three fields of an existing entity in place, with the same column order
        // as the constructor path.
        entity.setMaterials_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTag(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setApp_type(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(MaterialsTagBean entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(MaterialsTagBean entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MaterialsTagBean entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
