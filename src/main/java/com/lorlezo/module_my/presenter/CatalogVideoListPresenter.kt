/*
 * Drives a course video player screen by loading one category's video tree and keeping track of
 * which video is playing in it. refresh reads the launch extras and must run first: it fills the
 * lateinit fields, then calls getCateVodList, which builds a filtered list one, two or three
 * levels deep, depending on type. The list view uses flat positions across expanded headers, while
 * the now*Position fields hold indexes within each level. getCateVodList and changePlay convert
 * between the two, and playNext and goToDownVideo read the level indexes back. goToShop separately
 * fetches service info and opens the purchase screen.
 */
package com.lorlezo.module_my.presenter

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.bean.course.ItemVideoThreeBean
import com.lorlezo.lib_model.bean.course.ItemVideoTwoBean
import com.lorlezo.lib_model.bean.course.NewCateVodListBean
import com.lorlezo.lib_model.bean.course.VideoCacheBean
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.IMModel
import com.lorlezo.lib_model.util.TimeUtil
import com.lorlezo.module_course.contract.CatalogVideoListContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class CatalogVideoListPresenter : BasePresenter<CatalogVideoListContract.View>(), CatalogVideoListContract.Presenter {

    /**
     * Shared model from AllModelSingleton, used both for the category list request and for the
     * purchase info request.
     */
    val mModel: IMModel = AllModelSingleton.getIMModel()

    lateinit var cateVodListBean: NewCateVodListBean
    /**
     * Depth of the category tree: 0 is a flat video list, 1 is groups of videos, and 2 is groups
     * of lessons of videos. Any other value, including the default -1, matches no branch in
     * getCateVodList, and playNext then reports that there is no next video.
     */
    var type: Int = -1
    /**
     * Flat list position of the playing video, counting expanded header rows. It stays -1 when
     * neither the extras nor the search in getCateVodList set it.
     */
    var position: Int = -1
    var proTwoExpandPosition: Int = -1
    var proOneExpandPosition: Int = -1
    /**
     * Indexes of the playing video within each level (three = group, two = lesson or group, one =
     * video). playNext and goToDownVideo read these instead of the flat positions.
     */
    var nowThreePosition: Int = -1
    var nowTwoPosition: Int = -1
    var nowOnePosition: Int = -1
    lateinit var videoDetailsBean: ItemVideoDetailsBean
    var cate_id: Int = -1
    var cate_name: String = ""
    lateinit var mIntent: Intent
    /**
     * Starts true. playNext clears it, and nothing in this class sets it back or reads it.
     */
    var isNeedToSeek: Boolean = true
    /**
     * Worked out in getCateVodList. It is false for shop launches, and otherwise true only when
     * the server reports is_unlock "0".
     */
    var isShowFooter = false
    var playType: String? = ""

    override fun refresh() {
        mIntent = mView.getIntent()
        type = mIntent.getIntExtra("type", -1)
        cate_id = mIntent.getIntExtra("cate_id", -1)
        // The cate_name extra must be present. getStringExtra returns null when it is missing, and
        // assigning null to this non-null String field throws.
        cate_name = mIntent.getStringExtra("cate_name")
        position = mIntent.getIntExtra("position", -1)
        proTwoExpandPosition = mIntent.getIntExtra("proTwoExpandPosition", -1)
        proOneExpandPosition = mIntent.getIntExtra("proOneExpandPosition", -1)
        isShop = mIntent.getBooleanExtra("is_shop", false)
        isLive = mIntent.getBooleanExtra("is_live", false)
        // The current video arrives as a JSON string extra and is parsed with Gson. goToDownVideo
        // and every show call read it later.
        videoDetailsBean = Gson().fromJson<ItemVideoDetailsBean>(mIntent.getStringExtra("videoDetails"), object : TypeToken<ItemVideoDetailsBean>() {}.type)
        getCateVodList(cate_id)
    }

    @SuppressLint("CheckResult")
    private fun getCateVodList(cate_id: Int) {
        // Runs on the io scheduler and delivers to the main thread. Both Consumers then touch the
        // view.
        mModel.getCateVodListNew(cate_id, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    cateVodListBean = it
                    playType = it.unlock.type
                    // Reads the is_shop extra again instead of the isShop field, which refresh set
                    // from the same extra.
                    isShowFooter = if (mIntent.getBooleanExtra("is_shop", false)) {
                        false
                    } else {
                        it.unlock.is_unlock == "0"
                    }
                    when (type) {
                        0 -> {
                            mView.initOneRecyclerView(isShowFooter)
                            // class_list is turned back into a JSON string and parsed into the
                            // bean type that matches this depth.
                            oneList = Gson().fromJson<ArrayList<ItemVideoDetailsBean>>(cateVodListBean.class_list.toString(), object : TypeToken<ArrayList<ItemVideoDetailsBean>>() {}.type)
                            oneNewList = ArrayList<ItemVideoDetailsBean>()
                            oneList.forEach {
                                //根据类型去获取要隐藏的点播课程
                                if (!((isLive || it.play_type == "1") && (it.is_on_air() != "2" || TextUtils.isEmpty(it.aliyun_id)))) {
                                    oneNewList.add(it)
                                }
                            }
                            // A position of -1 means the extras gave no position, so the current
                            // video is looked up by id. If the id is not found, the position stays
                            // -1.
                            if (position == -1) {
                                for (index in 0 until oneNewList.size) {
                                    if (oneNewList[index].id == videoDetailsBean.id) {
                                        this.position = index
                                        break
                                    }
                                }
                            }
                            nowOnePosition = this.position
                            mView.showOneVideo(oneNewList, position, videoDetailsBean.id)
                        }
                        1 -> {
                            mView.initTwoRecyclerView(isShowFooter)
                            twoList = Gson().fromJson<ArrayList<ItemVideoTwoBean>>(cateVodListBean.class_list.toString(), object : TypeToken<ArrayList<ItemVideoTwoBean>>() {}.type)
                            twoNewList = ArrayList<ItemVideoTwoBean>()
                            twoList.forEach {
                                // Goes backwards so that removeAt never shifts an index that has
                                // not been checked yet. This changes the parsed group objects in
                                // place.
                                for (index in it.vod_list.size - 1 downTo 0) {
                                    //根据类型去获取要隐藏的点播课程
                                    if ((isLive || it.play_type == "1") && (it.vod_list[index].is_on_air() != "2" || TextUtils.isEmpty(it.vod_list[index].aliyun_id))) {
                                        it.vod_list.removeAt(index)
                                    }
                                }
                                // Groups left with no videos are dropped, so every group in
                                // twoNewList has at least one video.
                                if (it.vod_list.size > 0) {
                                    twoNewList.add(it)
                                }
                            }
                            if (position == -1) {
                                for (indexOne in 0 until twoNewList.size) {
                                    for (indexTwo in 0 until twoNewList[indexOne].vod_list.size) {
                                        if (twoNewList[indexOne].vod_list[indexTwo].id == videoDetailsBean.id) {
                                            proTwoExpandPosition = indexOne
                                            // Only this group's header is expanded, so earlier
                                            // groups take one row each. For example, group 2,
                                            // video 3 gives 2 + 3 + 1 = 6: rows 0 to 2 are headers
                                            // and row 3 is the first video.
                                            position = indexOne + indexTwo + 1
                                            break
                                        }
                                    }
                                }
                            }
                            nowTwoPosition = proTwoExpandPosition
                            // Undoes that mapping. For example, 6 - 2 - 1 = 3, the video index
                            // inside group 2.
                            nowOnePosition = position - proTwoExpandPosition - 1
                            mView.showTwoVideo(twoNewList, proTwoExpandPosition, position, videoDetailsBean.id, playType)
                        }
                        2 -> {
                            mView.initThreeRecyclerView(isShowFooter)
                            threeList = Gson().fromJson<ArrayList<ItemVideoThreeBean>>(cateVodListBean.class_list.toString(), object : TypeToken<ArrayList<ItemVideoThreeBean>>() {}.type)
                            threeNewList = ArrayList<ItemVideoThreeBean>()
                            threeList.forEach { bean ->
                                for (indexTwo in bean.lesson_list.size - 1 downTo 0) {
                                    for (indexOne in bean.lesson_list[indexTwo].vod_list.size - 1 downTo 0) {
                                        //根据类型去获取要隐藏的点播课程
                                        if ((isLive || bean.play_type == "1") && (bean.lesson_list[indexTwo].vod_list[indexOne].is_on_air() != "2" || TextUtils.isEmpty(bean.lesson_list[indexTwo].vod_list[indexOne].aliyun_id))) {
                                            bean.lesson_list[indexTwo].vod_list.removeAt(indexOne)
                                        }
                                    }
                                    if (bean.lesson_list[indexTwo].vod_list.size <= 0) {
                                        bean.lesson_list.removeAt(indexTwo)
                                    }
                                }
                                if (bean.lesson_list.size > 0) {
                                    threeNewList.add(bean)
                                }
                            }
                            if (position == -1) {
                                for (indexThree in 0 until threeNewList.size) {
                                    for (indexTwo in 0 until threeNewList[indexThree].lesson_list.size) {
                                        for (indexOne in 0 until threeNewList[indexThree].lesson_list[indexTwo].vod_list.size) {
                                            if (threeNewList[indexThree].lesson_list[indexTwo].vod_list[indexOne].id == videoDetailsBean.id) {
                                                proOneExpandPosition = indexThree
                                                // The flat position has one row per earlier group,
                                                // then this group's header, then one row per earlier
                                                // lesson. For example, group 1, lesson 2, video 0
                                                // gives proOne 1, proTwo 1 + 2 + 1 = 4 and position
                                                // 4 + 0 + 1 = 5.
                                                proTwoExpandPosition = indexThree + indexTwo + 1
                                                position = proTwoExpandPosition + indexOne + 1
                                                break
                                            }
                                        }
                                    }
                                }
                            }
                            nowThreePosition = proOneExpandPosition
                            // Converts the flat positions back to indexes. The example gives
                            // lesson 4 - 1 - 1 = 2 and video 5 - 4 - 1 = 0.
                            nowTwoPosition = proTwoExpandPosition - proOneExpandPosition - 1
                            nowOnePosition = position - proTwoExpandPosition - 1
                            mView.showThreeVideo(threeNewList, proOneExpandPosition, proTwoExpandPosition, position, videoDetailsBean.id, playType)
                        }
                    }
                }, Consumer {
                    // On failure no list is built and no show call is made. Only a short toast
                    // with text from WebManager.setThrowable is shown.
                    it.printStackTrace()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
    }

    override fun playNext() {
        isNeedToSeek = false
        var isHasNext = true
        when (type) {
            0 -> {
                // Moves forward only inside the current list, group or lesson, and not onto a locked
                // video (is_see "0"). At the end of one, no jump is made to the next, and a toast is shown instead.
                if (this::oneNewList.isInitialized && nowOnePosition < oneNewList.size - 1 && oneNewList[nowOnePosition + 1].is_see() != "0") {
                    nowOnePosition++
                    videoDetailsBean = oneNewList[nowOnePosition]
                } else {
                    isHasNext = false
                }
            }
            1 -> {
                // nowTwoPosition is -1 until a match or changePlay sets it; until then, or before
                // the list has loaded, there is no next video.
                if (this::twoNewList.isInitialized && nowTwoPosition in twoNewList.indices
                        && nowOnePosition < twoNewList[nowTwoPosition].vod_list.size - 1 && twoNewList[nowTwoPosition].vod_list[nowOnePosition + 1].is_see() != "0") {
                    nowOnePosition++
                    videoDetailsBean = twoNewList[nowTwoPosition].vod_list[nowOnePosition]
                } else {
                    isHasNext = false
                }
            }
            2 -> {
                // Both outer indexes must have been set by a match or by changePlay. Until then
                // they are -1 and there is no next video.
                if (this::threeNewList.isInitialized && nowThreePosition >= 0 && nowTwoPosition >= 0) {
                    if (nowOnePosition < threeNewList[nowThreePosition].lesson_list[nowTwoPosition].vod_list.size - 1
                            && threeNewList[nowThreePosition].lesson_list[nowTwoPosition].vod_list[nowOnePosition + 1].is_see() != "0") {
                        nowOnePosition++
                        videoDetailsBean = threeNewList[nowThreePosition].lesson_list[nowTwoPosition].vod_list[nowOnePosition]
                    } else {
                        isHasNext = false
                    }
                } else {
                    isHasNext = false
                }
            }
            else -> {
                isHasNext = false
            }
        }
        // Only a successful step updates videoDetailsBean and asks the view to play it. Otherwise
        // the "last one" toast is shown and nothing changes.
        if (isHasNext) {
            mView.changePlayVideo(videoDetailsBean)
        } else {
            ToastUtils.showShort("已经是最后一个")
        }
    }

    /**
     * The raw parsed lists. The *NewList lists hold the filtered items, and at depths 1 and 2
     * these are the same objects, already pruned in place.
     */
    lateinit var oneList: ArrayList<ItemVideoDetailsBean>
    lateinit var twoList: ArrayList<ItemVideoTwoBean>
    lateinit var threeList: ArrayList<ItemVideoThreeBean>

    lateinit var oneNewList: ArrayList<ItemVideoDetailsBean>
    lateinit var twoNewList: ArrayList<ItemVideoTwoBean>
    lateinit var threeNewList: ArrayList<ItemVideoThreeBean>

    var isLive: Boolean = false

    /**
     * True once a successful load has parsed the list for the current type.
     */
    fun isCanDown(): Boolean {
        return this::oneList.isInitialized || this::twoList.isInitialized || this::threeList.isInitialized
    }

    /**
     * Builds a single download record for the current video and hands it to the view. It needs
     * refresh to have run, because videoDetailsBean is lateinit.
     */
    override fun goToDownVideo() {
        val list = ArrayList<VideoCacheBean>()
        val bean = VideoCacheBean()
        // Without a download URL, a toast is shown and no record is built.
        if (videoDetailsBean.download_url.isNullOrEmpty()) {
            ToastUtils.showShort("视频下载链接不存在")
            return
        }
        bean.setMedia_id(videoDetailsBean.id.toLong())
        bean.setParent_chapter_id(cate_id.toString())
        // playType "2" takes the chapter id from cate_id and the second id from category_id. Any
        // other playType takes them from category_id and lesson_id.
        bean.setChapter_id(if (playType == "2") videoDetailsBean.cate_id else videoDetailsBean.category_id)
        bean.setSecond_id(if (playType == "2") videoDetailsBean.category_id else videoDetailsBean.lesson_id)
        bean.setParent_chapter_name(cate_name)
        when (type) {
            0 -> {
                bean.setChapter_name("")
                bean.setSecond_title("")
            }
            1 -> {
                // The names are set only when the level indexes point inside the filtered lists.
                // Otherwise the record keeps whatever names VideoCacheBean starts with.
                if (this::twoNewList.isInitialized && nowTwoPosition >= 0 && twoNewList.size > nowTwoPosition) {
                    bean.setChapter_name(twoNewList[nowTwoPosition].name)
                    bean.setSecond_title("")
                }
            }
            2 -> {
                if (this::threeNewList.isInitialized && nowThreePosition >= 0 && nowTwoPosition >= 0 && threeNewList.size > nowThreePosition && threeNewList[nowThreePosition].lesson_list.size > nowTwoPosition) {
                    bean.setChapter_name(threeNewList[nowThreePosition].name)
                    bean.setSecond_title(threeNewList[nowThreePosition].lesson_list[nowTwoPosition].name)
                }
            }
        }
        bean.setMedia_name(videoDetailsBean.title)
        // The tree depth is stored as a string ("0", "1" or "2").
        bean.setIs_chapter(type.toString())
        bean.setMedia_url(videoDetailsBean.download_url)

        // New records start with progress "0", not done, and download_state "2".
        bean.setCurrent_progress("0")
        bean.setIs_done("0")
        bean.setDownload_state("2")

        bean.setImg_url(videoDetailsBean.thumb_url)
        bean.setDown_time(TimeUtil.currentTimeMillis())
        bean.setMedia_total_time(videoDetailsBean.duration)
        bean.setMedia_teacher(videoDetailsBean.teacher)
        bean.setPlay_num(videoDetailsBean.play_num)
        bean.setTi_ku_type(TiKuHelper.getTiKuType())
        bean.setIs_horse(videoDetailsBean.is_horse())
        bean.setHorse(videoDetailsBean.horse)
        bean.setCourse_type("1")
        // The result is "1" for a live course or when play_type is "1". Otherwise it is "0".
        bean.setIs_live(if (!isLive){
            if (videoDetailsBean.play_type == "1") "1" else "0"
        } else "1")
        list.add(bean)
        mView.showVideoDown(list)
    }

    /**
     * The view passes flat positions, which are converted with the same arithmetic as
     * getCateVodList. For example, at depth 1, position 6 with proTwo 2 gives group 2 and video 3.
     * For type 0, position is used directly.
     */
    override fun changePlay(position: Int, proTwoExpandPosition: Int, proOneExpandPosition: Int, item: ItemVideoDetailsBean) {
        when (type) {
            0 -> {
                nowOnePosition = position
            }
            1 -> {
                nowTwoPosition = proTwoExpandPosition
                nowOnePosition = position - proTwoExpandPosition - 1
            }
            2 -> {
                nowThreePosition = proOneExpandPosition
                nowTwoPosition = proTwoExpandPosition - proOneExpandPosition - 1
                nowOnePosition = position - proTwoExpandPosition - 1
            }
        }
        // The video is switched even when type matches no branch. In that case the level indexes
        // are left unchanged.
        videoDetailsBean = item
        mView.changePlayVideo(videoDetailsBean)
    }

    override fun goToShop() {
        // The wait dialog is hidden on both success and failure, before anything else happens.
        mView.showWaitDialog("加载中")
        val disposable = mModel.getCateIdInfo(cate_id.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( {
                    mView.hideDialog()
                    // The purchase screen gets the category id, the type as is_chapter, the name,
                    // the fetched service_id and is_shop 1.
                    ARouter.getInstance().build("/course/CourseBuyActivity")
                            .withString("cate_id", cate_id.toString())
                            .withString("is_chapter", type.toString())
                            .withString("cate_name", cate_name.toString())
                            .withString("service_id", it.service_id)
                            .withInt("is_shop", 1)
                            .navigation()
                }, {
                    mView.hideDialog()
                    it.printStackTrace()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })

        // This subscription is passed to the BasePresenter's addDispose.
        addDispose(disposable)
    }

    /**
     * Set from the is_shop extra in refresh. Nothing in this class reads it.
     */
    var isShop: Boolean = false
}
