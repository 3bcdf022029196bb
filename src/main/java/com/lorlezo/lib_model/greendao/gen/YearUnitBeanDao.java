/*
 * Maps YearUnitBean to the eleven-column YEAR_UNIT_BEAN table. It also runs the lookup that
 * returns every YearUnitBean row sharing a given year and question_ti_type. Binding and reading
 * follow the usual greenDAO pattern with one exception: duration is a primitive long in a NOT NULL
 * INTEGER column, so it is always bound and read without a null check. Like YearBeanDao, it keeps
 * its DaoSession and gives it to each attached entity. The lookup query is built once, lazily,
 * under a lock on the DAO, and is copied per thread before its two parameters are set.
 */
package com.lorlezo.lib_model.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlezo.lib_model.bean.tiku.YearUnitBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "YEAR_UNIT_BEAN".
*/
public class YearUnitBeanDao extends AbstractDao<YearUnitBean, Long> {

    /**
     * Must equal the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "YEAR_UNIT_BEAN";

    /**
     * Properties of entity YearUnitBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Year = new Property(1, String.class, "year", false, "YEAR");
        public final static Property Unit = new Property(2, String.class, "unit", false, "UNIT");
        public final static Property Unit_title = new Property(3, String.class, "unit_title", false, "UNIT_TITLE");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        /**
         * Together with Year, this column is the match key used by _queryYearBean_Chapter_list.
         */
        public final static Property Question_ti_type = new Property(5, String.class, "question_ti_type", false, "QUESTION_TI_TYPE");
        public final static Property Chapter_id = new Property(6, String.class, "chapter_id", false, "CHAPTER_ID");
        public final static Property Test_title = new Property(7, String.class, "test_title", false, "TEST_TITLE");
        public final static Property Test_paper = new Property(8, String.class, "test_paper", false, "TEST_PAPER");
        /**
         * long.class, not Long.class, marks duration as non-nullable. createTable declares it NOT
         * NULL, and the bind and read code below never checks it for null.
         */
        public final static Property Duration = new Property(9, long.class, "duration", false, "DURATION");
        public final static Property Answer_number = new Property(10, String.class, "answer_number", false, "ANSWER_NUMBER");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null
     * and entities are attached with a null session.
     */
    private DaoSession daoSession;

    /**
     * Cached lookup query, built on the first call to _queryYearBean_Chapter_list and reused
     * afterwards. Checking and assigning it happen inside synchronized(this).
     */
    private Query<YearUnitBean> yearBean_Chapter_listQuery;

