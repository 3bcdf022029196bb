package com.lorlezo.lib_model.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlezo.lib_model.bean.tiku.YearBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "YEAR_BEAN".
*/
public class YearBeanDao extends AbstractDao<YearBean, Long> {

    public static final String TABLENAME = "YEAR_BEAN";

    /**
     * Properties of entity YearBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Year = new Property(1, String.class, "year", false, "YEAR");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Unit = new Property(3, String.class, "unit", false, "UNIT");
        public final static Property Is_unlock = new Property(4, String.class, "is_unlock", false, "IS_UNLOCK");
        public final static Property QuestionTiKuType = new Property(5, String.class, "questionTiKuType", false, "QUESTION_TI_KU_TYPE");
    }

    private DaoSession daoSession;

    public YearBeanDao(DaoConfig config) {
        super(config);
    }
    
    public YearBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"YEAR_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"YEAR\" TEXT," + // 1: year
                "\"TITLE\" TEXT," + // 2: title
                "\"UNIT\" TEXT," + // 3: unit
                "\"IS_UNLOCK\" TEXT," + // 4: is_unlock
                "\"QUESTION_TI_KU_TYPE\" TEXT);"); // 5: questionTiKuType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"YEAR_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, YearBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(2, year);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(4, unit);
        }
 
        String is_unlock = entity.getIs_unlock();
        if (is_unlock != null) {
            stmt.bindString(5, is_unlock);
        }
 
        String questionTiKuType = entity.getQuestionTiKuType();
        if (questionTiKuType != null) {
            stmt.bindString(6, questionTiKuType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, YearBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(2, year);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(4, unit);
        }
 
        String is_unlock = entity.getIs_unlock();
        if (is_unlock != null) {
            stmt.bindString(5, is_unlock);
        }
 
        String questionTiKuType = entity.getQuestionTiKuType();
        if (questionTiKuType != null) {
            stmt.bindString(6, questionTiKuType);
        }
    }

    @Override
    protected final void attachEntity(YearBean entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public YearBean readEntity(Cursor cursor, int offset) {
        YearBean entity = new YearBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // year
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // unit
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // is_unlock
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // questionTiKuType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, YearBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setYear(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUnit(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIs_unlock(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setQuestionTiKuType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(YearBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(YearBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(YearBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
