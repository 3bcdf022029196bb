/*
 * Shows a course's video list in one of two modes, picked by the "from" intent extra: "homePage"
 * loads the course from the network through IMModel, and "localVideo" rebuilds it from finished
 * downloads in the greenDAO video cache. Both modes branch on type, which is 0 for a flat list, 1
 * for groups of videos and 2 for chapters holding lessons holding videos. Each branch builds the
 * matching bean list and passes it to one of the view's show*VideoData methods. refresh must run
 * first, because it sets cate_id, type, from and mAction, which every later method reads. Taps and
 * selections then go to goToVideoDetails, goToLive, addDownDataToDb or deleteLocalVideo, which
 * write to the cache or navigate with ARouter; deleteLocalVideo rebuilds the local list when it
 * finishes.
 */
package com.lorlezo.module_my.presenter

import android.annotation.SuppressLint
import android.text.TextUtils

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.DWLiveLoginListener
import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.LoginInfo
import com.bokecc.sdk.mobile.live.pojo.PublishInfo
import com.bokecc.sdk.mobile.live.pojo.RoomInfo
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo
import com.bokecc.sdk.mobile.live.pojo.Viewer
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.bean.course.ItemVideoThreeBean
import com.lorlezo.lib_model.bean.course.ItemVideoTwoBean
import com.lorlezo.lib_model.bean.course.NewCateVodListBean
import com.lorlezo.lib_model.bean.course.VideoCacheBean
import com.lorlezo.lib_model.greendao.gen.VideoCacheBeanDao
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.IMModel
import com.lorlezo.lib_model.util.AppTypeUtil
import com.lorlezo.lib_model.util.TimeUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_course.contract.CourseVideoListContract

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Presenter for the view's contract; all view updates go through mView, and network results are
 * moved to the main thread before they touch it.
 */
class CourseVideoListPresenter : BasePresenter<CourseVideoListContract.View>(), CourseVideoListContract.Presenter {

    /**
     * Taken once from the shared singleton and used for getCateVodListNew, addUserWatchVod and
     * getCateIdInfo.
     */
    val mModel: IMModel = AllModelSingleton.getIMModel()

    /**
     * Parsed from the "id" extra, 0 when that extra is empty or missing. Serves as the
     * parent_chapter_id filter for every cache query and as the course key when navigating.
     */
    var cate_id: Int? = null
    var cate_name: String? = null
    /**
     * Nesting level 0, 1 or 2. refresh reads it from the intent's "is_chapter", and a network load
     * then replaces it with the server's unlock.is_chapter(), so in network mode later calls use
     * the server value.
     */
    var type: Int? = null
    /**
     * True only when a network load reports unlock.type "1"; nothing in local mode sets it, so it
     * stays false there.
     */
    var isLive: Boolean = false
    /**
     * JSON of the last list built by getLocalVideoLis; only that method writes it.
     */
    var jsonArray: String? = null
    var service_id: String? = null
    /**
     * The server's unlock.type; getVideoCacheBean uses "2" to decide which ids become the cached
     * chapter and second level.
     */
    var playType: String? = ""
    /**
     * Either "homePage" or "localVideo" decides the mode; any other value makes refresh show the
     * wait dialog without loading either list.
     */
    var from: String? = ""
    /**
     * Last network response; stays null until getCateVodList succeeds and is never set in local
     * mode, so goToVideoDetails, showWxTeacher, getQQGroupNum and goToAudio see nothing before
     * then.
     */
    var cateVodListBean: NewCateVodListBean? = null

    /**
     * Reads every intent extra before any network or database work, because the loaders below
     * depend on these fields.
     */
    override fun refresh() {
        // An empty or missing "id" gives 0; a non-numeric value makes toInt throw
        // NumberFormatException.
        cate_id = if (TextUtils.isEmpty(mView.getIntent().getStringExtra("id"))) {
            0
        } else {
            mView.getIntent().getStringExtra("id").toInt()
        }
        // Unlike "id", this extra is parsed with no empty check, so it must be present and
        // numeric.
        type = mView.getIntent().getStringExtra("is_chapter").toInt()
        cate_name = mView.getIntent().getStringExtra("cate_name")
        from = mView.getIntent().getStringExtra("from")
        // Stays -1 when the extra is absent, which turns off the automatic opening in
        // getCateVodList.
        mAction = mView.getIntent().getIntExtra("action", -1)
        // The offline check covers only network mode; local mode reads the database and still
        // works without a connection.
        if (!NetworkUtils.isConnected() && from.equals("homePage")) {
            mView.showNowNetView()
            ToastUtils.showShort("无网络，请检查网络设置")
            return
        }
        // Closed later by getCateVodList's callbacks or at the end of getLocalVideoLis.
        mView.showWaitDialog("加载中")
        if (from.equals("homePage")) {
            mView.isFromLocal(false)
            mView.initNetClick()
            mView.showTitle(cate_name!!)
            // cate_id was assigned just above, so the !! here cannot hit null.
            getCateVodList(cate_id!!)
        } else if (from.equals("localVideo")) {
            mView.isFromLocal(true)
            mView.initLocalClick()
            mView.showLocalTitle("我的课程")
            getLocalVideoLis()
        }
    }