    public YearUnitBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session so attachEntity can pass it to each entity this DAO loads or inserts.
     */
    public YearUnitBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DURATION is the only NOT NULL column, so a raw SQL insert that omits it fails, while the
        // DAO always binds a value. YEAR and QUESTION_TI_TYPE have no index, so the lookup query
        // scans the whole table.
        db.execSQL("CREATE TABLE " + constraint + "\"YEAR_UNIT_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"YEAR\" TEXT," + // 1: year
                "\"UNIT\" TEXT," + // 2: unit
                "\"UNIT_TITLE\" TEXT," + // 3: unit_title
                "\"TITLE\" TEXT," + // 4: title
                "\"QUESTION_TI_TYPE\" TEXT," + // 5: question_ti_type
                "\"CHAPTER_ID\" TEXT," + // 6: chapter_id
                "\"TEST_TITLE\" TEXT," + // 7: test_title
                "\"TEST_PAPER\" TEXT," + // 8: test_paper
                "\"DURATION\" INTEGER NOT NULL," + // 9: duration
                "\"ANSWER_NUMBER\" TEXT);"); // 10: answer_number
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a missing table raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"YEAR_UNIT_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Copies fields into the prepared statement at parameter index Property ordinal plus one, so
     * answer_number (ordinal 10) goes to parameter 11.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, YearUnitBean entity) {
        // Clears bindings left from the statement's previous use, so each skipped null field is
        // written as SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(2, year);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(3, unit);
        }
 
        String unit_title = entity.getUnit_title();
        if (unit_title != null) {
            stmt.bindString(4, unit_title);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String question_ti_type = entity.getQuestion_ti_type();
        if (question_ti_type != null) {
            stmt.bindString(6, question_ti_type);
        }
 
        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(7, chapter_id);
        }
 
        String test_title = entity.getTest_title();
        if (test_title != null) {
            stmt.bindString(8, test_title);
        }
 
        String test_paper = entity.getTest_paper();
        if (test_paper != null) {
            stmt.bindString(9, test_paper);
        }
 
        // Bound without a null check because the getter yields a primitive long. This keeps the
        // NOT NULL constraint on DURATION satisfied on every insert and update.
        stmt.bindLong(10, entity.getDuration());
 
        String answer_number = entity.getAnswer_number();
        if (answer_number != null) {
            stmt.bindString(11, answer_number);
        }
    }

    /**
     * Same mapping for Android's SQLiteStatement. It must stay in step with the DatabaseStatement
     * overload, including the unconditional duration bind at parameter 10.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, YearUnitBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(2, year);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(3, unit);
        }
 
        String unit_title = entity.getUnit_title();
        if (unit_title != null) {
            stmt.bindString(4, unit_title);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String question_ti_type = entity.getQuestion_ti_type();
        if (question_ti_type != null) {
            stmt.bindString(6, question_ti_type);
        }
 
        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(7, chapter_id);
        }
 
        String test_title = entity.getTest_title();
        if (test_title != null) {
            stmt.bindString(8, test_title);
        }
 
        String test_paper = entity.getTest_paper();
        if (test_paper != null) {
            stmt.bindString(9, test_paper);
        }
 
        stmt.bindLong(10, entity.getDuration());
 
        String answer_number = entity.getAnswer_number();
        if (answer_number != null) {
            stmt.bindString(11, answer_number);
        }
    }

    /**
     * The base class calls this on each load or insert. After the base step, the entity receives
     * this DAO's session, or null if the one-argument constructor was used.
     */
    @Override
    protected final void attachEntity(YearUnitBean entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, so the base class can check for an existing instance before
        // building a new one.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public YearUnitBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order. Duration at offset+9 is read directly, with no isNull
        // check, because the column cannot hold NULL.
        YearUnitBean entity = new YearUnitBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // year
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // unit
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // unit_title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // question_ti_type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // chapter_id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // test_title
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // test_paper
            cursor.getLong(offset + 9), // duration
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // answer_number
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, YearUnitBean entity, int offset) {
        // Refills an existing instance in place. Null results are set as well, so NULL columns
        // clear the old field values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setYear(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUnit(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUnit_title(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setQuestion_ti_type(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setChapter_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTest_title(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTest_paper(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDuration(cursor.getLong(offset + 9));
        entity.setAnswer_number(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(YearUnitBean entity, long rowId) {
        // Writes the SQLite row id into the entity and returns it as the key, so later updates
        // address the inserted row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(YearUnitBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(YearUnitBean entity) {
        // A null entity throws NullPointerException. A null id returns false, which makes save
        // insert rather than update.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks the entity as writable, so the base class may set generated keys on
        // it after inserts.
        return true;
    }
    
    /** Internal query to resolve the "chapter_list" to-many relationship of YearBean. */
    public List<YearUnitBean> _queryYearBean_Chapter_list(String year, String question_ti_type) {
        // The lock ensures only one thread builds and stores the shared query. Each eq(null) adds
        // an "= ?" placeholder whose value is supplied later, numbered in the order of the where
        // calls: year is 0 and question_ti_type is 1.
        synchronized (this) {
            if (yearBean_Chapter_listQuery == null) {
                QueryBuilder<YearUnitBean> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Year.eq(null));
                queryBuilder.where(Properties.Question_ti_type.eq(null));
                yearBean_Chapter_listQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by the calling thread. Setting parameters on it
        // therefore cannot clash with another thread running the same cached query.
        Query<YearUnitBean> query = yearBean_Chapter_listQuery.forCurrentThread();
        query.setParameter(0, year);
        query.setParameter(1, question_ti_type);
        // Runs the query and loads every matching row into a list at once. No orderBy is added, so
        // the query imposes no order on the results.
        return query.list();
    }

}
