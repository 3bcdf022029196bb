/*
 * Presents an audio course list that comes either from the network or from finished local
 * downloads, reshaped into one of three nesting depths chosen by `type`. `refresh` reads the
 * launch intent and picks a path. The "homePage" path runs `getCateMp3Lis` and then `setData`. The
 * "localAudio" path runs `getLocalMp3Lis`. Both paths refill the matching temp list and hand the
 * result to the view. Selected items are either saved as cache rows and sent to the download
 * screen, or deleted from the database and disk before the local list is rebuilt. `refresh` must
 * run first because it sets `cate_id`, `from` and `type`, which every later method reads.
 */
package com.lorlezo.module_my.presenter

import android.annotation.SuppressLint

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.lorlezo.lib_model.QuestionConstants
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.course.CateMp3ListBean
import com.lorlezo.lib_model.bean.course.ItemAudioDetailsBean
import com.lorlezo.lib_model.bean.course.ItemAudioThreeBean
import com.lorlezo.lib_model.bean.course.ItemAudioTwoBean
import com.lorlezo.lib_model.bean.course.VideoCacheBean
import com.lorlezo.lib_model.greendao.gen.VideoCacheBeanDao
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.util.AppTypeUtil
import com.lorlezo.lib_model.util.TimeUtil
import com.lorlezo.module_course.contract.CourseAudioListContract

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

class CourseAudioListPresenter : BasePresenter<CourseAudioListContract.View>(), CourseAudioListContract.Presenter {

    /**
     * Model singleton used only for the network request in `getCateMp3Lis`.
     */
    val mModel = AllModelSingleton.getIMModel()

    /**
     * Nesting depth: 0 is a flat audio list, 1 is chapter to audio, 2 is chapter to lesson to
     * audio. It starts from the intent's "is_chapter" and is replaced by the server value after a
     * network load. If it is null or another value, no list is built and `goToAudioDetails` does
     * nothing.
     */
    var type: Int?=null

    /**
     * Parsed from the intent's "id". The local database queries filter `Parent_chapter_id` by this
     * value.
     */
    var cate_id: Int?=null
    var cate_name: String? = null
    /**
     * Server's video category id. `getAudioCacheBean` writes it as `parent_chapter_id` on new
     * cache rows.
     */
    var cate_vod_id: Int? = null

    /**
     * Last successful network response, null until `getCateMp3Lis` succeeds. `getQQGroupNum`,
     * `showWxTeacher` and `goToVideo` read it.
     */
    var cateMp3ListBean: CateMp3ListBean? = null

    var from:String?="" // 页面跳转来源

    /**
     * When 2, `setData` opens the entry whose id equals the intent's "media_id" right after the
     * list is shown.
     */
    var mAction = -1  //跳转参数 2=音频详情


    /**
     * Raw list from the last network load, kept so `refreshData` can re-render without a new
     * request.
     */
    var detailsJsonArray: JsonArray? = null

    /**
     * Copies of the last list shown for each depth, cleared and refilled on every load so they
     * match what the view holds.
     */
    var oneTempList = arrayListOf<ItemAudioDetailsBean>()
    var twoTempList = arrayListOf<ItemAudioTwoBean>()
    var threeTempList = arrayListOf<ItemAudioThreeBean>()

    /**
     * Assigned only inside `setData` when `mAction` is 2; reading it before that throws.
     */
    lateinit var mMediaId:String

    /**
     * "id" and "is_chapter" go through `toInt`, so they must be present and numeric or this throws
     * before anything is shown.
     */
    override fun refresh() {
        cate_id = mView.getIntent().getStringExtra("id").toInt()
        cate_name = mView.getIntent().getStringExtra("cate_name")
        type = mView.getIntent().getStringExtra("is_chapter").toInt()
        from = mView.getIntent().getStringExtra("from")
        mAction = mView.getIntent().getIntExtra("action",-1)
        // Offline with a network source shows the no-network view and stops, so no request is
        // made.
        if (!NetworkUtils.isConnected() && from == "homePage"){
            mView.showNowNetView()
            ToastUtils.showShort("无网络，请检查网络设置")
            return
        }
        // Any `from` other than these two values leaves the screen empty.
        if (from =="homePage"){
            mView.isFromLocal(false)
            mView.initNetClick()
            getCateMp3Lis(cate_id!!)
            mView.showTitle(cate_name!!)
        }else if(from =="localAudio"){
            mView.isFromLocal(true)
            mView.initLocalClick()
            getLocalMp3Lis()
        }
    }

