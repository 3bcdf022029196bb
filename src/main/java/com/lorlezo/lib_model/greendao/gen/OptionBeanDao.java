/*
 * Maps OptionBean objects to OPTION_BEAN rows keyed by a rowid-backed Long id, and answers the
 * lookup of every option row belonging to one question_id. Writes go through the bindValues
 * overloads and reads through readEntity, all using the 0..4 column order.
 * _queryQuestionBean_Option builds one shared Query on first use, then gives each thread its own
 * copy, fills in the question id and lists the matching rows sorted by KEY.
 */
package com.lorlezo.lib_model.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlezo.lib_model.bean.tiku.OptionBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "OPTION_BEAN".
*/
public class OptionBeanDao extends AbstractDao<OptionBean, Long> {

    public static final String TABLENAME = "OPTION_BEAN";

    /**
     * Properties of entity OptionBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0..4 are column positions: QuestionTiType at ordinal 4 binds at parameter 5 and
         * reads from offset + 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Question_id = new Property(1, String.class, "question_id", false, "QUESTION_ID");
        public final static Property Key = new Property(2, String.class, "key", false, "KEY");
        public final static Property Value = new Property(3, String.class, "value", false, "VALUE");
        public final static Property QuestionTiType = new Property(4, String.class, "questionTiType", false, "QUESTION_TI_TYPE");
    }

    /**
     * Built lazily by _queryQuestionBean_Option under a lock on this DAO and then reused for every
     * call; stays null until the first lookup.
     */
    private Query<OptionBean> questionBean_OptionQuery;

    public OptionBeanDao(DaoConfig config) {
        super(config);
    }
    
    public OptionBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // QUESTION_ID has no unique index or NOT NULL, so many rows can share one question id, and
        // that set is what the relation query returns; _id aliases the rowid and is generated when
        // left NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"OPTION_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"QUESTION_ID\" TEXT," + // 1: question_id
                "\"KEY\" TEXT," + // 2: key
                "\"VALUE\" TEXT," + // 3: value
                "\"QUESTION_TI_TYPE\" TEXT);"); // 4: questionTiType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OPTION_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OptionBean entity) {
        // Clearing first means a null field skipped below writes NULL rather than a value from the
        // previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindString(2, question_id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(3, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
 
        String questionTiType = entity.getQuestionTiType();
        if (questionTiType != null) {
            stmt.bindString(5, questionTiType);
        }
    }

    /**
     * Same binding as the overload above, for the platform statement type; edit both together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OptionBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindString(2, question_id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(3, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
 
        String questionTiType = entity.getQuestionTiType();
        if (questionTiType != null) {
            stmt.bindString(5, questionTiType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OptionBean readEntity(Cursor cursor, int offset) {
        OptionBean entity = new OptionBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // question_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // key
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // value
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // questionTiType
        );
        return entity;
    }
     
    /**
     * Overwrites all five fields of an existing entity, setting a field to null when its column is
     * NULL.
     */
    @Override
    public void readEntity(Cursor cursor, OptionBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestion_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setQuestionTiType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OptionBean entity, long rowId) {
        // Stores the rowid SQLite assigned, such as 12, as the entity's id so later updates and
        // deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OptionBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OptionBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "option" to-many relationship of QuestionBean. */
    public List<OptionBean> _queryQuestionBean_Option(String question_id) {
        // The lock only guards building the shared query, so two threads making the first call
        // build it once; later calls only test for null inside it.
        synchronized (this) {
            if (questionBean_OptionQuery == null) {
                QueryBuilder<OptionBean> queryBuilder = queryBuilder();
                // eq(null) is a placeholder for parameter 0; each call replaces it through
                // setParameter below.
                queryBuilder.where(Properties.Question_id.eq(null));
                // T is the alias the query builder gives this table. KEY is TEXT, so the sort is
                // by text: "A", "B", "C", and "10" comes before "2".
                queryBuilder.orderRaw("T.\"KEY\" ASC");
                questionBean_OptionQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by the calling thread, so setting the parameter
        // here cannot change the value another thread is using on the shared query.
        Query<OptionBean> query = questionBean_OptionQuery.forCurrentThread();
        query.setParameter(0, question_id);
        // Returns every matching row in KEY order, or an empty list when the question id has none.
        return query.list();
    }

}
