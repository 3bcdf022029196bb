/*
 * Keeps the user's question notes in a local greenDAO note table, tags each note with where it
 * came from, and answers the note screens from that table. getAllNotes and getAllNotesZip fetch
 * the test map and the full note list from mainModel; the test map rows are written first and the
 * note rows are then deleted and rebuilt by makeNoteBean or makeHealthNoteBean. Those two set
 * source_type plus chapter, year and unit from the question table, the test map table or the
 * chapter table, and later queries filter on exactly these columns. The list and menu builders
 * read the note table on an io thread and hand results to callbacks on the main thread.
 * pointInfoDispose is the only state held between calls.
 */
package com.lorlezo.lib_model.help

import com.alibaba.android.arouter.utils.TextUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.note.TestMapBean
import com.lorlezo.lib_model.bean.note.TiKuNoteBean
import com.lorlezo.lib_model.bean.tiku.ChapterBean
import com.lorlezo.lib_model.bean.tiku.EssentialBean
import com.lorlezo.lib_model.bean.tiku.SubjectItemBean
import com.lorlezo.lib_model.bean.tiku.TIKuNoteBean
import com.lorlezo.lib_model.bean.tiku.TestCenterBean
import com.lorlezo.lib_model.bean.tiku.TestCenterCateChapterBean
import com.lorlezo.lib_model.bean.tiku.YearItemBean
import com.lorlezo.lib_model.greendao.gen.ChapterBeanDao
import com.lorlezo.lib_model.greendao.gen.QuestionBeanDao
import com.lorlezo.lib_model.greendao.gen.TestMapBeanDao
import com.lorlezo.lib_model.greendao.gen.TiKuNoteBeanDao
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.UserUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.regex.Pattern

/**
 * Apart from pointInfoDispose, every method reads the current tiku type and login state from
 * TiKuHelper and UserUtils at the moment it is called, so results follow whichever question bank
 * is active at that time.
 */
