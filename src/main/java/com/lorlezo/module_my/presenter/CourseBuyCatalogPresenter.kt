/*
 * Loads the catalog of the course category named in the launching intent and shows it as a one-,
 * two- or three-level video list. refresh reads the intent extras and, when online, calls
 * getCateVodList. On success that call stores the response, takes the layout type from the server,
 * shows the lectures, posts the video count and calls eidtSeeData(false). eidtSeeData parses
 * class_list for that layout, can filter it to trial videos, and opens the video matching media_id
 * once when the intent carried action 1. A click stores the item in videoDetailsBean, which the
 * share methods and shareSuccess later read.
 */
package com.lorlezo.module_my.presenter

import android.annotation.SuppressLint
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorlezo.lib_model.Event.EventEnum
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.bean.course.ItemVideoThreeBean
import com.lorlezo.lib_model.bean.course.ItemVideoTwoBean
import com.lorlezo.lib_model.bean.course.NewCateVodListBean
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.IMModel
import com.lorlezo.lib_model.util.ShareUtils
import com.lorlezo.module_course.contract.CourseBuyCatalogContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class CourseBuyCatalogPresenter() : BasePresenter<CourseBuyCatalogContract.View>(),
    CourseBuyCatalogContract.Presenter {

    /**
     * Both start empty and are filled from the intent by refresh; getCateVodList then overwrites
     * type with the server's is_chapter value.
     */
    var cate_id: Int? = null
    var type: Int? = null
    lateinit var mMediaId: String
    var videoDetailsBean: ItemVideoDetailsBean? = null
    var cateVodListBean: NewCateVodListBean? = null
    val mModel: IMModel = AllModelSingleton.getIMModel()
    /**
     * -1 means no pending action; a value of 1 read from the intent makes eidtSeeData auto-open
     * one video, after which it is reset to -1.
     */
    var mAction = -1
    /**
     * True when the server's unlock.type is "1"; playType keeps that raw string for the two- and
     * three-level views.
     */
    var isLive: Boolean = false
    var playType: String? = ""
    var cate_name: String? = null
    var service_id: String? = null

    override fun refresh() {
        // Both extras are required before anything is parsed; if either is null or empty the
        // method only shows a toast and returns, leaving every field unchanged.
        if (mView.getIntent().getStringExtra("cate_id").isNullOrEmpty() ||
            mView.getIntent().getStringExtra("is_chapter").isNullOrEmpty()
        ) {
            ToastUtils.showShort("暂无课程目录")
            return
        }
        // toInt throws NumberFormatException if the extra is non-empty but not a number, for
        // example "abc".
        cate_id = mView.getIntent().getStringExtra("cate_id").toInt()
        type = mView.getIntent().getStringExtra("is_chapter").toInt()
        cate_name = mView.getIntent().getStringExtra("cate_name")
        service_id = mView.getIntent().getStringExtra("service_id")
        mAction = mView.getIntent().getIntExtra("action", -1)
        // cate_name is not covered by the check above, so a missing cate_name extra throws here.
        mView.showTitle(cate_name!!)
        if (NetworkUtils.isConnected()) {
            cate_id?.let { getCateVodList(it) }
        } else {
            // Offline, no request is made and the view switches to its no-network state.
            mView.showNowNetView()
            ToastUtils.showShort("无网络，请检查网络设置")
        }
    }

    @SuppressLint("CheckResult")
    override fun getCateVodList(cate_id: Int) {

        // The subscription is not stored or disposed, which is why the lint CheckResult warning is
        // suppressed; work runs on the IO scheduler and results arrive on the main thread.
        mModel.getCateVodListNew(
            cate_id,1
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { listBean ->
                cateVodListBean = listBean
                // The server's is_chapter replaces the intent's value, so the parsing in
                // eidtSeeData follows the response, not the launch extras.
                type = listBean.unlock.is_chapter().toInt()
                isLive = listBean.unlock.type == "1"
                playType = listBean.unlock.type
                // type was set just above, so the type!! calls below cannot throw.
                type?.let { mView.initRecyclerView(it) }
                if (!listBean.unlock.top_lecture.isNullOrEmpty())
                    mView.showTopLecture(listBean.unlock.top_lecture, type!!)
                if (!listBean.unlock.lecture.isNullOrEmpty())
                    mView.showBottomLecture(listBean.unlock.lecture, type!!)
                val vod_num = listBean.unlock.vod_num
                // The enum constant is shared, so setting value changes it for every holder before
                // it is posted.
                val event = EventEnum.COURSE_DETAIL_COURSE_NUM_REFRESH
                event.value = vod_num
                EventBus.getDefault().post(event)
                // The first display always shows the unfiltered list.
                eidtSeeData(false)
            }, Consumer { throwable ->
                throwable.printStackTrace()
                mView.showNowNetView()
                ToastUtils.showShort(WebManager.setThrowable(throwable))
            })
    }


    // type: 0 = flat video list, 1 = chapters with videos, 2 = chapters with lessons with videos.
    // When is_see is set, only trial videos (is_see == "1") and their non-empty parents are kept.
    override fun eidtSeeData(is_see: Boolean) {
        // Before the first successful load there is nothing to parse, so nothing is shown.
        if (cateVodListBean == null) {
            return
        }
        when (type) {
            0 -> {
                val gson = Gson()
                // class_list is turned back into text with toString and parsed again. This only
                // works if its toString output is valid JSON for the chosen shape.
                val list = gson.fromJson<ArrayList<ItemVideoDetailsBean>>(
                    cateVodListBean!!.class_list.toString(),
                    object : TypeToken<ArrayList<ItemVideoDetailsBean>>() {

                    }.type
                )
                // Removal goes through the iterator so the list can shrink during the scan without
                // a ConcurrentModificationException.
                if (is_see) {
                    val iterator = list.iterator()

                    while (iterator.hasNext()) {
                        val videoDetails = iterator.next()
                        if (videoDetails.is_see() != "1") {
                            iterator.remove()
                        }
                    }
                }
                mView.showOneVideoData(list, isLive)
                if (mAction == 1) {
                    // A missing media_id becomes an empty string, which only matches an item whose
                    // id is also empty.
                    mMediaId = mView.getIntent().getStringExtra("media_id") ?: ""
                    for (i in list.indices) {
                        if (list[i].id == mMediaId) {
                            // In the flat list the position is the list index; a match at index 2
                            // calls goToDetails(2, -1, -1, item).
                            goToDetails(i, -1, -1, list[i])
                            break
                        }
                    }
                }
            }
            1 -> {
                val gson = Gson()
                val list = gson.fromJson<ArrayList<ItemVideoTwoBean>>(
                    cateVodListBean!!.class_list.toString(),
                    object : TypeToken<ArrayList<ItemVideoTwoBean>>() {

                    }.type
                )
                if (is_see) {
                    // Walking indices from the end lets removeAt drop items without shifting the
                    // entries not yet visited.
                    for (i in list.indices.reversed()) {
                        if (list[i].vod_list.size > 0) {
                            // isOne records whether any trial video survived. A chapter whose
                            // videos all have is_see other than "1", or whose vod_list is empty,
                            // is removed.
                            var isOne = false
                            for (j in list[i].vod_list.indices.reversed()) {
                                val itemVideoDetailsBean = list[i].vod_list[j]
                                if (itemVideoDetailsBean.is_see() != "1"
                                ) {
                                    list[i].vod_list.removeAt(j)
                                } else {
                                    isOne = true
                                }
                            }
                            if (!isOne) {
                                list.removeAt(i)
                            }
                        } else {
                            list.removeAt(i)
                        }
                    }
                }
                mView.showTwoVideoData(list, isLive, playType)
                if (mAction == 1) {
                    mMediaId = mView.getIntent().getStringExtra("media_id") ?: ""
                    for (i in list.indices) {
                        for (j in list[i].vod_list.indices) {
                            if (list[i].vod_list[j].id == mMediaId) {
                                // Position is chapter index plus video index plus one; chapter 1,
                                // video 2 gives position 4 and proTwoExpandPosition 1. The break
                                // leaves only the video loop, so the scan goes on with the next
                                // chapter.
                                goToDetails(i + j + 1, i, -1, list[i].vod_list[j])
                                break
                            }
                        }
                    }
                }
            }
            2 -> {
                val gson = Gson()
                val list = gson.fromJson<ArrayList<ItemVideoThreeBean>>(
                    cateVodListBean!!.class_list.toString(),
                    object : TypeToken<ArrayList<ItemVideoThreeBean>>() {

                    }.type
                )
                if (is_see) {
                    for (i in list.indices.reversed()) {

                        if (list[i].lesson_list.size > 0) {
                            var isOne = false

                            for (j in list[i].lesson_list.indices.reversed()) {
                                // A lesson is dropped when it has no videos or none of them is a
                                // trial video. A chapter is dropped when no lesson kept a trial
                                // video, because isOne is set only when a video is kept.
                                if (list[i].lesson_list[j].vod_list.size > 0) {
                                    var isTwo = false
                                    for (k in list[i].lesson_list[j].vod_list.indices.reversed()) {
                                        val itemVideoDetailsBean = list[i].lesson_list[j].vod_list[k]
                                        if (itemVideoDetailsBean.is_see() != "1"
                                        ) {
                                            list[i].lesson_list[j].vod_list.removeAt(k)
                                        } else {
                                            isTwo = true
                                            isOne = true
                                        }
                                    }
                                    if (!isTwo) {
                                        list[i].lesson_list.removeAt(j)
                                    }
                                } else {
                                    list[i].lesson_list.removeAt(j)
                                }
                            }
                            if (!isOne) {
                                list.removeAt(i)
                            }
                        } else {
                            list.removeAt(i)
                        }
                    }
                }
                mView.showThreeVideoData(list, isLive, playType)
                if (mAction == 1) {
                    mMediaId = mView.getIntent().getStringExtra("media_id") ?: ""
                    for (i in list.indices) {
                        for (j in list[i].lesson_list.indices) {
                            for (k in list[i].lesson_list[j].vod_list.indices) {
                                if (list[i].lesson_list[j].vod_list[k].id == mMediaId) {
                                    // With chapter 1, lesson 0 and video 2 this passes position 5,
                                    // proTwoExpandPosition 2 and proOneExpandPosition 1. The break
                                    // exits only the innermost loop.
                                    goToDetails(
                                        i + j + k + 2,
                                        i + j + 1,
                                        i,
                                        list[i].lesson_list[j].vod_list[k]
                                    )
                                    break
                                }
                            }
                        }
                    }
                }
            }
        }
        // Clearing both the field and the intent extra keeps later calls to eidtSeeData, or a new
        // refresh, from opening the video again.
        mAction = -1
        mView.getIntent().removeExtra("action")

    }

    /**
     * Opens the player route with the video serialized to JSON, the computed list indices and
     * is_shop set to true. cate_id!! and type!! throw unless refresh has already stored them.
     */
    fun goToDetails(
        position: Int,
        proTwoExpandPosition: Int,
        proOneExpandPosition: Int,
        videoDetails: ItemVideoDetailsBean
    ) {
        ARouter.getInstance().build("/course/NetVideoPlayActivity")
            .withString("videoDetails", Gson().toJson(videoDetails))
            .withString("cate_name", cate_name)
            .withInt("position", position)
            .withInt("cate_id", cate_id!!)
            .withInt("proTwoExpandPosition", proTwoExpandPosition)
            .withInt("proOneExpandPosition", proOneExpandPosition)
            .withInt("type", type!!).withBoolean("is_shop", true)
            .navigation()

    }

    override fun onItemVideoClick(videoDetailsBean: ItemVideoDetailsBean) {
        // The item is stored even when it is not a trial video, so later shares use whichever
        // video was clicked last.
        this.videoDetailsBean = videoDetailsBean
        if (videoDetailsBean.is_see() == "1") {
            mView.playUnlockedVideo(videoDetailsBean)
        } else {
            ToastUtils.showShort("此视频不是试看视频")
        }
    }

    /**
     * If no video has been clicked, every share argument is null. Share types other than these
     * three do nothing.
     */
    override fun shareWXAndQQ(v: ShareUtils.SHARE_TYPE) {
        when (v) {
            ShareUtils.SHARE_TYPE.QQ -> {
                mView.shareQQ(
                    videoDetailsBean?.share_header,
                    videoDetailsBean?.share_desc,
                    videoDetailsBean?.share_img_url,
                    videoDetailsBean?.share_url
                )
            }
            ShareUtils.SHARE_TYPE.WEIXIN -> {
                mView.shareWX(
                    videoDetailsBean?.share_header,
                    videoDetailsBean?.share_desc,
                    videoDetailsBean?.share_img_url,
                    videoDetailsBean?.share_url
                )
            }
            ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE -> {
                mView.shareWXCircle(
                    videoDetailsBean?.share_header,
                    videoDetailsBean?.share_desc,
                    videoDetailsBean?.share_img_url,
                    videoDetailsBean?.share_url
                )
            }
            else -> {
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun shareSuccess() {
        // Reports the share with "0" and the clicked video's id; videoDetailsBean!! throws if no
        // video was clicked first.
        mModel.shareVideoAndLiveResult(
            "0",
            videoDetailsBean!!.id
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { _ ->
                videoDetailsBean!!.setIs_unlock("1")
                // On success the stored item is marked unlocked, the view is asked to refresh, and
                // a plain string event is posted on the default bus for other subscribers.
                mView.refreshData()
                EventBus.getDefault().post("video_share_unlock_success")
            }, Consumer { throwable ->
                throwable.printStackTrace()
                // On failure only a toast with the message from WebManager is shown, and the item
                // stays locked.
                ToastUtils.showShort(WebManager.setThrowable(throwable))
            })
    }
}
