/*
 * Maps the YearBean entity to the twenty-three-column YEAR_BEAN table for greenDAO. It also keeps
 * the DaoSession it was built with and gives that session to every entity it attaches. Writes go
 * through one of the two bindValues overloads. Reads go through readKey and then one of the
 * readEntity methods, and generated ids come back through updateKeyAfterInsert. The same column
 * order is written out in Properties, createTable, both bindValues methods and both readEntity
 * methods: id is at position 0 and answer_title at 22, bound as parameter 23. Every column except
 * the key is nullable TEXT, and the table has no index apart from its primary key.
 */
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

    /**
     * Must equal the quoted name in createTable and dropTable; renaming one without the others
     * separates the DAO from its table.
     */
    public static final String TABLENAME = "YEAR_BEAN";

    /**
     * Properties of entity YearBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, property name, primary-key flag and column
         * name. The ordinal doubles as the cursor offset and is one less than the statement
         * parameter index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Year = new Property(1, String.class, "year", false, "YEAR");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Unit = new Property(3, String.class, "unit", false, "UNIT");
        /**
         * is_unlock, invite_num, unlock_invite_num and the other flag- or count-like fields are
         * Strings stored as TEXT. A query such as Properties.Invite_num.gt("9") therefore compares
         * text, and "10" counts as less than "9".
         */
        public final static Property Is_unlock = new Property(4, String.class, "is_unlock", false, "IS_UNLOCK");
        /**
         * The property name is camel case while its column is QUESTION_TI_KU_TYPE, so raw SQL
         * needs the column name. Queries built through this Property resolve it automatically.
         */
        public final static Property QuestionTiKuType = new Property(5, String.class, "questionTiKuType", false, "QUESTION_TI_KU_TYPE");
        public final static Property Unlock_type = new Property(6, String.class, "unlock_type", false, "UNLOCK_TYPE");
        public final static Property Service_id = new Property(7, String.class, "service_id", false, "SERVICE_ID");
        public final static Property Unlock_title = new Property(8, String.class, "unlock_title", false, "UNLOCK_TITLE");
        public final static Property Unlock_img = new Property(9, String.class, "unlock_img", false, "UNLOCK_IMG");
        public final static Property Unlock_head = new Property(10, String.class, "unlock_head", false, "UNLOCK_HEAD");
        public final static Property Unlock_share_url = new Property(11, String.class, "unlock_share_url", false, "UNLOCK_SHARE_URL");
        public final static Property Invite_url = new Property(12, String.class, "invite_url", false, "INVITE_URL");
        public final static Property Invite_num = new Property(13, String.class, "invite_num", false, "INVITE_NUM");
        public final static Property Praise_title_a = new Property(14, String.class, "praise_title_a", false, "PRAISE_TITLE_A");
        public final static Property Praise_title_b = new Property(15, String.class, "praise_title_b", false, "PRAISE_TITLE_B");
        public final static Property Unlock_invite_num = new Property(16, String.class, "unlock_invite_num", false, "UNLOCK_INVITE_NUM");
        public final static Property Down_time = new Property(17, String.class, "down_time", false, "DOWN_TIME");
        public final static Property Wx_num = new Property(18, String.class, "wx_num", false, "WX_NUM");
        public final static Property Test_paper = new Property(19, String.class, "test_paper", false, "TEST_PAPER");
        public final static Property Test_title = new Property(20, String.class, "test_title", false, "TEST_TITLE");
        public final static Property Duration = new Property(21, String.class, "duration", false, "DURATION");
        /**
         * Last ordinal. A new field would take ordinal 23, bind parameter 24 and cursor offset+23,
         * and it must be added in the same place in createTable, both bindValues methods, both
         * readEntity methods and the YearBean constructor call.
         */
        public final static Property Answer_title = new Property(22, String.class, "answer_title", false, "ANSWER_TITLE");
    }

    /**
     * Set only by the two-argument constructor and read only in attachEntity.
     */
    private DaoSession daoSession;

    /**
     * With this constructor daoSession stays null, so attachEntity passes null to every entity.
     */
    public YearBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes both to the base class and to the field, and attachEntity later copies the
     * field into each entity.
     */
    public YearBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table is a no-op
        // instead of an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id carries a constraint. As INTEGER PRIMARY KEY it aliases SQLite's rowid, so an
        // insert with a null id gets the next free row id. The twenty-two TEXT columns accept NULL
        // and repeated values freely.
        db.execSQL("CREATE TABLE " + constraint + "\"YEAR_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"YEAR\" TEXT," + // 1: year
                "\"TITLE\" TEXT," + // 2: title
                "\"UNIT\" TEXT," + // 3: unit
                "\"IS_UNLOCK\" TEXT," + // 4: is_unlock
                "\"QUESTION_TI_KU_TYPE\" TEXT," + // 5: questionTiKuType
                "\"UNLOCK_TYPE\" TEXT," + // 6: unlock_type
                "\"SERVICE_ID\" TEXT," + // 7: service_id
                "\"UNLOCK_TITLE\" TEXT," + // 8: unlock_title
                "\"UNLOCK_IMG\" TEXT," + // 9: unlock_img
                "\"UNLOCK_HEAD\" TEXT," + // 10: unlock_head
                "\"UNLOCK_SHARE_URL\" TEXT," + // 11: unlock_share_url
                "\"INVITE_URL\" TEXT," + // 12: invite_url
                "\"INVITE_NUM\" TEXT," + // 13: invite_num
                "\"PRAISE_TITLE_A\" TEXT," + // 14: praise_title_a
                "\"PRAISE_TITLE_B\" TEXT," + // 15: praise_title_b
                "\"UNLOCK_INVITE_NUM\" TEXT," + // 16: unlock_invite_num
                "\"DOWN_TIME\" TEXT," + // 17: down_time
                "\"WX_NUM\" TEXT," + // 18: wx_num
                "\"TEST_PAPER\" TEXT," + // 19: test_paper
                "\"TEST_TITLE\" TEXT," + // 20: test_title
                "\"DURATION\" TEXT," + // 21: duration
                "\"ANSWER_TITLE\" TEXT);"); // 22: answer_title
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there raises an SQLite error, so callers
        // doing schema upgrades on unknown databases usually pass true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"YEAR_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Copies the entity into the insert or update statement, one parameter per column. The
     * parameter is the Property ordinal plus one, so test_paper (ordinal 19) goes to parameter 20.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, YearBean entity) {
        // The base class reuses compiled statements. Clearing first means each null field skipped
        // below is written as SQL NULL, not as the value bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving parameter 1 unbound when the id is null lets SQLite assign the key on insert.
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
 
        // questionTiKuType is the sixth column, so it binds at parameter 6 even though it sits
        // between is_unlock and unlock_type in name order only by ordinal.
        String questionTiKuType = entity.getQuestionTiKuType();
        if (questionTiKuType != null) {
            stmt.bindString(6, questionTiKuType);
        }
 
        String unlock_type = entity.getUnlock_type();
        if (unlock_type != null) {
            stmt.bindString(7, unlock_type);
        }
 
        String service_id = entity.getService_id();
        if (service_id != null) {
            stmt.bindString(8, service_id);
        }
 
        String unlock_title = entity.getUnlock_title();
        if (unlock_title != null) {
            stmt.bindString(9, unlock_title);
        }
 
        String unlock_img = entity.getUnlock_img();
        if (unlock_img != null) {
            stmt.bindString(10, unlock_img);
        }
 
        String unlock_head = entity.getUnlock_head();
        if (unlock_head != null) {
            stmt.bindString(11, unlock_head);
        }
 
        String unlock_share_url = entity.getUnlock_share_url();
        if (unlock_share_url != null) {
            stmt.bindString(12, unlock_share_url);
        }
 
        String invite_url = entity.getInvite_url();
        if (invite_url != null) {
            stmt.bindString(13, invite_url);
        }
 
        String invite_num = entity.getInvite_num();
        if (invite_num != null) {
            stmt.bindString(14, invite_num);
        }
 
        String praise_title_a = entity.getPraise_title_a();
        if (praise_title_a != null) {
            stmt.bindString(15, praise_title_a);
        }
 
        String praise_title_b = entity.getPraise_title_b();
        if (praise_title_b != null) {
            stmt.bindString(16, praise_title_b);
        }
 
        String unlock_invite_num = entity.getUnlock_invite_num();
        if (unlock_invite_num != null) {
            stmt.bindString(17, unlock_invite_num);
        }
 
        String down_time = entity.getDown_time();
        if (down_time != null) {
            stmt.bindString(18, down_time);
        }
 
        String wx_num = entity.getWx_num();
        if (wx_num != null) {
            stmt.bindString(19, wx_num);
        }
 
        String test_paper = entity.getTest_paper();
        if (test_paper != null) {
            stmt.bindString(20, test_paper);
        }
 
        String test_title = entity.getTest_title();
        if (test_title != null) {
            stmt.bindString(21, test_title);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(22, duration);
        }
 
        // answer_title is the last of 23 parameters. The statement the base class builds has
        // exactly one placeholder per column, so an index above 23 would fail.
        String answer_title = entity.getAnswer_title();
        if (answer_title != null) {
            stmt.bindString(23, answer_title);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, for Android's SQLiteStatement. The two
     * overloads must stay identical in order, or one database path writes fields into the wrong
     * columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, YearBean entity) {
        // Clears the values left from the previous use of this statement, for the same reason as
        // in the other overload.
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
 
        String unlock_type = entity.getUnlock_type();
        if (unlock_type != null) {
            stmt.bindString(7, unlock_type);
        }
 
        String service_id = entity.getService_id();
        if (service_id != null) {
            stmt.bindString(8, service_id);
        }
 
        String unlock_title = entity.getUnlock_title();
        if (unlock_title != null) {
            stmt.bindString(9, unlock_title);
        }
 
        String unlock_img = entity.getUnlock_img();
        if (unlock_img != null) {
            stmt.bindString(10, unlock_img);
        }
 
        String unlock_head = entity.getUnlock_head();
        if (unlock_head != null) {
            stmt.bindString(11, unlock_head);
        }
 
        String unlock_share_url = entity.getUnlock_share_url();
        if (unlock_share_url != null) {
            stmt.bindString(12, unlock_share_url);
        }
 
        String invite_url = entity.getInvite_url();
        if (invite_url != null) {
            stmt.bindString(13, invite_url);
        }
 
        String invite_num = entity.getInvite_num();
        if (invite_num != null) {
            stmt.bindString(14, invite_num);
        }
 
        String praise_title_a = entity.getPraise_title_a();
        if (praise_title_a != null) {
            stmt.bindString(15, praise_title_a);
        }
 
        String praise_title_b = entity.getPraise_title_b();
        if (praise_title_b != null) {
            stmt.bindString(16, praise_title_b);
        }
 
        String unlock_invite_num = entity.getUnlock_invite_num();
        if (unlock_invite_num != null) {
            stmt.bindString(17, unlock_invite_num);
        }
 
        String down_time = entity.getDown_time();
        if (down_time != null) {
            stmt.bindString(18, down_time);
        }
 
        String wx_num = entity.getWx_num();
        if (wx_num != null) {
            stmt.bindString(19, wx_num);
        }
 
        String test_paper = entity.getTest_paper();
        if (test_paper != null) {
            stmt.bindString(20, test_paper);
        }
 
        String test_title = entity.getTest_title();
        if (test_title != null) {
            stmt.bindString(21, test_title);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(22, duration);
        }
 
        String answer_title = entity.getAnswer_title();
        if (answer_title != null) {
            stmt.bindString(23, answer_title);
        }
    }

    /**
     * The base class calls this each time it attaches a loaded or inserted entity. After the base
     * step, the entity is given this DAO's session, which is null if the one-argument constructor
     * was used.
     */
    @Override
    protected final void attachEntity(YearBean entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the key column at offset, so the base class can find an instance it already
        // holds for that id before building a new one.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public YearBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order exactly. With offset 0, wx_num comes from cursor
        // column 18. If YearBean's columns start at position 5 of a wider cursor, the same value
        // comes from column 23.
        YearBean entity = new YearBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // year
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // unit
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // is_unlock
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // questionTiKuType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // unlock_type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // service_id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // unlock_title
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // unlock_img
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // unlock_head
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // unlock_share_url
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // invite_url
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // invite_num
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // praise_title_a
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // praise_title_b
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // unlock_invite_num
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // down_time
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // wx_num
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // test_paper
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // test_title
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // duration
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // answer_title
        );
        // The new instance gets no session here; the base class attaches it afterwards, which runs
        // attachEntity.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, YearBean entity, int offset) {
        // Refills an existing instance in place from the row. Every setter is called even with
        // null, so a NULL column clears the field's previous value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setYear(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUnit(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIs_unlock(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setQuestionTiKuType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUnlock_type(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setService_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUnlock_title(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUnlock_img(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUnlock_head(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUnlock_share_url(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setInvite_url(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setInvite_num(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPraise_title_a(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPraise_title_b(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setUnlock_invite_num(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDown_time(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setWx_num(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setTest_paper(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setTest_title(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setDuration(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setAnswer_title(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(YearBean entity, long rowId) {
        // Puts the SQLite row id into the entity, so a later update or delete of the same object
        // targets the inserted row. The same number is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(YearBean entity) {
        // A null entity gives a null key without throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(YearBean entity) {
        // A null entity throws NullPointerException here. A null id returns false, which makes the
        // base class's save insert a new row instead of updating one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks the entity as writable, so the base class may set generated keys on
        // it after inserts.
        return true;
    }
    
}
