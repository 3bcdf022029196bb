/*
 * Maps TestCenterBean to the SQLite table TEST_CENTER_BEAN through greenDAO's AbstractDao, keyed
 * by the String id. Properties fixes each field's ordinal, and that ordinal is the column position
 * everywhere else: createTable declares the columns in that order, both bindValues methods bind
 * field n at parameter n+1, and both readEntity methods read field n from cursor column offset+n.
 * attachEntity hands this DAO's session to each attached entity, which is what lets the entity
 * load chapter_list and call update. Adding or moving a field therefore needs the same change in
 * Properties, createTable, both bindValues, both readEntity and the entity constructor.
 */
package com.lorlezo.lib_model.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlezo.lib_model.bean.tiku.TestCenterBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TEST_CENTER_BEAN".
*/
public class TestCenterBeanDao extends AbstractDao<TestCenterBean, String> {

    /**
     * The SQL below spells the quoted name "TEST_CENTER_BEAN" itself instead of using this
     * constant, so a rename has to change both.
     */
    public static final String TABLENAME = "TEST_CENTER_BEAN";

    /**
     * Properties of entity TestCenterBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name;
         * only Id is marked as the key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Chapter_id = new Property(1, String.class, "chapter_id", false, "CHAPTER_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Sort = new Property(3, String.class, "sort", false, "SORT");
        public final static Property Layer = new Property(4, String.class, "layer", false, "LAYER");
        public final static Property Total_num = new Property(5, String.class, "total_num", false, "TOTAL_NUM");
        public final static Property Ready_num = new Property(6, String.class, "ready_num", false, "READY_NUM");
        public final static Property Right_ready_num = new Property(7, String.class, "right_ready_num", false, "RIGHT_READY_NUM");
        public final static Property Is_unlock = new Property(8, String.class, "is_unlock", false, "IS_UNLOCK");
        public final static Property Service_id = new Property(9, String.class, "service_id", false, "SERVICE_ID");
        public final static Property Unlock_type = new Property(10, String.class, "unlock_type", false, "UNLOCK_TYPE");
        public final static Property QuestionType = new Property(11, String.class, "questionType", false, "QUESTION_TYPE");
        public final static Property Unlock_title = new Property(12, String.class, "unlock_title", false, "UNLOCK_TITLE");
        public final static Property Unlock_img = new Property(13, String.class, "unlock_img", false, "UNLOCK_IMG");
        public final static Property Unlock_head = new Property(14, String.class, "unlock_head", false, "UNLOCK_HEAD");
        public final static Property Unlock_share_url = new Property(15, String.class, "unlock_share_url", false, "UNLOCK_SHARE_URL");
        public final static Property Invite_url = new Property(16, String.class, "invite_url", false, "INVITE_URL");
        public final static Property Invite_num = new Property(17, String.class, "invite_num", false, "INVITE_NUM");
        public final static Property Unlock_invite_num = new Property(18, String.class, "unlock_invite_num", false, "UNLOCK_INVITE_NUM");
        public final static Property Praise_title_a = new Property(19, String.class, "praise_title_a", false, "PRAISE_TITLE_A");
        public final static Property Praise_title_b = new Property(20, String.class, "praise_title_b", false, "PRAISE_TITLE_B");
        public final static Property Down_time = new Property(21, String.class, "down_time", false, "DOWN_TIME");
        /**
         * wx_num at ordinal 22 is the last of 23 columns, which is why the highest bind parameter
         * is 23 and readEntity reads up to offset + 22.
         */
        public final static Property Wx_num = new Property(22, String.class, "wx_num", false, "WX_NUM");
    }

    /**
     * Null when the one-argument constructor is used; attachEntity then hands null to each entity,
     * leaving it unable to load chapter_list or call update.
     */
    private DaoSession daoSession;

    public TestCenterBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session so attachEntity can pass it on to entities.
     */
    public TestCenterBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS
        // "TEST_CENTER_BEAN", so an existing table is kept unchanged, old column set included;
        // with false an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column is TEXT and only ID has constraints, so any other field may be stored as
        // NULL, while inserting an entity whose id is null fails at the database.
        db.execSQL("CREATE TABLE " + constraint + "\"TEST_CENTER_BEAN\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"CHAPTER_ID\" TEXT," + // 1: chapter_id
                "\"TITLE\" TEXT," + // 2: title
                "\"SORT\" TEXT," + // 3: sort
                "\"LAYER\" TEXT," + // 4: layer
                "\"TOTAL_NUM\" TEXT," + // 5: total_num
                "\"READY_NUM\" TEXT," + // 6: ready_num
                "\"RIGHT_READY_NUM\" TEXT," + // 7: right_ready_num
                "\"IS_UNLOCK\" TEXT," + // 8: is_unlock
                "\"SERVICE_ID\" TEXT," + // 9: service_id
                "\"UNLOCK_TYPE\" TEXT," + // 10: unlock_type
                "\"QUESTION_TYPE\" TEXT," + // 11: questionType
                "\"UNLOCK_TITLE\" TEXT," + // 12: unlock_title
                "\"UNLOCK_IMG\" TEXT," + // 13: unlock_img
                "\"UNLOCK_HEAD\" TEXT," + // 14: unlock_head
                "\"UNLOCK_SHARE_URL\" TEXT," + // 15: unlock_share_url
                "\"INVITE_URL\" TEXT," + // 16: invite_url
                "\"INVITE_NUM\" TEXT," + // 17: invite_num
                "\"UNLOCK_INVITE_NUM\" TEXT," + // 18: unlock_invite_num
                "\"PRAISE_TITLE_A\" TEXT," + // 19: praise_title_a
                "\"PRAISE_TITLE_B\" TEXT," + // 20: praise_title_b
                "\"DOWN_TIME\" TEXT," + // 21: down_time
                "\"WX_NUM\" TEXT);"); // 22: wx_num
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail; with true
        // that case does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEST_CENTER_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TestCenterBean entity) {
        // Bindings persist on a statement until cleared, so clearing first leaves every skipped
        // parameter NULL; without it a null field would keep the value bound for a previous entity
        // when the statement is reused.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // Statement parameters are 1-based, so property ordinal n binds at n+1; id, ordinal 0,
            // goes to parameter 1.
            stmt.bindString(1, id);
        }
 
        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(2, chapter_id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String sort = entity.getSort();
        if (sort != null) {
            stmt.bindString(4, sort);
        }
 
        String layer = entity.getLayer();
        if (layer != null) {
            stmt.bindString(5, layer);
        }
 
        String total_num = entity.getTotal_num();
        if (total_num != null) {
            stmt.bindString(6, total_num);
        }
 
        String ready_num = entity.getReady_num();
        if (ready_num != null) {
            stmt.bindString(7, ready_num);
        }
 
        String right_ready_num = entity.getRight_ready_num();
        if (right_ready_num != null) {
            stmt.bindString(8, right_ready_num);
        }
 
        String is_unlock = entity.getIs_unlock();
        if (is_unlock != null) {
            stmt.bindString(9, is_unlock);
        }
 
        String service_id = entity.getService_id();
        if (service_id != null) {
            stmt.bindString(10, service_id);
        }
 
        String unlock_type = entity.getUnlock_type();
        if (unlock_type != null) {
            stmt.bindString(11, unlock_type);
        }
 
        String questionType = entity.getQuestionType();
        if (questionType != null) {
            stmt.bindString(12, questionType);
        }
 
        String unlock_title = entity.getUnlock_title();
        if (unlock_title != null) {
            stmt.bindString(13, unlock_title);
        }
 
        String unlock_img = entity.getUnlock_img();
        if (unlock_img != null) {
            stmt.bindString(14, unlock_img);
        }
 
        String unlock_head = entity.getUnlock_head();
        if (unlock_head != null) {
            stmt.bindString(15, unlock_head);
        }
 
        String unlock_share_url = entity.getUnlock_share_url();
        if (unlock_share_url != null) {
            stmt.bindString(16, unlock_share_url);
        }
 
        String invite_url = entity.getInvite_url();
        if (invite_url != null) {
            stmt.bindString(17, invite_url);
        }
 
        String invite_num = entity.getInvite_num();
        if (invite_num != null) {
            stmt.bindString(18, invite_num);
        }
 
        String unlock_invite_num = entity.getUnlock_invite_num();
        if (unlock_invite_num != null) {
            stmt.bindString(19, unlock_invite_num);
        }
 
        String praise_title_a = entity.getPraise_title_a();
        if (praise_title_a != null) {
            stmt.bindString(20, praise_title_a);
        }
 
        String praise_title_b = entity.getPraise_title_b();
        if (praise_title_b != null) {
            stmt.bindString(21, praise_title_b);
        }
 
        String down_time = entity.getDown_time();
        if (down_time != null) {
            stmt.bindString(22, down_time);
        }
 
        String wx_num = entity.getWx_num();
        if (wx_num != null) {
            // Parameter 23 carries ordinal 22; these positions must follow the column order
            // greenDAO builds from Properties for its insert and update statements.
            stmt.bindString(23, wx_num);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TestCenterBean entity) {
        // Same binding as the method above, for the android.database.sqlite.SQLiteStatement path;
        // the two must stay identical or rows written through one path would differ from the
        // other.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(2, chapter_id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String sort = entity.getSort();
        if (sort != null) {
            stmt.bindString(4, sort);
        }
 
        String layer = entity.getLayer();
        if (layer != null) {
            stmt.bindString(5, layer);
        }
 
        String total_num = entity.getTotal_num();
        if (total_num != null) {
            stmt.bindString(6, total_num);
        }
 
        String ready_num = entity.getReady_num();
        if (ready_num != null) {
            stmt.bindString(7, ready_num);
        }
 
        String right_ready_num = entity.getRight_ready_num();
        if (right_ready_num != null) {
            stmt.bindString(8, right_ready_num);
        }
 
        String is_unlock = entity.getIs_unlock();
        if (is_unlock != null) {
            stmt.bindString(9, is_unlock);
        }
 
        String service_id = entity.getService_id();
        if (service_id != null) {
            stmt.bindString(10, service_id);
        }
 
        String unlock_type = entity.getUnlock_type();
        if (unlock_type != null) {
            stmt.bindString(11, unlock_type);
        }
 
        String questionType = entity.getQuestionType();
        if (questionType != null) {
            stmt.bindString(12, questionType);
        }
 
        String unlock_title = entity.getUnlock_title();
        if (unlock_title != null) {
            stmt.bindString(13, unlock_title);
        }
 
        String unlock_img = entity.getUnlock_img();
        if (unlock_img != null) {
            stmt.bindString(14, unlock_img);
        }
 
        String unlock_head = entity.getUnlock_head();
        if (unlock_head != null) {
            stmt.bindString(15, unlock_head);
        }
 
        String unlock_share_url = entity.getUnlock_share_url();
        if (unlock_share_url != null) {
            stmt.bindString(16, unlock_share_url);
        }
 
        String invite_url = entity.getInvite_url();
        if (invite_url != null) {
            stmt.bindString(17, invite_url);
        }
 
        String invite_num = entity.getInvite_num();
        if (invite_num != null) {
            stmt.bindString(18, invite_num);
        }
 
        String unlock_invite_num = entity.getUnlock_invite_num();
        if (unlock_invite_num != null) {
            stmt.bindString(19, unlock_invite_num);
        }
 
        String praise_title_a = entity.getPraise_title_a();
        if (praise_title_a != null) {
            stmt.bindString(20, praise_title_a);
        }
 
        String praise_title_b = entity.getPraise_title_b();
        if (praise_title_b != null) {
            stmt.bindString(21, praise_title_b);
        }
 
        String down_time = entity.getDown_time();
        if (down_time != null) {
            stmt.bindString(22, down_time);
        }
 
        String wx_num = entity.getWx_num();
        if (wx_num != null) {
            stmt.bindString(23, wx_num);
        }
    }

    @Override
    protected final void attachEntity(TestCenterBean entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session, from which TestCenterBean.__setDaoSession also
        // looks up this DAO for update.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the ID column, the first of this entity's columns at offset + 0; a NULL there
        // reads as null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public TestCenterBean readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start, since a cursor row may carry other columns
        // before them; column offset + n fills constructor argument n, and SQL NULL becomes null
        // rather than a string.
        TestCenterBean entity = new TestCenterBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // chapter_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sort
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // layer
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // total_num
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ready_num
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // right_ready_num
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // is_unlock
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // service_id
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // unlock_type
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // questionType
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // unlock_title
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // unlock_img
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // unlock_head
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // unlock_share_url
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // invite_url
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // invite_num
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // unlock_invite_num
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // praise_title_a
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // praise_title_b
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // down_time
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // wx_num
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TestCenterBean entity, int offset) {
        // Refreshes an existing instance in place, id included; chapter_list and the session are
        // left untouched, so an already loaded chapter list survives the refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setChapter_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSort(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLayer(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTotal_num(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReady_num(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRight_ready_num(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIs_unlock(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setService_id(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUnlock_type(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setQuestionType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUnlock_title(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUnlock_img(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUnlock_head(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUnlock_share_url(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setInvite_url(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setInvite_num(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setUnlock_invite_num(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setPraise_title_a(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setPraise_title_b(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setDown_time(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setWx_num(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
     }
    
    @Override
    protected final String updateKeyAfterInsert(TestCenterBean entity, long rowId) {
        // rowId is ignored because the key is the TEXT ID column, not SQLite's rowid; the id
        // already on the entity is returned unchanged.
        return entity.getId();
    }
    
    @Override
    public String getKey(TestCenterBean entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TestCenterBean entity) {
        // False exactly when the entity's id is null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