object NoteHelper {
    /**
     * Subscription of the last getTestQuestionInfo request, kept so the next call can dispose it
     * before starting another.
     */
    private var pointInfoDispose: Disposable? = null
    /**
     * Refreshes the test map table and rebuilds every local note of the current tiku type from the
     * server. result runs on the main thread and receives true on success and on an error alike,
     * so it only signals that the refresh has finished.
     */
    fun getAllNotes(result: (Boolean) -> Unit) {
        // When UserUtils.isOnlyLogin() is false nothing is requested and result is never called.
        if (UserUtils.isOnlyLogin()) {
            // Both values are read once, before either request, so every database write in o1 and
            // o2 uses the same tiku type even if the active type changes while the requests are
            // running.
            val testMapTime = TiKuHelper.getTestMapCacheTime()
            val tikuType = TiKuHelper.getTiKuType()
            // Stores the test map response with insertOrReplaceInTx, which writes the whole list
            // in one transaction, so rows with an existing key are replaced and no partial list is
            // left behind.
            val o1 = AllModelSingleton.mainModel.getTestMap(testMapTime)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .map {
                    if (it.isSuccess()){
                        it.data?.let {mapList->
                            SqLiteHelper.getInstance().getDaoSession(tikuType).testMapBeanDao
                                .insertOrReplaceInTx(mapList)
                            LogUtils.e("devtester", "o1--map--" + mapList.size, "tikuType", tikuType, "time", testMapTime)
                        }
                    }else{
                        // A failed response only shows its message; the stream still goes on and
                        // emits true, so o2 runs as well.
                        makeToast(it.message)
                    }
                    // Every response becomes true, whether or not it succeeded, so the reduce
                    // below can only produce true.
                    return@map true
                }
            // On success all local notes of tikuType are deleted and rebuilt from it.data;
            // getIsHealth picks which builder fills in chapter, year and unit.
            val o2 = AllModelSingleton.mainModel.getAllNoteList()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .map {
                    if (it.isSuccess()) {
                        // The note builder is called with it.data before the null check below; it
                        // takes a non-null list, so a success response without data throws here
                        // and reaches the error callback.
                        if (TiKuHelper.getIsHealth(tikuType)) editHeathAllNotes(it.data, tikuType) else editAllNotes(it.data, tikuType)
                        it.data?.let {noteList->
                            LogUtils.e("devtester", "o2--map--" + noteList.size, "tikuType", tikuType)
                        }
                    }else{
                        makeToast(it.message)
                    }
                    return@map  true
                }
            // concat subscribes to o2 only after o1 completes, so the test map rows are already
            // stored when notes of type "3" and "4" look up their chapter in that table; running
            // them in parallel would leave those notes without chapter ids on a first sync.
            Observable.concat(o1, o2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .reduce { t1, t2 ->
                    return@reduce t1 ||t2
                }
                .subscribe({
                    result.invoke(true)
                },{
                    // The error is passed to onError and the caller still receives true, so a
                    // waiting screen is released either way.
                    onError(it)
                    result.invoke(true)
                })
        }
    }

    /**
     * Raw test map request with no storing or mapping; the caller handles the response, which
     * arrives on an io thread unless the caller adds observeOn.
     */
    fun getNoteMapObservable(): Observable<BaseListObjectDto<TestMapBean>> {
        val testMapTime = TiKuHelper.getTestMapCacheTime()
        return AllModelSingleton.mainModel.getTestMap(testMapTime)
            .subscribeOn(Schedulers.io())
    }

    /**
     * Raw full note list request, like getNoteMapObservable; nothing is written to the database
     * here.
     */
    fun getAllNoteObservable(): Observable<BaseListObjectDto<TiKuNoteBean>> {
        return AllModelSingleton.mainModel.getAllNoteList()
            .subscribeOn(Schedulers.io())
    }

    /**
     * Same two requests as getAllNotes, returned as an Observable instead of a callback, so
     * nothing is fetched or stored until the caller subscribes.
     */
    fun getAllNotesZip():Observable<Boolean>{
        return if (UserUtils.isOnlyLogin()) {
            val testMapTime = TiKuHelper.getTestMapCacheTime()
            val tikuType = TiKuHelper.getTiKuType()
            val o1 = AllModelSingleton.mainModel.getTestMap(testMapTime)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .map {
                    if (it.isSuccess()){
                        it.data?.let {mapList->
                            SqLiteHelper.getInstance().getDaoSession(tikuType).testMapBeanDao
                                .insertOrReplaceInTx(mapList)
                            LogUtils.e("devtester", "o1--map--" + mapList.size, "tikuType", tikuType, "time", testMapTime)
                        }
                    }else{
                        makeToast(it.message)
                    }
                    return@map true
                }
            val o2 = AllModelSingleton.mainModel.getAllNoteList()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .map {
                    if (it.isSuccess()) {
                        if (TiKuHelper.getIsHealth(tikuType)) editHeathAllNotes(it.data, tikuType) else editAllNotes(it.data, tikuType)
                        it.data?.let {noteList->
                            LogUtils.e("devtester", "o2--map--" + noteList.size, "tikuType", tikuType)
                        }
                    }else{
                        makeToast(it.message)
                    }
                    return@map  true
                }
            Observable.concat(o1, o2)
                .doOnComplete {
                    LogUtils.e("devtester", "所有 doOnComplete --",)
                }
                .reduce { t1, t2 ->
                    return@reduce t1 ||t2
                }
                .map {
                    return@map it
                }
            // The returned stream emits true once after the test map is stored and once after the
            // notes are rebuilt, in that order, on the thread of the map step rather than the main
            // thread.
            Observable.concat(o1, o2)
        }else{
            // When the user is not logged in, the emitter sends true and then completes.
            Observable.create {
                it.onNext(true)
                it.onComplete()
            }
        }
    }

    /**
     * Replaces every stored note of tikuType with the server list: all existing rows of that type
     * are deleted first, then each bean of list is completed and inserted, so an empty list leaves
     * no notes of that type.
     */
    fun editAllNotes(list: List<TiKuNoteBean>, tikuType: String) {
        val tiKuNoteList = SqLiteHelper.getInstance().getUserDaoSession(tikuType).tikuNoteBeanDao
            .queryBuilder()
            .where(TiKuNoteBeanDao.Properties.App_type.eq(tikuType))
            .list()
        if (tiKuNoteList != null) {
            // Rows are deleted one at a time through the session for tikuType, the same session
            // makeNoteBean later inserts into.
            for (bean in tiKuNoteList) {
                SqLiteHelper.getInstance().getUserDaoSession(tikuType).tikuNoteBeanDao
                    .delete(bean)
            }
            list.forEach {
                makeNoteBean(it, tikuType)
            }
        }
    }

    /**
     * Fills in app_type, user_id, source_type and the chapter, disorder, year and unit columns of
     * a note from its type, then inserts or replaces it. The bean passed in is modified in place.
     * Types "1" and "2" are tagged as source "1", "3" and "4" as source "2", "5" keeps "3", and
     * any other value, null included, becomes "1".
     */
    private fun makeNoteBean(it: TiKuNoteBean, tikuType: String){
        it.app_type = tikuType
        it.user_id = UserUtils.getUserID()
        // "3" survives only for type "5", because every other branch assigns its own source_type.
        var source_type = "3"
        var chapter_id = ""
        var chapter_parent_id = ""
        var chapter_disorder_id = ""
        var chapter_disorder_parent_id = ""
        var year = ""
        var unit = ""
        when (it.type) {
            "1", "2" -> {
                // greenDAO's unique() returns null when no row matches and throws when more than
                // one question row shares this id and tiku type, which ends the whole sync stream
                // in its error path.
                val questionBean = SqLiteHelper.getInstance().getDaoSession(tikuType)
                    .questionBeanDao
                    .queryBuilder()
                    .where(QuestionBeanDao.Properties.Question_id.eq(it.question_id),
                        QuestionBeanDao.Properties.QuestionTiType.eq(tikuType))
                    .unique()
                // With no matching question the note keeps empty chapter, year and unit but is
                // still tagged source "1".
                if (questionBean != null) {
                    if (TiKuHelper.getIsHealth(tikuType)) {
                        chapter_id = questionBean.chapter_id
                        chapter_parent_id = questionBean.chapter_parent_id
                        val number = questionBean.number
                        // Example: number "2019112-13" matches as year "2019" (four digits), unit
                        // "112-1" (a word character, digits, a dash, a word character) and the
                        // trailing digits "3". A number that does not fit keeps the question's own
                        // chapter ids and leaves year and unit empty.
                        val pattern = Pattern.compile("^(\\d{4})(\\w\\d+-\\w)(\\d+)$")
                        val matcher = pattern.matcher(number)
                        if (matcher.find()) {
                            year = matcher.group(1)
                            unit = matcher.group(2)
                            // The chapter row for that year and unit, when found, replaces the
                            // question's chapter ids; this lookup goes through daoSession rather
                            // than the session for tikuType.
                            val chapterBean = SqLiteHelper.getInstance().daoSession
                                .chapterBeanDao
                                .queryBuilder()
                                .where(
                                    ChapterBeanDao.Properties.Year.eq(year),
                                    ChapterBeanDao.Properties.Unit.eq(unit)
                                )
                                .unique()
                            if (chapterBean != null) {
                                chapter_id = chapterBean.chapter_id
                                chapter_parent_id = chapterBean.parent_id
                            }
                        }
                    } else {
                        // The non-health bank copies all six location values straight from the
                        // question row; a null unit is stored as an empty string.
                        chapter_id = questionBean.chapter_id
                        chapter_parent_id = questionBean.chapter_parent_id
                        chapter_disorder_id = questionBean.chapter_disorder_id
                        chapter_disorder_parent_id = questionBean.chapter_disorder_parent_id
                        year = questionBean.year
                        unit = questionBean.unit ?: ""
                    }
                }
                // Set after the lookup, so a note of type "1" or "2" is source "1" whether or not
                // its question was found.
                source_type = "1"
            }
            "3", "4" -> {
                // Types "3" and "4" take their chapter from the test map row with the same
                // question id, which getAllNotes stores just before; without a row the chapter ids
                // stay empty but the source is still "2".
                val testMapBean = SqLiteHelper.getInstance().getDaoSession(tikuType).testMapBeanDao
                    .queryBuilder()
                    .where(
                        TestMapBeanDao.Properties.App_type.eq(tikuType),
                        TestMapBeanDao.Properties.Question_id.eq(it.question_id)
                    )
                    .unique()
                if (testMapBean != null) {
                    chapter_id = testMapBean.chapter_id
                    chapter_parent_id = testMapBean.chapter_parent_id
                }
                source_type = "2"
            }
            "5" -> {
                // Type "5" uses the same test map lookup through daoSession and keeps the default
                // source_type "3".
                val testMapBean = SqLiteHelper.getInstance().daoSession
                    .testMapBeanDao
                    .queryBuilder()
                    .where(
                        TestMapBeanDao.Properties.App_type.eq(tikuType),
                        TestMapBeanDao.Properties.Question_id.eq(it.question_id)
                    )
                    .unique()
                if (testMapBean != null) {
                    chapter_id = testMapBean.chapter_id
                    chapter_parent_id = testMapBean.chapter_parent_id
                }
            }
            else -> {
                source_type = "1"
            }
        }
        it.source_type = source_type
        it.chapter_id = chapter_id
        it.chapter_parent_id = chapter_parent_id
        it.chapter_disorder_id = chapter_disorder_id
        it.chapter_disorder_parent_id = chapter_disorder_parent_id
        it.year = year
        it.unit = unit
        // insertOrReplace keys on the bean's primary key, so re-running this for a note already
        // stored overwrites that row instead of adding a copy.
        SqLiteHelper.getInstance().getUserDaoSession(tikuType).tikuNoteBeanDao
            .insertOrReplace(it)
    }

    /**
     * Health counterpart of editAllNotes: deletes every note of tikuType through userDaoSession
     * and rebuilds each one with makeHealthNoteBean, so an empty list clears the type.
     */
    fun editHeathAllNotes(list: List<TiKuNoteBean>, tikuType: String){
        LogUtils.e("devtester", "o2--map--" + list.size, "tikuType", tikuType)
        val tiKuNoteList = SqLiteHelper.getInstance().userDaoSession
            .tikuNoteBeanDao
            .queryBuilder()
            .where(TiKuNoteBeanDao.Properties.App_type.eq(tikuType))
            .list()
        if (tiKuNoteList != null) {
            for (tiKuNoteBean in tiKuNoteList) {
                SqLiteHelper.getInstance().userDaoSession
                    .tikuNoteBeanDao
                    .delete(tiKuNoteBean)
            }
            list.forEach {
                makeHealthNoteBean(it, tikuType)
            }
        }
    }
    /**
     * Like makeNoteBean but always through userDaoSession and daoSession, and for types "1" and
     * "2" it always takes year and unit from the question number, never from question columns.
     * Disorder ids are always cleared.
     */
    private fun makeHealthNoteBean(it: TiKuNoteBean, tikuType: String) {
        it.app_type = tikuType
        it.user_id = UserUtils.getUserID()
        var source_type = "3"
        var chapter_id = ""
        var chapter_parent_id = ""
        var year = ""
        var unit = ""
        when (it.type) {
            "1", "2" -> {
                // The question is looked up by id and tiku type; when it is missing, chapter, year
                // and unit stay empty and source_type is still "1".
                val questionBean = SqLiteHelper.getInstance().daoSession
                    .questionBeanDao
                    .queryBuilder()
                    .where(QuestionBeanDao.Properties.Question_id.eq(it.question_id),
                        QuestionBeanDao.Properties.QuestionTiType.eq(tikuType))
                    .unique()
                if (questionBean != null) {
                    chapter_id = questionBean.chapter_id
                    chapter_parent_id = questionBean.chapter_parent_id
                    val number = questionBean.number
                    // Only when the number matches is year set, for example "2019" and unit
                    // "112-1" from "2019112-13"; otherwise both stay empty. This split is what the
                    // health menus use: empty year and unit means the chapter menu, both filled
                    // means the year menu.
                    val pattern = Pattern.compile("^(\\d{4})(\\w\\d+-\\w)(\\d+)$")
                    val matcher = pattern.matcher(number)
                    if (matcher.find()) {
                        year = matcher.group(1)
                        unit = matcher.group(2)
                        LogUtils.e("devtester", "health-year", year)
                        LogUtils.e("devtester", "health-unit", unit)
                        //解析后找到对应的id
                        val chapterBean = SqLiteHelper.getInstance().daoSession
                            .chapterBeanDao
                            .queryBuilder()
                            .where(
                                ChapterBeanDao.Properties.Year.eq(year),
                                ChapterBeanDao.Properties.Unit.eq(unit)
                            )
                            .unique();
                        // A chapter row with that exact year and unit overrides the question's
                        // chapter ids; without one the question's ids are kept.
                        if (chapterBean != null) {
                            chapter_id = chapterBean.chapter_id
                            chapter_parent_id = chapterBean.parent_id
                        }
                    }
                }
                // Types "1" and "2" are always source "1" here, whether or not the question or
                // chapter row was found.
                source_type = "1"
            }
            "3", "4" -> {
                val testMapBean = SqLiteHelper.getInstance().daoSession
                    .testMapBeanDao
                    .queryBuilder()
                    .where(
                        TestMapBeanDao.Properties.App_type.eq(tikuType),
                        TestMapBeanDao.Properties.Question_id.eq(it.question_id)
                    )
                    .unique()
                if (testMapBean != null) {
                    chapter_id = testMapBean.chapter_id
                    chapter_parent_id = testMapBean.chapter_parent_id
                }
                source_type = "2"
            }
            "5" -> {
                val testMapBean = SqLiteHelper.getInstance().daoSession
                    .testMapBeanDao
                    .queryBuilder()
                    .where(
                        TestMapBeanDao.Properties.App_type.eq(tikuType),
                        TestMapBeanDao.Properties.Question_id.eq(it.question_id)
                    )
                    .unique()
                if (testMapBean != null) {
                    chapter_id = testMapBean.chapter_id
                    chapter_parent_id = testMapBean.chapter_parent_id
                }
            }
            else -> {
                source_type = "1"
            }
        }
        it.source_type = source_type
        it.chapter_id = chapter_id
        it.chapter_parent_id = chapter_parent_id
        // The health bank has no disorder grouping, so these columns are always written as empty
        // strings and queries on Chapter_disorder_id never match these notes.
        it.chapter_disorder_id = ""
        it.chapter_disorder_parent_id = ""
        it.year = year
        it.unit = unit
        // Replaces any row with the same primary key, which lets checkChapterId re-run this on an
        // already stored note.
        SqLiteHelper.getInstance().userDaoSession
            .tikuNoteBeanDao
            .insertOrReplace(it)
    }


    /**
     * Builds the chapter menu on an io thread (ChapterNotesListMapper): the parent chapters that
     * hold source_type "1" notes, each with its noted chapters.
     */
    fun getChapterNotesList(isDisorder: Boolean, result: (ArrayList<SubjectItemBean>) -> Unit) {
        // The 0 only triggers the chain; the mapper does the database work on an io thread and the
        // result is delivered on the main thread, with an empty list on an error.
        Observable.just(0)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map(ChapterNotesListMapper<Any, Any>(isDisorder))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                result.invoke(it)
            }, {
                onError(it)
                result.invoke(arrayListOf())
            })
    }

    /**
     * Returns one page of the current bank's notes for a menu entry, newest first by Time,
     * converted to TIKuNoteBean. type selects the filter: "0" source "1" by chapter_id, "1" source
     * "1" by disorder id (chapter_id holds that id), "2" source "1" by year and unit, "3" source
     * "2" by chapter_id; any other type returns an empty list.
     */
    fun getNotesListByCategory(
        type: String,
        chapter_id: String,
        year: String,
        unit: String,
        page: Int,
        pageSize: Int,
        keywords: String?
    ): ArrayList<TIKuNoteBean> {
        var list: MutableList<TiKuNoteBean>? = null
        val keyword = keywords ?: ""
        // A null keyword gives "%%", which LIKE treats as any content that is not null; % or _
        // typed by the user act as wildcards.
        val searchPlaceholder = "%$keyword%"
        when (type) {
            "0" -> {
                // offset is page * pageSize, so page 0 with pageSize 20 returns rows 1 to 20 and
                // page 2 returns rows 41 to 60; page counts from zero.
                list = SqLiteHelper.getInstance().getUserDaoSession()
                    .getTikuNoteBeanDao()
                    .queryBuilder()
                    .where(
                        TiKuNoteBeanDao.Properties.App_type.eq(TiKuHelper.getTiKuType()),
                        TiKuNoteBeanDao.Properties.Source_type.eq("1"),
                        TiKuNoteBeanDao.Properties.Chapter_id.eq(chapter_id),
                        TiKuNoteBeanDao.Properties.Content.like(searchPlaceholder)
                    )
                    .orderDesc(TiKuNoteBeanDao.Properties.Time)
                    .offset(page * pageSize)
                    .limit(pageSize)
                    .list()
            }
            "1" -> {
                list = SqLiteHelper.getInstance().getUserDaoSession()
                    .getTikuNoteBeanDao()
                    .queryBuilder()
                    .where(
                        TiKuNoteBeanDao.Properties.App_type.eq(TiKuHelper.getTiKuType()),
                        TiKuNoteBeanDao.Properties.Source_type.eq("1"),
                        TiKuNoteBeanDao.Properties.Chapter_disorder_id.eq(chapter_id),
                        TiKuNoteBeanDao.Properties.Content.like(searchPlaceholder)
                    )
                    .orderDesc(TiKuNoteBeanDao.Properties.Time)
                    .offset(page * pageSize)
                    .limit(pageSize)
                    .list()
            }
            "2" -> {
                list = SqLiteHelper.getInstance().getUserDaoSession()
                    .getTikuNoteBeanDao()
                    .queryBuilder()
                    .where(
                        TiKuNoteBeanDao.Properties.App_type.eq(TiKuHelper.getTiKuType()),
                        TiKuNoteBeanDao.Properties.Source_type.eq("1"),
                        TiKuNoteBeanDao.Properties.Year.eq(year),
                        TiKuNoteBeanDao.Properties.Unit.eq(unit),
                        TiKuNoteBeanDao.Properties.Content.like(searchPlaceholder)
                    )
                    .orderDesc(TiKuNoteBeanDao.Properties.Time)
                    .offset(page * pageSize)
                    .limit(pageSize)
                    .list()
            }
            "3" -> {
                list = SqLiteHelper.getInstance().getUserDaoSession()
                    .getTikuNoteBeanDao()
                    .queryBuilder()
                    .where(
                        TiKuNoteBeanDao.Properties.App_type.eq(TiKuHelper.getTiKuType()),
                        TiKuNoteBeanDao.Properties.Source_type.eq("2"),
                        TiKuNoteBeanDao.Properties.Chapter_id.eq(chapter_id),
                        TiKuNoteBeanDao.Properties.Content.like(searchPlaceholder)
                    )
                    .orderDesc(TiKuNoteBeanDao.Properties.Time)
                    .offset(page * pageSize)
                    .limit(pageSize)
                    .list()
            }
        }
        // An unknown type leaves list null, and an empty page returns a new empty list as well, so
        // callers never get null.
        if (list.isNullOrEmpty()) {
            return arrayListOf()
        } else {
            val arrayList = arrayListOf<TIKuNoteBean>()
            // The first constructor argument is the type as a number: "1" to "4" map to
            // themselves, and "5", null or anything else map to 1.
            list.forEach {
                arrayList.add(
                    TIKuNoteBean(
                        when (it.type) {
                            "1" -> {
                                1
                            }
                            "2" -> {
                                2
                            }
                            "3" -> {
                                3
                            }
                            "4" -> {
                                4
                            }
                            else -> {
                                1
                            }
                        },
                        it.id, it.question_id, it.content, it.type,
                        it.comment_id, it.ctime, it.comment_content, it.comment_img
                    )
                )
            }
            list.forEach {
                it.ctime
                it.id
            }

            return arrayList
        }
    }

    /**
     * Goes over every stored note, of all tiku types, and rebuilds each whose chapter_id is empty
     * or "0". The rebuild uses the current tiku type and health setting, so a repaired note is
     * written back with the current type as its app_type.
     */
    fun checkChapterId() {
        val list = SqLiteHelper.getInstance().getUserDaoSession()
            .getTikuNoteBeanDao()
            .queryBuilder()
            .list()
        list.forEach {
            // StringUtils.isEmpty treats null and "" as empty, so notes with no chapter at all are
            // included.
            if(StringUtils.isEmpty(it.chapter_id)||it.chapter_id=="0"){
                if (TiKuHelper.getIsHealth()){
                    makeHealthNoteBean(it, TiKuHelper.getTiKuType())
                }else{
                    makeNoteBean(it, TiKuHelper.getTiKuType())
                }
            }
        }
    }


    /**
     * Health version of getNotesListByCategory. type "0" gives source "1" notes of a chapter with
     * empty year and unit, "1" source "1" by disorder id, "2" source "1" notes of a chapter with
     * year and unit both set, "3" source "2" by chapter, "4" source "3" by chapter; any other type
     * returns an empty list.
     */
    fun getHealthNotesListByCategory(
        type: String,
        chapter_id: String,
        year: String,
        unit: String,
        page: Int,
        pageSize: Int,
        keywords: String?
    ): ArrayList<TIKuNoteBean> {
        var list: MutableList<TiKuNoteBean>? = null
        val keyword = keywords ?: ""
        val searchPlaceholder = "%$keyword%"
        when (type) {
            "0" -> {
                // Empty year and unit mark notes whose question number did not match the pattern
                // in makeHealthNoteBean, so the chapter menu lists only those notes.
                list = SqLiteHelper.getInstance().getUserDaoSession()
                    .getTikuNoteBeanDao()
                    .queryBuilder()
                    .where(
                        TiKuNoteBeanDao.Properties.App_type.eq(TiKuHelper.getTiKuType()),
                        TiKuNoteBeanDao.Properties.Source_type.eq("1"),
                        TiKuNoteBeanDao.Properties.Chapter_id.eq(chapter_id),
                        TiKuNoteBeanDao.Properties.Year.eq(""),
                        TiKuNoteBeanDao.Properties.Unit.eq(""),
                        TiKuNoteBeanDao.Properties.Content.like(searchPlaceholder)
                    )
                    .orderDesc(TiKuNoteBeanDao.Properties.Time)
                    .offset(page * pageSize)
                    .limit(pageSize)
                    .list()
            }
            "1" -> {
                list = SqLiteHelper.getInstance().getUserDaoSession()
                    .getTikuNoteBeanDao()
                    .queryBuilder()
                    .where(
                        TiKuNoteBeanDao.Properties.App_type.eq(TiKuHelper.getTiKuType()),
                        TiKuNoteBeanDao.Properties.Source_type.eq("1"),
                        TiKuNoteBeanDao.Properties.Chapter_disorder_id.eq(chapter_id),
                        TiKuNoteBeanDao.Properties.Content.like(searchPlaceholder)
                    )
                    .orderDesc(TiKuNoteBeanDao.Properties.Time)
                    .offset(page * pageSize)
                    .limit(pageSize)
                    .list()
            }
            "2" -> {
                // Unlike type "2" of the non-health list, this still filters by chapter_id and
                // only requires year and unit to be non-empty, so these notes come from the year
                // menu of the health bank.
                list = SqLiteHelper.getInstance().getUserDaoSession()
                    .getTikuNoteBeanDao()
                    .queryBuilder()
                    .where(
                        TiKuNoteBeanDao.Properties.App_type.eq(TiKuHelper.getTiKuType()),
                        TiKuNoteBeanDao.Properties.Source_type.eq("1"),
                        TiKuNoteBeanDao.Properties.Chapter_id.eq(chapter_id),
                        TiKuNoteBeanDao.Properties.Year.notEq(""),
                        TiKuNoteBeanDao.Properties.Unit.notEq(""),
                        TiKuNoteBeanDao.Properties.Content.like(searchPlaceholder)
                    )
                    .orderDesc(TiKuNoteBeanDao.Properties.Time)
                    .offset(page * pageSize)
                    .limit(pageSize)
                    .list()
            }
            "3" -> {
                list = SqLiteHelper.getInstance().getUserDaoSession()
                    .getTikuNoteBeanDao()
                    .queryBuilder()
                    .where(
                        TiKuNoteBeanDao.Properties.App_type.eq(TiKuHelper.getTiKuType()),
                        TiKuNoteBeanDao.Properties.Source_type.eq("2"),
                        TiKuNoteBeanDao.Properties.Chapter_id.eq(chapter_id),
                        TiKuNoteBeanDao.Properties.Content.like(searchPlaceholder)
                    )
                    .orderDesc(TiKuNoteBeanDao.Properties.Time)
                    .offset(page * pageSize)
                    .limit(pageSize)
                    .list()
            }
            "4" -> {
                // Source "3" notes are the type "5" notes, tagged in makeHealthNoteBean, listed by
                // their test map chapter.
                list = SqLiteHelper.getInstance().getUserDaoSession()
                    .getTikuNoteBeanDao()
                    .queryBuilder()
                    .where(
                        TiKuNoteBeanDao.Properties.App_type.eq(TiKuHelper.getTiKuType()),
                        TiKuNoteBeanDao.Properties.Source_type.eq("3"),
                        TiKuNoteBeanDao.Properties.Chapter_id.eq(chapter_id),
                        TiKuNoteBeanDao.Properties.Content.like(searchPlaceholder)
                    )
                    .orderDesc(TiKuNoteBeanDao.Properties.Time)
                    .offset(page * pageSize)
                    .limit(pageSize)
                    .list()
            }
        }
        if (list.isNullOrEmpty()) {
            return arrayListOf()
        } else {
            val arrayList = arrayListOf<TIKuNoteBean>()
            // Here "5" keeps its own number 5; null or any other type still maps to 1.
            list.forEach {
                arrayList.add(
                    TIKuNoteBean(
                        when (it.type) {
                            "1" -> {
                                1
                            }
                            "2" -> {
                                2
                            }
                            "3" -> {
                                3
                            }
                            "4" -> {
                                4
                            }
                            "5" -> {
                                5
                            }
                            else -> {
                                1
                            }
                        },
                        it.id, it.question_id, it.content, it.type,
                        it.comment_id, it.ctime, it.comment_content, it.comment_img
                    )
                )
            }
            return arrayList
        }
    }

    /**
     * The years that hold notes, each with its count and its noted units (YearNoteListMergerMapper);
     * null on an error. The returned Disposable lets the caller cancel it.
     */
    fun getYearNoteListMerger(result: (ArrayList<YearItemBean>?) -> Unit): Disposable {
        // The mapper runs on an io thread and the consumers on the main thread; disposing the
        // returned Disposable before it finishes means result is never called.
        return Observable.just(0)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map(YearNoteListMergerMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(YearNoteListMergerSuccessConsumer(result), YearNoteListMergerErrorConsumer(result))
    }

    /**
     * Builds the knowledge part menu: one YearItemBean for each row of
     * ChapterHelper.getKnowledgePart() whose chapter_id is among the parent chapters of source "1"
     * notes, in the order of that list. Every item gets an empty child list; an error yields an
     * empty list.
     */
    fun getYearNotesList(result: (ArrayList<YearItemBean>) -> Unit) {
        Observable.just(0)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map {
                // Parent ids of source "1" notes; only the chapters found here appear in the menu.
                val chapterParentFromNote = getChapterParentFromNote(false)
                val chapterList = ChapterHelper.getKnowledgePart()
                val yearList = arrayListOf<YearItemBean>() //返回数据
                val chapterParent = "parent_id"
                val chapterId = "chapter_id"
                chapterList.forEachIndexed { index, item ->
                    if (chapterParentFromNote.contains(item[chapterId])) {
                        val yearItem = YearItemBean()
                        yearItem.title = item["name"] ?: ""
                        // name holds the number, as text, of source "2" notes stored under this
                        // chapter_id, counted by getTestNoteCountByChapterId.
                        yearItem.name = getTestNoteCountByChapterId(item[chapterId]?:"").toString()
                        val pId = item[chapterParent]?:""
                        // The section label is three spaces repeated by the count
                        // DensityUtil.countOccurrences returns for the part of parent_id after its
                        // last underscore, or for the whole id when it has none, followed by index
                        // + 1. The index is the row's position in the full chapterList, so numbers
                        // skip rows that have no notes; with parent_id "3_12" only "12" is passed.
                        yearItem.section = "   ".repeat(DensityUtil.countOccurrences(if (pId.contains("_")){
                            pId.split("_").last()
                        }else{
                            pId
                        })) + (index+1).toString()
                        yearItem.is_show = "0"
                        yearItem.is_select = false
                        yearItem.chapter_id = item[chapterId] ?: ""
                        val yearChildreList = arrayListOf<YearItemBean>()
                        yearItem.child = yearChildreList
                        yearList.add(yearItem)
                    }
                }
                return@map yearList
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                result.invoke(it)
            }, {
                onError(it)
                result.invoke(arrayListOf())
            })
    }

    /**
     * Builds the year paper menu: for each year held by source "1" notes, the first year unit row
     * whose chapter_id equals that value becomes a SubjectItemBean, with every row whose parent_id
     * equals it as a child. Values with no matching row are left out, and an error yields an empty
     * list.
     */
    fun getYearUnitNotesList(result: (ArrayList<SubjectItemBean>) -> Unit) {
        Observable.just(0)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map {
                // Distinct non-empty years of source "1" notes that have both year and unit set,
                // newest year first.
                val yearParentFromNote = getYearParentChapterIdFromNote()//真题带有年份的
                // ChapterHelper.getHomeChapterYearUnit("1") provides the rows searched twice
                // below: once for the paper itself and once for its units.
                val chaptertYearUnitList = ChapterHelper.getHomeChapterYearUnit("1")
                val yearList = arrayListOf<SubjectItemBean>() //返回数据

                yearParentFromNote.forEach { parentFromNoteId ->
                    run loop@{
                        chaptertYearUnitList.forEachIndexed { index, item ->
                            if (parentFromNoteId == item.chapter_id) {
                                //找到对应章节后加入列表并结束查找
                                val yearParentItem = SubjectItemBean()
                                yearParentItem.name = item.year+"卷" ?: ""
                                // parent is the element at ChapterBean.TYPE_YEAR_PAPER_LEVEL of
                                // the combination id ChapterHelper builds for the paper's
                                // chapter_id.
                                yearParentItem.parent = ChapterHelper.getChapterCombinationId(item.chapter_id?:"")[ChapterBean.TYPE_YEAR_PAPER_LEVEL].toString()
                                yearParentItem.part = ""
                                // The count is the number of source "2" notes stored under that
                                // chapter id, narrowed from Long to Int.
                                yearParentItem.number = getTestNoteCountByChapterId(parentFromNoteId).toInt()
                                yearParentItem.chapter_id = parentFromNoteId
                                val yearChildreList = arrayListOf<SubjectBean>()

                                // This inner pass goes over the whole list again and adds each
                                // unit whose parent_id is the paper, keeping the order of
                                // chaptertYearUnitList.
                                chaptertYearUnitList.forEachIndexed { index, item ->
                                    if (parentFromNoteId==item.parent_id){
                                        run {
                                            val yearChildreItem = SubjectBean()
                                            yearChildreItem.name = item.unit
                                            yearChildreItem.id = item.chapter_id
                                            yearChildreList.add(yearChildreItem)
                                        }
                                    }
                                }
                                yearParentItem.subjectList = yearChildreList

                                yearList.add(yearParentItem)
                                return@loop
                            }
                        }
                    }
                }
                return@map yearList
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                result.invoke(it)
            }, {
                onError(it)
                result.invoke(arrayListOf())
            })
    }

    /**
     * Builds the test map menu (TestNotesMapper): the groups that hold notes, each with its noted
     * chapters.
     */
    fun getTestNotesList(result: (ArrayList<SubjectItemBean>) -> Unit) {
        // Delivered on the main thread; an error goes to onError and result gets an empty list.
        Observable.just(0)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map(TestNotesMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                result.invoke(it)
            }, {
                onError(it)
                result.invoke(arrayListOf())
            })
    }

    /**
     * Health chapter menu (HealthChapterNotesListMapper): the top chapters that hold notes with empty year
     * and unit, each titled with its count and its noted chapters; null on an error.
     */
    fun getHealthChapterNotesList(result: (ArrayList<SubjectItemBean>?) -> Unit) {
        // The success and error consumers both call result on the main thread, the error consumer
        // with null.
        Observable.just(0)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map(HealthChapterNotesListMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(HealthChapterNotesListSuccess<Any>(result), HealthChapterNotesListError<Any>(result))
    }

    /**
     * The health bank's year papers that hold notes, each titled with its count and its noted units
     * (HealthYearUnitNotesMapper); null on an error.
     */
    fun getHealthYearUnitNotesList(result: (ArrayList<SubjectItemBean>?) -> Unit) {
        // As with getHealthChapterNotesList, the mapper runs on an io thread and result is called
        // on the main thread.
        Observable.just(0)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map(HealthYearUnitNotesMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(HealthYearUnitNotesSuccessConsumer(result), HealthYearUnitNotesErrorConsumer(result))
    }

    /**
     * Sends a note for the current tiku type; the note the server kept is written into the local
     * note table (HealthNoteSaveConsumer) before the caller is answered.
     */
    fun saveHealthNote(
        type: String,
        question_id: String,
        comment_id: String,
        note_id: String,
        content: String,
        result: (Boolean) -> Unit
    ) {
        // The tiku type is read when saveHealthNote is called, so a note saved here is tagged with
        // the bank that was active at that moment.
        AllModelSingleton.mainModel
            .addNoteContent(type, question_id, comment_id, note_id, content, TiKuHelper.getTiKuType())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(HealthNoteSaveConsumer<Any>(result), HealthNoteErrorConsumer<Any>(result))
    }

    /**
     * Only the latest point-info request is kept; a new call disposes the previous one so an old
     * response cannot overwrite a newer one. An empty answer or an error gives null.
     */
    fun getTestQuestionInfo(id: String, result: (EssentialBean?) -> Unit) {
        // Disposing the previous request means its consumers never run, so only the newest id can
        // reach result.
        if (pointInfoDispose != null) {
            pointInfoDispose?.dispose()
        }
        val isNightModel = NightModeUtil.isNightMode()
        // The point info request is told to use the night variant with "1" and the day variant
        // with "0", matching NightModeUtil at the time of the call.
        var flag = if (isNightModel) "1" else "0"
        pointInfoDispose =
            AllModelSingleton.mainModel.getPointInfo(flag, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TestQuestionInfoSuccessConsumer(result), TestQuestionInfoErrorConsumer(result))
    }

    /**
     * Counts the current bank's source "2" notes, the types "3" and "4" notes from the test map,
     * under one parent chapter; 0 when there are none.
     */
    internal fun getTestNoteCountByParentId(chapter_parent_id: String): Long {
        return SqLiteHelper.getInstance().userDaoSession
            .tikuNoteBeanDao
            .queryBuilder()
            .where(
                TiKuNoteBeanDao.Properties.App_type.eq(TiKuHelper.getTiKuType()),
                TiKuNoteBeanDao.Properties.Source_type.eq("2"),
                TiKuNoteBeanDao.Properties.Chapter_parent_id.eq(chapter_parent_id)
            )
            .count()
    }

    /**
     * Same count as getTestNoteCountByParentId but matched on chapter_id; the menu builders use it
     * for their per-chapter totals.
     */
    internal fun getTestNoteCountByChapterId(chapter_id: String): Long {
        return SqLiteHelper.getInstance().userDaoSession
            .tikuNoteBeanDao
            .queryBuilder()
            .where(
                TiKuNoteBeanDao.Properties.App_type.eq(TiKuHelper.getTiKuType()),
                TiKuNoteBeanDao.Properties.Source_type.eq("2"),
                TiKuNoteBeanDao.Properties.Chapter_id.eq(chapter_id)
            )
            .count()
    }

    /**
     * Copies the test center list into TestCenterCateChapterBean objects and stores them in
     * SharedPreferences under "TEST_CENTER_CHAPTER_DATA", replacing the previous value. A null
     * list leaves the stored value unchanged.
     */
    fun saveTestChapterData(testCenterBeanList: ArrayList<TestCenterBean>?) {
        if (testCenterBeanList != null) {
            val tempList = arrayListOf<TestCenterCateChapterBean>()
            testCenterBeanList.forEach {
                val sort = it.sort
                val chapter_id = it.chapter_id
                val id = it.id
                val layer = it.layer
                val title = it.title
                val total_num = it.total_num

                val tempChapterList = arrayListOf<TestCenterCateChapterBean.ChapterListBean>()
                // Each chapter entry is copied with its type set from cate_id, so type and cate_id
                // always hold the same value in the stored data.
                it.chapter_list.forEach {
                    val cate_id = it.cate_id
                    val chapter_id = it.chapter_id
                    val title = it.title
                    tempChapterList.add(
                        TestCenterCateChapterBean.ChapterListBean(
                            chapter_id = chapter_id,
                            cate_id = cate_id,
                            title = title,
                            type = it.cate_id
                        )
                    )
                }
                tempList.add(
                    TestCenterCateChapterBean(
                        id = id,
                        chapter_id = chapter_id,
                        title = title,
                        sort = sort,
                        layer = layer,
                        total_num = total_num,
                        chapter_list = tempChapterList
                    )
                )
            }
            // putObject stores the whole list under one key, and getTestChapterData reads it back
            // from the same key.
            SharedPreferencesUtil.getInstance()
                .putObject("TEST_CENTER_CHAPTER_DATA", tempList)
        }
    }

    /**
     * Returns the list saved by saveTestChapterData, or null when nothing is stored under that key
     * or the stored object is not an ArrayList.
     */
    internal fun getTestChapterData(): ArrayList<TestCenterCateChapterBean>? {
        val saved = SharedPreferencesUtil.getInstance().getObject("TEST_CENTER_CHAPTER_DATA") ?: return null
        return try {
            // Generic types are erased at run time, so the cast checks only that the object is an
            // ArrayList; an element of the wrong class fails later, where it is read.
            saved as ArrayList<TestCenterCateChapterBean>?
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Distinct non-empty parent chapter ids of the current bank's source "1" notes, using the
     * disorder parent id when isDisorder is true. With more than one id they are sorted as
     * numbers, ascending.
     */
    internal fun getChapterParentFromNote(isDisorder: Boolean): List<String> {
        // The database sorts the column as text, descending, so "9" comes before "10"; the numeric
        // sort below then puts 9 before 10.
        val chapterParentBeanList = SqLiteHelper.getInstance().getUserDaoSession()
            .getTikuNoteBeanDao()
            .queryBuilder()
            .where(
                TiKuNoteBeanDao.Properties.App_type.eq(TiKuHelper.getTiKuType()),
                TiKuNoteBeanDao.Properties.Source_type.eq("1")
            )
            .orderDesc(
                if (isDisorder) TiKuNoteBeanDao.Properties.Chapter_disorder_parent_id else TiKuNoteBeanDao.Properties.Chapter_parent_id
            )
            .build()
            .list()
        val list = java.util.ArrayList<String>()
        if (chapterParentBeanList != null) {
            for (tiKuNoteBean in chapterParentBeanList) {
                val chapter_parent_id =
                    if (isDisorder) tiKuNoteBean.chapter_disorder_parent_id else tiKuNoteBean.chapter_parent_id
                // list.contains makes this a linear scan per note, which keeps only the first
                // occurrence of each id.
                if (!TextUtils.isEmpty(chapter_parent_id)
                    && !list.contains(chapter_parent_id)
                ) {
                    list.add(chapter_parent_id)
                }
            }
        }
        // If any id is not an integer, toInt throws NumberFormatException; it is caught and
        // printed, so the list is returned without a complete numeric order instead of failing.
        try {
            if (list.size > 1) {
                list.sortBy { it.toInt() }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

    /**
     * Distinct non-empty years of the current bank's source "1" notes, in the text-descending
     * order of the database; no numeric sort is applied.
     */
    internal fun getAllYearList(): List<String> {
        val chapterParentBeanList = SqLiteHelper.getInstance().getUserDaoSession()
            .getTikuNoteBeanDao()
            .queryBuilder()
            .where(
                TiKuNoteBeanDao.Properties.App_type.eq(TiKuHelper.getTiKuType()),
                TiKuNoteBeanDao.Properties.Source_type.eq("1")
            )
            .orderDesc(
                 TiKuNoteBeanDao.Properties.Year
            )
            .build()
            .list()
        val list = java.util.ArrayList<String>()
        if (chapterParentBeanList != null) {
            for (tiKuNoteBean in chapterParentBeanList) {
                val chapter_parent_id = tiKuNoteBean.year
                if (!TextUtils.isEmpty(chapter_parent_id)
                    && !list.contains(chapter_parent_id)
                ) {
                    list.add(tiKuNoteBean.year)
                }
            }
        }
        return list
    }

    /**
     * Despite its name this returns year values: distinct non-empty years of source "1" notes
     * whose year and unit are both non-empty.
     */
    internal fun getYearParentChapterIdFromNote(): List<String> {
        // orderRaw "year+0 desc" makes SQLite compare the year as a number, so "2021" comes before
        // "2019" and a shorter number cannot jump ahead as it would in a text sort.
        val chapterParentBeanList = SqLiteHelper.getInstance().getUserDaoSession()
            .getTikuNoteBeanDao()
            .queryBuilder()
            .where(
                TiKuNoteBeanDao.Properties.App_type.eq(TiKuHelper.getTiKuType()),
                TiKuNoteBeanDao.Properties.Source_type.eq("1"),
                TiKuNoteBeanDao.Properties.Unit.notEq(""),
                TiKuNoteBeanDao.Properties.Year.notEq("")
            )
            .orderRaw("year+0 desc")
            .build()
            .list()
        val list = java.util.ArrayList<String>()
        if (chapterParentBeanList != null) {
            for (tiKuNoteBean in chapterParentBeanList) {
                val chapter_parent_id = tiKuNoteBean.year
                if (!TextUtils.isEmpty(chapter_parent_id)
                    && !list.contains(chapter_parent_id)
                ) {
                    list.add(tiKuNoteBean.year)
                }
            }
        }
        return list
    }

    /**
     * Distinct non-empty parent chapter ids of the current bank's source "2" notes, sorted as
     * numbers when possible, just as in getChapterParentFromNote.
     */
    internal fun getTestParentIdList(): List<String> {
        val chapterParentBeanList =
            SqLiteHelper.getInstance().getUserDaoSession()
                .getTikuNoteBeanDao()
                .queryBuilder()
                .where(
                    TiKuNoteBeanDao.Properties.App_type.eq(TiKuHelper.getTiKuType()),
                    TiKuNoteBeanDao.Properties.Source_type.eq("2")
                )
                .orderDesc(
                    TiKuNoteBeanDao.Properties.Chapter_parent_id
                )
                .build()
                .list()
        val list = java.util.ArrayList<String>()
        if (chapterParentBeanList != null) {
            for (tiKuNoteBean in chapterParentBeanList) {
                if (!TextUtils.isEmpty(tiKuNoteBean.chapter_parent_id)
                    && !list.contains(tiKuNoteBean.chapter_parent_id)
                ) {
                    list.add(tiKuNoteBean.chapter_parent_id)
                }
            }
        }
        try {
            if (list.size > 1) {
                list.sortBy { it.toInt() }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

    /**
     * Same request as saveHealthNote with an explicit app_type; the note the server kept is written into the
     * local note table (SaveNoteConsumer) before the caller is answered.
     */
    fun saveNote(
        type: String,
        question_id: String,
        comment_id: String,
        note_id: String,
        content: String,
        app_type: String,
        result: (Boolean) -> Unit
    ) {
        // Unlike saveHealthNote, the tiku type is taken from app_type, so the caller decides which
        // bank the note belongs to.
        AllModelSingleton.mainModel
            .addNoteContent(type, question_id, comment_id, note_id, content, app_type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SaveNoteConsumer(result), SaveNoteErrorConsumer(result))
    }

    /**
     * Parent chapter ids of source "1" notes with empty year and unit, the notes the health
     * chapter menu shows, distinct and sorted as numbers when every id is an integer.
     */
    internal fun getHealthChapterParentFromNote(): List<String> {
        val chapterParentBeanList = SqLiteHelper.getInstance().getUserDaoSession()
            .getTikuNoteBeanDao()
            .queryBuilder()
            .where(
                TiKuNoteBeanDao.Properties.App_type.eq(TiKuHelper.getTiKuType()),
                TiKuNoteBeanDao.Properties.Source_type.eq("1"),
                TiKuNoteBeanDao.Properties.Year.eq(""),
                TiKuNoteBeanDao.Properties.Unit.eq("")
            )
            .orderDesc(
                TiKuNoteBeanDao.Properties.Chapter_parent_id
            )
            .build()
            .list()
        val list = java.util.ArrayList<String>()
        if (chapterParentBeanList != null) {
            for (tiKuNoteBean in chapterParentBeanList) {
                if (!TextUtils.isEmpty(tiKuNoteBean.chapter_parent_id)
                    && !list.contains(tiKuNoteBean.chapter_parent_id)
                ) {
                    list.add(tiKuNoteBean.chapter_parent_id)
                }
            }
        }
        try {
            if (list.size > 1) {
                list.sortBy { it.toInt() }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

    /**
     * The local row is removed only after the server confirms (DeleteNoteSuccessConsumer); a refusal or an error
     * answers false.
     */
    fun deleteNote(
        type: String,
        note_id: String,
        app_type: String,
        result: (Boolean) -> Unit
    ) {
        // The local delete needs the server's answer first, so a note stays in the table when the
        // request fails.
        AllModelSingleton.mainModel
            .clearBatch(type, note_id, app_type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DeleteNoteSuccessConsumer(note_id, result), DeleteNoteErrorConsumer(result))
    }

    /**
     * Counterpart of getHealthChapterParentFromNote for notes with both year and unit set: their
     * distinct parent chapter ids, sorted as numbers when every id is an integer.
     */
    internal fun getHealthYearParentChapterIdFromNote(): List<String> {
        val chapterParentBeanList = SqLiteHelper.getInstance().getUserDaoSession()
            .getTikuNoteBeanDao()
            .queryBuilder()
            .where(
                TiKuNoteBeanDao.Properties.App_type.eq(TiKuHelper.getTiKuType()),
                TiKuNoteBeanDao.Properties.Source_type.eq("1"),
                TiKuNoteBeanDao.Properties.Year.notEq(""),
                TiKuNoteBeanDao.Properties.Unit.notEq("")
            )
            .orderDesc(
                TiKuNoteBeanDao.Properties.Chapter_parent_id
            )
            .build()
            .list()
        val list = java.util.ArrayList<String>()
        if (chapterParentBeanList != null) {
            for (tiKuNoteBean in chapterParentBeanList) {
                if (!TextUtils.isEmpty(tiKuNoteBean.chapter_parent_id)
                    && !list.contains(tiKuNoteBean.chapter_parent_id)
                ) {
                    list.add(tiKuNoteBean.chapter_parent_id)
                }
            }
        }
        try {
            if (list.size > 1) {
                list.sortBy { it.toInt() }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }
}
