/*
 * Keeps an in-memory list of question banks (TiKuBean) and works out the active bank from the
 * "app_type" preference on every access. URLs, ids, tab visibility and feature flags are then read
 * from that bean. Download times for question, chapter, random, case and material data are stored
 * as TiKuDescription rows, keyed by app type and a type code, in the matching greenDAO session;
 * "1" is used for "nothing stored". Year filters, in-progress answer records and lock lists come
 * from SharedPreferences. loadTiKuGroup rebuilds the bank list from the server group tree,
 * replaces the in-memory contents and persists them, so lookups made before it see the older
 * banks.
 */
package com.lorlezo.lib_model.help

import android.widget.ExpandableListView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.JsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.lorlezo.lib_model.Constants
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.bean.tiku.ChapterLockBean
import com.lorlezo.lib_model.bean.tiku.LockChapterBean
import com.lorlezo.lib_model.bean.tiku.LockYearBean
import com.lorlezo.lib_model.bean.tiku.QuestionTab
import com.lorlezo.lib_model.bean.tiku.TiKuBean
import com.lorlezo.lib_model.bean.tiku.TiKuDescription
import com.lorlezo.lib_model.bean.tiku.TiKuGroupBean
import com.lorlezo.lib_model.bean.tiku.TiKuMessage
import com.lorlezo.lib_model.bean.tiku.YearBean
import com.lorlezo.lib_model.greendao.gen.TiKuBeanDao
import com.lorlezo.lib_model.greendao.gen.TiKuDescriptionDao
import com.lorlezo.lib_model.greendao.gen.YearBeanDao
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.SharePreferencesUserUtil
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.util.Util
import java.util.Arrays
import kotlin.jvm.JvmStatic
import kotlin.math.max
import kotlin.math.min
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray

object TiKuHelper {
    val TAG = TiKuHelper::class.java.simpleName
    /**
     * Shared mutable list that every lookup here scans in order. loadTiKuGroup clears and refills
     * it in place, and getTiKuBeanByApptype appends beans found in the database, so the object
     * stays the same while its contents change. The JvmName renames stop the property getter from
     * clashing on the JVM with the explicit getTiKuArray() below.
     */
    @get:JvmName("tiKuArrayList")
    val tiKuArray: ArrayList<TiKuBean> = TiKuBeanFactory.tiKuArray
    fun getTiKuArray() = tiKuArray
    /**
     * Plain shared value that is set by callers and read back unchanged. The renamed accessors let
     * the explicit getter and setter functions below exist without a JVM signature clash.
     */
    @get:JvmName("currentCaiLiaoHeightValue")
    @set:JvmName("currentCaiLiaoHeightValue")
    var currentCaiLiaoHeight = 0f
    fun getCurrentCaiLiaoHeight() = currentCaiLiaoHeight
    fun setCurrentCaiLiaoHeight(height: Float) {
        currentCaiLiaoHeight = height
    }

    /**
     * Type codes for TiKuDescription rows. Each save/get pair below writes and reads one code, so
     * a single table can hold question, chapter, random, case and material times side by side for
     * the same app type.
     */
    const val questionTimeType = "1"
    const val chapterTimeType = "2"
    const val disorderTimeType = "3"
    const val caseTimeType = "5"
    const val caseChapterTimeType = "6"
    const val materialsQuestionTime = "7"
    const val caseMaterialsQuestionTime = "8"