    @SuppressLint("CheckResult")
    override fun getCateMp3Lis(cate_id: Int) {
        // The request runs on the io scheduler and the result arrives on the main thread. A
        // failure only shows a toast and leaves earlier state untouched.
        mModel.getCateMp3List(cate_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    cateMp3ListBean = it
                    // The server's `is_chapter` overrides the intent value, so `setData` parses
                    // with the depth the server reports.
                    type = cateMp3ListBean!!.cate_info.is_chapter().toInt()
                    cate_vod_id = cateMp3ListBean!!.cate_info.vod_cate_id.toInt()
                    mView.showUnlockData(cateMp3ListBean!!.cate_info)
                    detailsJsonArray = it.list
                    setData(it.list)
                },{ ToastUtils.showShort(WebManager.setThrowable(it)) })
    }

    /**
     * Needs a prior successful network load; with `detailsJsonArray` still null the `!!` throws.
     * Resetting `mAction` first stops the re-render from opening the details page again.
     */
    override fun refreshData() {
        mAction = -1
        setData(detailsJsonArray!!)
    }

    /**
     * Parses the raw array with Gson into the bean type for the current depth. Any other `type`
     * value parses nothing.
     */
    private fun setData(it: JsonArray){
        when (type) {
            0 -> {
                val list = Gson().fromJson<ArrayList<ItemAudioDetailsBean>>(it.toString(), object : TypeToken<ArrayList<ItemAudioDetailsBean>>() {}.type)
                oneTempList.clear()
                oneTempList.addAll(list)
                mView.showOneAudioData(list)
                // Linear search by id. For the first match it navigates with its index as the
                // position and -1 for both expand positions.
                if (mAction == 2){
                    mMediaId = mView.getIntent().getStringExtra("media_id") ?: ""
                    for (i in list.indices){
                        if (list[i].id == mMediaId){
                            goToAudioDetails(i,-1,-1,list[i])
                            break
                        }
                    }
                }
            }
            1 -> {
                val list = Gson().fromJson<ArrayList<ItemAudioTwoBean>>(it.toString(), object : TypeToken<ArrayList<ItemAudioTwoBean>>() {}.type)
                twoTempList.clear()
                twoTempList.addAll(list)
                mView.showTwoAudioData(list)
                // For depth 1, the position passed is `i+j+1`, and the chapter index `i` is passed
                // as the expanded group. Example: chapter 1, audio 0 gives position 2 and
                // `proTwoExpandPosition` 1. The `break` ends only the `j` loop, so later chapters
                // are still scanned.
                if (mAction ==2){
                    mMediaId = mView.getIntent().getStringExtra("media_id") ?: ""
                    for (i in list.indices){
                        for (j in list[i].vod_list.indices){
                            if (list[i].vod_list[j].id == mMediaId){
                                goToAudioDetails(i+j+1,i,-1, list[i].vod_list[j])
                                break
                            }
                        }
                    }
                }
            }
            2 -> {
                val list = Gson().fromJson<ArrayList<ItemAudioThreeBean>>(it.toString(), object : TypeToken<ArrayList<ItemAudioThreeBean>>() {}.type)
                threeTempList.clear()
                threeTempList.addAll(list)
                mView.showThreeAudioData(list)
                // For depth 2, the position is `i+j+k+2`, the lesson group is `i+j+1` and the
                // chapter group is `i`. Example: `i`=0, `j`=1, `k`=2 gives position 5, lesson
                // group 2 and chapter group 0.
                if (mAction ==2){
                    mMediaId = mView.getIntent().getStringExtra("media_id") ?: ""
                    for (i in list.indices){
                        for (j in list[i].lesson_list.indices){
                            for (k in list[i].lesson_list[j].vod_list.indices){
                                if (list[i].lesson_list[j].vod_list[k].id == mMediaId){
                                    goToAudioDetails(i+j+k+2, i+j+1, i,list[i].lesson_list[j].vod_list[k])
                                    break
                                }
                            }
                        }
                    }
                }
            }
        }
    }

/**
 * Loads only rows under `cate_id` that are finished (`Is_done` "1"), belong to the current
 * question-bank type and have `Course_type` "2". It rebuilds the same bean shapes the network path
 * produces, so the view and `goToAudioDetails` work the same for both sources.
 */