    /**
     * Fetches the course on the io scheduler and handles the result on the main thread. On success
     * it stores the response, derives type, playType and isLive from unlock, fills the header,
     * then parses class_list into the bean shape for that level.
     */
    @SuppressLint("CheckResult")
    override fun getCateVodList(id: Int) {
        // The second argument is always 2 in this call.
        mModel.getCateVodListNew(id, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    cateVodListBean = it
                    // This overwrites the intent's level, so the when below and every later call
                    // follow the server's value.
                    type = it.unlock.is_chapter().toInt()
                    playType = it.unlock.type
                    isLive = it.unlock.type == "1"
                    mView.showUnlockData(it.unlock)
                    mView.showHeaderData(it.unlock.mp3_icon_title, it.unlock.mp3_icon_img, it.unlock.qq_icon_title, it.unlock.qq_icon_img, it.unlock.wx_icon_title, it.unlock.wx_icon_img)
                    when (type) {
                        0 -> {
                            // class_list is turned into a string and parsed again with Gson; the
                            // anonymous TypeToken keeps the generic element type, so Gson builds
                            // ItemVideoDetailsBean objects.
                            val videoList: ArrayList<ItemVideoDetailsBean> = Gson().fromJson(it.class_list.toString(), object : TypeToken<ArrayList<ItemVideoDetailsBean>>() {}.type)
                            // For unlock types "1" and "2", a video gets set_check(2) unless it is
                            // on air ("2") and also has an aliyun id. Example: is_on_air "2" with
                            // an empty id is marked, and is_on_air "1" with an id is marked too.
                            if (it.unlock.type == "1" || it.unlock.type == "2") {
                                for (v in videoList) {
                                    if (v.is_on_air() != "2" || TextUtils.isEmpty(v.getAliyun_id())) {
                                        v.set_check(2)
                                    }
                                }
                            }
                            mView.showOneVideoData(videoList, isLive, playType, id.toString())
                            // action 为 1 时自动打开 media_id 对应的视频
                            if (mAction == 1 && isHistory) {
                                mMediaId = mView.getIntent().getStringExtra("media_id")
                                for ((index, v) in videoList.withIndex()) {
                                    if (v.getId() == mMediaId) {
                                        isHistory = false
                                        // In a flat list the index is the position, and -1 is
                                        // passed for both expand positions because there are no
                                        // groups.
                                        goToVideoDetails(index, -1, -1, v)
                                        break
                                    }
                                }
                            }
                        }
                        1 -> {
                            val videoList: ArrayList<ItemVideoTwoBean> = Gson().fromJson(it.class_list.toString(), object : TypeToken<ArrayList<ItemVideoTwoBean>>() {}.type)
                            if (it.unlock.type == "1" || it.unlock.type == "2") {
                                for (w in videoList) {
                                    for (v in w.vod_list) {
                                        if (v.is_on_air() != "2" || TextUtils.isEmpty(v.getAliyun_id())) {
                                            v.set_check(2)
                                        }
                                    }
                                    if (it.unlock.type == "2") {
                                        // For type "2" the group's vod_count is replaced by its
                                        // real size; a group holding 3 videos gets "3".
                                        w.setVod_count(w.vod_list.size.toString())
                                    }
                                }
                            }
                            mView.showTwoVideoData(videoList, isLive, playType, id.toString())
                            if (mAction == 1 && isHistory) {
                                mMediaId = mView.getIntent().getStringExtra("media_id")
                                videoList.forEachIndexed { index, itemVideoTwoBean ->
                                    for ((index2, v) in itemVideoTwoBean.vod_list.withIndex()) {
                                        if (isHistory && v.getId() == mMediaId) {
                                            isHistory = false
                                            // position is the group index plus the video index
                                            // plus 1, and the group index becomes
                                            // proTwoExpandPosition. Example: group 1, video 2
                                            // gives position 4.
                                            goToVideoDetails(index + index2 + 1, index, -1, v)
                                            // This break leaves only the inner vod_list loop.
                                            // forEachIndexed still runs over the remaining groups,
                                            // but the isHistory check in the match keeps a
                                            // media_id found again in a later group from opening
                                            // a second detail screen.
                                            break
                                        }
                                    }
                                }
                            }
                        }
                        2 -> {
                            val videoList: ArrayList<ItemVideoThreeBean> = Gson().fromJson(it.class_list.toString(), object : TypeToken<ArrayList<ItemVideoThreeBean>>() {}.type)
                            if (it.unlock.type == "1" || it.unlock.type == "2") {
                                for (t in videoList) {
                                    // Counts across every lesson of one chapter; lessons of 2 and
                                    // 3 videos give vod_count "5" when unlock.type is "2".
                                    var innerVodNum = 0
                                    for (w in t.lesson_list) {
                                        for (v in w.vod_list) {
                                            innerVodNum++
                                            if (v.is_on_air() != "2" || TextUtils.isEmpty(v.getAliyun_id())) {
                                                v.set_check(2)
                                            }
                                        }
                                    }
                                    if (it.unlock.type == "2") {
                                        t.setVod_count(innerVodNum.toString())
                                    }
                                }
                            }
                            mView.showThreeVideoData(videoList, isLive, playType, id.toString())
                            if (mAction == 1 && isHistory) {
                                mMediaId = mView.getIntent().getStringExtra("media_id")
                                videoList.forEachIndexed { index_1, itemVideoThreeBean ->
                                    itemVideoThreeBean.lesson_list.forEachIndexed { index_2, itemVideoTwoBean ->
                                        for ((index_3, v) in itemVideoTwoBean.vod_list.withIndex()) {
                                            if (isHistory && v.getId() == mMediaId) {
                                                isHistory = false
                                                // Trace for chapter 1, lesson 0, video 2: position
                                                // 1+0+2+2=5, proTwoExpandPosition 1+0+1=2,
                                                // proOneExpandPosition 1.
                                                goToVideoDetails(index_1 + index_2 + index_3 + 2, index_1 + index_2 + 1, index_1, v)
                                                // This break ends only the innermost loop. Both
                                                // forEachIndexed loops keep running, but the
                                                // isHistory check in the match stops the same
                                                // media_id in another lesson or chapter from
                                                // navigating again.
                                                break
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Runs after the branch, so when type is not 0, 1 or 2 no list is shown but
                    // the dialog still closes.
                    mView.hideDialog()
                }, {
                    // On error the dialog is hidden and the error message is shown.
                    mView.hideDialog()
                    mView.showError(WebManager.setThrowable(it))
                })
    }

    /**
     * Guards the one-time automatic opening; it is cleared on the first match.
     */
    var isHistory = true
    /**
     * lateinit; only the automatic-opening branches assign it, from the "media_id" extra.
     */
    lateinit var mMediaId: String
    /**
     * -1 by default; refresh copies the "action" extra into it.
     */
    var mAction: Int = -1

    /**
     * Builds the local list on the calling thread, which is the main thread both from refresh and
     * from deleteLocalVideo's subscriber. Only rows of this course that are done ("1"), of the
     * current ti_ku type and with course_type "1" are used.
     */
    private fun getLocalVideoLis() {
        var cacheList: List<VideoCacheBean>
        // This single query fills the flat level and gives the chapter order for the grouped
        // levels.
        cacheList = SqLiteHelper.getVideoCacheBeanDao().queryBuilder().where(VideoCacheBeanDao.Properties.Parent_chapter_id.eq(cate_id), VideoCacheBeanDao.Properties.Is_done.eq("1"), VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.getTiKuType()), VideoCacheBeanDao.Properties.Course_type.eq("1")).list()
        // In local mode type still holds the intent's "is_chapter" value, because no network load
        // has replaced it.
        when (type) {
            0 -> {
                val imgUrlList: ArrayList<ItemVideoDetailsBean> = java.util.ArrayList()
                // One ItemVideoDetailsBean per cached row, in the order the query returns them.
                for (index in cacheList.indices) {
                    val itemVideoDetailsBean = ItemVideoDetailsBean()
                    itemVideoDetailsBean.setCate_id(cate_id.toString())
                    itemVideoDetailsBean.setCategory_id(cacheList[index].chapter_id)
                    itemVideoDetailsBean.setCategory_name(cacheList[index].chapter_name)
                    itemVideoDetailsBean.setLesson_id(cacheList[index].second_id)
                    if (cacheList[index].second_title != null) {
                        itemVideoDetailsBean.setLesson_name(cacheList[index].second_title)
                    }
                    itemVideoDetailsBean.setId(cacheList[index].media_id.toString())
                    itemVideoDetailsBean.setTitle(cacheList[index].media_name)
                    itemVideoDetailsBean.setVod_high_url(cacheList[index].media_url)
                    itemVideoDetailsBean.setThumb_url(cacheList[index].img_url)
                    itemVideoDetailsBean.setPlay_num(cacheList[index].play_num)
                    itemVideoDetailsBean.setTeacher(cacheList[index].media_teacher)
                    itemVideoDetailsBean.set_horse(cacheList[index].is_horse)
                    itemVideoDetailsBean.setHorse(cacheList[index].horse)
                    itemVideoDetailsBean.setDuration(cacheList[index].media_total_time)

                    // Playback progress lives in a separate table keyed by media_id; when a video
                    // has no row there, its progress stays unset.
                    val speedOfProgressBean = SqLiteHelper.getVideoSpeedOfProgressDao().load(cacheList[index].media_id)
                    if (speedOfProgressBean != null) {
                        itemVideoDetailsBean.setSpeedOfProgress(speedOfProgressBean.progress)
                    }

                    if (speedOfProgressBean != null) {
                        itemVideoDetailsBean.setSpeedOfProgress(speedOfProgressBean.progress)
                    }
                    imgUrlList.add(itemVideoDetailsBean)
                }
                mView.showOneVideoData(imgUrlList, isLive, playType, cate_id.toString())
                // Keeps a JSON snapshot of the list just shown.
                jsonArray = Gson().toJson(imgUrlList)
                mView.hideDialog()
            }
            1 -> {
                val imgUrlList: ArrayList<ItemVideoTwoBean> = ArrayList()
                // Holds the chapter ids already turned into groups. Rows with chapter ids A, B, A
                // give groups A then B; the second A row is skipped because the per-chapter query
                // below already covers it.
                val set = HashSet<String>()
                var vodBean: VideoCacheBean
                for (index in cacheList.indices) {
                    vodBean = cacheList[index]
                    if (!set.contains(vodBean.chapter_id)) {
                        set.add(vodBean.chapter_id)
                        // The group's live flag comes from the first cached row seen for that
                        // chapter.
                        val itemVideoTwoBean = ItemVideoTwoBean(vodBean.chapter_id, vodBean.chapter_name, "", cate_id.toString(), vodBean.chapter_id, if (cacheList[index].is_live == "1") "1" else "0", ArrayList())
                        // 根据类别加入二级
                        val cacheLis = SqLiteHelper.getVideoCacheBeanDao().queryBuilder().where(VideoCacheBeanDao.Properties.Parent_chapter_id.eq(cate_id), VideoCacheBeanDao.Properties.Chapter_id.eq(vodBean.chapter_id), VideoCacheBeanDao.Properties.Is_done.eq("1"), VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.getTiKuType()), VideoCacheBeanDao.Properties.Course_type.eq("1")).list()
                        // Filled from the per-chapter query above, so each group lists every
                        // finished video of its chapter, whatever position the rows had in the
                        // first query.
                        for (i in cacheLis.indices) {
                            val itemVideoDetailsBean = ItemVideoDetailsBean()
                            itemVideoDetailsBean.setCate_id(cate_id.toString())
                            itemVideoDetailsBean.setCategory_id(cacheLis[i].chapter_id)
                            itemVideoDetailsBean.setCategory_name(cacheLis[i].chapter_name)
                            itemVideoDetailsBean.setLesson_id(cacheLis[i].second_id)
                            if (cacheLis[i].second_title != null) {
                                itemVideoDetailsBean.setLesson_name(cacheLis[i].second_title)
                            }
                            itemVideoDetailsBean.setId(cacheLis[i].media_id.toString())
                            itemVideoDetailsBean.setTitle(cacheLis[i].media_name)
                            itemVideoDetailsBean.setVod_high_url(cacheLis[i].media_url)
                            itemVideoDetailsBean.setThumb_url(cacheLis[i].img_url)
                            itemVideoDetailsBean.setPlay_num(cacheLis[i].play_num)
                            itemVideoDetailsBean.setTeacher(cacheLis[i].media_teacher)
                            itemVideoDetailsBean.set_horse(cacheLis[i].is_horse)
                            itemVideoDetailsBean.setHorse(cacheLis[i].horse)
                            itemVideoDetailsBean.setDuration(cacheLis[i].media_total_time)

                            val speedOfProgressBean = SqLiteHelper.getVideoSpeedOfProgressDao().load(cacheLis[i].media_id)
                            if (speedOfProgressBean != null) {
                                itemVideoDetailsBean.setSpeedOfProgress(speedOfProgressBean.progress)
                            }

                            if (speedOfProgressBean != null) {
                                itemVideoDetailsBean.setSpeedOfProgress(speedOfProgressBean.progress)
                            }

                            itemVideoTwoBean.getVod_list().add(itemVideoDetailsBean)
                        }
                        imgUrlList.add(itemVideoTwoBean)
                    }
                }
                mView.showTwoVideoData(imgUrlList, isLive, playType, cate_id.toString())
                jsonArray = Gson().toJson(imgUrlList)
                mView.hideDialog()
            }
            2 -> {
                val imgUrlList: ArrayList<ItemVideoThreeBean> = ArrayList()
                val set = HashSet<String>()
                var vodBean: VideoCacheBean
                for (index in cacheList.indices) {
                    vodBean = cacheList[index]
                    if (!set.contains(vodBean.chapter_id)) {
                        set.add(vodBean.chapter_id)
                        // Chapters are grouped by the same first-seen rule as level 1, and lessons
                        // inside each chapter are grouped by second_id.
                        val itemVideoThreeBean = ItemVideoThreeBean(vodBean.chapter_id, vodBean.chapter_name, "", "", cate_id.toString(), "0", if (cacheList[index].is_live == "1") "1" else "0", ArrayList())
                        // This inner list shadows the outer cacheList and holds only the rows of
                        // the current chapter.
                        val cacheList = SqLiteHelper.getVideoCacheBeanDao().queryBuilder().where(VideoCacheBeanDao.Properties.Parent_chapter_id.eq(cate_id), VideoCacheBeanDao.Properties.Chapter_id.eq(vodBean.chapter_id), VideoCacheBeanDao.Properties.Is_done.eq("1"), VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.getTiKuType()), VideoCacheBeanDao.Properties.Course_type.eq("1")).list()
                        // Also shadows the chapter set: it tracks second_id within one chapter
                        // only, so the same second_id under another chapter starts a new lesson.
                        val set = HashSet<String>()
                        for (i in cacheList.indices) {
                            if (!set.contains(cacheList[i].second_id)) {
                                set.add(cacheList[i].second_id)
                                val itemVideoTwoBean = ItemVideoTwoBean(cacheList[i].second_id, cacheList[i].second_title, "", cate_id.toString(), cacheList[i].chapter_id, if (cacheList[i].is_live == "1") "1" else "0", ArrayList())
                                if (cacheList[i].second_title != null) {
                                    itemVideoTwoBean.name = cacheList[i].second_title
                                }

                                // Adding Second_id limits each lesson to its own videos. Example:
                                // chapter A with rows for lesson L1 (2 videos) and L2 (1 video)
                                // yields two lessons holding 2 and 1 videos.
                                val cacheLis = SqLiteHelper.getVideoCacheBeanDao().queryBuilder().where(VideoCacheBeanDao.Properties.Parent_chapter_id.eq(cate_id), VideoCacheBeanDao.Properties.Chapter_id.eq(vodBean.chapter_id), VideoCacheBeanDao.Properties.Second_id.eq(cacheList[i].second_id), VideoCacheBeanDao.Properties.Is_done.eq("1"), VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.getTiKuType()), VideoCacheBeanDao.Properties.Course_type.eq("1")).list()
                                for (j in cacheLis.indices) {
                                    val itemVideoDetailsBean = ItemVideoDetailsBean()
                                    itemVideoDetailsBean.setCate_id(cate_id.toString())
                                    itemVideoDetailsBean.setCategory_id(cacheLis[j].chapter_id)
                                    itemVideoDetailsBean.setCategory_name(cacheLis[j].chapter_name)
                                    itemVideoDetailsBean.setLesson_id(cacheLis[j].second_id)
                                    if (cacheLis[j].second_title != null) {
                                        itemVideoDetailsBean.setLesson_name(cacheLis[j].second_title)
                                    }
                                    itemVideoDetailsBean.setId(cacheLis[j].media_id.toString())
                                    itemVideoDetailsBean.setTitle(cacheLis[j].media_name)
                                    itemVideoDetailsBean.setVod_high_url(cacheLis[j].media_url)
                                    itemVideoDetailsBean.setThumb_url(cacheLis[j].img_url)
                                    itemVideoDetailsBean.setPlay_num(cacheLis[j].play_num)
                                    itemVideoDetailsBean.setTeacher(cacheLis[j].media_teacher)
                                    itemVideoDetailsBean.set_horse(cacheLis[j].is_horse)
                                    itemVideoDetailsBean.setHorse(cacheLis[j].horse)
                                    itemVideoDetailsBean.setDuration(cacheLis[j].media_total_time)

                                    val speedOfProgressBean = SqLiteHelper.getVideoSpeedOfProgressDao().load(cacheLis[j].media_id)
                                    if (speedOfProgressBean != null) {
                                        itemVideoDetailsBean.setSpeedOfProgress(speedOfProgressBean.progress)
                                    }
                                    itemVideoTwoBean.getVod_list().add(itemVideoDetailsBean)
                                }
                                itemVideoThreeBean.getLesson_list().add(itemVideoTwoBean)
                            }
                        }
                        imgUrlList.add(itemVideoThreeBean)
                    }
                }
                mView.showThreeVideoData(imgUrlList, isLive, playType, cate_id.toString())
                jsonArray = Gson().toJson(imgUrlList)
                // Each level hides the wait dialog from refresh or deleteLocalVideo once its list
                // is shown.
                mView.hideDialog()
            }
        }
    }

    /**
     * In network mode it marks the video as watched, reports that to the server and opens the
     * network player with the list position data. In local mode it opens the local player with
     * only the video and the level.
     */
    @SuppressLint("CheckResult")
    override fun goToVideoDetails(position: Int, proTwoExpandPosition: Int, proOneExpandPosition: Int, videoDetails: ItemVideoDetailsBean) {
        // Until the network response arrives cateVodListBean is null, so a tap in network mode
        // does nothing.
        if (cateVodListBean != null && type != null && from == "homePage") {
            if (videoDetails.is_watch() != "1") {
                // The flag is set and the view refreshed before the request; the request's result
                // and any error are ignored, so the local flag stays set even if the report fails.
                videoDetails.set_watch("1")
                mView.dataRefresh()
                mModel.addUserWatchVod(videoDetails.getCate_id(), videoDetails.getCategory_id(), videoDetails.getLesson_id(), videoDetails.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                        }, {
                        })
            }
            ARouter.getInstance()
                    .build("/course/NetVideoPlayActivity")
                    .withString("videoDetails", Gson().toJson(videoDetails))
                    .withString("cate_name", cate_name)
                    .withBoolean("is_live", isLive)
                    .withInt("position", position)
                    .withInt("cate_id", cate_id!!)
                    .withInt("proTwoExpandPosition", proTwoExpandPosition)
                    .withInt("proOneExpandPosition", proOneExpandPosition)
                    .withInt("type", type!!)
                    .navigation()
        }
        // from has a single value, so at most one of the two navigations runs.
        if (from == "localVideo") {
            ARouter.getInstance()
                    .build("/course/LocalVideoPlayActivity")
                    .withString("videoDetails", Gson().toJson(videoDetails))
                    .withInt("type", type!!)
                    .navigation()
        }
    }

    /**
     * Sets the action button label from the number of checked items: the download label in network
     * mode and the delete label otherwise. Example: s=3 gives "确定下载(3)", and s=0 gives the label
     * without a count.
     */
    override fun checkChange(s: Int) {
        if (s > 0) {
            if (from.equals("homePage")) {
                mView.showCheckSize("确定下载(" + s + ")")
            } else {
                mView.showCheckSize("删除(" + s + ")")
            }
        } else {
            if (from.equals("homePage")) {
                mView.showNoCheckSize("确定下载")
            } else {
                mView.showNoCheckSize("删除")
            }
        }
    }

    /**
     * Logs into the live room through the DWLive SDK and opens the live screen only after a
     * successful login.
     */
    @SuppressLint("CheckResult")
    override fun goToLive(videoDetails: ItemVideoDetailsBean?) {
        // TextUtils.isEmpty is true for null, so a null videoDetails also returns here, and the !!
        // below cannot hit null.
        if (TextUtils.isEmpty(videoDetails?.getRooms_id())) {
            return
        }
        if (videoDetails?.is_watch() != "1") {
            videoDetails?.set_watch("1")
            mView.dataRefresh()
            mModel.addUserWatchVod(videoDetails?.getCate_id(), videoDetails?.getCategory_id(), videoDetails?.getLesson_id(), videoDetails?.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                    }, {
                    })
        }
        val loginInfo = LoginInfo()
        // The room id comes from the video; the viewer name comes from the logged-in user.
        loginInfo.setRoomId(videoDetails!!.getRooms_id()) // 直播间Id
        loginInfo.setUserId("YOUR_CC_USER_ID")
        loginInfo.setViewerName(UserUtils.Static_2.getUserName())

        // Both listener callbacks close this dialog through closeDialogInUi; on failure a
        // login-failed message is passed instead of an empty one.
        mView.showWaitDialog("正在加载直播间...")
        // The login parameters must be set before startLogin. Navigation happens only in onLogin,
        // so a failed login leaves the user on this list.
        DWLive.getInstance().setDWLiveLoginParams(object : DWLiveLoginListener {
            override fun onLogin(templateInfo: TemplateInfo, viewer: Viewer, roomInfo: RoomInfo, publishInfo: PublishInfo) {
                mView.closeDialogInUi("")
                ARouter.getInstance()
                        .build("/course/LivePlayActivity")
                        .navigation()
            }

            override fun onException(e: DWLiveException) {
                mView.closeDialogInUi("登陆失败")
            }

        }, loginInfo)
        DWLive.getInstance().startLogin()
    }