    /**
     * Resolves a bank in three stages. It checks the in-memory list first, then the main database;
     * a database hit is appended to the list so later calls find it in memory. If both miss, it
     * returns the first list entry, so an unknown app type yields some bank instead of null.
     * Database errors are printed and fall through to that fallback.
     */
    fun getTiKuBeanByApptype(appType: String): TiKuBean {
        for (tiKuBean in tiKuArray) {
            if (tiKuBean.appType == appType) {
                return tiKuBean
            }
        }
        try {
            val tiKuBeanDao = SqLiteHelper.getInstance().mainDaoSession.tiKuBeanDao
            val tikuBean = tiKuBeanDao
                    .queryBuilder()
                    .where(TiKuBeanDao.Properties.AppType.eq(appType))
                    .unique()
            if (tikuBean != null) {
                tiKuArray.add(tikuBean)
                return tikuBean
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only when the list is empty; the list is seeded from the factory's first entry
        // before that entry is returned.
        if (tiKuArray.size == 0) {
            val res = TiKuBeanFactory.tiKuArray[0]
            tiKuArray.add(res)
            return res
        }
        return tiKuArray[0]
    }

    /**
     * Memory-only variant that never touches the database and returns null on a miss.
     * loadTiKuGroup relies on this to decide whether to create a new bean.
     */
    fun getTiKuBeanByApptypeNull(appType: String): TiKuBean? {
        for (tiKuBean in tiKuArray) {
            if (tiKuBean.appType == appType) {
                return tiKuBean
            }
        }
        return null
    }

    /**
     * A bank counts as downloaded when its stored question time is none of "0", "1" or empty. "1"
     * is what getTiKuQuestionTime returns when no row exists and what deleteDB writes, so both
     * cases read as not downloaded. The query runs up to three times.
     */
    fun getTiKuFileExists(appType: String): Boolean {
        return getTiKuQuestionTime(appType) != "0" && getTiKuQuestionTime(appType) != "1" && getTiKuQuestionTime(appType) != ""
    }

    /**
     * Only applies to a logged-in user. It walks the profile keys the bank requires and returns
     * true at the first one whose matching user field is empty; for example, a list containing
     * "xueli" with no stored degree name gives true. Not being logged in, or having every listed
     * field filled, gives false.
     */
    fun getIsNeedCompleteUserInfo(appType: String): Boolean {
        if (UserUtils.isOnlyLogin()) {
            val tiKuBean = getTiKuBeanByApptype(appType)
            if (tiKuBean != null) {
                val tikuBeanUserInfo = tiKuBean.perfectInfoList
                if (tikuBeanUserInfo.contains("benkeyuanxiao")) {
                    if (UserUtils.getUserCollegesName().isEmpty()) {
                        return true
                    }
                }
                if (tikuBeanUserInfo.contains("kaoyanyuanxiao")) {
                    if (UserUtils.getUserPostgraduateName().isEmpty()) {
                        return true
                    }
                }
                if (tikuBeanUserInfo.contains("xueli")) {
                    if (UserUtils.getUserXueLiName().isEmpty()) {
                        return true
                    }
                }
                if (tikuBeanUserInfo.contains("gongzuoshijian")) {
                    if (UserUtils.getUserWorkTime().isEmpty()) {
                        return true
                    }
                }
                if (tikuBeanUserInfo.contains("kaoshishijian")) {
                    if (UserUtils.getUserPostgraduateTime().isEmpty()) {
                        return true
                    }
                }
            }
        }
        return false
    }
    /**
     * Tabs come from the bank currently selected in preferences, so the result changes after
     * setTiKuUrlType.
     */
    fun getTabList(): List<QuestionTab> {
        val tiKuBean: TiKuBean = currentTiKu
        return tiKuBean.tabListNew
    }

    fun getCurrentTiKu() = currentTiKu
    /**
     * Recomputed on every read from the "app_type" preference through getTiKuBeanByApptype.
     * Nothing is cached, so every getter built on it follows the latest stored selection.
     */
    @get:JvmName("currentTiKuValue")
    val currentTiKu: TiKuBean
        get() = getTiKuBeanByApptype(tiKuType)

    /**
     * Like appId, sign and hxServiceId below, the URL getters resolve the current bean again on
     * each read.
     */
    val baseUrl: String
        get() = currentTiKu.baseUrl

    val tempBaseUrl: String
        get() = currentTiKu.tempBaseUrl

    fun getTestUrl(appType: String): String {
        val tiKuBean = getTiKuBeanByApptype(appType)
        return tiKuBean.tempBaseUrl
    }

    fun getMainUrl(appType: String): String {
        val tiKuBean = getTiKuBeanByApptype(appType)
        return tiKuBean.baseUrl
    }

    fun getAppId() = appId
    @get:JvmName("appIdValue")
    val appId: String
        get() = currentTiKu.appId

    fun getAppId(appType: String): String {
        return getTiKuBeanByApptype(appType).appId
    }

    fun getSign() = sign
    @get:JvmName("signValue")
    val sign: String
        get() = currentTiKu.sign

    val hxServiceId: String
        get() = currentTiKu.hxServiceId

    /**
     * Changes only the bean object held in memory for the current selection; nothing here writes
     * it to the database.
     */
    fun setHxServiceId(serviceId: String) {
        currentTiKu.hxServiceId = serviceId
    }
    /**
     * Default bank used when no "app_type" preference exists. It is "Zhuanshuo" if that bank is
     * listed and enabled, otherwise the first list entry regardless of its enabled flag.
     */
    val detailsTiKuType:String
        get() {
            if(getIsContainsApptype("Zhuanshuo")){
                return "Zhuanshuo"
            }
            return tiKuArray[0].appType
        }
    /**
     * Always the random type of the first list entry, not of the current bank.
     */
    val detailsTiKuRandomType:String
        get() {
            return tiKuArray[0].appRandomType
        }
    fun getTiKuType() = tiKuType
    @get:JvmName("tiKuTypeValue")
    val tiKuType: String
        get() {
            // The stored preference wins. detailsTiKuType is evaluated as the default argument on
            // every call, even when a value is stored.
            var tiKuType = SharedPreferencesUtil.getInstance().getValue("app_type", detailsTiKuType) as String
            return tiKuType
        }
    fun getRandomTiKuType() = randomTiKuType
    @get:JvmName("randomTiKuTypeValue")
    val randomTiKuType: String
        get() = currentTiKu.appRandomType
    fun getTikuShortName() = tikuShortName
    @get:JvmName("tikuShortNameValue")
    val tikuShortName: String
        get() = currentTiKu.shorter_name

    /**
     * A merged build is never single-bank; otherwise "single" means exactly one entry in
     * Util.getDetailsTiKuList().
     */
    fun isSingleTikuApp():Boolean{
        return if(Util.getIsMerger()){
            false
        }else{
            Util.getDetailsTiKuList().size == 1
        }
    }

    /**
     * Needs both a matching app type and the enabled flag, so a listed but disabled bank returns
     * false.
     */
    fun getIsContainsApptype(appType:String):Boolean{
        for (tiKuBean in tiKuArray) {
            if(tiKuBean.enable&&appType == tiKuBean.appType){
                return true
            }
        }
         return false
    }

    fun setTiKuUrlType(tiKuType:String) {
        SharedPreferencesUtil.getInstance().putValue("app_type", tiKuType)
    }

    /**
     * The time lookups below share one pattern: query by app type and type code with greenDAO's
     * unique(), which expects at most one match, and return "1" when no row exists.
     */
    fun getTiKuQuestionTime(appUrlType: String): String {
        val questionDB = SqLiteHelper.getInstance().getDaoSession(appUrlType).tiKuDescriptionDao
        val date = questionDB
                .queryBuilder()
                .where(TiKuDescriptionDao.Properties.AppType.eq(appUrlType),
                        TiKuDescriptionDao.Properties.Type.eq(questionTimeType))
                .unique()
        return if (date != null) date.getTime() else "1"
    }

    /**
     * Same lookup as getTiKuQuestionTime but for the material type code, in the bank's own
     * session.
     */
    fun getTiKuMaterialsQuestionTime(appUrlType: String):String{
        val questionDB = SqLiteHelper.getInstance().getDaoSession(appUrlType).tiKuDescriptionDao
        val date = questionDB
                .queryBuilder()
                .where(TiKuDescriptionDao.Properties.AppType.eq(appUrlType),
                        TiKuDescriptionDao.Properties.Type.eq(materialsQuestionTime))
                .unique()
        return if (date != null) date.getTime() else "1"
    }
    /**
     * Writes the question time row into the bank's own session. It also mirrors the value in
     * preferences under "tiKuTime-" plus the app type; only the question time gets this mirror.
     * Count is always "0" and tikuType is empty for these rows.
     */
    fun setTiKuQuestionTime(appUrlType: String, newTime: String) {
        val questionDB = TiKuDescription()
        questionDB.setType(questionTimeType)
        questionDB.setTime(newTime)
        questionDB.setCount("0")
        questionDB.setAppType(appUrlType)
        questionDB.setTikuType("")
        SqLiteHelper.getInstance().getDaoSession(appUrlType).tiKuDescriptionDao.insertOrReplace(questionDB)
        SharedPreferencesUtil.getInstance().putValue("tiKuTime-$appUrlType", newTime)
    }

    /**
     * Stored only in the bank's database session, with the chapter type code.
     */
    fun saveTiKuChapterTime(appUrlType: String, newTime: String) {
        val questionDB = TiKuDescription()
        questionDB.setType(chapterTimeType)
        questionDB.setTime(newTime)
        questionDB.setCount("0")
        questionDB.setAppType(appUrlType)
        questionDB.setTikuType("")
        SqLiteHelper.getInstance().getDaoSession(appUrlType).tiKuDescriptionDao.insertOrReplace(questionDB)
    }

    fun getTiKuChapterTime(appUrlType: String): String {
        val questionDB = SqLiteHelper.getInstance().getDaoSession(appUrlType).tiKuDescriptionDao
        val date = questionDB
                .queryBuilder()
                .where(TiKuDescriptionDao.Properties.AppType.eq(appUrlType),
                        TiKuDescriptionDao.Properties.Type.eq(chapterTimeType))
                .unique()
        return if (date != null) date.getTime() else "1"
    }

    /**
     * Material time row for the bank's own session, read back by getTiKuMaterialsQuestionTime.
     */
    fun saveTiKuMaterialsQuestionTime(appUrlType: String, newTime: String) {
            val questionDB = TiKuDescription()
            questionDB.setType(materialsQuestionTime)
            questionDB.setTime(newTime)
            questionDB.setCount("0")
            questionDB.setAppType(appUrlType)
            questionDB.setTikuType("")
            SqLiteHelper.getInstance().getDaoSession(appUrlType).tiKuDescriptionDao.insertOrReplace(questionDB)
     }


    /**
     * Maps a random type back to its bank by appRandomType; an unknown value falls back to the
     * first bank's app type. Used to pick the database session for random-time rows.
     */
    fun getAppTypeByDisorderType(disorderType: String): String {
        for (tiKuBean in tiKuArray) {
            if (tiKuBean.appRandomType == disorderType) {
                return tiKuBean.appType
            }
        }
        return tiKuArray[0].appType
    }

    /**
     * Case rows live in the shared case session rather than a per-bank session, keyed by whatever
     * type is passed in. deleteDB passes the bank's case_type here for case times.
     */
    fun getTiKuHistoryCaseChapterTime(appUrlType: String): String {
        val questionDB = SqLiteHelper
                .getInstance().caseDaoSession.tiKuDescriptionDao
        val date = questionDB
                .queryBuilder()
                .where(TiKuDescriptionDao.Properties.AppType.eq(appUrlType),
                        TiKuDescriptionDao.Properties.Type.eq(caseChapterTimeType))
                .unique()
        return if (date != null) date.getTime() else "1"
    }

    fun saveTiKuHistoryCaseChapterTime(appUrlType: String, newTime: String) {
            val questionDB = TiKuDescription()
            questionDB.setType(caseChapterTimeType)
            questionDB.setTime(newTime)
            questionDB.setCount("0")
            questionDB.setAppType(appUrlType)
            questionDB.setTikuType("")
            SqLiteHelper
                    .getInstance().getCaseDaoSession().tiKuDescriptionDao.insertOrReplace(questionDB)
          }

    /**
     * The session comes from the bank that owns this random type, while the row itself stores the
     * passed value as its app type. getTiKuRandomTime reads with the same split, so a row is found
     * only when both are called with the same value. For example, "x_disorder", as built by
     * loadTiKuGroup, is stored in the session of bank "x".
     */
    fun saveTiKuRandomTime(appUrlType: String, newTime: String) {
        val questionDB = TiKuDescription()
        questionDB.setType(disorderTimeType)
        questionDB.setTime(newTime)
        questionDB.setCount("0")
        questionDB.setAppType(appUrlType)
        questionDB.tikuType = ""
        SqLiteHelper.getInstance().getDaoSession(getAppTypeByDisorderType(appUrlType)).tiKuDescriptionDao.insertOrReplace(questionDB)
    }

    fun getTiKuRandomTime(appType: String): String {
        val questionDB = SqLiteHelper.getInstance().getDaoSession(getAppTypeByDisorderType(appType)).tiKuDescriptionDao
        val date = questionDB
                .queryBuilder()
                .where(TiKuDescriptionDao.Properties.AppType.eq(appType),
                        TiKuDescriptionDao.Properties.Type.eq(disorderTimeType))
                .unique()
        return if (date != null) date.getTime() else "1"
    }

    /**
     * Reads the case time from the case session; "1" when no row exists.
     */
    fun getTiKuHistoryCaseTime(appType: String): String {
        val questionDB = SqLiteHelper
                .getInstance().caseDaoSession.tiKuDescriptionDao
        val date = questionDB
                .queryBuilder()
                .where(TiKuDescriptionDao.Properties.AppType.eq(appType),
                        TiKuDescriptionDao.Properties.Type.eq(caseTimeType))
                .unique()
        return if (date != null) date.getTime() else "1"
    }

    /**
     * Writes the case time into the case session with the case type code.
     */
    fun setTimeKuHistoryCaseTime(appUrlType: String, newTime: String) {
            val questionDB = TiKuDescription()
            questionDB.setType(caseTimeType)
            questionDB.setTime(newTime)
            questionDB.setCount("0")
            questionDB.setAppType(appUrlType)
            questionDB.setTikuType("")
            SqLiteHelper.getInstance().getCaseDaoSession().tiKuDescriptionDao.insertOrReplace(questionDB)
           }
    /**
     * Writes the case material time into the case session, read back by
     * getTiKuHistoryCaseMaterialsTime.
     */
    fun setTimeKuHistoryCaseMaterialsTime(appUrlType: String, newTime: String) {
        val questionDB = TiKuDescription()
        questionDB.setType(caseMaterialsQuestionTime)
        questionDB.setTime(newTime)
        questionDB.setCount("0")
        questionDB.setAppType(appUrlType)
        questionDB.setTikuType("")
        SqLiteHelper.getInstance().getCaseDaoSession().tiKuDescriptionDao.insertOrReplace(questionDB)
    }

    fun getTiKuHistoryCaseMaterialsTime(appType: String):String{
        val questionDB = SqLiteHelper
                .getInstance().caseDaoSession.tiKuDescriptionDao
        val date = questionDB
                .queryBuilder()
                .where(TiKuDescriptionDao.Properties.AppType.eq(appType),
                        TiKuDescriptionDao.Properties.Type.eq(caseMaterialsQuestionTime))
                .unique()
        return if (date != null) date.getTime() else "1"
    }
    /**
     * Queries the main session for the current bank's years, using a window derived from the
     * stored "ti_ku_like" choice and the base year "ti_ku_year" (default 2020). The SELECT_5 to
     * SELECT_25 branches keep years at or after base minus n-1; for example, SELECT_5 with 2020
     * keeps 2016 onward. SELECT__3 and SELECT__5 instead drop the latest 3 or 5 years, and -1
     * means no year filter. Any other stored value returns an empty list.
     */
    fun getYearList(): List<YearBean>? {
        val like = SharedPreferencesUtil.getInstance().getValue("ti_ku_like", -1) as Int
        val year = SharedPreferencesUtil.getInstance().getValue("ti_ku_year", 2020) as Int
        var yearList: List<YearBean> = ArrayList()
        if (like == Constants.SELECT_5) {
            yearList = SqLiteHelper.getInstance()
                    .daoSession
                    .yearBeanDao
                    .queryBuilder()
                    .where(YearBeanDao.Properties.Year.ge(year - 4), YearBeanDao.Properties.QuestionTiKuType.eq(tiKuType))
                    .build()
                    .list()
        } else if (like == Constants.SELECT_10) {
            yearList = SqLiteHelper.getInstance()
                    .daoSession
                    .yearBeanDao
                    .queryBuilder()
                    .where(YearBeanDao.Properties.Year.ge(year - 9), YearBeanDao.Properties.QuestionTiKuType.eq(tiKuType))
                    .build()
                    .list()
        } else if (like == Constants.SELECT_12) {
            yearList = SqLiteHelper.getInstance()
                    .daoSession
                    .yearBeanDao
                    .queryBuilder()
                    .where(YearBeanDao.Properties.Year.ge(year - 11), YearBeanDao.Properties.QuestionTiKuType.eq(tiKuType))
                    .build()
                    .list()
        } else if (like == Constants.SELECT_15) {
            yearList = SqLiteHelper.getInstance()
                    .daoSession
                    .yearBeanDao
                    .queryBuilder()
                    .where(YearBeanDao.Properties.Year.ge(year - 14), YearBeanDao.Properties.QuestionTiKuType.eq(tiKuType))
                    .build()
                    .list()
        } else if (like == Constants.SELECT_25) {
            yearList = SqLiteHelper.getInstance()
                    .daoSession
                    .yearBeanDao
                    .queryBuilder()
                    .where(YearBeanDao.Properties.Year.ge(year - 24), YearBeanDao.Properties.QuestionTiKuType.eq(tiKuType))
                    .build()
                    .list()
        } else if (like == Constants.SELECT__3) {
            yearList = SqLiteHelper.getInstance()
                    .daoSession
                    .yearBeanDao
                    .queryBuilder()
                    .where(YearBeanDao.Properties.Year.notIn(year, year - 1, year - 2),
                            YearBeanDao.Properties.QuestionTiKuType.eq(tiKuType))
                    .build()
                    .list()
        } else if (like == Constants.SELECT__5) {
            yearList = SqLiteHelper.getInstance()
                    .daoSession
                    .yearBeanDao
                    .queryBuilder()
                    .where(YearBeanDao.Properties.Year.notIn(year, year - 1, year - 2, year - 3, year - 4),
                            YearBeanDao.Properties.QuestionTiKuType.eq(tiKuType))
                    .build()
                    .list()
        } else if (like == -1) {
            yearList = SqLiteHelper.getInstance()
                    .daoSession
                    .yearBeanDao
                    .queryBuilder()
                    .where(YearBeanDao.Properties.QuestionTiKuType.eq(tiKuType))
                    .build()
                    .list()
        }
        return yearList
    }

    /**
     * Returns the filtered years as strings. The log line is reached only when the base year is
     * not positive, the list is empty, or the query threw.
     */
    val yearsList: List<String>
        get() {
            val year = SharedPreferencesUtil.getInstance().getValue("ti_ku_year", 2020) as Int
            val select = ArrayList<String>()
            try {
                if (year > 0) {
                    val years = getYearList()
                    if (years != null && years.size > 0) {
                        for (yearBean in years) {
                            select.add(yearBean.year)
                        }
                        return select
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            LogUtils.e("lihua", "筛选的年份", Arrays.toString(select.toTypedArray()))
            return select
        }
    /**
     * Joins the filtered years with commas and trims the trailing comma, so years 2019 and 2020
     * become "2019,2020". An empty result, a non-positive base year or a query error yields an
     * empty string.
     */
    val years: String
        get() {
            val year = SharedPreferencesUtil.getInstance().getValue("ti_ku_year", 2020) as Int
            var select = StringBuffer("")
            try {
                if (year > 0) {
                    val years = getYearList()
                    if (years != null && !years.isEmpty()) {
                        for (yearBean in years) {
                            select.append(yearBean.year + ",")
                        }
                        select = StringBuffer(select.toString().substring(0, select.toString().length - 1))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return select.toString()
        }
    /**
     * Same join as years but without the positive base-year check.
     */
    fun getYearsByLike(): String {
        var select: StringBuffer? = StringBuffer("")
        try {
            val years = getYearList()
            if (years != null && years.size > 0) {
                for (yearBean in years) {
                    select?.append(yearBean.year + ",")
                }
                select = StringBuffer(select?.toString()?.substring(0, select.toString().length - 1))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return select.toString()
    }

    /**
     * Reads the stored "isNightMode" flag directly, whereas setDivider asks NightModeUtil.
     */
    fun isNightMode(): Boolean {
        return SharedPreferencesUtil.getInstance().getValue("isNightMode", false) as Boolean
    }

    /**
     * Both read plain preferences with -1 as the missing value; likeType uses the same
     * "ti_ku_like" key that getYearList reads.
     */
    val selectType: Int
        get() = SharedPreferencesUtil.getInstance().getValue("ti_ku_like_type", -1) as Int
    val likeType: Int
        get() = SharedPreferencesUtil.getInstance().getValue("ti_ku_like", -1) as Int

    /**
     * Example: current bank "health" with source type 2 gives the key "healthQuestionDoing2".
     * Because the key is per bank, switching banks hides the records of other banks.
     */
    fun getQuestionDoingKey(sourceType: Int): String {
        return tiKuType + "QuestionDoing" + sourceType
    }

    /**
     * The stored value is read as "time;record", and the time is the part before the first ";", so
     * "35;abc" gives "35". An empty, blank or separator-free value gives "0".
     */
    fun getQuestionDoingTime(sourceType: Int): String {
        val doing = SharePreferencesUserUtil.getInstance().getValue(getQuestionDoingKey(sourceType), "") as String
        if (StringUtils.isTrimEmpty(doing)) {
            return "0"
        } else {
            if (doing.contains(";")) {
                val arr = doing.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                return arr[0]
            } else {
                return "0"
            }
        }
    }

    /**
     * Returns the part after the first ";" of the same value, so "35;abc" gives "abc". Returns
     * null when the value is empty, blank or has no separator.
     */
    fun getQuestionDoingRecord(sourceType: Int): String? {
        val doing = SharePreferencesUserUtil.getInstance().getValue(getQuestionDoingKey(sourceType), "") as String
        if (StringUtils.isTrimEmpty(doing)) {
            return null
        } else {
            if (doing.contains(";")) {
                val arr = doing.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                return arr[1]
            } else {
                return null
            }
        }
    }

    /**
     * Case variant of getQuestionDoingTime using historyCaseQuestionDoingKey, with the same
     * "time;record" format and "0" default.
     */
    val questionCaseDoingTime: String
        get() {
            val doing = SharePreferencesUserUtil.getInstance().getValue(historyCaseQuestionDoingKey, "") as String
            if (StringUtils.isTrimEmpty(doing)) {
                return "0"
            } else {
                if (doing.contains(";")) {
                    val arr = doing.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    return arr[0]
                } else {
                    return "0"
                }
            }
        }

    /**
     * Case variant of getQuestionDoingRecord; null when the value is empty, blank or has no ";".
     */
    val questionCaseDoingRecord: String?
        get() {
            val doing = SharePreferencesUserUtil.getInstance().getValue(historyCaseQuestionDoingKey, "") as String
            if (StringUtils.isTrimEmpty(doing)) {
                return null
            } else {
                if (doing.contains(";")) {
                    val arr = doing.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    return arr[1]
                } else {
                    return null
                }
            }
        }
    /**
     * Keyed by the current bank's case type, so banks sharing a case type share one record. An
     * empty case type gives just "QuestionDoing8".
     */
    val historyCaseQuestionDoingKey: String
        get() {
            return getHistoryCaseType(tiKuType) + "QuestionDoing8"
        }

    /**
     * Same comma join as years, applied to a list supplied by the caller; null or empty input
     * gives an empty string.
     */
    fun getYearsByList(mList: List<YearBean>?): String {
        var select: StringBuffer? = StringBuffer("")
        try {
            if (mList != null && mList.size > 0) {
                for (yearBean in mList) {
                    select?.append(yearBean.year + ",")
                }
                select = StringBuffer(select?.toString()?.substring(0, select.toString().length - 1))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return select.toString()
    }

    /**
     * Group and child dividers share one colour chosen by NightModeUtil, with a height of 1 in
     * both modes.
     */
    fun setDivider(ex_list_view: ExpandableListView) {
        if (NightModeUtil.isNightMode()) {
            ex_list_view.setDivider(BaseApplication.context().resources.getDrawable(R.color.color_38404b))
            ex_list_view.setChildDivider(BaseApplication.context().resources.getDrawable(R.color.color_38404b))
            ex_list_view.setDividerHeight(1)
        } else {
            ex_list_view.setDivider(BaseApplication.context().resources.getDrawable(R.color.color_EAEAEA))
            ex_list_view.setChildDivider(BaseApplication.context().resources.getDrawable(R.color.color_EAEAEA))
            ex_list_view.setDividerHeight(1)
        }
    }

    /**
     * Fixed list of ten display sentences held in code rather than in resources.
     */
    val STATICS_DEFAULT_TEXT = arrayListOf("乾坤未定，你我皆是黑马",
            "考的再平凡，也是限量版",
            "长路漫漫，示例学堂相伴！",
            "汗洒考试路，一战成硕果！这次考的有点水，下次一定不败北！",
            "看似不起波浪的日复一日，一定会在某一天，让你看到坚持的意义。",
            "绝不放弃，如果飞不起来，那就跑，跑不动，那就走，走不了，那就爬，无论怎样，都要继续前行",
            "无悔的坚持，成就无悔的人生。",
            "沧海横流，方显英雄本色",
            "跨过星河，也迈过月亮，去迎接更好的自己",
            "笑傲江湖，学霸天下，干的漂亮！")
    /**
     * Maps question type codes (numeric "1" to "6" and the letters A, B, C, X) to display labels.
     * Unmatched codes get the unknown-type label.
     */
    fun getTypeNameByType(type: String): String {
        return when (type) {
            "1" -> "单选题"
            "2" -> "多选题"
            "3" -> "判断题"
            "4" -> "填空题"
            "5" -> "名词解释"
            "6" -> "问答题"
            "A" -> "A型题"
            "B" -> "B型题"
            "C" -> "C型题"
            "X" -> "X型题"
            else -> "未知题型"
        }
    }
    /**
     * Inverse of getTypeNameByType that also accepts the shortened letter labels. An unmatched
     * label falls back to "1".
     */
    fun getTypeByTypeName(typeName: String): String {
        return when (typeName) {
            "单选题" -> "1"
            "多选题" -> "2"
            "判断题" -> "3"
            "填空题" -> "4"
            "名词解释" -> "5"
            "问答题" -> "6"
            "A型题" -> "A"
            "B型题" -> "B"
            "C型题" -> "C"
            "X型题" -> "X"
            "A型" -> "A"
            "B型" -> "B"
            "C型" -> "C"
            "X型" -> "X"
            else -> "1"
        }
    }

    /**
     * Returns parenthesised labels for codes "1" to "6" only; letter codes and null give an empty
     * string.
     */
    fun getTypeNameByType1(type: String?): String {
        return when (type) {
            "1" -> "(单选)"
            "2" -> "(多选)"
            "3" -> "(判断题)"
            "4" -> "(填空题)"
            "5" -> "(名词解释)"
            "6" -> "(问答题)"
            else -> ""
        }
    }
    /**
     * Always false for bank "three". Otherwise true when a visible chapter, year or random tab has
     * exactly this display value.
     */
    fun showSearchTypeByName(name:String): Boolean {
        if(this.tiKuType  == "three"){
            return false
        }
        val tabList = currentTiKu.tabListNew
        for (questionTab in tabList) {
            if (questionTab.key == "chapter_list" && questionTab.is_show == "1" && name == questionTab.value) {
                return true
            }
            if (questionTab.key == "year_list" && questionTab.is_show == "1" && name == questionTab.value) {
                return true
            }
            if (questionTab.key == "disorde_list" && questionTab.is_show == "1" && name == questionTab.value) {
                return true
            }
        }
        return false
    }

    /**
     * Resets a bank's downloaded data and marks its question, chapter and random times, and its
     * case time if it has a case type, as "1". The in-memory bean is then flagged as not
     * downloaded with both download states paused.
     */
    @JvmStatic
    fun deleteDB(appType: String) {
        setTiKuQuestionTime(appType, "1")
        val tiKuBean = getTiKuBeanByApptype(appType)
        if (!StringUtils.isEmpty(tiKuBean.case_type)) {
            setTimeKuHistoryCaseTime(tiKuBean.case_type, "1")
        }
        SqLiteHelper.getInstance().getDaoSession(appType).questionBeanDao.deleteAll()
        SqLiteHelper.getInstance().getDaoSession(appType).optionBeanDao.deleteAll()
        SqLiteHelper.getInstance().getDaoSession(appType).testMapBeanDao.deleteAll()
        SqLiteHelper.getInstance().getDaoSession(appType).chapterBeanDao.deleteAll()
        // Clears every time row in this session, including the one written just above, which is
        // why the times are written again afterwards.
        SqLiteHelper.getInstance().getDaoSession(appType).tiKuDescriptionDao.deleteAll()
        TiKuHelper.setTiKuQuestionTime(appType, "1")
        TiKuHelper.saveTiKuChapterTime(appType, "1")
        TiKuHelper.saveTiKuRandomTime(appType, "1")
        // Same lookup as above; the flags change only on the in-memory bean, not on its database
        // copy.
        val currentBean = getTiKuBeanByApptype(appType)
        currentBean.isDown = false
        currentBean.download_state = TiKuBean.DOWN_PAUSE
        currentBean.case_state = TiKuBean.DOWN_PAUSE
    }

    /**
     * All current tabs except the random exam tab.
     */
    val wrongOrCollectOrNoteTab: List<QuestionTab>
        get() {
            val tabList = getTabList()
            val list = ArrayList<QuestionTab>()
            for (questionTab in tabList) {
                if (questionTab.key != "rand_question") {
                    list.add(questionTab)
                }
            }
            return list
        }
    /**
     * Drops the random exam and random-order tabs. The year tab is kept only when the current
     * bank's is_chapter_year is not "1".
     */
    val questionCollectCommentTab: List<QuestionTab>
        get() {
            val tabList = getTabList()
            val list = ArrayList<QuestionTab>()
            for (questionTab in tabList) {
                if(questionTab.key == "year_list"){
                    if(currentTiKu.is_chapter_year != "1"){
                        list.add(questionTab)
                    }
                }else if(questionTab.key != "rand_question" && questionTab.key != "disorde_list"){
                    list.add(questionTab)
                }
            }
            return list
        }

    /**
     * Decided by the stored bank id alone, not by any tab setting.
     */
    fun yearInChapterListNew(): Boolean {
        return tiKuType == "health"
    }
    /**
     * Looks at the key only and ignores is_show, unlike getCurrentDBIsHaveRandomExam.
     */
    fun isHaveRandomSub():Boolean{
        val tabList = currentTiKu.tabListNew
        for (questionTab in tabList) {
            if (questionTab.key == "disorde_list" ) {
                return true
            }
        }
        return false
    }
    /**
     * Compares the current appId with fixed ids. loadTiKuGroup may rewrite one id depending on
     * Util.isPNurse(), so these checks see the rewritten value.
     */
    fun getIsZYYS(): Boolean {
        return appId == "wpractitioner_0109"
    }
    /**
     * editInfoList is filled from user_profile in loadTiKuGroup, the same source as
     * perfectInfoList.
     */
    fun getWORKTIMEIsZYYS(): Boolean {
        return if(currentTiKu.editInfoList.contains("gongzuoshijian_id")) true else false
    }
    fun getIsHealth():Boolean{
        return appId == "health_0920"
    }
    fun getIsHealth(appType:String):Boolean{
        return appType == "health"
    }
    /**
     * Stored scale plus 0.1, so the default of 1 gives 1.1.
     */
    fun getFontSize(): Float {
        return (SharedPreferencesUtil.getInstance().getValue("fontSize", 1f) as Float) + 0.1f
    }
    /**
     * Reads are keyed by the current bank, while the setter takes an explicit app type. A null
     * time is stored as "1", the same value the getter returns when nothing is stored.
     */
    @get:JvmName("testMapCacheTimeValue")
    val testMapCacheTime get() = getTestMapCacheTime()
    fun getTestMapCacheTime():String{
        return SharedPreferencesUtil.getInstance().getValue("TIME_NOTE_TEST_MAP_" + tiKuType,"1") as String
    }
    fun setTestMapCacheTime(appType: String, time:String?){
        SharedPreferencesUtil.getInstance().putValue("TIME_NOTE_TEST_MAP_" + appType,if (time == null) "1" else time)
    }
    /**
     * Checks the key only, without is_show, unlike isHaveYearTab.
     */
    fun isShowRandomYear():Boolean{
        val tabList = currentTiKu.tabListNew
        for (questionTab in tabList) {
            if (questionTab.key == "year_list") {
                return true
            }
        }
        return false
    }
    fun isShowRandomType():Boolean{
        return currentTiKu.is_rand_question_type == "1"
    }
    /**
     * Keeps scanning after a match, so with several chapter tabs the last one's value wins; no
     * chapter tab gives an empty string.
     */
    fun getRandomSubText():String{
        var textSub = ""
        val tabList = currentTiKu.tabListNew
        for (questionTab in tabList) {
            if (questionTab.key == "chapter_list") {
                textSub = questionTab.value
            }
        }
        return textSub
    }
    fun getRandomYearOrSubSelectOne():Boolean{
        return currentTiKu.is_chapter_year == "0"
    }
    fun getRandomQuestionNumList():List<String>{
        return currentTiKu.rand_question_num as ArrayList<String>
    }
    /**
     * Thresholds at 0, 50%, 67%, 90% and 100% of score, truncated toward zero. A score of 100
     * gives 0,50,67,90,100 and a score of 7 gives 0,3,4,6,7.
     */
    fun getStatisticsScore(score:Int): Array<String> {
        return arrayOf("0", (score*0.5f).toInt().toString(),(score*0.67f).toInt().toString(),(score*0.9f).toInt().toString(),(score*1f).toInt().toString())
    }
    /**
     * Lists the current bank's years newest first; "year+0" makes SQLite sort them as numbers.
     * Every year that falls in a configured "YYYY-YYYY" range is collapsed into one entry for that
     * range, added the first time a member year is seen. Years outside all ranges are kept as they
     * are, and the "all" entry is appended last. Example: years 2021, 2020, 2019 with range
     * "2019-2020" give 2021, "2019-2020", all.
     */
    fun getRandomQuestionYearList():List<YearBean> {
        val yearList = SqLiteHelper.getInstance().daoSession
                .yearBeanDao
                .queryBuilder()
                .where(YearBeanDao.Properties.QuestionTiKuType.eq(tiKuType))
                .orderRaw(" year+0 desc")
                .build()
                .list()
        val list = ArrayList<YearBean>()
        yearList.forEach { bean_list->
            var isOther = true
            // A year inside two ranges adds an entry for each of them, and is not kept as a
            // separate year.
            val rand_question_year = currentTiKu.rand_question_year
            rand_question_year.forEach { range->
                if (getYearInRange(bean_list.year,range)){
                    var isExist = false
                    list.forEach { bean ->
                        if (bean.year == range) {
                            isExist = true
                        }
                    }
                    // The range entry is unlocked only when every year in it is unlocked, as
                    // computed by getUnlock.
                    if (!isExist){
                        val bean = YearBean()
                        bean.year = range
                        bean.is_unlock = getUnlock(yearList,range)
                        list.add(bean)
                    }
                    isOther = false
                }
            }
            if (isOther){
                list.add(bean_list)
            }
        }
        val beanAll = YearBean()
        beanAll.year = BaseApplication.context().getString(R.string.all)
        list.add(beanAll)
        return list
    }

    /**
     * Returns "1" when no year inside the range has an is_unlock other than "1", and "0" as soon
     * as one does.
     */
    private fun getUnlock(yearList: List<YearBean>, range: String): String {
        var isAllUnlock = true
        yearList.forEach {
            if (getYearInRange(it.year,range) && it.is_unlock != "1"){
                isAllUnlock = false
            }
        }
        return if (isAllUnlock) "1" else "0"
    }

    /**
     * Accepts only four digits, a dash and four digits. The ends may be in either order, so
     * "2020-2018" covers 2018 to 2020. A non-numeric year fails toInt and returns false.
     */
    private fun getYearInRange(year:String,range:String):Boolean{
        if(StringUtils.isEmpty(year)){
            return false
        }
        if(StringUtils.isEmpty(range) || !range.matches("^\\d{4}-\\d{4}$".toRegex())){
            return false
        }
        return try{
            val low = min(range.split("-")[0].toInt(),range.split("-")[1].toInt())
            val high = max(range.split("-")[0].toInt(),range.split("-")[1].toInt())
            val yearInt = year.toInt()
            low <= yearInt && high >= yearInt
        }catch (e:Exception){
            e.printStackTrace()
            false
        }
    }
    fun isQuestionType():Boolean{
        return currentTiKu.rand_question_type_key == "questionType"
    }
    /**
     * Maps each stored type code to its label; a null value list yields an empty list.
     */
    fun getRandomTypeList():List<String>{
        val typeList = ArrayList<String>()
        if (currentTiKu.rand_question_type_value != null){
            currentTiKu.rand_question_type_value.forEach {
                typeList.add(getTypeNameByType(it))
            }
        }
        return typeList
    }
    /**
     * True when the resolved bank's case_type is neither null nor empty.
     */
    fun isHaveHistoryCase(appType:String):Boolean{
        val tiKuBean = TiKuHelper.getTiKuBeanByApptype(appType)
        val caseType = tiKuBean.case_type ?: ""
        return caseType != ""
    }

    /**
     * Empty string when the resolved bank has no case type. Because getTiKuBeanByApptype falls
     * back to another bank for unknown types, an unknown type reports that bank's case type.
     */
    fun getHistoryCaseType(type: String): String {
        val tiKuBean = TiKuHelper.getTiKuBeanByApptype(type)
        if(tiKuBean != null && tiKuBean.case_type != null){
            return tiKuBean.case_type
        }
        return ""

    }
    @get:JvmName("historyCaseTypeValue")
    val historyCaseType get() = getHistoryCaseType()
    fun getHistoryCaseType():String {
        return currentTiKu.case_type
    }
    /**
     * Switches to the user's last bank only when it has downloaded question data according to
     * getTiKuFileExists; otherwise the current selection is kept. The preference is written before
     * setMainModelUrl, so anything reading the current bank afterwards sees the new one. Both
     * paths refresh the model URL and user info, then post a TiKuMessage on the default EventBus.
     */
    fun changeUserTiKu(){
        val currentLastTiKu = UserUtils.getUserLastAppType()
        if(!StringUtils.isEmpty(currentLastTiKu)&&getTiKuFileExists(currentLastTiKu)){
            setTiKuUrlType(currentLastTiKu)
            AllModelSingleton.setMainModelUrl()
            UserUtils.changeNowUserInfo(currentLastTiKu)
        }else{
            val doingTiku = tiKuType
            AllModelSingleton.setMainModelUrl()
            UserUtils.changeNowUserInfo(doingTiku)
        }
        EventBus.getDefault().post(TiKuMessage("EventBus_ti_ku"))
    }
    /**
     * True only for a random exam tab marked visible.
     */
    fun getCurrentDBIsHaveRandomExam():Boolean{
        val tabList = currentTiKu.tabListNew
        for (questionTab in tabList) {
            if (questionTab.key == "rand_question" && questionTab.is_show == "1") {
                return true
            }
        }
        return false
    }
    /**
     * True only when the current bank's is_case_vod is "1".
     */
    fun getCurrentDBIsHaveCase(): Boolean {
        return currentTiKu.is_case_vod == "1"
    }
    fun getCurrentHxServiceId():String{
        return currentTiKu.hxServiceId
    }
    fun isHaveYearTab():Boolean{
        val tabList = currentTiKu.tabListNew
        for (questionTab in tabList) {
            if (questionTab.key == "year_list" && questionTab.is_show == "1") {
                return true
            }
        }
        return false
    }
    /**
     * Same check as isHaveYearTab() for a named bank. Through the lookup fallback, an unknown name
     * is checked against another bank.
     */
    fun isHaveYearTab(appType:String):Boolean{
        val tiKuBean = getTiKuBeanByApptype(appType)
        if(tiKuBean != null){
            val tiaoZhuantabList = tiKuBean.tabListNew
            if(tiaoZhuantabList != null){
                for (questionTab in tiaoZhuantabList) {
                    if (questionTab.key == "year_list" && questionTab.is_show == "1") {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Visible chapter tab check for a named bank, with the same lookup fallback as
     * isHaveYearTab(appType).
     */
    fun isHaveChapterTab(appType: String): Boolean {
        val tiKuBean = getTiKuBeanByApptype(appType)
        if (tiKuBean != null) {
            val tiaoZhuantabList = tiKuBean.tabListNew
            if (tiaoZhuantabList != null) {
                for (questionTab in tiaoZhuantabList) {
                    if (questionTab.key == "chapter_list" && questionTab.is_show == "1") {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Only the chapter list tab key returns true.
     */
    fun isAddSubjectFragment(tabName: String): Boolean {
        if (tabName == "chapter_list") {
            return true
        }
        return false
    }
    /**
     * Reads back the tree saved by updateTiKuGroup. A stored object that is not a list gives null
     * through the safe cast, and the element type is not checked.
     */
    fun getLocalTiKuGroupList(): ArrayList<TiKuGroupBean>? {
        try {
            return SharedPreferencesUtil.getInstance().getObject("TIKUGROUP_BEAN_LIST") as? ArrayList<TiKuGroupBean>
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Flattens group, category and cate_list into one TiKuBean per entry. The bean already in
     * memory for that app type is reused, so fields not assigned here, such as the download flags,
     * survive. A null list leaves everything unchanged; an empty list clears the in-memory list.
     */
    fun loadTiKuGroup(list: ArrayList<TiKuGroupBean>?) {
            val tikuBeanList = ArrayList<TiKuBean>()
            if (list != null) {
                for (tiKuGroupBean in list) {
                    for (tikuGroupBeanCategory in tiKuGroupBean.category) {
                        for (tikuGroupCategoryBeanCate in tikuGroupBeanCategory.cate_list) {
                            // Searches the old list, not the one being built. An app type listed
                            // twice therefore becomes two entries, and they are the same object if
                            // that app type existed before.
                            var tiKuBean = getTiKuBeanByApptypeNull(tikuGroupCategoryBeanCate.app_type)
                            if(tiKuBean == null){
                                tiKuBean = TiKuBean()
                            }
                            tiKuBean.appType = tikuGroupCategoryBeanCate.app_type
                            // The random type is the app type plus "_disorder", the form that
                            // getAppTypeByDisorderType maps back.
                            tiKuBean.appRandomType = tikuGroupCategoryBeanCate.app_type + "_disorder"
                            tiKuBean.baseUrl = tikuGroupCategoryBeanCate.formal_url
                            tiKuBean.tempBaseUrl = tikuGroupCategoryBeanCate.test_url
                            if (tikuGroupCategoryBeanCate.app_id == "hulizhiyezige_0411") {
                                tiKuBean.appId = if(Util.isPNurse()) "pnurse_0619" else "hulizhiyezige_0411"
                            } else {
                                tiKuBean.appId = tikuGroupCategoryBeanCate.app_id
                            }
                            tiKuBean.sign = tikuGroupCategoryBeanCate.sign_string
                            tiKuBean.hxServiceId = ""
                            tiKuBean.desPhoneKey = "YOUR_DES_KEY_16C"
                            tiKuBean.tiKuName = tikuGroupCategoryBeanCate.name
                            tiKuBean.shorter_name = tikuGroupCategoryBeanCate.shorter_name
                            tiKuBean.sectionName = tikuGroupBeanCategory.name
                            tiKuBean.groupName = tiKuGroupBean.name
                            // Keeps only tabs that have a key and is_show "1", so later is_show
                            // checks on these beans always pass.
                            val tabList = ArrayList<QuestionTab>()
                            tikuGroupCategoryBeanCate.question_tab.forEach {
                                if(!StringUtils.isEmpty(it.key) && it.is_show == "1"){
                                    tabList.add(it)
                                }
                            }
                            tiKuBean.tabListNew = tabList
                            // Both profile lists take the same user_profile value, so the
                            // required-info and edit checks use one list.
                            tiKuBean.editInfoList = tikuGroupCategoryBeanCate.user_profile
                            tiKuBean.perfectInfoList = tikuGroupCategoryBeanCate.user_profile
                            tiKuBean.recovery = tikuGroupCategoryBeanCate.recovery
                            tiKuBean.restoren = tikuGroupCategoryBeanCate.restoren
                            tiKuBean.download_question_url = tikuGroupCategoryBeanCate.download_question_url
                            tiKuBean.download_case_question_url = tikuGroupCategoryBeanCate.download_case_question_url
                            tiKuBean.is_forum = tikuGroupCategoryBeanCate.is_forum
                            tiKuBean.is_chapter_year = tikuGroupCategoryBeanCate.is_chapter_year
                            tiKuBean.is_case_vod = tikuGroupCategoryBeanCate.is_case_vod
                            tiKuBean.case_type = tikuGroupCategoryBeanCate.case_type
                            tiKuBean.rand_question_type = tikuGroupCategoryBeanCate.rand_question_type
                            tiKuBean.rand_question_num = tikuGroupCategoryBeanCate.rand_question_num
                            tiKuBean.rand_question_year = tikuGroupCategoryBeanCate.rand_question_year
                            tiKuBean.is_rand_question_type = tikuGroupCategoryBeanCate.is_rand_question_type
                            tiKuBean.is_kaoyan = tikuGroupCategoryBeanCate.is_kaoyan
                            tiKuBean.source = tikuGroupCategoryBeanCate.source_title

                            // rand_question_type is round-tripped through Gson to JSON, and its
                            // "key" string and "value" array are read out. A missing value array
                            // leaves the code list empty.
                            var questionTypeType = ""
                            val questionTypeKeyV = ArrayList<String>()
                            if(tikuGroupCategoryBeanCate.rand_question_type != null){
                                val json = GsonUtils.toJson(tikuGroupCategoryBeanCate.rand_question_type)
                                if(!StringUtils.isEmpty(json)){
                                    questionTypeType = JsonUtils.getString(json, "key")
                                    val value = JsonUtils.getJSONArray(json, "value", JSONArray())
                                    for (i in 0 until value.length()) {
                                        questionTypeKeyV.add(value.getString(i))
                                    }
                                }

                            }
                            tiKuBean.rand_question_type_key = questionTypeType
                            tiKuBean.rand_question_type_value = questionTypeKeyV
                            tikuBeanList.add(tiKuBean)
                        }
                    }
                }
                // Cleared and refilled in place so every holder of tiKuArray sees the new banks.
                tiKuArray.clear()
                tiKuArray.addAll(tikuBeanList)
                // the banks this build offers are enabled, as MyApplication.initDefaultTiKu does at start
                if (!Util.getIsMerger()) {
                    Util.getDetailsTiKuList()
                }
                // The whole list is written in one transaction to the main session, which
                // getTiKuBeanByApptype reads on a memory miss.
                SqLiteHelper.getInstance().mainDaoSession.tiKuBeanDao.insertOrReplaceInTx(tiKuArray)
            }
    }

    /**
     * Saves a non-null tree to preferences for getLocalTiKuGroupList, then rebuilds the bank list
     * from it; a null tree changes nothing.
     */
    fun updateTiKuGroup(list: ArrayList<TiKuGroupBean>?) {
        if(list != null){
            SharedPreferencesUtil.getInstance().putObject("TIKUGROUP_BEAN_LIST", list)
        }
        loadTiKuGroup(list)
    }

    /**
     * Chapter and year locks here both read the per-bank key "ti_ku_sub_clock", so they return the
     * same stored list; the health variants use separate keys. A failed read or cast gives null.
     */
    fun getChapterLock(app_type: String): List<ChapterLockBean>? {
        try{
            return SharePreferencesUserUtil.getInstance().getObject(app_type + "ti_ku_sub_clock") as List<ChapterLockBean>
        }catch (e:Exception){
            e.printStackTrace()
            return null
        }
    }
    fun getHealthChapterLock(app_type: String): List<LockChapterBean>? {
        try{
            return  SharePreferencesUserUtil.getInstance().getObject(app_type + "lock_sub_list") as List<LockChapterBean>
        }catch (e:Exception){
            e.printStackTrace()
            return null
        }
    }
    fun getYearLock(app_type: String): List<ChapterLockBean>? {
        try{
            return SharePreferencesUserUtil.getInstance().getObject(app_type + "ti_ku_sub_clock") as List<ChapterLockBean>
        }catch (e:Exception){
            e.printStackTrace()
            return null
        }
    }
    fun getHealthYearLock(app_type: String): List<LockYearBean>? {
        try{
            return SharePreferencesUserUtil.getInstance().getObject(app_type + "lock_year_list") as List<LockYearBean>
        }catch (e:Exception){
            e.printStackTrace()
            return null
        }
    }

    /**
     * Same rule as getTiKuFileExists but queries only once. The case variant applies it to the
     * case time in the case session.
     */
    fun haveDb(appType: String):Boolean{
             val time = getTiKuQuestionTime(appType)
            return !StringUtils.isEmpty(time) && time != "1" && time != "0"
    }

    fun haveCaseDb(caseType:String):Boolean{
             val time = getTiKuHistoryCaseTime(caseType)
            return !StringUtils.isEmpty(time) && time != "0" && time != "1"
    }




    /**
     * True only when the resolved bank's is_forum is "1".
     */
    fun haveCircle(appType: String): Boolean {
        val tiKuBean = getTiKuBeanByApptype(appType)
        if(tiKuBean != null){
            return tiKuBean.is_forum == "1"
        }
        return false

    }
    fun haveCircle(): Boolean {
        return currentTiKu.is_forum == "1"
    }

    /**
     * Display value of the first tab with this key in the current bank, or an empty string if
     * there is none.
     */
    fun getTabName(key:String):String{
        val tabList = currentTiKu.tabListNew
        for (questionTab in tabList) {
            if (questionTab.key == key) {
                return questionTab.value
            }
        }
        return ""
    }
}
