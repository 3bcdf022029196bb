/*
 * Maps QuestionTypeBean objects to rows of the QUESTION_TYPE_BEAN table, which has five nullable
 * text columns, no index and no primary key. Writes go through the bindValues overloads and reads
 * through the readEntity overloads, both using the column order year, question_type,
 * question_ti_type, question_score, unit. Two list queries select rows by year and
 * question_ti_type, and one also filters by unit. Each query is built once on first use, kept in a
 * field shared by all threads, and taken per thread before its parameters are filled in.
 */
package com.lorlezo.lib_model.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlezo.lib_model.bean.tiku.QuestionTypeBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "QUESTION_TYPE_BEAN".
*/
public class QuestionTypeBeanDao extends AbstractDao<QuestionTypeBean, Void> {

    public static final String TABLENAME = "QUESTION_TYPE_BEAN";

    /**
     * Properties of entity QuestionTypeBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each property's ordinal is its column position: readEntity reads it at offset plus
         * ordinal, and bindValues binds it at ordinal plus one.
         */
        public final static Property Year = new Property(0, String.class, "year", false, "YEAR");
        public final static Property Question_type = new Property(1, String.class, "question_type", false, "QUESTION_TYPE");
        public final static Property Question_ti_type = new Property(2, String.class, "question_ti_type", false, "QUESTION_TI_TYPE");
        public final static Property Question_score = new Property(3, String.class, "question_score", false, "QUESTION_SCORE");
        public final static Property Unit = new Property(4, String.class, "unit", false, "UNIT");
    }

    /**
     * Each query is built lazily under this DAO's monitor and reused by every later call; it stays
     * null until its _query method first runs.
     */
    private Query<QuestionTypeBean> yearUnitBean_Question_typeQuery;
    private Query<QuestionTypeBean> yearBean_Question_typeQuery;

    public QuestionTypeBeanDao(DaoConfig config) {
        super(config);
    }
    
    public QuestionTypeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No index or unique constraint is declared, so identical rows may be stored more than
        // once, and both queries scan the whole table.
        db.execSQL("CREATE TABLE " + constraint + "\"QUESTION_TYPE_BEAN\" (" + //
                "\"YEAR\" TEXT," + // 0: year
                "\"QUESTION_TYPE\" TEXT," + // 1: question_type
                "\"QUESTION_TI_TYPE\" TEXT," + // 2: question_ti_type
                "\"QUESTION_SCORE\" TEXT," + // 3: question_score
                "\"UNIT\" TEXT);"); // 4: unit
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUESTION_TYPE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QuestionTypeBean entity) {
        // Null fields stay unbound after clearBindings and are written as SQL NULL. The bind index
        // is ordinal plus one: unit, at ordinal 4, binds at index 5.
        stmt.clearBindings();
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(1, year);
        }
 
        String question_type = entity.getQuestion_type();
        if (question_type != null) {
            stmt.bindString(2, question_type);
        }
 
        String question_ti_type = entity.getQuestion_ti_type();
        if (question_ti_type != null) {
            stmt.bindString(3, question_ti_type);
        }
 
        String question_score = entity.getQuestion_score();
        if (question_score != null) {
            stmt.bindString(4, question_score);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(5, unit);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, QuestionTypeBean entity) {
        // Mirrors the DatabaseStatement overload for a raw Android statement; keep the two in
        // step.
        stmt.clearBindings();
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(1, year);
        }
 
        String question_type = entity.getQuestion_type();
        if (question_type != null) {
            stmt.bindString(2, question_type);
        }
 
        String question_ti_type = entity.getQuestion_ti_type();
        if (question_ti_type != null) {
            stmt.bindString(3, question_ti_type);
        }
 
        String question_score = entity.getQuestion_score();
        if (question_score != null) {
            stmt.bindString(4, question_score);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(5, unit);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public QuestionTypeBean readEntity(Cursor cursor, int offset) {
        // Reads five consecutive columns from offset, so offset 0 maps columns 0 to 4 to year
        // through unit. A null column yields a null field.
        QuestionTypeBean entity = new QuestionTypeBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // year
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // question_type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // question_ti_type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // question_score
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // unit
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, QuestionTypeBean entity, int offset) {
        // Fills an existing entity in place, using the same column mapping as the constructor path
        // above.
        entity.setYear(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setQuestion_type(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQuestion_ti_type(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setQuestion_score(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUnit(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(QuestionTypeBean entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(QuestionTypeBean entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(QuestionTypeBean entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "yearUnitBean_Question_type" relation by year, question_ti_type and unit. */
    public List<QuestionTypeBean> _queryYearUnitBean_Question_type(String year, String question_ti_type, String unit) {
        // The lock lets only one thread build the query, so concurrent first calls cannot both
        // assign the field. eq(null) only reserves three placeholders, in the order year,
        // question_ti_type, unit.
        synchronized (this) {
            if (yearUnitBean_Question_typeQuery == null) {
                QueryBuilder<QuestionTypeBean> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Year.eq(null));
                queryBuilder.where(Properties.Question_ti_type.eq(null));
                queryBuilder.where(Properties.Unit.eq(null));
                yearUnitBean_Question_typeQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns the instance for this thread, so setting parameters here does
        // not disturb another thread running the same query. Parameter indexes follow the where
        // order: for arguments a, b and c, index 0 takes a, 1 takes b and 2 takes c. list returns
        // every matching row, or an empty list when none match.
        Query<QuestionTypeBean> query = yearUnitBean_Question_typeQuery.forCurrentThread();
        query.setParameter(0, year);
        query.setParameter(1, question_ti_type);
        query.setParameter(2, unit);
        return query.list();
    }

    /** Internal query to resolve the "yearBean_Question_type" relation by year and question_ti_type. */
    public List<QuestionTypeBean> _queryYearBean_Question_type(String year, String question_ti_type) {
        // Builds the query the same lazy, locked way as above, with two placeholders, year then
        // question_ti_type. Unlike the other query, rows match whatever their unit is.
        synchronized (this) {
            if (yearBean_Question_typeQuery == null) {
                QueryBuilder<QuestionTypeBean> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Year.eq(null));
                queryBuilder.where(Properties.Question_ti_type.eq(null));
                yearBean_Question_typeQuery = queryBuilder.build();
            }
        }
        // Index 0 takes year and index 1 takes question_ti_type; swapping them would search the
        // wrong columns without any error.
        Query<QuestionTypeBean> query = yearBean_Question_typeQuery.forCurrentThread();
        query.setParameter(0, year);
        query.setParameter(1, question_ti_type);
        return query.list();
    }

}
