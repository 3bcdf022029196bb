/*
 * Maps TiKuBean objects to and from rows of the TI_KU_BEAN SQLite table through greenDAO's
 * AbstractDao, keyed by the text column APP_TYPE. The static createTable and dropTable run the
 * schema SQL. On writes, the base class calls one of the two bindValues overloads to copy the
 * entity's getters into a prepared statement; on reads, it calls readKey and readEntity to rebuild
 * an entity from a cursor row. Every method shares one column order: Properties ordinal n is
 * cursor column offset+n and statement slot n+1. Six list fields pass through converter instances,
 * which are the only instance fields this class declares.
 */
package com.lorlezo.lib_model.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlezo.lib_model.bean.tiku.TiKuBean;
import com.lorlezo.lib_model.bean.tiku.QuestionTab;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TI_KU_BEAN".
*/
public class TiKuBeanDao extends AbstractDao<TiKuBean, String> {

    /**
     * Table name as exposed to callers; createTable and dropTable spell the same name out
     * literally, so a rename has to change all three places.
     */
    public static final String TABLENAME = "TI_KU_BEAN";

    /**
     * Properties of entity TiKuBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the cursor offset used by readEntity, and only AppType has the flag
         * set, matching APP_TYPE TEXT PRIMARY KEY NOT NULL in createTable. Adding or reordering a
         * property means shifting every index in both bindValues bodies, both readEntity bodies
         * and the CREATE TABLE text together.
         */
        public final static Property AppType = new Property(0, String.class, "appType", true, "APP_TYPE");
        public final static Property AppRandomType = new Property(1, String.class, "appRandomType", false, "APP_RANDOM_TYPE");
        public final static Property AppId = new Property(2, String.class, "appId", false, "APP_ID");
        public final static Property BaseUrl = new Property(3, String.class, "baseUrl", false, "BASE_URL");
        public final static Property TempBaseUrl = new Property(4, String.class, "tempBaseUrl", false, "TEMP_BASE_URL");
        public final static Property Sign = new Property(5, String.class, "sign", false, "SIGN");
        public final static Property HxServiceId = new Property(6, String.class, "hxServiceId", false, "HX_SERVICE_ID");
        public final static Property DesPhoneKey = new Property(7, String.class, "desPhoneKey", false, "DES_PHONE_KEY");
        public final static Property TiKuName = new Property(8, String.class, "tiKuName", false, "TI_KU_NAME");
        public final static Property Shorter_name = new Property(9, String.class, "shorter_name", false, "SHORTER_NAME");
        public final static Property SectionName = new Property(10, String.class, "sectionName", false, "SECTION_NAME");
        public final static Property GroupName = new Property(11, String.class, "groupName", false, "GROUP_NAME");
        public final static Property Recovery = new Property(12, String.class, "recovery", false, "RECOVERY");
        public final static Property Restoren = new Property(13, String.class, "restoren", false, "RESTOREN");
        public final static Property Download_question_url = new Property(14, String.class, "download_question_url", false, "DOWNLOAD_QUESTION_URL");
        public final static Property Download_case_question_url = new Property(15, String.class, "download_case_question_url", false, "DOWNLOAD_CASE_QUESTION_URL");
        public final static Property Is_forum = new Property(16, String.class, "is_forum", false, "IS_FORUM");
        public final static Property Is_chapter_year = new Property(17, String.class, "is_chapter_year", false, "IS_CHAPTER_YEAR");
        public final static Property Is_case_vod = new Property(18, String.class, "is_case_vod", false, "IS_CASE_VOD");
        public final static Property Case_type = new Property(19, String.class, "case_type", false, "CASE_TYPE");
        public final static Property Is_rand_question_type = new Property(20, String.class, "is_rand_question_type", false, "IS_RAND_QUESTION_TYPE");
        public final static Property Is_kaoyan = new Property(21, String.class, "is_kaoyan", false, "IS_KAOYAN");
        public final static Property Source = new Property(22, String.class, "source", false, "SOURCE");
        public final static Property Rand_question_type_key = new Property(23, String.class, "rand_question_type_key", false, "RAND_QUESTION_TYPE_KEY");
        /**
         * The only primitive property, so its column is NOT NULL and bindValues always binds it
         * instead of skipping it when absent.
         */
        public final static Property Enable = new Property(24, boolean.class, "enable", false, "ENABLE");
        /**
         * From here to ordinal 30 the Java type is List, but the columns are TEXT; each value
         * passes through its matching converter field on every write and read.
         */
        public final static Property TabListNew = new Property(25, List.class, "tabListNew", false, "TAB_LIST_NEW");
        public final static Property EditInfoList = new Property(26, List.class, "editInfoList", false, "EDIT_INFO_LIST");
        public final static Property PerfectInfoList = new Property(27, List.class, "perfectInfoList", false, "PERFECT_INFO_LIST");
        public final static Property Rand_question_num = new Property(28, List.class, "rand_question_num", false, "RAND_QUESTION_NUM");
        public final static Property Rand_question_year = new Property(29, List.class, "rand_question_year", false, "RAND_QUESTION_YEAR");
        public final static Property Rand_question_type_value = new Property(30, List.class, "rand_question_type_value", false, "RAND_QUESTION_TYPE_VALUE");
    }

    /**
     * Turns the QuestionTab list into the text stored in TAB_LIST_NEW and back; like the other
     * converters, it is only invoked for non-null values.
     */
    private final TiKuBean.QuestionTabListConverter tabListNewConverter = new TiKuBean.QuestionTabListConverter();
    /**
     * Five separate StringListConverter instances, one per List<String> column, each used only by
     * the bind and read code for its own column.
     */
    private final TiKuBean.StringListConverter editInfoListConverter = new TiKuBean.StringListConverter();
    private final TiKuBean.StringListConverter perfectInfoListConverter = new TiKuBean.StringListConverter();
    private final TiKuBean.StringListConverter rand_question_numConverter = new TiKuBean.StringListConverter();
    private final TiKuBean.StringListConverter rand_question_yearConverter = new TiKuBean.StringListConverter();
    private final TiKuBean.StringListConverter rand_question_type_valueConverter = new TiKuBean.StringListConverter();

    /**
     * Passes the config to AbstractDao without a session.
     */
    public TiKuBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes both the config and the owning session to AbstractDao.
     */
    public TiKuBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS, so calling this on a
        // database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals: APP_TYPE is column 0 and
        // RAND_QUESTION_TYPE_VALUE is column 30. Besides the key, ENABLE is the only NOT NULL
        // column, and every list column is plain TEXT holding converter output.
        db.execSQL("CREATE TABLE " + constraint + "\"TI_KU_BEAN\" (" + //
                "\"APP_TYPE\" TEXT PRIMARY KEY NOT NULL ," + // 0: appType
                "\"APP_RANDOM_TYPE\" TEXT," + // 1: appRandomType
                "\"APP_ID\" TEXT," + // 2: appId
                "\"BASE_URL\" TEXT," + // 3: baseUrl
                "\"TEMP_BASE_URL\" TEXT," + // 4: tempBaseUrl
                "\"SIGN\" TEXT," + // 5: sign
                "\"HX_SERVICE_ID\" TEXT," + // 6: hxServiceId
                "\"DES_PHONE_KEY\" TEXT," + // 7: desPhoneKey
                "\"TI_KU_NAME\" TEXT," + // 8: tiKuName
                "\"SHORTER_NAME\" TEXT," + // 9: shorter_name
                "\"SECTION_NAME\" TEXT," + // 10: sectionName
                "\"GROUP_NAME\" TEXT," + // 11: groupName
                "\"RECOVERY\" TEXT," + // 12: recovery
                "\"RESTOREN\" TEXT," + // 13: restoren
                "\"DOWNLOAD_QUESTION_URL\" TEXT," + // 14: download_question_url
                "\"DOWNLOAD_CASE_QUESTION_URL\" TEXT," + // 15: download_case_question_url
                "\"IS_FORUM\" TEXT," + // 16: is_forum
                "\"IS_CHAPTER_YEAR\" TEXT," + // 17: is_chapter_year
                "\"IS_CASE_VOD\" TEXT," + // 18: is_case_vod
                "\"CASE_TYPE\" TEXT," + // 19: case_type
                "\"IS_RAND_QUESTION_TYPE\" TEXT," + // 20: is_rand_question_type
                "\"IS_KAOYAN\" TEXT," + // 21: is_kaoyan
                "\"SOURCE\" TEXT," + // 22: source
                "\"RAND_QUESTION_TYPE_KEY\" TEXT," + // 23: rand_question_type_key
                "\"ENABLE\" INTEGER NOT NULL," + // 24: enable
                "\"TAB_LIST_NEW\" TEXT," + // 25: tabListNew
                "\"EDIT_INFO_LIST\" TEXT," + // 26: editInfoList
                "\"PERFECT_INFO_LIST\" TEXT," + // 27: perfectInfoList
                "\"RAND_QUESTION_NUM\" TEXT," + // 28: rand_question_num
                "\"RAND_QUESTION_YEAR\" TEXT," + // 29: rand_question_year
                "\"RAND_QUESTION_TYPE_VALUE\" TEXT);"); // 30: rand_question_type_value
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail; with true it
        // is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TI_KU_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TiKuBean entity) {
        // Clearing first matters because a statement can be bound again for another entity; any
        // slot this entity leaves unbound then goes in as NULL rather than keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        // Statement slots are 1-based, one more than the Property ordinal, so appType (ordinal 0)
        // is slot 1. A null appType leaves slot 1 NULL, which the NOT NULL primary key column
        // rejects on insert.
        String appType = entity.getAppType();
        if (appType != null) {
            stmt.bindString(1, appType);
        }
 
        // Every nullable String field follows this pattern: a null getter result is simply not
        // bound, so the column is written as NULL.
        String appRandomType = entity.getAppRandomType();
        if (appRandomType != null) {
            stmt.bindString(2, appRandomType);
        }
 
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(3, appId);
        }
 
        String baseUrl = entity.getBaseUrl();
        if (baseUrl != null) {
            stmt.bindString(4, baseUrl);
        }
 
        String tempBaseUrl = entity.getTempBaseUrl();
        if (tempBaseUrl != null) {
            stmt.bindString(5, tempBaseUrl);
        }
 
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(6, sign);
        }
 
        String hxServiceId = entity.getHxServiceId();
        if (hxServiceId != null) {
            stmt.bindString(7, hxServiceId);
        }
 
        String desPhoneKey = entity.getDesPhoneKey();
        if (desPhoneKey != null) {
            stmt.bindString(8, desPhoneKey);
        }
 
        String tiKuName = entity.getTiKuName();
        if (tiKuName != null) {
            stmt.bindString(9, tiKuName);
        }
 
        String shorter_name = entity.getShorter_name();
        if (shorter_name != null) {
            stmt.bindString(10, shorter_name);
        }
 
        String sectionName = entity.getSectionName();
        if (sectionName != null) {
            stmt.bindString(11, sectionName);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(12, groupName);
        }
 
        String recovery = entity.getRecovery();
        if (recovery != null) {
            stmt.bindString(13, recovery);
        }
 
        String restoren = entity.getRestoren();
        if (restoren != null) {
            stmt.bindString(14, restoren);
        }
 
        String download_question_url = entity.getDownload_question_url();
        if (download_question_url != null) {
            stmt.bindString(15, download_question_url);
        }
 
        String download_case_question_url = entity.getDownload_case_question_url();
        if (download_case_question_url != null) {
            stmt.bindString(16, download_case_question_url);
        }
 
        String is_forum = entity.getIs_forum();
        if (is_forum != null) {
            stmt.bindString(17, is_forum);
        }
 
        String is_chapter_year = entity.getIs_chapter_year();
        if (is_chapter_year != null) {
            stmt.bindString(18, is_chapter_year);
        }
 
        String is_case_vod = entity.getIs_case_vod();
        if (is_case_vod != null) {
            stmt.bindString(19, is_case_vod);
        }
 
        String case_type = entity.getCase_type();
        if (case_type != null) {
            stmt.bindString(20, case_type);
        }
 
        String is_rand_question_type = entity.getIs_rand_question_type();
        if (is_rand_question_type != null) {
            stmt.bindString(21, is_rand_question_type);
        }
 
        String is_kaoyan = entity.getIs_kaoyan();
        if (is_kaoyan != null) {
            stmt.bindString(22, is_kaoyan);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(23, source);
        }
 
        String rand_question_type_key = entity.getRand_question_type_key();
        if (rand_question_type_key != null) {
            stmt.bindString(24, rand_question_type_key);
        }
 
        // Enable has no null case: true is stored as 1 and false as 0 in slot 25, which is ordinal
        // 24.
        stmt.bindLong(25, entity.getEnable() ? 1L: 0L);
 
        // Lists are converted to a String before binding; a null list skips the converter and
        // leaves the column NULL, which readEntity turns back into null.
        List<QuestionTab> tabListNew = entity.getTabListNew();
        if (tabListNew != null) {
            stmt.bindString(26, tabListNewConverter.convertToDatabaseValue(tabListNew));
        }
 
        List<String> editInfoList = entity.getEditInfoList();
        if (editInfoList != null) {
            stmt.bindString(27, editInfoListConverter.convertToDatabaseValue(editInfoList));
        }
 
        List<String> perfectInfoList = entity.getPerfectInfoList();
        if (perfectInfoList != null) {
            stmt.bindString(28, perfectInfoListConverter.convertToDatabaseValue(perfectInfoList));
        }
 
        List<String> rand_question_num = entity.getRand_question_num();
        if (rand_question_num != null) {
            stmt.bindString(29, rand_question_numConverter.convertToDatabaseValue(rand_question_num));
        }
 
        List<String> rand_question_year = entity.getRand_question_year();
        if (rand_question_year != null) {
            stmt.bindString(30, rand_question_yearConverter.convertToDatabaseValue(rand_question_year));
        }
 
        // Last slot, 31, matches ordinal 30 and the final column in createTable.
        List<String> rand_question_type_value = entity.getRand_question_type_value();
        if (rand_question_type_value != null) {
            stmt.bindString(31, rand_question_type_valueConverter.convertToDatabaseValue(rand_question_type_value));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TiKuBean entity) {
        // Same bindings as the DatabaseStatement overload, written against Android's
        // SQLiteStatement directly. The two bodies must be kept identical, or rows written through
        // one path will differ from rows written through the other.
        stmt.clearBindings();
 
        String appType = entity.getAppType();
        if (appType != null) {
            stmt.bindString(1, appType);
        }
 
        String appRandomType = entity.getAppRandomType();
        if (appRandomType != null) {
            stmt.bindString(2, appRandomType);
        }
 
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(3, appId);
        }
 
        String baseUrl = entity.getBaseUrl();
        if (baseUrl != null) {
            stmt.bindString(4, baseUrl);
        }
 
        String tempBaseUrl = entity.getTempBaseUrl();
        if (tempBaseUrl != null) {
            stmt.bindString(5, tempBaseUrl);
        }
 
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(6, sign);
        }
 
        String hxServiceId = entity.getHxServiceId();
        if (hxServiceId != null) {
            stmt.bindString(7, hxServiceId);
        }
 
        String desPhoneKey = entity.getDesPhoneKey();
        if (desPhoneKey != null) {
            stmt.bindString(8, desPhoneKey);
        }
 
        String tiKuName = entity.getTiKuName();
        if (tiKuName != null) {
            stmt.bindString(9, tiKuName);
        }
 
        String shorter_name = entity.getShorter_name();
        if (shorter_name != null) {
            stmt.bindString(10, shorter_name);
        }
 
        String sectionName = entity.getSectionName();
        if (sectionName != null) {
            stmt.bindString(11, sectionName);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(12, groupName);
        }
 
        String recovery = entity.getRecovery();
        if (recovery != null) {
            stmt.bindString(13, recovery);
        }
 
        String restoren = entity.getRestoren();
        if (restoren != null) {
            stmt.bindString(14, restoren);
        }
 
        String download_question_url = entity.getDownload_question_url();
        if (download_question_url != null) {
            stmt.bindString(15, download_question_url);
        }
 
        String download_case_question_url = entity.getDownload_case_question_url();
        if (download_case_question_url != null) {
            stmt.bindString(16, download_case_question_url);
        }
 
        String is_forum = entity.getIs_forum();
        if (is_forum != null) {
            stmt.bindString(17, is_forum);
        }
 
        String is_chapter_year = entity.getIs_chapter_year();
        if (is_chapter_year != null) {
            stmt.bindString(18, is_chapter_year);
        }
 
        String is_case_vod = entity.getIs_case_vod();
        if (is_case_vod != null) {
            stmt.bindString(19, is_case_vod);
        }
 
        String case_type = entity.getCase_type();
        if (case_type != null) {
            stmt.bindString(20, case_type);
        }
 
        String is_rand_question_type = entity.getIs_rand_question_type();
        if (is_rand_question_type != null) {
            stmt.bindString(21, is_rand_question_type);
        }
 
        String is_kaoyan = entity.getIs_kaoyan();
        if (is_kaoyan != null) {
            stmt.bindString(22, is_kaoyan);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(23, source);
        }
 
        String rand_question_type_key = entity.getRand_question_type_key();
        if (rand_question_type_key != null) {
            stmt.bindString(24, rand_question_type_key);
        }
 
        // Enable is again stored as 1 or 0, never left unbound.
        stmt.bindLong(25, entity.getEnable() ? 1L: 0L);
 
        List<QuestionTab> tabListNew = entity.getTabListNew();
        if (tabListNew != null) {
            stmt.bindString(26, tabListNewConverter.convertToDatabaseValue(tabListNew));
        }
 
        List<String> editInfoList = entity.getEditInfoList();
        if (editInfoList != null) {
            stmt.bindString(27, editInfoListConverter.convertToDatabaseValue(editInfoList));
        }
 
        List<String> perfectInfoList = entity.getPerfectInfoList();
        if (perfectInfoList != null) {
            stmt.bindString(28, perfectInfoListConverter.convertToDatabaseValue(perfectInfoList));
        }
 
        List<String> rand_question_num = entity.getRand_question_num();
        if (rand_question_num != null) {
            stmt.bindString(29, rand_question_numConverter.convertToDatabaseValue(rand_question_num));
        }
 
        List<String> rand_question_year = entity.getRand_question_year();
        if (rand_question_year != null) {
            stmt.bindString(30, rand_question_yearConverter.convertToDatabaseValue(rand_question_year));
        }
 
        List<String> rand_question_type_value = entity.getRand_question_type_value();
        if (rand_question_type_value != null) {
            stmt.bindString(31, rand_question_type_valueConverter.convertToDatabaseValue(rand_question_type_value));
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column offset+0, APP_TYPE. The offset lets the base class read rows whose
        // columns for this entity do not start at column 0; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public TiKuBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the cursor's current row through the all-fields constructor,
        // whose argument order must follow the Properties ordinals. Each nullable column becomes
        // null when it holds SQL NULL; for example, a NULL in TAB_LIST_NEW at offset+25 passes
        // null to the constructor without calling the converter.
        TiKuBean entity = new TiKuBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // appType
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // appRandomType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // appId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // baseUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // tempBaseUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sign
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // hxServiceId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // desPhoneKey
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // tiKuName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // shorter_name
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // sectionName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // groupName
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // recovery
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // restoren
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // download_question_url
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // download_case_question_url
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // is_forum
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // is_chapter_year
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // is_case_vod
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // case_type
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // is_rand_question_type
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // is_kaoyan
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // source
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // rand_question_type_key
            cursor.getShort(offset + 24) != 0, // enable
            cursor.isNull(offset + 25) ? null : tabListNewConverter.convertToEntityProperty(cursor.getString(offset + 25)), // tabListNew
            cursor.isNull(offset + 26) ? null : editInfoListConverter.convertToEntityProperty(cursor.getString(offset + 26)), // editInfoList
            cursor.isNull(offset + 27) ? null : perfectInfoListConverter.convertToEntityProperty(cursor.getString(offset + 27)), // perfectInfoList
            cursor.isNull(offset + 28) ? null : rand_question_numConverter.convertToEntityProperty(cursor.getString(offset + 28)), // rand_question_num
            cursor.isNull(offset + 29) ? null : rand_question_yearConverter.convertToEntityProperty(cursor.getString(offset + 29)), // rand_question_year
            cursor.isNull(offset + 30) ? null : rand_question_type_valueConverter.convertToEntityProperty(cursor.getString(offset + 30)) // rand_question_type_value
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TiKuBean entity, int offset) {
        // Overwrites every field of an existing instance from the row, using the same offsets as
        // the constructor path. A field whose column is NULL is therefore reset to null rather
        // than left as it was.
        entity.setAppType(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAppRandomType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAppId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBaseUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTempBaseUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSign(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHxServiceId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDesPhoneKey(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTiKuName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setShorter_name(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSectionName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setGroupName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRecovery(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRestoren(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDownload_question_url(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDownload_case_question_url(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIs_forum(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setIs_chapter_year(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setIs_case_vod(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCase_type(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setIs_rand_question_type(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setIs_kaoyan(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setSource(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setRand_question_type_key(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        // Any nonzero stored value reads back as true; bindValues itself writes only 0 or 1.
        entity.setEnable(cursor.getShort(offset + 24) != 0);
        // Converters rebuild the lists from the stored text and run only on columns that are not
        // NULL.
        entity.setTabListNew(cursor.isNull(offset + 25) ? null : tabListNewConverter.convertToEntityProperty(cursor.getString(offset + 25)));
        entity.setEditInfoList(cursor.isNull(offset + 26) ? null : editInfoListConverter.convertToEntityProperty(cursor.getString(offset + 26)));
        entity.setPerfectInfoList(cursor.isNull(offset + 27) ? null : perfectInfoListConverter.convertToEntityProperty(cursor.getString(offset + 27)));
        entity.setRand_question_num(cursor.isNull(offset + 28) ? null : rand_question_numConverter.convertToEntityProperty(cursor.getString(offset + 28)));
        entity.setRand_question_year(cursor.isNull(offset + 29) ? null : rand_question_yearConverter.convertToEntityProperty(cursor.getString(offset + 29)));
        entity.setRand_question_type_value(cursor.isNull(offset + 30) ? null : rand_question_type_valueConverter.convertToEntityProperty(cursor.getString(offset + 30)));
     }
    
    @Override
    protected final String updateKeyAfterInsert(TiKuBean entity, long rowId) {
        // The key is the caller-supplied appType, not the SQLite row id, so rowId is ignored and
        // the entity is left unchanged.
        return entity.getAppType();
    }
    
    @Override
    public String getKey(TiKuBean entity) {
        // Returns null for a null entity instead of throwing; for a non-null entity the result is
        // still null while appType is unset.
        if(entity != null) {
            return entity.getAppType();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TiKuBean entity) {
        // Unlike getKey, this expects a non-null entity; it reports false whenever appType is
        // null.
        return entity.getAppType() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type may be updated in place.
        return true;
    }
    
}