    /**
     * Converts the chosen videos to cache rows and saves them on the io scheduler, then shows
     * success and opens the download screen on the main thread.
     */
    @SuppressLint("CheckResult")
    override fun addDownDataToDb(list: ArrayList<ItemVideoDetailsBean>) {
        if (list.size <= 0) {
            return
        }
        Observable.just(list)
                .map {
                    // Items without a download url are dropped, so the saved and forwarded list
                    // can be shorter than the input, or empty.
                    getVideoCacheBean(it)
                }.doOnNext {
                    // insertOrReplaceInTx writes the whole batch in one transaction and replaces
                    // existing rows with the same key, so downloading a video again resets its
                    // row.
                    SqLiteHelper.getVideoCacheBeanDao().insertOrReplaceInTx(it)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    mView.showDownSuccess()
                    goToDownVideo(it)
                }
    }


    /**
     * Maps each video that has a download url to a new cache row for this course and the current
     * ti_ku type.
     */
    private fun getVideoCacheBean(downList: ArrayList<ItemVideoDetailsBean>): ArrayList<VideoCacheBean> {
        val list: ArrayList<VideoCacheBean> = ArrayList()
        for (item in downList) {
            val url = item.getDownload_url()
            if (url != null && url.isNotEmpty()) {
                val vodBean = VideoCacheBean()
                // The id must be numeric; toLong throws otherwise.
                vodBean.media_id = item.getId().toLong()
                vodBean.parent_chapter_id = cate_id.toString()
                // playType "2" moves the ids up one level. Example: cate 10, category 20, lesson
                // 30 gives chapter 10 and second 20 with playType "2", and chapter 20 and second
                // 30 otherwise.
                vodBean.chapter_id = if (playType == "2") item.getCate_id() else item.getCategory_id()
                vodBean.second_id = if (playType == "2") item.getCategory_id() else item.getLesson_id()// 根据类别加入二级
                vodBean.parent_chapter_name = item.getCate_name()
                vodBean.chapter_name = item.getCategory_name()
                vodBean.second_title = item.getLesson_name()
                vodBean.media_name = item.getTitle()
                vodBean.is_chapter = type.toString()
                vodBean.media_url = item.getDownload_url()
                vodBean.current_progress = "0"
                // New rows start with is_done "0", and getLocalVideoLis lists only is_done "1", so
                // a new row stays out of the local list until something marks it done.
                vodBean.is_done = "0"
                vodBean.download_state = "2"
                vodBean.img_url = item.getThumb_url()
                vodBean.down_time = TimeUtil.currentTimeMillis()
                vodBean.media_total_time = item.getDuration()
                vodBean.media_teacher = item.getTeacher()
                vodBean.play_num = item.getPlay_num()
                vodBean.ti_ku_type = TiKuHelper.getTiKuType()
                vodBean.is_horse = item.is_horse()
                vodBean.horse = item.getHorse()
                vodBean.course_type = "1"
                // The row is marked live when the whole course is live or the single item's
                // play_type is "1".
                vodBean.is_live = if (isLive || item.getPlay_type() == "1") "1" else "0"
                list.add(vodBean)
            }
        }
        return list
    }

