/*
 * Maps QuestionBean objects to QUESTION_BEAN rows: 35 columns, a rowid-backed Long id followed by
 * 34 nullable TEXT fields. createTable builds the table and a unique index over (QUESTION_ID,
 * QUESTION_TI_TYPE). The two bindValues overloads copy fields into statement parameters 1..35, the
 * readEntity overloads copy cursor columns offset+0..offset+34 back, and updateKeyAfterInsert
 * stores the rowid in the entity; every one of those orders must match the Property ordinals.
 * Unlike OptionBeanDao, MaterialsBeanDao and CollectionQuestionCacheBeanDao, it keeps the
 * DaoSession and hands it to each entity it attaches.
 */
package com.lorlezo.lib_model.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlezo.lib_model.bean.tiku.QuestionBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "QUESTION_BEAN".
*/
public class QuestionBeanDao extends AbstractDao<QuestionBean, Long> {

    public static final String TABLENAME = "QUESTION_BEAN";

    /**
     * Properties of entity QuestionBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is column n in createTable, statement parameter n + 1 and cursor offset + n;
         * Id is the only primary key and maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Question_id = new Property(1, String.class, "question_id", false, "QUESTION_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Title_img = new Property(3, String.class, "title_img", false, "TITLE_IMG");
        public final static Property S_num = new Property(4, String.class, "s_num", false, "S_NUM");
        public final static Property Number = new Property(5, String.class, "number", false, "NUMBER");
        public final static Property Chapter_id = new Property(6, String.class, "chapter_id", false, "CHAPTER_ID");
        public final static Property Chapter_parent_id = new Property(7, String.class, "chapter_parent_id", false, "CHAPTER_PARENT_ID");
        public final static Property Year = new Property(8, String.class, "year", false, "YEAR");
        /**
         * TYPE, QUESTION_TYPE (ordinal 13) and QUESTION_TI_TYPE (ordinal 32) are three separate
         * columns; only QUESTION_TI_TYPE is part of the unique index.
         */
        public final static Property Type = new Property(9, String.class, "type", false, "TYPE");
        public final static Property Answer = new Property(10, String.class, "answer", false, "ANSWER");
        public final static Property Difficulty = new Property(11, String.class, "difficulty", false, "DIFFICULTY");
        public final static Property Media_id = new Property(12, String.class, "media_id", false, "MEDIA_ID");
        public final static Property Question_type = new Property(13, String.class, "question_type", false, "QUESTION_TYPE");
        public final static Property Unit = new Property(14, String.class, "unit", false, "UNIT");
        public final static Property Syllabus = new Property(15, String.class, "syllabus", false, "SYLLABUS");
        public final static Property Restoren = new Property(16, String.class, "restoren", false, "RESTOREN");
        public final static Property Explainn = new Property(17, String.class, "explainn", false, "EXPLAINN");
        /**
         * Flags such as Is_high_test and Is_case are typed String, not boolean, and are stored and
         * read as text.
         */
        public final static Property Is_high_test = new Property(18, String.class, "is_high_test", false, "IS_HIGH_TEST");
        public final static Property Recovery = new Property(19, String.class, "recovery", false, "RECOVERY");
        public final static Property Number_number = new Property(20, String.class, "number_number", false, "NUMBER_NUMBER");
        public final static Property Media_url = new Property(21, String.class, "media_url", false, "MEDIA_URL");
        public final static Property Media_img = new Property(22, String.class, "media_img", false, "MEDIA_IMG");
        public final static Property Chapter_title = new Property(23, String.class, "chapter_title", false, "CHAPTER_TITLE");
        public final static Property Chapter_parent_title = new Property(24, String.class, "chapter_parent_title", false, "CHAPTER_PARENT_TITLE");
        public final static Property Score = new Property(25, String.class, "score", false, "SCORE");
        public final static Property Is_case = new Property(26, String.class, "is_case", false, "IS_CASE");
        /**
         * Chapter_disorder_id through Chapter_disorder_parent_title (ordinals 27 to 30) form a
         * second set of chapter id and title columns, stored alongside chapter_id,
         * chapter_parent_id and their titles.
         */
        public final static Property Chapter_disorder_id = new Property(27, String.class, "chapter_disorder_id", false, "CHAPTER_DISORDER_ID");
        public final static Property Chapter_disorder_title = new Property(28, String.class, "chapter_disorder_title", false, "CHAPTER_DISORDER_TITLE");
        public final static Property Chapter_disorder_parent_id = new Property(29, String.class, "chapter_disorder_parent_id", false, "CHAPTER_DISORDER_PARENT_ID");
        public final static Property Chapter_disorder_parent_title = new Property(30, String.class, "chapter_disorder_parent_title", false, "CHAPTER_DISORDER_PARENT_TITLE");
        /**
         * Blanks_answer (ordinal 31) is its own column, apart from Answer at ordinal 10.
         */
        public final static Property Blanks_answer = new Property(31, String.class, "blanks_answer", false, "BLANKS_ANSWER");
        /**
         * QuestionTiType (ordinal 32, parameter 33) pairs with Question_id (ordinal 1, parameter
         * 2) in the unique index, so a question_id can appear once per questionTiType value.
         */
        public final static Property QuestionTiType = new Property(32, String.class, "questionTiType", false, "QUESTION_TI_TYPE");
        /**
         * Materials_id is plain text here; createTable declares no foreign key, so nothing checks
         * that a matching MATERIALS_BEAN row exists.
         */
        public final static Property Materials_id = new Property(33, String.class, "materials_id", false, "MATERIALS_ID");
        /**
         * Source is the last ordinal, 34. A column added after it would take ordinal 35, parameter
         * 36 and offset + 35, and would need matching lines in createTable, both bindValues
         * overloads and both readEntity overloads.
         */
        public final static Property Source = new Property(34, String.class, "source", false, "SOURCE");
    }

    /**
     * Set only by the two-argument constructor and handed to every entity in attachEntity; null
     * when the DAO was built with the config alone.
     */
    private DaoSession daoSession;

    /**
     * Leaves daoSession null, so entities attached through a DAO built this way receive a null
     * session.
     */
    public QuestionBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session locally as well as passing it up, because attachEntity needs it for each
     * entity.
     */
    public QuestionBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the prefix goes into both the table and the index statements, so
        // calling createTable on an existing schema does nothing instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every non-key column is nullable TEXT, including fields such as year, number and score,
        // so SQL comparisons and ORDER BY on them are text-based: "9" sorts after "10". The index
        // after the table is UNIQUE on (QUESTION_ID, QUESTION_TI_TYPE): a plain insert repeating
        // an existing pair fails, while SQLite lets rows with a NULL in either column coexist.
        db.execSQL("CREATE TABLE " + constraint + "\"QUESTION_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"QUESTION_ID\" TEXT," + // 1: question_id
                "\"TITLE\" TEXT," + // 2: title
                "\"TITLE_IMG\" TEXT," + // 3: title_img
                "\"S_NUM\" TEXT," + // 4: s_num
                "\"NUMBER\" TEXT," + // 5: number
                "\"CHAPTER_ID\" TEXT," + // 6: chapter_id
                "\"CHAPTER_PARENT_ID\" TEXT," + // 7: chapter_parent_id
                "\"YEAR\" TEXT," + // 8: year
                "\"TYPE\" TEXT," + // 9: type
                "\"ANSWER\" TEXT," + // 10: answer
                "\"DIFFICULTY\" TEXT," + // 11: difficulty
                "\"MEDIA_ID\" TEXT," + // 12: media_id
                "\"QUESTION_TYPE\" TEXT," + // 13: question_type
                "\"UNIT\" TEXT," + // 14: unit
                "\"SYLLABUS\" TEXT," + // 15: syllabus
                "\"RESTOREN\" TEXT," + // 16: restoren
                "\"EXPLAINN\" TEXT," + // 17: explainn
                "\"IS_HIGH_TEST\" TEXT," + // 18: is_high_test
                "\"RECOVERY\" TEXT," + // 19: recovery
                "\"NUMBER_NUMBER\" TEXT," + // 20: number_number
                "\"MEDIA_URL\" TEXT," + // 21: media_url
                "\"MEDIA_IMG\" TEXT," + // 22: media_img
                "\"CHAPTER_TITLE\" TEXT," + // 23: chapter_title
                "\"CHAPTER_PARENT_TITLE\" TEXT," + // 24: chapter_parent_title
                "\"SCORE\" TEXT," + // 25: score
                "\"IS_CASE\" TEXT," + // 26: is_case
                "\"CHAPTER_DISORDER_ID\" TEXT," + // 27: chapter_disorder_id
                "\"CHAPTER_DISORDER_TITLE\" TEXT," + // 28: chapter_disorder_title
                "\"CHAPTER_DISORDER_PARENT_ID\" TEXT," + // 29: chapter_disorder_parent_id
                "\"CHAPTER_DISORDER_PARENT_TITLE\" TEXT," + // 30: chapter_disorder_parent_title
                "\"BLANKS_ANSWER\" TEXT," + // 31: blanks_answer
                "\"QUESTION_TI_TYPE\" TEXT," + // 32: questionTiType
                "\"MATERIALS_ID\" TEXT," + // 33: materials_id
                "\"SOURCE\" TEXT);"); // 34: source
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_QUESTION_BEAN_QUESTION_ID_QUESTION_TI_TYPE ON \"QUESTION_BEAN\"" +
                " (\"QUESTION_ID\" ASC,\"QUESTION_TI_TYPE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // In SQLite, dropping the table also drops its unique index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUESTION_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QuestionBean entity) {
        // Resets all 35 parameters to NULL, so any field skipped below because it is null is
        // written as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // With a null id, parameter 1 stays NULL and SQLite chooses the rowid on insert; with an
        // id, that exact rowid is used.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // A null question_id is written as NULL, and under SQLite's rules such a row never
        // conflicts in the unique index.
        String question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindString(2, question_id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String title_img = entity.getTitle_img();
        if (title_img != null) {
            stmt.bindString(4, title_img);
        }
 
        String s_num = entity.getS_num();
        if (s_num != null) {
            stmt.bindString(5, s_num);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(6, number);
        }
 
        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(7, chapter_id);
        }
 
        String chapter_parent_id = entity.getChapter_parent_id();
        if (chapter_parent_id != null) {
            stmt.bindString(8, chapter_parent_id);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(9, year);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(10, type);
        }
 
        // Each remaining field follows the same rule: it is bound as text at its ordinal plus one
        // when non-null and left NULL otherwise; answer is ordinal 10, so parameter 11.
        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(11, answer);
        }
 
        // difficulty, like the other number-like fields, is bound with bindString, so whatever it
        // holds is stored as text.
        String difficulty = entity.getDifficulty();
        if (difficulty != null) {
            stmt.bindString(12, difficulty);
        }
 
        String media_id = entity.getMedia_id();
        if (media_id != null) {
            stmt.bindString(13, media_id);
        }
 
        String question_type = entity.getQuestion_type();
        if (question_type != null) {
            stmt.bindString(14, question_type);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(15, unit);
        }
 
        String syllabus = entity.getSyllabus();
        if (syllabus != null) {
            stmt.bindString(16, syllabus);
        }
 
        String restoren = entity.getRestoren();
        if (restoren != null) {
            stmt.bindString(17, restoren);
        }
 
        String explainn = entity.getExplainn();
        if (explainn != null) {
            stmt.bindString(18, explainn);
        }
 
        String is_high_test = entity.getIs_high_test();
        if (is_high_test != null) {
            stmt.bindString(19, is_high_test);
        }
 
        String recovery = entity.getRecovery();
        if (recovery != null) {
            stmt.bindString(20, recovery);
        }
 
        // number_number is ordinal 20 and binds at 21, a separate column from number at parameter
        // 6.
        String number_number = entity.getNumber_number();
        if (number_number != null) {
            stmt.bindString(21, number_number);
        }
 
        String media_url = entity.getMedia_url();
        if (media_url != null) {
            stmt.bindString(22, media_url);
        }
 
        String media_img = entity.getMedia_img();
        if (media_img != null) {
            stmt.bindString(23, media_img);
        }
 
        String chapter_title = entity.getChapter_title();
        if (chapter_title != null) {
            stmt.bindString(24, chapter_title);
        }
 
        String chapter_parent_title = entity.getChapter_parent_title();
        if (chapter_parent_title != null) {
            stmt.bindString(25, chapter_parent_title);
        }
 
        String score = entity.getScore();
        if (score != null) {
            stmt.bindString(26, score);
        }
 
        String is_case = entity.getIs_case();
        if (is_case != null) {
            stmt.bindString(27, is_case);
        }
 
        String chapter_disorder_id = entity.getChapter_disorder_id();
        if (chapter_disorder_id != null) {
            stmt.bindString(28, chapter_disorder_id);
        }
 
        String chapter_disorder_title = entity.getChapter_disorder_title();
        if (chapter_disorder_title != null) {
            stmt.bindString(29, chapter_disorder_title);
        }
 
        String chapter_disorder_parent_id = entity.getChapter_disorder_parent_id();
        if (chapter_disorder_parent_id != null) {
            stmt.bindString(30, chapter_disorder_parent_id);
        }
 
        String chapter_disorder_parent_title = entity.getChapter_disorder_parent_title();
        if (chapter_disorder_parent_title != null) {
            stmt.bindString(31, chapter_disorder_parent_title);
        }
 
        String blanks_answer = entity.getBlanks_answer();
        if (blanks_answer != null) {
            stmt.bindString(32, blanks_answer);
        }
 
        // Parameter 33 must stay QUESTION_TI_TYPE because the unique index reads that column;
        // binding another field here would change which rows count as duplicates.
        String questionTiType = entity.getQuestionTiType();
        if (questionTiType != null) {
            stmt.bindString(33, questionTiType);
        }
 
        String materials_id = entity.getMaterials_id();
        if (materials_id != null) {
            stmt.bindString(34, materials_id);
        }
 
        // source is the last parameter, 35, matching the last column in createTable.
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(35, source);
        }
    }

    /**
     * Identical to the DatabaseStatement overload but for the platform SQLiteStatement; any column
     * change must be repeated here with the same positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, QuestionBean entity) {
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL here too, so inserts through this overload also get a
        // generated rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindString(2, question_id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String title_img = entity.getTitle_img();
        if (title_img != null) {
            stmt.bindString(4, title_img);
        }
 
        String s_num = entity.getS_num();
        if (s_num != null) {
            stmt.bindString(5, s_num);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(6, number);
        }
 
        // chapter_id at parameter 7 and chapter_parent_id at 8 are bound independently; nothing
        // here checks them against the title fields at 24 and 25.
        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(7, chapter_id);
        }
 
        String chapter_parent_id = entity.getChapter_parent_id();
        if (chapter_parent_id != null) {
            stmt.bindString(8, chapter_parent_id);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(9, year);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(10, type);
        }
 
        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(11, answer);
        }
 
        String difficulty = entity.getDifficulty();
        if (difficulty != null) {
            stmt.bindString(12, difficulty);
        }
 
        String media_id = entity.getMedia_id();
        if (media_id != null) {
            stmt.bindString(13, media_id);
        }
 
        String question_type = entity.getQuestion_type();
        if (question_type != null) {
            stmt.bindString(14, question_type);
        }
 
        // Fields from unit (15) through recovery (20) bind the same way; a null leaves its
        // parameter at the NULL set by clearBindings.
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(15, unit);
        }
 
        String syllabus = entity.getSyllabus();
        if (syllabus != null) {
            stmt.bindString(16, syllabus);
        }
 
        String restoren = entity.getRestoren();
        if (restoren != null) {
            stmt.bindString(17, restoren);
        }
 
        String explainn = entity.getExplainn();
        if (explainn != null) {
            stmt.bindString(18, explainn);
        }
 
        String is_high_test = entity.getIs_high_test();
        if (is_high_test != null) {
            stmt.bindString(19, is_high_test);
        }
 
        String recovery = entity.getRecovery();
        if (recovery != null) {
            stmt.bindString(20, recovery);
        }
 
        String number_number = entity.getNumber_number();
        if (number_number != null) {
            stmt.bindString(21, number_number);
        }
 
        String media_url = entity.getMedia_url();
        if (media_url != null) {
            stmt.bindString(22, media_url);
        }
 
        String media_img = entity.getMedia_img();
        if (media_img != null) {
            stmt.bindString(23, media_img);
        }
 
        String chapter_title = entity.getChapter_title();
        if (chapter_title != null) {
            stmt.bindString(24, chapter_title);
        }
 
        String chapter_parent_title = entity.getChapter_parent_title();
        if (chapter_parent_title != null) {
            stmt.bindString(25, chapter_parent_title);
        }
 
        String score = entity.getScore();
        if (score != null) {
            stmt.bindString(26, score);
        }
 
        String is_case = entity.getIs_case();
        if (is_case != null) {
            stmt.bindString(27, is_case);
        }
 
        // The chapter_disorder fields take parameters 28 to 31 in turn, matching ordinals 27 to
        // 30.
        String chapter_disorder_id = entity.getChapter_disorder_id();
        if (chapter_disorder_id != null) {
            stmt.bindString(28, chapter_disorder_id);
        }
 
        String chapter_disorder_title = entity.getChapter_disorder_title();
        if (chapter_disorder_title != null) {
            stmt.bindString(29, chapter_disorder_title);
        }
 
        String chapter_disorder_parent_id = entity.getChapter_disorder_parent_id();
        if (chapter_disorder_parent_id != null) {
            stmt.bindString(30, chapter_disorder_parent_id);
        }
 
        String chapter_disorder_parent_title = entity.getChapter_disorder_parent_title();
        if (chapter_disorder_parent_title != null) {
            stmt.bindString(31, chapter_disorder_parent_title);
        }
 
        String blanks_answer = entity.getBlanks_answer();
        if (blanks_answer != null) {
            stmt.bindString(32, blanks_answer);
        }
 
        // As in the other overload, questionTiType goes to parameter 33, the second column of the
        // unique index.
        String questionTiType = entity.getQuestionTiType();
        if (questionTiType != null) {
            stmt.bindString(33, questionTiType);
        }
 
        String materials_id = entity.getMaterials_id();
        if (materials_id != null) {
            stmt.bindString(34, materials_id);
        }
 
        // source closes the list at parameter 35, the number of columns createTable declares.
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(35, source);
        }
    }

    /**
     * Runs the base hook, then gives the entity this DAO's session whenever greenDAO attaches it,
     * so code on the entity can reach other DAOs through the session.
     */
    @Override
    protected final void attachEntity(QuestionBean entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when _id is NULL, otherwise the rowid as a Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public QuestionBean readEntity(Cursor cursor, int offset) {
        // Arguments follow column order 0..34. Offset is added to each index so the same code
        // works when this table's columns start partway through a wider cursor row: with offset 5,
        // question_id is read from column 6.
        QuestionBean entity = new QuestionBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // question_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title_img
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // s_num
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // number
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // chapter_id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // chapter_parent_id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // year
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // type
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // answer
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // difficulty
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // media_id
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // question_type
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // unit
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // syllabus
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // restoren
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // explainn
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // is_high_test
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // recovery
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // number_number
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // media_url
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // media_img
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // chapter_title
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // chapter_parent_title
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // score
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // is_case
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // chapter_disorder_id
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // chapter_disorder_title
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // chapter_disorder_parent_id
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // chapter_disorder_parent_title
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // blanks_answer
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // questionTiType
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // materials_id
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34) // source
        );
        return entity;
    }
     
    /**
     * This refresh path is allowed because isEntityUpdateable returns true. Every field is
     * overwritten, and a NULL column sets the matching field to null rather than keeping its old
     * value.
     */
    @Override
    public void readEntity(Cursor cursor, QuestionBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestion_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Text columns from offset + 2 onward are all read the same way: null when the column is
        // NULL, otherwise getString.
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle_img(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setS_num(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNumber(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setChapter_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setChapter_parent_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setYear(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAnswer(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDifficulty(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMedia_id(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setQuestion_type(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUnit(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSyllabus(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setRestoren(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setExplainn(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setIs_high_test(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setRecovery(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setNumber_number(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setMedia_url(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setMedia_img(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        // chapter_title and chapter_parent_title come from offsets 23 and 24, separate from the
        // ids read at 6 and 7.
        entity.setChapter_title(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setChapter_parent_title(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setScore(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setIs_case(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        // Offsets 27 to 30 fill the chapter_disorder fields in the same order they were bound.
        entity.setChapter_disorder_id(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setChapter_disorder_title(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setChapter_disorder_parent_id(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setChapter_disorder_parent_title(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setBlanks_answer(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        // questionTiType is read from offset + 32, one less than the parameter position it was
        // bound at.
        entity.setQuestionTiType(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setMaterials_id(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        // source, at offset + 34, is the last column this DAO reads; any later column in the
        // cursor is ignored here.
        entity.setSource(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(QuestionBean entity, long rowId) {
        // Stores SQLite's new rowid in the entity, such as 42, so the object now has its key and
        // hasKey returns true.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(QuestionBean entity) {
        // Returns null for a null entity as well as for one without an id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(QuestionBean entity) {
        // Unlike getKey, this calls entity.getId() directly, so it needs a non-null entity; a null
        // id tells greenDAO's save() to insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO refresh an existing QuestionBean in place through the
        // three-argument readEntity.
        return true;
    }
    
}
