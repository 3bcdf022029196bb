/*
 * Drives a playback screen for course audio that is stored as a flat, two-level or three-level
 * JSON list. refresh() reads the launch intent and the cached list JSON, turns the tapped row of
 * the expanded list into indexes in that tree, and calls playAudio(). playPrevious() and
 * playNext() move those indexes through the tree, skipping empty groups, and play the item they
 * land on. playAudio() picks a downloaded local file or the decoded remote URL, saves play history
 * and bumps the play count. Collect, download, progress and study-record actions all act on the
 * current audioDetails, so they must run only after refresh() has set it.
 */
package com.lorlezo.module_my.presenter

import android.annotation.SuppressLint
import android.content.Intent

import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorlezo.lib_model.Event.AudioCollectEvent
import com.lorlezo.lib_model.QuestionConstants
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.BaseDto
import com.lorlezo.lib_model.bean.course.AudioSpeedOfProgressBean
import com.lorlezo.lib_model.bean.course.CoursePlayHistoryBean
import com.lorlezo.lib_model.bean.course.ItemAudioDetailsBean
import com.lorlezo.lib_model.bean.course.ItemAudioThreeBean
import com.lorlezo.lib_model.bean.course.ItemAudioTwoBean
import com.lorlezo.lib_model.bean.course.VideoCacheBean
import com.lorlezo.lib_model.greendao.gen.VideoCacheBeanDao
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.IMModel
import com.lorlezo.lib_model.util.AppTypeUtil
import com.lorlezo.lib_model.util.DesUtil
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.TimeUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_my.contract.NetAudioPlayContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus

/**
 * Keeps the position of the current item as mutable fields. These fields are shared by refresh,
 * playPrevious, playNext and goToDownAudio.
 */
