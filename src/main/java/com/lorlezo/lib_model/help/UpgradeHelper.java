/*
 * Migrates one user's data from an old per-user SQLite file into the greenDAO sessions of the new
 * storage, with one target bank (appType) per call to upgradeXiYiKaoYan. The app key from Util
 * decides two things: the old file's name prefix (getDBName) and how old numeric type codes become
 * bank names (getAppType). upgradeXiYiKaoYan first copies the matching video cache rows, then
 * copies the video and audio progress tables into every bank listed for the app key. It then walks
 * the answer records and hands each one to updateUserAnswerRecorder, which writes the records of
 * appType and removes their old rows through deleteOldUserAnswerRecord. Each copy helper opens and
 * closes its own handle on the old file, and rows of other banks are left behind in it.
 */
package com.lorlezo.lib_model.help;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PathUtils;
import com.lorlezo.lib_model.base.BaseApplication;
import com.lorlezo.lib_model.bean.course.AudioSpeedOfProgressBean;
import com.lorlezo.lib_model.bean.course.VideoCacheBean;
import com.lorlezo.lib_model.bean.course.VideoSpeedOfProgressBean;
import com.lorlezo.lib_model.bean.tiku.UserAnswerCacheBean;
import com.lorlezo.lib_model.greendao.gen.DaoMaster;
import com.lorlezo.lib_model.greendao.gen.OldDbDaoMaster;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.lib_model.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UpgradeHelper {

    private OldDbDaoMaster daoCache;
    /**
     * Read only by finishUpgrade, which blanks the old user id entry when this is non-null; no
     * method of this class assigns it, so it stays null unless it is set from outside.
     */
    SharedPreferences preferences;
    private final String oldSpFileName = "vcyber_ini";
    /**
     * Key that finishUpgrade overwrites with an empty string in preferences.
     */
    private final String oldSpUserIdKey = "user_id";
    private String TAG="anon-upgrade";

    private final String baseDbName = "psychiatrygarden_self";

    /**
     * APP 版本升级
     * 将旧数据库中的视频缓存、播放进度及做题记录迁移到新数据库
     */
    public  void upgradeXiYiKaoYan(String userId, String appType) {
        // Without an application instance nothing runs. With one, the old file path is built from
        // the app-key prefix and userId: for example, key huli and userId 42 give hl_tk_42.db in
        // the app's internal database folder.
        if (BaseApplication.Companion.getInstance() != null) {
            LogUtils.d(TAG,"获取到到数据库名称-->" + getDBName()+ "  ,params appType : "+appType );
            String dbPath = PathUtils.getInternalAppDbPath(getDBName() + userId + ".db");
            File file = new File(dbPath);
            // The existence check matters because openOrCreateDatabase, used below and by each
            // helper, would otherwise create an empty file for a user who never had old data.
            if (file.exists()) {

                //处理videoCache的特殊数据
                copyVideoDataBaseToNew(dbPath, appType);

                // The progress tables are copied before the answer loop below, which later empties
                // them; copyVideoAndAudioSpeed ignores appType and fills every bank of the current
                // app key.
                copyVideoAndAudioSpeed(dbPath);

                Cursor cursor = null;
                SQLiteDatabase db = null;
                // This handle is opened only after the copy helpers have closed theirs. It is
                // passed to updateUserAnswerRecorder so that old answer rows are deleted through
                // the same connection the loop reads from.
                db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
                try {
                    // Every row of the old answer table is read, whatever bank it belongs to;
                    // updateUserAnswerRecorder does the filtering.
                    cursor = db.rawQuery("select * from USER_ANSWER_CACHE_BEAN", null);
                    // An empty answer table skips both the loop and the clearing of the two
                    // progress tables below.
                    if (cursor != null && cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            UserAnswerCacheBean userAnswerCacheBean = new UserAnswerCacheBean();
                            int ID = cursor.getColumnIndex("ID");
                            if (ID != -1) {
                                cursor.getInt(ID);
                            }
                            int QUESTION_ID = cursor.getColumnIndex("QUESTION_ID");
                            if (QUESTION_ID != -1) {
                                // QUESTION_ID is kept as a string and is what
                                // deleteOldUserAnswerRecord matches on when it removes old rows.
                                userAnswerCacheBean.setQuestion_id(cursor.getString(QUESTION_ID));
                            }
                            int QUESTION_TI_TYPE = cursor.getColumnIndex("QUESTION_TI_TYPE");
                            if (QUESTION_TI_TYPE != -1) {
                                // The stored type is the mapped bank name, not the raw code. With
                                // key xyky a raw 4 becomes Xueshuo_disorder, and an unmapped code
                                // gives an empty name that no branch of updateUserAnswerRecorder
                                // accepts.
                                userAnswerCacheBean.setQuestion_ti_type(getAppType(cursor.getString(QUESTION_TI_TYPE)));
                            }
                            int ANSWER = cursor.getColumnIndex("ANSWER");
                            if (ANSWER != -1) {
                                userAnswerCacheBean.setAnswer(cursor.getString(ANSWER));
                            }
                            int IS_RIGHT = cursor.getColumnIndex("IS_RIGHT");
                            if (IS_RIGHT != -1) {
                                userAnswerCacheBean.setIs_right(cursor.getString(IS_RIGHT));
                            }
                            // Each row is offered to updateUserAnswerRecorder; rows of another
                            // bank are neither copied nor deleted, so they remain in the old
                            // table.
                            updateUserAnswerRecorder(appType, userAnswerCacheBean, db);
                        }
                        // Emptying the progress tables here means a later call finds them empty,
                        // so their rows reach only the banks filled by copyVideoAndAudioSpeed
                        // during this call. The clearing runs only when the answer table had rows
                        // and nothing threw before this point.
                        db.execSQL("delete from VIDEO_SPEED_OF_PROGRESS_BEAN");
                        db.execSQL("delete from AUDIO_SPEED_OF_PROGRESS_BEAN");
                    }
                } catch (Exception e) {
                    // Any failure, including one from the new DAO layer, ends the loop and is only
                    // logged. Answers already handled stay written and deleted, and the remaining
                    // rows stay in the old file.
                    e.printStackTrace();
                    LogUtils.e(TAG,"查询数据库出错");
                } finally {
                    // The finally block closes cursor and database on every path, so the file is
                    // released for later opens.
                    if (cursor != null) {
                        cursor.close();
                        cursor = null;
                    }
                    if (db != null && db.isOpen()) {
                        db.close();
                        db = null;
                    }
                }
            }
        }
    }

    /**
     * Copies the VIDEO_CACHE_BEAN rows whose mapped type equals appType into that bank's video
     * cache DAO and deletes each copied row from the old table; rows of other banks stay for a
     * call with their own appType.
     */
    private void copyVideoDataBaseToNew(String dbPath,String appType){
        Cursor cursor = null;
        SQLiteDatabase db = null;
        // The file is known to exist because upgradeXiYiKaoYan checked it before calling, so this
        // opens the old database rather than creating one.
        db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
        try {

            cursor = db.rawQuery("select * from VIDEO_CACHE_BEAN", null);
            LogUtils.d(TAG,"copyVideoDataBaseToNew  count : "+cursor.getCount());
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {

                    VideoCacheBean videoCacheBean = new VideoCacheBean();
                    // A row is considered only when the TI_KU_TYPE column exists; without that
                    // column the whole table is skipped.
                    int TI_KU_TYPE = cursor.getColumnIndex("TI_KU_TYPE");
                    if (TI_KU_TYPE != -1) {
                        String ti_ku_type = cursor.getString(TI_KU_TYPE);
                        // Example with key xyky and appType Xueshuo: a raw 2 maps to Xueshuo and
                        // is copied, while a raw 1 maps to Zhuanshuo and is skipped. A null
                        // TI_KU_TYPE makes getAppType's string switch throw NullPointerException
                        // when the key matches a branch, and the catch then ends the whole copy.
                        String ti_ku_type_str = getAppType(ti_ku_type);
                        if (appType.equals(ti_ku_type_str)){
                            // The mapped bank name, not the raw code, goes into the new bean.
                            videoCacheBean.setTi_ku_type(ti_ku_type_str);

                            int MEDIA_ID = cursor.getColumnIndex("MEDIA_ID");
                            if (MEDIA_ID != -1) {
                                // MEDIA_ID and DOWN_TIME are read with getLong; every other field
                                // is read with getString, whatever its stored type.
                                videoCacheBean.setMedia_id(cursor.getLong(MEDIA_ID));
                            }
                            int PARENT_CHAPTER_ID = cursor.getColumnIndex("PARENT_CHAPTER_ID");
                            if (PARENT_CHAPTER_ID != -1) {
                                videoCacheBean.setParent_chapter_id(cursor.getString(PARENT_CHAPTER_ID));
                            }
                            int CHAPTER_ID = cursor.getColumnIndex("CHAPTER_ID");
                            if (CHAPTER_ID != -1) {
                                videoCacheBean.setChapter_id(cursor.getString(CHAPTER_ID));
                            }
                            int SECOND_ID = cursor.getColumnIndex("SECOND_ID");
                            if (SECOND_ID != -1) {
                                videoCacheBean.setSecond_id(cursor.getString(SECOND_ID));
                            }
                            int PARENT_CHAPTER_NAME = cursor.getColumnIndex("PARENT_CHAPTER_NAME");
                            if (PARENT_CHAPTER_NAME != -1) {
                                videoCacheBean.setParent_chapter_name(cursor.getString(PARENT_CHAPTER_NAME));
                            }
                            int CHAPTER_NAME = cursor.getColumnIndex("CHAPTER_NAME");
                            if (CHAPTER_NAME != -1) {
                                videoCacheBean.setChapter_name(cursor.getString(CHAPTER_NAME));
                            }
                            int SECOND_TITLE = cursor.getColumnIndex("SECOND_TITLE");
                            if (SECOND_TITLE != -1) {
                                videoCacheBean.setSecond_title(cursor.getString(SECOND_TITLE));
                            }
                            int MEDIA_NAME = cursor.getColumnIndex("MEDIA_NAME");
                            if (MEDIA_NAME != -1) {
                                videoCacheBean.setMedia_name(cursor.getString(MEDIA_NAME));
                            }
                            int IS_CHAPTER = cursor.getColumnIndex("IS_CHAPTER");
                            if (IS_CHAPTER != -1) {
                                videoCacheBean.setIs_chapter(cursor.getString(IS_CHAPTER));
                            }
                            int IS_SECOND = cursor.getColumnIndex("IS_SECOND");
                            if (IS_SECOND != -1) {
                                videoCacheBean.setIs_second(cursor.getString(IS_SECOND));
                            }
                            int MEDIA_URL = cursor.getColumnIndex("MEDIA_URL");
                            if (MEDIA_URL != -1) {
                                videoCacheBean.setMedia_url(cursor.getString(MEDIA_URL));
                            }
                            int S_NUM = cursor.getColumnIndex("S_NUM");
                            if (S_NUM != -1) {
                                videoCacheBean.setS_num(cursor.getString(S_NUM));
                            }
                            int CURRENT_PROGRESS = cursor.getColumnIndex("CURRENT_PROGRESS");
                            if (CURRENT_PROGRESS != -1) {
                                videoCacheBean.setCurrent_progress(cursor.getString(CURRENT_PROGRESS));
                            }
                            int IS_DONE = cursor.getColumnIndex("IS_DONE");
                            if (IS_DONE != -1) {
                                videoCacheBean.setIs_done(cursor.getString(IS_DONE));
                            }
                            int IS_SELECTED = cursor.getColumnIndex("IS_SELECTED");
                            if (IS_SELECTED != -1) {
                                videoCacheBean.setIs_selected(cursor.getString(IS_SELECTED));
                            }
                            int DOWNLOAD_STATE = cursor.getColumnIndex("DOWNLOAD_STATE");
                            if (DOWNLOAD_STATE != -1) {
                                videoCacheBean.setDownload_state(cursor.getString(DOWNLOAD_STATE));
                            }
                            int DOWNLOAD_SPEED = cursor.getColumnIndex("DOWNLOAD_SPEED");
                            if (DOWNLOAD_SPEED != -1) {
                                videoCacheBean.setDownload_speed(cursor.getString(DOWNLOAD_SPEED));
                            }
                            int IMG_URL = cursor.getColumnIndex("IMG_URL");
                            if (IMG_URL != -1) {
                                videoCacheBean.setImg_url(cursor.getString(IMG_URL));
                            }
                            int DOWN_TIME = cursor.getColumnIndex("DOWN_TIME");
                            if (DOWN_TIME != -1) {
                                videoCacheBean.setDown_time(cursor.getLong(DOWN_TIME));
                            }
                            int MEDIA_DURATION = cursor.getColumnIndex("MEDIA_DURATION");
                            if (MEDIA_DURATION != -1) {
                                videoCacheBean.setMedia_duration(cursor.getString(MEDIA_DURATION));
                            }
                            int MEDIA_TEACHER = cursor.getColumnIndex("MEDIA_TEACHER");
                            if (MEDIA_TEACHER != -1) {
                                videoCacheBean.setMedia_teacher(cursor.getString(MEDIA_TEACHER));
                            }
                            int PLAY_NUM = cursor.getColumnIndex("PLAY_NUM");
                            if (PLAY_NUM != -1) {
                                videoCacheBean.setPlay_num(cursor.getString(PLAY_NUM));
                            }
                            int MEDIA_TOTAL_TIME = cursor.getColumnIndex("MEDIA_TOTAL_TIME");
                            if (MEDIA_TOTAL_TIME != -1) {
                                videoCacheBean.setMedia_total_time(cursor.getString(MEDIA_TOTAL_TIME));
                            }
                            int IS_HORSE = cursor.getColumnIndex("IS_HORSE");
                            if (IS_HORSE != -1) {
                                videoCacheBean.setIs_horse(cursor.getString(IS_HORSE));
                            }
                            int HORSE = cursor.getColumnIndex("HORSE");
                            if (HORSE != -1) {
                                videoCacheBean.setHorse(cursor.getString(HORSE));
                            }
                            int COURSE_TYPE = cursor.getColumnIndex("COURSE_TYPE");
                            if (COURSE_TYPE != -1) {
                                videoCacheBean.setCourse_type(cursor.getString(COURSE_TYPE));
                            }
                            // Every migrated row gets is_live set to 0, regardless of the old
                            // row's values.
                            videoCacheBean.setIs_live("0");
                            // insertOrReplace overwrites any row with the same key in the new
                            // table, so running the migration again does not fail on duplicates.
                            SqLiteHelper.getInstance().getUserDaoSession(appType).getVideoCacheBeanDao().insertOrReplace(videoCacheBean);
                            // The old row is deleted only after the insert returned, so a failing
                            // insert leaves it in place. The condition compares against the raw
                            // code read from this row, not the mapped name.
                            db.execSQL("delete from VIDEO_CACHE_BEAN where MEDIA_ID=" + videoCacheBean.getMedia_id() + " and TI_KU_TYPE = " + ti_ku_type);
                        }
                    }


                }

            }
        } catch (Exception e) {
            // Errors are logged and swallowed, so upgradeXiYiKaoYan goes on to the progress copy
            // even if this step stopped part way.
            e.printStackTrace();
            LogUtils.e(TAG,e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
            if (db != null && db.isOpen()) {
                db.close();
                db = null;
            }
        }
    }

    /**
     * Copies every VIDEO_SPEED_OF_PROGRESS_BEAN row into the appType session, with no type filter.
     * It deletes nothing, so calling it for several banks gives each bank the full table.
     */
    private void copyVideoSpeedDataBaseToNew(String dbPath,String appType){
        Cursor cursor = null;
        SQLiteDatabase db = null;
        db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
        try {

            cursor = db.rawQuery("select * from VIDEO_SPEED_OF_PROGRESS_BEAN", null);
            LogUtils.d(TAG,"copyVideoSpeedDataBaseToNew  cursor getCount---->"+cursor.getCount());
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {

                    VideoSpeedOfProgressBean videoSpeedOfProgressBean = new VideoSpeedOfProgressBean();
                    // The old row id from the _id column becomes the new bean's media id; PROGRESS
                    // and CATE_ID are read as int.
                    int MEDIA_ID = cursor.getColumnIndex("_id");
                    if (MEDIA_ID != -1) {
                        videoSpeedOfProgressBean.setMedia_id(cursor.getLong(MEDIA_ID));
                    }
                    int PROGRESS = cursor.getColumnIndex("PROGRESS");
                    if (PROGRESS != -1) {
                        videoSpeedOfProgressBean.setProgress(cursor.getInt(PROGRESS));
                    }
                    int CATE_ID = cursor.getColumnIndex("CATE_ID");
                    if (CATE_ID != -1) {
                        videoSpeedOfProgressBean.setCate_id(cursor.getInt(CATE_ID));
                    }

                    // insertOrReplace overwrites an earlier row with the same key in that bank, so
                    // copying twice into one bank does not add duplicates.
                    SqLiteHelper.getInstance().getUserDaoSession(appType).getVideoSpeedOfProgressBeanDao().insertOrReplace(videoSpeedOfProgressBean);

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG,e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
            if (db != null && db.isOpen()) {
                db.close();
                db = null;
            }
        }
    }

    /**
     * Does the same copy as copyVideoSpeedDataBaseToNew, but for AUDIO_SPEED_OF_PROGRESS_BEAN and
     * the audio progress DAO; it logs no row count and deletes nothing.
     */
    private void copyAudioSpeedDataBaseToNew(String dbPath,String appType){
        Cursor cursor = null;
        SQLiteDatabase db = null;
        db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
        try {

            cursor = db.rawQuery("select * from AUDIO_SPEED_OF_PROGRESS_BEAN", null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {

                    AudioSpeedOfProgressBean audioSpeedOfProgressBean = new AudioSpeedOfProgressBean();
                    // As for video, the _id column supplies the media id.
                    int MEDIA_ID = cursor.getColumnIndex("_id");
                    if (MEDIA_ID != -1) {
                        audioSpeedOfProgressBean.setMedia_id(cursor.getLong(MEDIA_ID));
                    }
                    int PROGRESS = cursor.getColumnIndex("PROGRESS");
                    if (PROGRESS != -1) {
                        audioSpeedOfProgressBean.setProgress(cursor.getInt(PROGRESS));
                    }
                    int CATE_ID = cursor.getColumnIndex("CATE_ID");
                    if (CATE_ID != -1) {
                        audioSpeedOfProgressBean.setCate_id(cursor.getInt(CATE_ID));
                    }

                    SqLiteHelper.getInstance().getUserDaoSession(appType).getAudioSpeedOfProgressBeanDao().insertOrReplace(audioSpeedOfProgressBean);

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG,e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
            if (db != null && db.isOpen()) {
                db.close();
                db = null;
            }
        }
    }


    /**
     * Marks the migration as done by storing the running app's version name under
     * LAST_OPEN_APP_VERSION_NAME, then blanks the old user id entry if preferences was set.
     */
    public void finishUpgrade(){
        SharedPreferencesUtil.getInstance().putValue("LAST_OPEN_APP_VERSION_NAME",AppUtils.getAppVersionName());
        if (preferences != null) {
            preferences.edit().putString(oldSpUserIdKey, "").apply();
        }
    }

    public void finishUpgradeFaild(){

    }

    private DaoMaster obtainMaster(Context context,String userId) {

        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(context, userId, null);
        SQLiteDatabase writableDatabase = devOpenHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(writableDatabase);
        return daoMaster;
    }

    private OldDbDaoMaster getDaoMaster(Context context,String userId) {
        if (daoCache == null) {
            OldDbDaoMaster.OpenHelper openHelper = new OldDbDaoMaster.DevOpenHelper(context, userId, null);
            daoCache = new OldDbDaoMaster(openHelper.getWritableDatabase());
        }
        return daoCache;
    }



    /**
     * Copies both progress tables into every bank listed for the app key. Each helper is called
     * once per bank and reopens the old file each time; for example, key yxy copies each table
     * into six banks. Disorder variants get no copy, and an unlisted key copies nothing.
     */
    private void copyVideoAndAudioSpeed(String dbPath){
        LogUtils.d(TAG,"copyVideoAndAudioSpeed : APP :"+ Util.INSTANCE.getAppKey(BaseApplication.Companion.context(),Util.APPKEYTYPE.APP));
        // Each bank name passed below is one that getAppType also produces for the same key, so
        // progress lands in sessions named exactly like those that receive answers.
        if (Util.INSTANCE.getAppKey(BaseApplication.Companion.context(),Util.APPKEYTYPE.APP).equals("xyky")) {
            copyVideoSpeedDataBaseToNew(dbPath, "Zhuanshuo");
            copyVideoSpeedDataBaseToNew(dbPath, "Xueshuo");
            copyAudioSpeedDataBaseToNew(dbPath, "Zhuanshuo");
            copyAudioSpeedDataBaseToNew(dbPath, "Xueshuo");
        }else if (Util.INSTANCE.getAppKey(BaseApplication.Companion.context(),Util.APPKEYTYPE.APP).equals("zyky")) {
            copyVideoSpeedDataBaseToNew(dbPath, "zykaoyan");
            copyAudioSpeedDataBaseToNew(dbPath, "zykaoyan");
        }else if (Util.INSTANCE.getAppKey(BaseApplication.Companion.context(),Util.APPKEYTYPE.APP).equals("zyzyys")){
            copyVideoSpeedDataBaseToNew(dbPath, "zyzhiyeyishi");
            copyAudioSpeedDataBaseToNew(dbPath, "zyzhiyeyishi");
        }else if (Util.INSTANCE.getAppKey(BaseApplication.Companion.context(),Util.APPKEYTYPE.APP).equals("xyzyys")){
            // For xyzyys only the two practice banks receive progress; the case bank that
            // getAppType can yield for code 5 gets none.
            copyVideoSpeedDataBaseToNew(dbPath, "wpractitioner");
            copyVideoSpeedDataBaseToNew(dbPath, "wprassistant");
            copyAudioSpeedDataBaseToNew(dbPath, "wpractitioner");
            copyAudioSpeedDataBaseToNew(dbPath, "wprassistant");
        }else if (Util.INSTANCE.getAppKey(BaseApplication.Companion.context(),Util.APPKEYTYPE.APP).equals("kouqiang")){
            copyVideoSpeedDataBaseToNew(dbPath, "kqzhiyeyishi");
            copyVideoSpeedDataBaseToNew(dbPath, "kqzlzhiyeyishi");
            copyVideoSpeedDataBaseToNew(dbPath, "kqkaoyan");
            copyAudioSpeedDataBaseToNew(dbPath, "kqzhiyeyishi");
            copyAudioSpeedDataBaseToNew(dbPath, "kqzlzhiyeyishi");
            copyAudioSpeedDataBaseToNew(dbPath, "kqkaoyan");
        }else if (Util.INSTANCE.getAppKey(BaseApplication.Companion.context(),Util.APPKEYTYPE.APP).equals("huli")){
            // Because every call copies the whole table, the same progress rows appear in all five
            // huli banks.
            copyVideoSpeedDataBaseToNew(dbPath, "nurse");
            copyVideoSpeedDataBaseToNew(dbPath, "three");
            copyVideoSpeedDataBaseToNew(dbPath, "nursing");
            copyVideoSpeedDataBaseToNew(dbPath, "snurse");
            copyVideoSpeedDataBaseToNew(dbPath, "kaoyan");
            copyAudioSpeedDataBaseToNew(dbPath, "nurse");
            copyAudioSpeedDataBaseToNew(dbPath, "three");
            copyAudioSpeedDataBaseToNew(dbPath, "nursing");
            copyAudioSpeedDataBaseToNew(dbPath, "snurse");
            copyAudioSpeedDataBaseToNew(dbPath, "kaoyan");
        }else if (Util.INSTANCE.getAppKey(BaseApplication.Companion.context(),Util.APPKEYTYPE.APP).equals("yxy")){
            copyVideoSpeedDataBaseToNew(dbPath, "Xiyao");
            copyVideoSpeedDataBaseToNew(dbPath, "Zhongyao");
            copyVideoSpeedDataBaseToNew(dbPath, "Xiyao_Chuji");
            copyVideoSpeedDataBaseToNew(dbPath, "Zhongyao_Chuji");
            copyVideoSpeedDataBaseToNew(dbPath, "Xiyao_Zhongji");
            copyVideoSpeedDataBaseToNew(dbPath, "Zhongyao_Zhongji");
            copyAudioSpeedDataBaseToNew(dbPath, "Xiyao");
            copyAudioSpeedDataBaseToNew(dbPath, "Zhongyao");
            copyAudioSpeedDataBaseToNew(dbPath, "Xiyao_Chuji");
            copyAudioSpeedDataBaseToNew(dbPath, "Zhongyao_Chuji");
            copyAudioSpeedDataBaseToNew(dbPath, "Xiyao_Zhongji");
            copyAudioSpeedDataBaseToNew(dbPath, "Zhongyao_Zhongji");
        }
    }

    /**
     * Maps a raw numeric type code from the old database to a bank name for the current app key.
     * For example, key kouqiang with code 5 gives kqzlzhiyeyishi_disorder, while key zyky with
     * code 2 matches no case and gives an empty result, as does any unlisted key. A null code
     * throws NullPointerException whenever the key matches a branch.
     */
    private String getAppType(String ti_ku_type){
        String ti_ku_type_str = "";
        if (Util.INSTANCE.getAppKey(BaseApplication.Companion.context(),Util.APPKEYTYPE.APP).equals("xyky")) {
            // xyky uses codes 1 and 2 for the two banks and 3 and 4 for their disorder variants,
            // in the same order.
            switch (ti_ku_type) {
                case "1":
                    ti_ku_type_str = "Zhuanshuo";
                    break;
                case "2":
                    ti_ku_type_str = "Xueshuo";
                    break;
                case "3":
                    ti_ku_type_str = "Zhuanshuo_disorder";
                    break;
                case "4":
                    ti_ku_type_str = "Xueshuo_disorder";
                    break;
            }
        }else if (Util.INSTANCE.getAppKey(BaseApplication.Companion.context(),Util.APPKEYTYPE.APP).equals("zyky")) {
            // zyky knows only codes 1 and 3; any other code falls through to the empty result.
            switch (ti_ku_type) {
                case "1":
                    ti_ku_type_str = "zykaoyan";
                    break;
                case "3":
                    ti_ku_type_str = "zykaoyan_disorder";
                    break;
            }
        }else if (Util.INSTANCE.getAppKey(BaseApplication.Companion.context(),Util.APPKEYTYPE.APP).equals("zyzyys")){
            // zyzyys adds code 5 for the examiner bank beside its single bank and that bank's
            // disorder variant.
            switch (ti_ku_type) {
                case "1":
                    ti_ku_type_str = "zyzhiyeyishi";
                    break;
                case "3":
                    ti_ku_type_str = "zyzhiyeyishi_disorder";
                    break;
                case "5":
                    ti_ku_type_str = "examiner";
                    break;
            }
        }else if (Util.INSTANCE.getAppKey(BaseApplication.Companion.context(),Util.APPKEYTYPE.APP).equals("xyzyys")){
            // xyzyys numbers its two banks 1 and 2, their disorder variants 3 and 4, and the case
            // bank 5.
            switch (ti_ku_type) {
                case "1":
                    ti_ku_type_str = "wpractitioner";
                    break;
                case "2":
                    ti_ku_type_str = "wprassistant";
                    break;
                case "3":
                    ti_ku_type_str = "wpractitioner_disorder";
                    break;
                case "4":
                    ti_ku_type_str = "wprassistant_disorder";
                    break;
                case "5":
                    ti_ku_type_str = "case";
                    break;
            }
        }else if (Util.INSTANCE.getAppKey(BaseApplication.Companion.context(),Util.APPKEYTYPE.APP).equals("kouqiang")){
            // kouqiang numbers its three banks 1 to 3 and their disorder variants 4 to 6, in the
            // same order.
            switch (ti_ku_type) {
                case "1":
                    ti_ku_type_str = "kqzhiyeyishi";
                    break;
                case "2":
                    ti_ku_type_str = "kqzlzhiyeyishi";
                    break;
                case "3":
                    ti_ku_type_str = "kqkaoyan";
                    break;
                case "4":
                    ti_ku_type_str = "kqzhiyeyishi_disorder";
                    break;
                case "5":
                    ti_ku_type_str = "kqzlzhiyeyishi_disorder";
                    break;
                case "6":
                    ti_ku_type_str = "kqkaoyan_disorder";
                    break;
            }
        }else if (Util.INSTANCE.getAppKey(BaseApplication.Companion.context(),Util.APPKEYTYPE.APP).equals("huli")){
            // huli numbers its five banks 1 to 5 and their disorder variants 6 to 10, in the same
            // order.
            switch (ti_ku_type) {
                case "1":
                    ti_ku_type_str = "nurse";
                    break;
                case "2":
                    ti_ku_type_str = "three";
                    break;
                case "3":
                    ti_ku_type_str = "nursing";
                    break;
                case "4":
                    ti_ku_type_str = "snurse";
                    break;
                case "5":
                    ti_ku_type_str = "kaoyan";
                    break;
                case "6":
                    ti_ku_type_str = "nurse_disorder";
                    break;
                case "7":
                    ti_ku_type_str = "three_disorder";
                    break;
                case "8":
                    ti_ku_type_str = "nursing_disorder";
                    break;
                case "9":
                    ti_ku_type_str = "snurse_disorder";
                    break;
                case "10":
                    ti_ku_type_str = "kaoyan_disorder";
                    break;
            }
        }else if (Util.INSTANCE.getAppKey(BaseApplication.Companion.context(),Util.APPKEYTYPE.APP).equals("yxy")){
            // yxy numbers its six banks 1 to 6 and their disorder variants 7 to 12, in the same
            // order.
            switch (ti_ku_type) {
                case "1":
                    ti_ku_type_str = "Xiyao";
                    break;
                case "2":
                    ti_ku_type_str = "Zhongyao";
                    break;
                case "3":
                    ti_ku_type_str = "Xiyao_Chuji";
                    break;
                case "4":
                    ti_ku_type_str = "Zhongyao_Chuji";
                    break;
                case "5":
                    ti_ku_type_str = "Xiyao_Zhongji";
                    break;
                case "6":
                    ti_ku_type_str = "Zhongyao_Zhongji";
                    break;
                case "7":
                    ti_ku_type_str = "Xiyao_disorder";
                    break;
                case "8":
                    ti_ku_type_str = "Zhongyao_disorder";
                    break;
                case "9":
                    ti_ku_type_str = "Xiyao_Chuji_disorder";
                    break;
                case "10":
                    ti_ku_type_str = "Zhongyao_Chuji_disorder";
                    break;
                case "11":
                    ti_ku_type_str = "Xiyao_Zhongji_disorder";
                    break;
                case "12":
                    ti_ku_type_str = "Zhongyao_Zhongji_disorder";
                    break;
            }
        }
        return ti_ku_type_str;
    }

    /**
     * Writes the answer into the appType session and deletes its old rows only when appType is one
     * of the current key's banks and the answer's mapped type is that bank or its _disorder
     * variant; examiner and case accept only the exact name. Example with key huli: appType three
     * takes answers typed three or three_disorder, and an answer typed nurse is skipped. A record
     * that no branch accepts stays untouched in the old table.
     */
    private void updateUserAnswerRecorder(String appType, UserAnswerCacheBean userAnswerCacheBean, SQLiteDatabase db) {
        if (Util.INSTANCE.getAppKey(BaseApplication.Companion.context(),Util.APPKEYTYPE.APP).equals("xyky")) {
            if (appType.equals("Zhuanshuo") &&
                    (userAnswerCacheBean.getQuestion_ti_type().equals("Zhuanshuo") || userAnswerCacheBean.getQuestion_ti_type().equals("Zhuanshuo_disorder"))) {
                SqLiteHelper.getInstance().getUserDaoSession(appType).getUserAnswerCacheBeanDao().insertOrReplace(userAnswerCacheBean);
                // The delete uses the record's QUESTION_ID together with the raw codes that map
                // to the record's own type, so rows of other banks and variants stay for their
                // own turn.
                deleteOldUserAnswerRecord(db, userAnswerCacheBean);
            } else if (appType.equals("Xueshuo") &&
                    (userAnswerCacheBean.getQuestion_ti_type().equals("Xueshuo") || userAnswerCacheBean.getQuestion_ti_type().equals("Xueshuo_disorder"))){
                SqLiteHelper.getInstance().getUserDaoSession(appType).getUserAnswerCacheBeanDao().insertOrReplace(userAnswerCacheBean);
                deleteOldUserAnswerRecord(db, userAnswerCacheBean);
            }
        } else if (Util.INSTANCE.getAppKey(BaseApplication.Companion.context(),Util.APPKEYTYPE.APP).equals("zyky")) {
            if (appType.equals("zykaoyan") &&
                    (userAnswerCacheBean.getQuestion_ti_type().equals("zykaoyan") || userAnswerCacheBean.getQuestion_ti_type().equals("zykaoyan_disorder"))) {
                SqLiteHelper.getInstance().getUserDaoSession(appType).getUserAnswerCacheBeanDao().insertOrReplace(userAnswerCacheBean);
                // Every branch deletes only the rows whose raw code maps to the record's own
                // type.
                deleteOldUserAnswerRecord(db, userAnswerCacheBean);
            } else if (appType.equals("examiner") &&
                    (userAnswerCacheBean.getQuestion_ti_type().equals("examiner"))){
                SqLiteHelper.getInstance().getUserDaoSession(appType).getUserAnswerCacheBeanDao().insertOrReplace(userAnswerCacheBean);
                deleteOldUserAnswerRecord(db, userAnswerCacheBean);
            }
        }else if (Util.INSTANCE.getAppKey(BaseApplication.Companion.context(),Util.APPKEYTYPE.APP).equals("zyzyys")){
            if (appType.equals("zyzhiyeyishi") &&
                    (userAnswerCacheBean.getQuestion_ti_type().equals("zyzhiyeyishi") || userAnswerCacheBean.getQuestion_ti_type().equals("zyzhiyeyishi_disorder"))) {
                SqLiteHelper.getInstance().getUserDaoSession(appType).getUserAnswerCacheBeanDao().insertOrReplace(userAnswerCacheBean);
                deleteOldUserAnswerRecord(db, userAnswerCacheBean);
            } else if (appType.equals("examiner") &&
                    (userAnswerCacheBean.getQuestion_ti_type().equals("examiner"))){
                SqLiteHelper.getInstance().getUserDaoSession(appType).getUserAnswerCacheBeanDao().insertOrReplace(userAnswerCacheBean);
                deleteOldUserAnswerRecord(db, userAnswerCacheBean);
            }
        } else if (Util.INSTANCE.getAppKey(BaseApplication.Companion.context(),Util.APPKEYTYPE.APP).equals("xyzyys")){
            // For xyzyys each bank takes only its own records, so an answer mapped from code 5
            // goes only to a call with appType case.
            if (appType.equals("wpractitioner") &&
                    (userAnswerCacheBean.getQuestion_ti_type().equals("wpractitioner") || userAnswerCacheBean.getQuestion_ti_type().equals("wpractitioner_disorder"))) {
                SqLiteHelper.getInstance().getUserDaoSession(appType).getUserAnswerCacheBeanDao().insertOrReplace(userAnswerCacheBean);
                deleteOldUserAnswerRecord(db, userAnswerCacheBean);
            } else if (appType.equals("wprassistant") &&
                    (userAnswerCacheBean.getQuestion_ti_type().equals("wprassistant") || userAnswerCacheBean.getQuestion_ti_type().equals("wprassistant_disorder"))){
                SqLiteHelper.getInstance().getUserDaoSession(appType).getUserAnswerCacheBeanDao().insertOrReplace(userAnswerCacheBean);
                deleteOldUserAnswerRecord(db, userAnswerCacheBean);
            } else if (appType.equals("case") &&
                    (userAnswerCacheBean.getQuestion_ti_type().equals("case"))){
                SqLiteHelper.getInstance().getUserDaoSession(appType).getUserAnswerCacheBeanDao().insertOrReplace(userAnswerCacheBean);
                deleteOldUserAnswerRecord(db, userAnswerCacheBean);
            }
        }else if (Util.INSTANCE.getAppKey(BaseApplication.Companion.context(),Util.APPKEYTYPE.APP).equals("kouqiang")){
            if (appType.equals("kqzhiyeyishi") &&
                    (userAnswerCacheBean.getQuestion_ti_type().equals("kqzhiyeyishi") || userAnswerCacheBean.getQuestion_ti_type().equals("kqzhiyeyishi_disorder"))){
                SqLiteHelper.getInstance().getUserDaoSession(appType).getUserAnswerCacheBeanDao().insertOrReplace(userAnswerCacheBean);
                deleteOldUserAnswerRecord(db, userAnswerCacheBean);
            } else if (appType.equals("kqzlzhiyeyishi") &&
                    (userAnswerCacheBean.getQuestion_ti_type().equals("kqzlzhiyeyishi") || userAnswerCacheBean.getQuestion_ti_type().equals("kqzlzhiyeyishi_disorder"))){
                SqLiteHelper.getInstance().getUserDaoSession(appType).getUserAnswerCacheBeanDao().insertOrReplace(userAnswerCacheBean);
                deleteOldUserAnswerRecord(db, userAnswerCacheBean);
            } else if (appType.equals("kqkaoyan") &&
                    (userAnswerCacheBean.getQuestion_ti_type().equals("kqkaoyan") || userAnswerCacheBean.getQuestion_ti_type().equals("kqkaoyan_disorder"))){
                SqLiteHelper.getInstance().getUserDaoSession(appType).getUserAnswerCacheBeanDao().insertOrReplace(userAnswerCacheBean);
                deleteOldUserAnswerRecord(db, userAnswerCacheBean);
            }
        }else if (Util.INSTANCE.getAppKey(BaseApplication.Companion.context(),Util.APPKEYTYPE.APP).equals("huli")){
            if (appType.equals("nurse") &&
                    (userAnswerCacheBean.getQuestion_ti_type().equals("nurse") || userAnswerCacheBean.getQuestion_ti_type().equals("nurse_disorder"))) {
                SqLiteHelper.getInstance().getUserDaoSession(appType).getUserAnswerCacheBeanDao().insertOrReplace(userAnswerCacheBean);
                deleteOldUserAnswerRecord(db, userAnswerCacheBean);
            } else if (appType.equals("three") &&
                    (userAnswerCacheBean.getQuestion_ti_type().equals("three") || userAnswerCacheBean.getQuestion_ti_type().equals("three_disorder"))){
                SqLiteHelper.getInstance().getUserDaoSession(appType).getUserAnswerCacheBeanDao().insertOrReplace(userAnswerCacheBean);
                deleteOldUserAnswerRecord(db, userAnswerCacheBean);
            } else if (appType.equals("nursing") &&
                    (userAnswerCacheBean.getQuestion_ti_type().equals("nursing") || userAnswerCacheBean.getQuestion_ti_type().equals("nursing_disorder"))){
                SqLiteHelper.getInstance().getUserDaoSession(appType).getUserAnswerCacheBeanDao().insertOrReplace(userAnswerCacheBean);
                deleteOldUserAnswerRecord(db, userAnswerCacheBean);
            } else if (appType.equals("snurse") &&
                    (userAnswerCacheBean.getQuestion_ti_type().equals("snurse") || userAnswerCacheBean.getQuestion_ti_type().equals("snurse_disorder"))){
                SqLiteHelper.getInstance().getUserDaoSession(appType).getUserAnswerCacheBeanDao().insertOrReplace(userAnswerCacheBean);
                deleteOldUserAnswerRecord(db, userAnswerCacheBean);
            } else if (appType.equals("kaoyan") &&
                    (userAnswerCacheBean.getQuestion_ti_type().equals("kaoyan") || userAnswerCacheBean.getQuestion_ti_type().equals("kaoyan_disorder"))){
                SqLiteHelper.getInstance().getUserDaoSession(appType).getUserAnswerCacheBeanDao().insertOrReplace(userAnswerCacheBean);
                deleteOldUserAnswerRecord(db, userAnswerCacheBean);
            }
        }else if (Util.INSTANCE.getAppKey(BaseApplication.Companion.context(),Util.APPKEYTYPE.APP).equals("yxy")){
            if (appType.equals("Xiyao") &&
                    (userAnswerCacheBean.getQuestion_ti_type().equals("Xiyao") || userAnswerCacheBean.getQuestion_ti_type().equals("Xiyao_disorder"))) {
                SqLiteHelper.getInstance().getUserDaoSession(appType).getUserAnswerCacheBeanDao().insertOrReplace(userAnswerCacheBean);
                deleteOldUserAnswerRecord(db, userAnswerCacheBean);
            } else if (appType.equals("Zhongyao") &&
                    (userAnswerCacheBean.getQuestion_ti_type().equals("Zhongyao") || userAnswerCacheBean.getQuestion_ti_type().equals("Zhongyao_disorder"))) {
                SqLiteHelper.getInstance().getUserDaoSession(appType).getUserAnswerCacheBeanDao().insertOrReplace(userAnswerCacheBean);
                deleteOldUserAnswerRecord(db, userAnswerCacheBean);
            } else if (appType.equals("Xiyao_Chuji") &&
                    (userAnswerCacheBean.getQuestion_ti_type().equals("Xiyao_Chuji") || userAnswerCacheBean.getQuestion_ti_type().equals("Xiyao_Chuji_disorder"))){
                SqLiteHelper.getInstance().getUserDaoSession(appType).getUserAnswerCacheBeanDao().insertOrReplace(userAnswerCacheBean);
                deleteOldUserAnswerRecord(db, userAnswerCacheBean);
            } else if (appType.equals("Zhongyao_Chuji") &&
                    (userAnswerCacheBean.getQuestion_ti_type().equals("Zhongyao_Chuji") || userAnswerCacheBean.getQuestion_ti_type().equals("Zhongyao_Chuji_disorder"))){
                SqLiteHelper.getInstance().getUserDaoSession(appType).getUserAnswerCacheBeanDao().insertOrReplace(userAnswerCacheBean);
                deleteOldUserAnswerRecord(db, userAnswerCacheBean);
            } else if (appType.equals("Xiyao_Zhongji") &&
                    (userAnswerCacheBean.getQuestion_ti_type().equals("Xiyao_Zhongji") || userAnswerCacheBean.getQuestion_ti_type().equals("Xiyao_Zhongji_disorder"))){
                SqLiteHelper.getInstance().getUserDaoSession(appType).getUserAnswerCacheBeanDao().insertOrReplace(userAnswerCacheBean);
                deleteOldUserAnswerRecord(db, userAnswerCacheBean);
            } else if (appType.equals("Zhongyao_Zhongji") &&
                    (userAnswerCacheBean.getQuestion_ti_type().equals("Zhongyao_Zhongji") || userAnswerCacheBean.getQuestion_ti_type().equals("Zhongyao_Zhongji_disorder"))){
                SqLiteHelper.getInstance().getUserDaoSession(appType).getUserAnswerCacheBeanDao().insertOrReplace(userAnswerCacheBean);
                deleteOldUserAnswerRecord(db, userAnswerCacheBean);
            }
        }
    }

    /**
     * Deletes the old answer rows of this question whose raw type code maps to the record's type.
     */
    private void deleteOldUserAnswerRecord(SQLiteDatabase db, UserAnswerCacheBean userAnswerCacheBean) {
        // Codes are gathered first and the deletes run only after the code cursor is closed, so no
        // delete runs while that cursor is open.
        List<String> codes = new ArrayList<>();
        // The question id is bound as a parameter, and distinct returns each raw code once even
        // when several rows share it.
        Cursor codeCursor = db.rawQuery("select distinct QUESTION_TI_TYPE from USER_ANSWER_CACHE_BEAN where QUESTION_ID=?", new String[]{userAnswerCacheBean.getQuestion_id()});
        try {
            while (codeCursor.moveToNext()) {
                String code = codeCursor.getString(0);
                // Null codes are skipped. Example with key xyky and a record typed Zhuanshuo: old
                // codes 1, 2 and 3 map to Zhuanshuo, Xueshuo and Zhuanshuo_disorder, so only the
                // code 1 rows of that question are deleted.
                if (code != null && getAppType(code).equals(userAnswerCacheBean.getQuestion_ti_type())) {
                    codes.add(code);
                }
            }
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            codeCursor.close();
        }
        // Each kept code gets its own parameterised delete; when no code is kept, nothing is
        // removed.
        for (String code : codes) {
            db.execSQL("delete from USER_ANSWER_CACHE_BEAN where QUESTION_ID=? and QUESTION_TI_TYPE=?", new Object[]{userAnswerCacheBean.getQuestion_id(), code});
        }
    }

    private String getDBName(){
        // xyky and zyky share the xi_yi_tk_ prefix. Any unlisted key gives an empty prefix, which
        // leaves the file name as just the user id plus .db.
        if (Util.INSTANCE.getAppKey(BaseApplication.Companion.context(),Util.APPKEYTYPE.APP).equals("xyky") ||Util.INSTANCE.getAppKey(BaseApplication.Companion.context(),Util.APPKEYTYPE.APP).equals("zyky")) {
            return "xi_yi_tk_";
        }else if (Util.INSTANCE.getAppKey(BaseApplication.Companion.context(),Util.APPKEYTYPE.APP).equals("zyzyys")){
            return "zy_zy_tk_";
        }else if (Util.INSTANCE.getAppKey(BaseApplication.Companion.context(),Util.APPKEYTYPE.APP).equals("xyzyys")){
            return "xy_zy_tk_";
        }else if (Util.INSTANCE.getAppKey(BaseApplication.Companion.context(),Util.APPKEYTYPE.APP).equals("kouqiang")){
            return "kq_tk_";
        }else if (Util.INSTANCE.getAppKey(BaseApplication.Companion.context(),Util.APPKEYTYPE.APP).equals("huli")){
            return "hl_tk_";
        }else if (Util.INSTANCE.getAppKey(BaseApplication.Companion.context(),Util.APPKEYTYPE.APP).equals("yxy")){
            return "yxy_";
        }else {
            return "";
        }
    }

    private void uoloadUserCache(Context context,String userId){
    }
}