override fun getLocalMp3Lis() {
    val list = SqLiteHelper.getVideoCacheBeanDao().queryBuilder().where(
            VideoCacheBeanDao.Properties.Parent_chapter_id.eq(cate_id),
            VideoCacheBeanDao.Properties.Is_done.eq("1"),
            VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.getTiKuType()),
            VideoCacheBeanDao.Properties.Course_type.eq("2")
    ).list()
    when (type) {
        0 -> {
            val localList = arrayListOf<ItemAudioDetailsBean>()
            for (item in list) {
                val audioDetails = ItemAudioDetailsBean()
                audioDetails.cate_id = cate_id.toString()
                audioDetails.category_id = item.chapter_id
                audioDetails.category_name = item.chapter_name
                audioDetails.lesson_id = item.second_id
                audioDetails.lesson_name = item.second_title
                audioDetails.id = item.media_id.toString()
                audioDetails.title = item.media_name
                audioDetails.vod_high_url = item.media_url
                audioDetails.covermap_url = item.img_url
                audioDetails.play_num = item.play_num
                audioDetails.teacher = item.media_teacher
                // Saved playback progress lives in a separate DAO keyed by `media_id`. When none
                // is stored, `speedOfProgress` keeps its default.
                val speed = SqLiteHelper.getAudioSpeedOfProgressDao().load(item.media_id)
                speed?.let {
                    audioDetails.speedOfProgress = it.progress
                }
                audioDetails.duration = item.media_total_time
                localList.add(audioDetails)
            }
            oneTempList.clear()
            oneTempList.addAll(localList)
            mView.showOneAudioData(localList)
        }
        // Groups appear in the order their chapter id is first met in `list`. For each new
        // chapter, a second query fetches all of that chapter's finished rows.
        1 -> {
            val localList = arrayListOf<ItemAudioTwoBean>()
            // 按章节 id 去重，每个章节只建一个分组
            val tempList = arrayListOf<String>()

            for (item in list) {
                if (!tempList.contains(item.chapter_id)) {
                    tempList.add(item.chapter_id)
                    // The fourth and fifth constructor arguments are left empty for local data;
                    // only the id, name, category id and child list are filled.
                    val twoBean = ItemAudioTwoBean(item.chapter_id, item.chapter_name, cate_id.toString(), "", "", arrayListOf())
                    val itemList = SqLiteHelper.getVideoCacheBeanDao().queryBuilder().where(
                            VideoCacheBeanDao.Properties.Parent_chapter_id.eq(cate_id),
                            VideoCacheBeanDao.Properties.Chapter_id.eq(item.chapter_id),
                            VideoCacheBeanDao.Properties.Is_done.eq("1"),
                            VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.getTiKuType()),
                            VideoCacheBeanDao.Properties.Course_type.eq("2")
                    ).list()

                    for (itemChild in itemList) {
                        val audioDetails = ItemAudioDetailsBean()
                        audioDetails.cate_id = cate_id.toString()
                        audioDetails.category_id = itemChild.chapter_id
                        audioDetails.category_name = itemChild.chapter_name
                        audioDetails.lesson_id = itemChild.second_id
                        audioDetails.lesson_name = itemChild.second_title
                        audioDetails.id = itemChild.media_id.toString()
                        audioDetails.title = itemChild.media_name
                        audioDetails.vod_high_url = itemChild.media_url
                        audioDetails.covermap_url = itemChild.img_url
                        audioDetails.play_num = itemChild.play_num
                        audioDetails.teacher = itemChild.media_teacher
                        val speed = SqLiteHelper.getAudioSpeedOfProgressDao().load(itemChild.media_id)
                        speed?.let {
                            audioDetails.speedOfProgress = it.progress
                        }
                        audioDetails.duration = itemChild.media_total_time
                        twoBean.vod_list.add(audioDetails)
                    }
                    localList.add(twoBean)
                }
            }
            twoTempList.clear()
            twoTempList.addAll(localList)
            mView.showTwoAudioData(localList)
        }
        // Same grouping as depth 1 with one more level. Each new chapter queries its rows, and
        // each new lesson id inside it queries that lesson's rows, so queries grow with the number
        // of chapters plus lessons.
        2 -> {
            // 按章节 id 去重，每个章节只建一个分组
            val tempListOne = arrayListOf<String>()

            val localList = arrayListOf<ItemAudioThreeBean>()
            for (item in list) {
                if (!tempListOne.contains(item.chapter_id)) {
                    tempListOne.add(item.chapter_id)
                    val twoBean = ItemAudioThreeBean(item.chapter_id, item.chapter_name, "", "", arrayListOf())
                    val itemList = SqLiteHelper.getVideoCacheBeanDao().queryBuilder().where(
                            VideoCacheBeanDao.Properties.Parent_chapter_id.eq(cate_id),
                            VideoCacheBeanDao.Properties.Chapter_id.eq(item.chapter_id),
                            VideoCacheBeanDao.Properties.Is_done.eq("1"),
                            VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.getTiKuType()),
                            VideoCacheBeanDao.Properties.Course_type.eq("2")
                    ).list()
                    // 章节内再按小节 id 去重
                    val tempListTwo = arrayListOf<String>()
                    for (itemChild in itemList) {
                        if (!tempListTwo.contains(itemChild.second_id)) {
                            tempListTwo.add(itemChild.second_id)

                            val twoBeanChild = ItemAudioTwoBean(itemChild.second_id, itemChild.second_title, cate_id.toString(), itemChild.chapter_id, "", arrayListOf())
                            val itemListChild = SqLiteHelper.getVideoCacheBeanDao().queryBuilder().where(
                                    VideoCacheBeanDao.Properties.Parent_chapter_id.eq(cate_id),
                                    VideoCacheBeanDao.Properties.Chapter_id.eq(itemChild.chapter_id),
                                    VideoCacheBeanDao.Properties.Second_id.eq(itemChild.second_id),
                                    VideoCacheBeanDao.Properties.Is_done.eq("1"),
                                    VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.getTiKuType()),
                                    VideoCacheBeanDao.Properties.Course_type.eq("2")
                            ).list()

                            for (itemChildChild in itemListChild) {
                                val audioDetails = ItemAudioDetailsBean()
                                audioDetails.cate_id = cate_id.toString()
                                audioDetails.category_id = itemChildChild.chapter_id
                                audioDetails.category_name = itemChildChild.chapter_name
                                audioDetails.lesson_id = itemChildChild.second_id
                                audioDetails.lesson_name = itemChildChild.second_title
                                audioDetails.id = itemChildChild.media_id.toString()
                                audioDetails.title = itemChildChild.media_name
                                audioDetails.vod_high_url = itemChildChild.media_url
                                audioDetails.covermap_url = itemChildChild.img_url
                                audioDetails.play_num = itemChildChild.play_num
                                audioDetails.teacher = itemChildChild.media_teacher
                                val speed = SqLiteHelper.getAudioSpeedOfProgressDao().load(itemChildChild.media_id)
                                speed?.let {
                                    audioDetails.speedOfProgress = it.progress
                                }
                                audioDetails.duration = itemChildChild.media_total_time
                                twoBeanChild.vod_list.add(audioDetails)
                            }
                            twoBean.lesson_list.add(twoBeanChild)
                        }
                    }
                    localList.add(twoBean)
                }
            }
            threeTempList.clear()
            threeTempList.addAll(localList)
            mView.showThreeAudioData(localList)
        }
    }
}