    /**
     * Passes the new rows to the download screen as JSON in "cacheListJson", with checkTab 1, and
     * logs the same JSON.
     */
    override fun goToDownVideo(list: java.util.ArrayList<VideoCacheBean>) {
        LogUtils.e("VideoDown", Gson().toJson(list))
        ARouter.getInstance()
                .build("/course/CourseVideoDownActivity")
                .withString("cacheListJson", Gson().toJson(list))
                .withInt("checkTab", 1)
                .navigation()
    }

    /**
     * For each selected video it deletes this course's cache rows and removes the video's folder
     * once no course still refers to it, then reloads the local list on the main thread.
     */
    @SuppressLint("CheckResult")
    override fun deleteLocalVideo(list: ArrayList<ItemVideoDetailsBean>) {
        if (list.size == 0) {
            return
        }
        mView.showWaitDialog("正在删除...")
        Observable.just(list)
                .map {
                    for (i in it) {//list循环
                        // This delete is limited to the current course through Parent_chapter_id,
                        // together with media id, ti_ku type and course type.
                        SqLiteHelper.getVideoCacheBeanDao().queryBuilder().where(VideoCacheBeanDao.Properties.Parent_chapter_id.eq(cate_id.toString()), VideoCacheBeanDao.Properties.Media_id.eq(i.getId().toLong()), VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.getTiKuType()), VideoCacheBeanDao.Properties.Course_type.eq("1")).buildDelete().executeDeleteWithoutDetachingEntities()
                        // The count drops the course filter, so it sees rows for the same media id
                        // saved under other courses.
                        val count = SqLiteHelper.getVideoCacheBeanDao().queryBuilder().where(VideoCacheBeanDao.Properties.Media_id.eq(i.getId().toLong()), VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.getTiKuType()), VideoCacheBeanDao.Properties.Course_type.eq("1")).count()
                        if (count <= 0) { // 如果查询不到有当前课程的视频缓存则删除该文件夹
                            // A video downloaded under two courses keeps its files until the last
                            // course deletes it; the folder path is the download path plus "/"
                            // plus the media id.
                            FileUtils.delete(AppTypeUtil.getVideoDownLoadPath() + "/" + i.getId())
                        }
                    }
                }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // getLocalVideoLis then rebuilds the list from the rows that are left.
                    mView.hideDialog()
                    mView.showDeleteSuccess()
                    getLocalVideoLis()
                }
    }

    /**
     * Looks up the course's service_id before opening the purchase screen, and passes the current
     * id, level and name with it.
     */
    override fun goToShop() {
        mView.showWaitDialog("加载中")
        // The subscription is registered with addDispose; on error the dialog closes and the
        // message is shown without navigating.
        val disposable = mModel.getCateIdInfo(cate_id.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.hideDialog()
                    ARouter.getInstance()
                            .build("/course/CourseBuyActivity")
                            .withString("cate_id", cate_id.toString())
                            .withString("is_chapter", type.toString())
                            .withString("cate_name", cate_name.toString())
                            .withString("service_id", it.service_id)
                            .withInt("is_shop", 1)
                            .navigation()
                }, {
                    mView.hideDialog()
                    it.printStackTrace()
                    mView.showError(WebManager.setThrowable(it))
                })
        addDispose(disposable)
    }

    /**
     * Null until a network load has stored cateVodListBean.
     */
    override fun getQQGroupNum(): String? {
        return cateVodListBean?.unlock?.and_qq_key
    }

    /**
     * With no network response stored, a toast is shown instead of the teacher panel.
     */
    override fun showWxTeacher() {
        if (cateVodListBean != null) {
            mView.showWxTeacher(cateVodListBean!!.unlock)
        } else {
            ToastUtils.showShort("暂无老师微信号")
        }
    }

    /**
     * Opens the audio list with the course's mp3_cate_id as "id" and the server's is_chapter; both
     * are null before a network load. "from" is fixed to "homePage", so the audio screen loads
     * from the network.
     */
    override fun goToAudio() {
        ARouter.getInstance().build("/course/CourseAudioListActivity")
                .withString("cate_name", cate_name)
                .withString("id", cateVodListBean?.unlock?.mp3_cate_id)
                .withString("is_chapter", cateVodListBean?.unlock?.is_chapter())
                .withString("from", "homePage")
                .navigation()

    }



}