class NetAudioPlayPresenter : BasePresenter<NetAudioPlayContract.View>(),
    NetAudioPlayContract.Presenter {

    /**
     * List shape taken from the intent. 0 and 3 are flat lists, 1 is groups holding vod_list, and
     * 2 is chapters holding lesson_list, which holds vod_list. -1 means no shape was given, and
     * then no branch runs.
     */
    var type = -1
    var position = -1
    var proTwoExpandPosition = -1
    var proOneExpandPosition = -1
    /**
     * Index in the innermost list. nowTwoPosition is the index of the group or lesson, and
     * nowThreePosition is the index of the chapter. All of them start at -1 until refresh fills
     * them.
     */
    var nowOnePosition = -1
    var nowTwoPosition = -1
    var nowThreePosition = -1
    var cate_id = -1
    var cate_name = ""
    var isCollect: Boolean = false
    var audioDetails: ItemAudioDetailsBean? = null
    lateinit var mIntent: Intent
    /**
     * Only the list that matches type is ever assigned. Reading another one, or reading any of
     * them before refresh, throws UninitializedPropertyAccessException.
     */
    lateinit var oneList: ArrayList<ItemAudioDetailsBean>
    lateinit var twoList: ArrayList<ItemAudioTwoBean>
    lateinit var threeList: ArrayList<ItemAudioThreeBean>
    /**
     * Starts true so the first play can resume from saved progress. Previous and next set it to
     * false before playing another item.
     */
    var isNeedToSeek = true
    var mModel: IMModel = AllModelSingleton.getIMModel()
    var jsonArray:String? = null

    /**
     * Must run first, because it sets audioDetails and the list that every other method indexes
     * into.
     */
    override fun refresh() {
        mIntent = mView.intent

        type = mIntent.getIntExtra("type", -1)
        position = mIntent.getIntExtra("position", -1)
        proTwoExpandPosition = mIntent.getIntExtra("proTwoExpandPosition", -1)
        proOneExpandPosition = mIntent.getIntExtra("proOneExpandPosition", -1)
        cate_id = mIntent.getIntExtra("cate_id", -1)
        cate_name = mIntent.getStringExtra("cate_name")
        jsonArray = QuestionConstants.getAudioListJson()
        // Without the cached list JSON nothing can be located, so the screen closes.
        if (jsonArray.isNullOrEmpty()){
            mView.finishActivity()
            return
        }
        //position 为展开列表中的位置，减去上级位置得到下级下标
        when (type) {
            0 -> {
                oneList = Gson().fromJson(
                    jsonArray,
                    object : TypeToken<ArrayList<ItemAudioDetailsBean>>() {}.type
                )
                nowOnePosition = position
                audioDetails = oneList[position]
            }
            1 -> {
                twoList = Gson().fromJson(
                    jsonArray,
                    object : TypeToken<ArrayList<ItemAudioTwoBean>>() {}.type
                )
                // Groups above the expanded one are collapsed, so the expanded group's row equals
                // its index. Its items follow it, so for a group at row 2 and a tapped row 5, the
                // child index is 5 - 2 - 1 = 2.
                nowTwoPosition = proTwoExpandPosition
                nowOnePosition = position - nowTwoPosition - 1
                audioDetails = twoList[nowTwoPosition].vod_list[nowOnePosition]
            }
            2 -> {
                threeList = Gson().fromJson(
                    jsonArray,
                    object : TypeToken<ArrayList<ItemAudioThreeBean>>() {}.type
                )
                // Same idea over two expanded levels. With the chapter at row 1, the lesson at row
                // 3 and a tapped row 6, this gives chapter 1, lesson 3-1-1 = 1 and item 6-3-1 = 2.
                nowThreePosition = proOneExpandPosition
                nowTwoPosition = proTwoExpandPosition - nowThreePosition - 1
                nowOnePosition = position - proTwoExpandPosition - 1
                audioDetails =
                    threeList[nowThreePosition].lesson_list[nowTwoPosition].vod_list[nowOnePosition]
            }
            // Type 3 is parsed and indexed the same way as type 0. It differs only in
            // goToDownAudio and addRecord.
            3 -> {
                oneList = Gson().fromJson(
                    jsonArray,
                    object : TypeToken<ArrayList<ItemAudioDetailsBean>>() {}.type
                )
                nowOnePosition = position
                audioDetails = oneList[position]
            }
        }
        // Stays null when type matched no branch, and the screen is then closed instead of
        // playing.
        if (audioDetails == null){
            mView.finishActivity()
            return
        }
        playAudio(audioDetails!!)
    }

    /**
     * Resumes from saved progress, which is a percent from addSpeedProgressToDb. A value of 99 or
     * more is treated as finished, so playback restarts at 0. The id must parse as a Long, or
     * parseLong throws.
     */
    override fun isNeedToSeek(max: Int) {
        val audioSpeedOfProgressBeanDao = SqLiteHelper.getAudioSpeedOfProgressDao()
        val progress =
            audioSpeedOfProgressBeanDao.load(java.lang.Long.parseLong(audioDetails!!.id))
        if (null != progress && progress.progress < 99) {
            mView.seekToProgress(progress.progress, isNeedToSeek)
        } else {
            mView.seekToProgress(0, isNeedToSeek)
        }
    }

    /**
     * Steps back one item. If the current group is at its start, it falls back to the last item of
     * the nearest earlier non-empty group or lesson, and then of the nearest earlier chapter. If
     * nothing is found, the indexes stay the same and a "first item" toast is shown.
     */
    override fun playPrevious() {
        isNeedToSeek = false
        var hasTheFlag = false
        when (type) {
            0 -> {
                when {
                    nowOnePosition > 0 -> {
                        nowOnePosition--
                        audioDetails = oneList[nowOnePosition]
                        hasTheFlag = true
                    }
                }
            }
            1 -> {
                when {
                    nowOnePosition > 0 -> {
                        nowOnePosition--
                        audioDetails = twoList[nowTwoPosition].vod_list[nowOnePosition]
                        hasTheFlag = true
                    }
                }

                if (!hasTheFlag) {
                    when {
                        // Walks backwards past empty groups. It lands on the last item of the
                        // first non-empty group it finds.
                        nowTwoPosition > 0 -> for (i in nowTwoPosition - 1 downTo 0) {
                            val bean = twoList[i]
                            if (bean.vod_list.size > 0){
                                nowTwoPosition = i
                                nowOnePosition = bean.vod_list.size-1
                                audioDetails = twoList[nowTwoPosition].vod_list[nowOnePosition]
                                hasTheFlag = true
                                break
                            }
                        }
                    }
                }
            }
            2 -> {
                when {
                    nowOnePosition > 0 -> {
                        nowOnePosition--
                        audioDetails =
                            threeList[nowThreePosition].lesson_list[nowTwoPosition].vod_list[nowOnePosition]
                        hasTheFlag = true
                    }
                }
                // Only reached when the current lesson had no earlier item. It searches earlier
                // lessons of the same chapter first.
                if (!hasTheFlag) {
                    when {
                        nowTwoPosition > 0 -> for (i in nowTwoPosition - 1 downTo 0) {
                            val bean = threeList[nowThreePosition].lesson_list[i]
                            if (bean.vod_list.size > 0){
                                nowTwoPosition = i
                                nowOnePosition = bean.vod_list.size-1
                                audioDetails =
                                    threeList[nowThreePosition].lesson_list[nowTwoPosition].vod_list[nowOnePosition]
                                hasTheFlag = true
                                break
                            }
                        }
                    }
                }
                if (!hasTheFlag) {
                    when {
                        // Scans earlier chapters from the nearest one. Inside each chapter it
                        // scans lessons from the last one, so the target is the final item of the
                        // latest non-empty lesson before the current chapter.
                        nowThreePosition > 0 -> for (i in nowThreePosition - 1 downTo 0) {
                            val bean = threeList[i]
                            if (bean.lesson_list.size>0){
                                for (j in bean.lesson_list.size-1 downTo 0) {
                                    if (bean.lesson_list[j].vod_list.size>0){
                                        nowThreePosition = i
                                        nowTwoPosition = j
                                        nowOnePosition = bean.lesson_list[j].vod_list.size-1
                                        audioDetails =
                                            threeList[nowThreePosition].lesson_list[nowTwoPosition].vod_list[nowOnePosition]
                                        hasTheFlag = true
                                        break
                                    }
                                }
                                // The inner break only leaves the lesson loop, so the chapter loop
                                // needs its own break once an item is found.
                                if (hasTheFlag){
                                    break
                                }
                            }
                        }
                    }
                }
            }
            3 -> {
                when {
                    nowOnePosition > 0 -> {
                        nowOnePosition--
                        audioDetails = oneList[nowOnePosition]
                        hasTheFlag = true
                    }
                }
            }
        }
        if (hasTheFlag) {
            playAudio(audioDetails!!)
        } else {
            ToastUtils.showShort("已经是第一个")
        }
    }

    /**
     * Mirror of playPrevious. It moves forward one item, then to the first item of the next
     * non-empty group or lesson, then to the first item of the next chapter that has one. It shows
     * a "last item" toast when no item is found.
     */
    override fun playNext() {
        isNeedToSeek = false
        var hasTheFlag = false
        when (type) {
            0 -> {
                when {
                    nowOnePosition < oneList.size - 1 -> {
                        nowOnePosition++
                        audioDetails = oneList[nowOnePosition]
                        hasTheFlag = true
                    }
                }
            }
            1 -> {
                when {
                    nowOnePosition < twoList[nowTwoPosition].vod_list.size - 1 -> {
                        nowOnePosition++
                        audioDetails = twoList[nowTwoPosition].vod_list[nowOnePosition]
                        hasTheFlag = true
                    }
                }
                if (!hasTheFlag) {
                    when {
                        nowTwoPosition < twoList.size - 1 -> for (i in nowTwoPosition + 1 until twoList.size) {
                            val bean = twoList[i]
                            if (bean.vod_list.size > 0) {
                                nowTwoPosition = i
                                nowOnePosition = 0
                                audioDetails = twoList[nowTwoPosition].vod_list[nowOnePosition]
                                hasTheFlag = true
                                break
                            }
                        }
                    }
                }
            }
            2 -> {
                when {
                    nowOnePosition < threeList[nowThreePosition].lesson_list[nowTwoPosition].vod_list.size - 1 -> {
                        nowOnePosition++
                        audioDetails =
                            threeList[nowThreePosition].lesson_list[nowTwoPosition].vod_list[nowOnePosition]
                        hasTheFlag = true
                    }
                }
                if (!hasTheFlag) {
                    // Checks lesson_list for null before reading its size. The guard in the next
                    // block does the same for later chapters.
                    if (threeList[nowThreePosition].lesson_list != null &&
                            nowTwoPosition < threeList[nowThreePosition].lesson_list.size - 1){
                        for (i in nowTwoPosition+1 until threeList[nowThreePosition].lesson_list.size) {
                            val bean = threeList[nowThreePosition].lesson_list[i]
                            if (bean.vod_list.size > 0) {
                                nowTwoPosition = i
                                nowOnePosition = 0
                                audioDetails =
                                    threeList[nowThreePosition].lesson_list[nowTwoPosition].vod_list[nowOnePosition]
                                hasTheFlag = true
                                break
                            }
                        }
                    }
                }
                if (!hasTheFlag) {
                    when {
                        nowThreePosition < threeList.size - 1 -> for (i in nowThreePosition + 1 until threeList.size) {
                            val bean = threeList[i]
                            if (bean.lesson_list != null && bean.lesson_list.size>0){
                                for (j in 0 until bean.lesson_list.size) {
                                    if (bean.lesson_list[j].vod_list.size>0){
                                        nowThreePosition = i
                                        nowTwoPosition = j
                                        nowOnePosition = 0
                                        audioDetails =
                                            threeList[nowThreePosition].lesson_list[nowTwoPosition].vod_list[nowOnePosition]
                                        hasTheFlag = true
                                        break
                                    }
                                }
                                // Leaves the chapter loop once the inner lesson loop has set an
                                // item.
                                if (hasTheFlag){
                                    break
                                }
                            }

                        }
                    }
                }
            }
            3 -> {
                when {
                    nowOnePosition < oneList.size - 1 -> {
                        nowOnePosition++
                        audioDetails = oneList[nowOnePosition]
                        hasTheFlag = true
                    }
                }
            }
        }
        if (hasTheFlag) {
            playAudio(audioDetails!!)
        } else {
            ToastUtils.showShort("已经是最后一个")
        }
    }

    /**
     * Closes the screen when there is no high-quality URL, so the view is never handed an empty
     * source.
     */
    private fun playAudio(audioDetails: ItemAudioDetailsBean) {
        val vod_high_url = audioDetails.vod_high_url
        if (vod_high_url.isNullOrEmpty()){
            ToastUtils.showShort("音频播放地址不存在")
            mView.finishActivity()
            return
        }
        val coursePlayHistoryBean = CoursePlayHistoryBean(
            audioDetails.id,
            audioDetails.vod_cate_id,
            audioDetails.category_id,
            audioDetails.lesson_id
        )
        // Stores only the ids of the played item as JSON under "audioPlayHistory". Each play
        // overwrites the last entry.
        SharedPreferencesUtil.getInstance().putValue("audioPlayHistory",Gson().toJson(coursePlayHistoryBean))
        mView.showTitle(audioDetails.title)
        mView.showArrowIcon(audioDetails.covermap_url)
        // Looks up this item's download record by parent chapter, media id, question-bank type and
        // course type "2". unique() expects at most one matching row.
        val videoCacheBean = SqLiteHelper.getVideoCacheBeanDao().queryBuilder().where(
            VideoCacheBeanDao.Properties.Parent_chapter_id.eq(audioDetails.vod_cate_id),
            VideoCacheBeanDao.Properties.Media_id.eq(audioDetails.id),
            VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.getTiKuType()),
            VideoCacheBeanDao.Properties.Course_type.eq("2")).unique()
        //已下载完成则播放本地文件
        if (videoCacheBean != null && videoCacheBean.is_done == "1") {
            mView.isLocalAudio(true)
            // A finished download is played from the audio download folder. The file is named by
            // media_id.
            mView.playAudio("${AppTypeUtil.getAudioDownLoadPath()}/${videoCacheBean.media_id}")
        } else {
            mView.isLocalAudio(false)
            // An item that is not fully downloaded is streamed. Its URL is decoded with DesUtil
            // before being handed to the view.
            mView.playAudio(DesUtil.decode("DES_KEY_PLACEHOLDER", audioDetails.vod_high_url))
        }
        val is_coll = audioDetails.is_coll
        // is_coll counts as collected when it is non-empty and not "0", so null, "" and "0" all
        // mean not collected.
        isCollect = !is_coll.isNullOrEmpty() && is_coll!="0"
        mView.showCollect(isCollect)
        addPlayAudioNum(audioDetails)
    }

    //查询是否已下载到本地
    override fun getDownState() {
        val videoCacheBean = SqLiteHelper.getVideoCacheBeanDao().queryBuilder().where(
            VideoCacheBeanDao.Properties.Parent_chapter_id.eq(audioDetails!!.vod_cate_id),
            VideoCacheBeanDao.Properties.Media_id.eq(audioDetails!!.id.toLong()),
            VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.getTiKuType()),
            VideoCacheBeanDao.Properties.Course_type.eq("2")).unique()
        if (videoCacheBean != null && videoCacheBean.is_done == "1") {
            mView.isLocalAudio(true)
        }
    }


    @SuppressLint("CheckResult")
    override fun collectAudio() {
        mView.showWaitDialog("加载中")
        mModel.cancelCollectAudio(audioDetails!!.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                isCollect = !isCollect
                if (isCollect) {
                    audioDetails?.is_coll = "1"
                    EventBus.getDefault().post(AudioCollectEvent(audioDetails!!.id, true))
                } else {
                    audioDetails?.is_coll = "0"
                    EventBus.getDefault().post(AudioCollectEvent(audioDetails!!.id, false))
                }
                mView.showCollect(isCollect)
                mView.hideDialog()
            }, {
                mView.hideDialog()
                ToastUtils.showShort(WebManager.setThrowable(it))
            })
    }


    @SuppressLint("CheckResult")
    override fun addPlayAudioNum(audioDetails: ItemAudioDetailsBean) {

        var num = Integer.parseInt(audioDetails.play_num)
        audioDetails.play_num = (++num).toString()
        mModel.addPlayAudioNum(audioDetails.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
            }, {
            })
    }

    /**
     * Builds one download record in its not-started state and hands it to the view to start the
     * download. The chapter and lesson names it fills in depend on type.
     */
    override fun goToDownAudio() {
        val videoCacheBeans = ArrayList<VideoCacheBean>()
        val videoCacheBean = VideoCacheBean()
        videoCacheBean.media_id = audioDetails!!.id.toLong()
        videoCacheBean.parent_chapter_id = audioDetails!!.vod_cate_id
        videoCacheBean.chapter_id = audioDetails!!.category_id
        videoCacheBean.second_id = audioDetails!!.lesson_id
        when (type) {
            // Type 3 items carry their own category names. The other types take the names from the
            // tree the item was found in.
            3 -> {
                videoCacheBean.parent_chapter_name = audioDetails!!.cate_name
                videoCacheBean.chapter_name = audioDetails!!.category_name
                videoCacheBean.second_title = audioDetails!!.lesson_name
            }
            2 -> {
                videoCacheBean.parent_chapter_name = cate_name
                videoCacheBean.chapter_name = threeList[nowThreePosition].name
                videoCacheBean.second_title = threeList[nowThreePosition].lesson_list[nowTwoPosition].name
            }
            1 -> {
                videoCacheBean.parent_chapter_name = cate_name
                videoCacheBean.chapter_name = twoList[nowTwoPosition].name
                // Groups in type 1 have no lesson level, so the second title is left blank.
                videoCacheBean.second_title = ""
            }
            0 -> {
                videoCacheBean.parent_chapter_name = cate_name
                videoCacheBean.chapter_name = ""
                videoCacheBean.second_title = ""
            }
        }
        videoCacheBean.media_name = audioDetails!!.title
        // Type 3 uses the item's own flag. The other types store the list shape itself, giving
        // "0", "1" or "2".
        videoCacheBean.is_chapter = if (type == 3) audioDetails!!.is_chapter else type.toString()
        videoCacheBean.media_url = audioDetails!!.download_url
        videoCacheBean.current_progress = "0"
        videoCacheBean.is_done = "0"
        // The record starts as not done, at progress "0", with download state "2". It is also
        // stamped with the current question-bank type and course type "2", which are the same keys
        // playAudio searches on.
        videoCacheBean.download_state = "2"
        videoCacheBean.img_url = audioDetails!!.covermap_url
        videoCacheBean.down_time = TimeUtil.currentTimeMillis()
        videoCacheBean.media_total_time = audioDetails!!.duration
        videoCacheBean.media_teacher = audioDetails!!.teacher
        videoCacheBean.play_num = audioDetails!!.play_num
        videoCacheBean.ti_ku_type = TiKuHelper.getTiKuType()
        videoCacheBean.course_type = "2"
        videoCacheBean.is_live = "0"
        videoCacheBeans.add(videoCacheBean)
        mView.showDownInService(videoCacheBeans)
    }


    /**
     * Saves progress as a whole percent in integer division. For example, 45000 of 180000 gives
     * 25. Calls where either value is 0 or less are ignored, which avoids division by zero.
     * insertOrReplace keeps one row per media_id.
     */
    override fun addSpeedProgressToDb(currentPosition: Int, totalPosition: Int) {
        if (currentPosition > 0 && totalPosition > 0) {
            audioDetails!!.speedOfProgress = currentPosition * 100 / totalPosition
            val bean = AudioSpeedOfProgressBean()
            bean.media_id = java.lang.Long.parseLong(audioDetails!!.id)
            bean.progress = audioDetails!!.speedOfProgress
            // cate_id must be numeric, or parseInt throws.
            bean.cate_id = Integer.parseInt(audioDetails!!.cate_id)
            SqLiteHelper.getAudioSpeedOfProgressDao().insertOrReplaceInTx(bean)
        }
    }

    @SuppressLint("CheckResult")
    override fun addRecord() {
        // This local value shadows the field: list type 3 is sent as "1" and every other type as
        // "2". The request is sent without waiting for its result, and both success and error are
        // ignored.
        val type =if (type == 3) 1 else 2
        mModel.sendRecord(
            UserUtils.getUserID(),
            audioDetails?.id!!,
            type.toString(),
            "mp3",
            "0"
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ _: BaseDto ->
            }, {
            })
    }

}