/**
 * Empty selections return at once. Otherwise the beans are converted and written in one
 * transaction on the io thread, and `insertOrReplaceInTx` overwrites rows with an existing key. On
 * the main thread the view is told, and the written rows are passed to the download screen.
 */
@SuppressLint("CheckResult")
override fun addDownDataToDb(list: ArrayList<ItemAudioDetailsBean>) {
    if (list.size <= 0) {
        return
    }
    Observable.just(list)
            .map {
                getAudioCacheBean(it)
            }.doOnNext {
                SqLiteHelper.getVideoCacheBeanDao().insertOrReplaceInTx(it)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                mView.showDownSuccess()
                goToDownAudio(it)
            }
}

/**
 * The download screen receives the rows as a JSON string plus tab index 1.
 */
override fun goToDownAudio(list: ArrayList<VideoCacheBean>) {
    ARouter.getInstance()
            .build("/course/CourseVideoDownActivity")
            .withString("cacheListJson", Gson().toJson(list))
            .withInt("checkTab", 1)
            .navigation()
}



/**
 * Stores the view's current JSON array in `QuestionConstants` before navigating so the player can
 * read the whole list. `cate_id` must be non-null or the `!!` throws. If `type` is null, nothing
 * happens.
 */
override fun goToAudioDetails(position: Int,proTwoExpandPosition: Int,proOneExpandPosition: Int, audioDetails: ItemAudioDetailsBean) {
    type?.let {
        QuestionConstants.setAudioListJson(mView.getJsonArray())
        ARouter.getInstance()
                .build("/course/NetAudioPlayActivity")
                .withInt("cate_id", cate_id!!)
                .withInt("position", position)
                .withInt("proTwoExpandPosition", proTwoExpandPosition)
                .withInt("proOneExpandPosition", proOneExpandPosition)
                .withString("cate_name", cate_name)
                .withInt("type", it)
                .navigation()
    }
}

/**
 * Shows a wait dialog, then deletes on the io thread. For each item it removes matching cache rows
 * and the file named by its id. Back on the main thread it posts "audio_local_delete_success" on
 * the default EventBus, closes the dialog and reloads the local list.
 */
@SuppressLint("CheckResult")
override fun deleteLocalAudio(list: ArrayList<ItemAudioDetailsBean>) {
    if (list.size == 0) {
        return
    }
    mView.showWaitDialog("正在删除...")
    Observable.just(list)
            .map {
                for (item in it) {
                    SqLiteHelper.getVideoCacheBeanDao().queryBuilder().where(
                            VideoCacheBeanDao.Properties.Parent_chapter_id.eq(cate_id.toString()),
                            VideoCacheBeanDao.Properties.Media_id.eq(item!!.id.toLong()),
                            VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.getTiKuType()),
                            VideoCacheBeanDao.Properties.Course_type.eq("2")
                    ).buildDelete().executeDeleteWithoutDetachingEntities()
                    // Downloaded audio is stored as `<download path>/<media id>`, the same id used
                    // for the database row.
                    FileUtils.delete(AppTypeUtil.getAudioDownLoadPath() + "/" + item.id)
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                EventBus.getDefault().post("audio_local_delete_success")
                mView.showDeleteSuccess()
                mView.hideDialog()
                getLocalMp3Lis()
            }
}

/**
 * Label wording depends on the source: network lists download the selection and local lists delete
 * it. A count is appended only when `num` is above zero, e.g. 3 gives "确定下载(3)".
 */
override fun checkChange(num: Int) {
    if (num > 0) {
        if (from=="homePage"){
            mView.showCheckSize("确定下载($num)")
        }else{
            mView.showCheckSize("删除($num)")
        }
    } else {
        if (from=="homePage"){
            mView.showNoCheckSize("确定下载")
        }else{
            mView.showNoCheckSize("删除")
        }
    }
}


/**
 * New rows start with `is_done` "0", `current_progress` "0" and `download_state` "2", stamped with
 * the current time. `course_type` is "2", the value `getLocalMp3Lis` filters on, so a row appears
 * there once `is_done` becomes "1". `item.id` must parse as a Long.
 */
private fun getAudioCacheBean(list: ArrayList<ItemAudioDetailsBean>): ArrayList<VideoCacheBean> {
    val cacheList = arrayListOf<VideoCacheBean>()
    for (item in list) {
        val cacheBean = VideoCacheBean()
        cacheBean.media_id = item.id.toLong()
        cacheBean.parent_chapter_id = cate_vod_id.toString()
        cacheBean.chapter_id = item.category_id
        cacheBean.second_id = item.lesson_id
        cacheBean.parent_chapter_name = item.cate_name
        cacheBean.chapter_name = item.category_name
        cacheBean.second_title = item.lesson_name
        cacheBean.media_name = item.title
        cacheBean.is_chapter = type.toString()
        cacheBean.media_url = item.download_url
        cacheBean.current_progress = 0.toString()
        cacheBean.is_done = 0.toString()
        cacheBean.download_state = 2.toString()
        cacheBean.img_url = item.covermap_url
        cacheBean.down_time = TimeUtil.currentTimeMillis()
        cacheBean.media_total_time = item.duration
        cacheBean.media_teacher = item.teacher
        cacheBean.play_num = item.play_num
        cacheBean.ti_ku_type = TiKuHelper.getTiKuType()
        cacheBean.course_type = "2"
        cacheBean.is_live = 0.toString()
        cacheList.add(cacheBean)
    }
    return cacheList
}

/**
 * Returns the QQ key from the last network response, or null before one arrives.
 */
override fun getQQGroupNum(): String? {
    if (cateMp3ListBean == null) {
        return null
    } else {
        cateMp3ListBean?.let {
            return it.cate_info?.and_qq_key
        }
    }
    return null
}

//联系老师
override fun showWxTeacher() {
    // Shows the contact from the last network response, or a "no teacher WeChat" toast when none
    // is loaded yet.
    if (cateMp3ListBean != null) {
        mView.showWxTeacher(cateMp3ListBean!!)
    } else {
        ToastUtils.showShort("暂无老师微信")
    }
}

/**
 * Opens the video list for this category, passing `vod_cate_id` as "id", `type` as "is_chapter",
 * the server's `is_chapter` as "service_id" and "homePage" as "from". Before a network load, both
 * server values are null.
 */
override fun goToVideo(){
    ARouter.getInstance().build("/course/CourseVideoListActivity")
            .withString("cate_name", cate_name)
            .withString("id", cateMp3ListBean?.cate_info?.vod_cate_id)
            .withString("is_chapter", type.toString())
            .withString("service_id",cateMp3ListBean?.cate_info?.is_chapter())
            .withString("from","homePage")
            .navigation()
}

}
