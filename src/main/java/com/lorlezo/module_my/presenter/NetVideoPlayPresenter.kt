/*
 * Runs the video playback screen. refresh reads the launching intent (category id and name, shop
 * flag, and the video bean as JSON) and passes the video to changePlayVideo. changePlayVideo saves
 * play history, sets the static PlayParameter flags for ad video, marquee, picture ad and ad link,
 * and updates the view. It then plays a finished download from disk, or fetches STS credentials
 * and streams by vid. videoDetails and cate_id are set there and read by every later call, so
 * refresh must run first. Playback progress is stored per media id as a percentage plus an
 * absolute position, and is used to resume.
 */
package com.lorlezo.module_my.presenter

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.player.source.VidSts
import com.blankj.utilcode.util.FileUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorlezo.aliyunplayer.constants.PlayParameter
import com.lorlezo.aliyunplayer.videoChace.M3u8Server
import com.lorlezo.lib_model.Event.VideoCollectEvent
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.course.CoursePlayHistoryBean
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.bean.course.VideoSpeedOfProgressBean
import com.lorlezo.lib_model.greendao.gen.VideoCacheBeanDao
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.IMModel
import com.lorlezo.lib_model.util.AppTypeUtil
import com.lorlezo.lib_model.util.DesUtil
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_my.contract.NetVideoPlayContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class NetVideoPlayPresenter : BasePresenter<NetVideoPlayContract.View>(), NetVideoPlayContract.Presenter {
    lateinit var mIntent: Intent
    var isShop = false
    /**
     * Accessing this before refresh or changePlayVideo has assigned it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var videoDetails: ItemVideoDetailsBean
    private lateinit var mVidSts: VidSts
    var mModel: IMModel = AllModelSingleton.getIMModel()
    /**
     * Stays -1 when the intent has no "cate_id". It is used as the parent chapter id in the cache
     * query, in the collect request and in saved progress rows.
     */
    var cate_id = -1
    var cate_name = ""

    override fun refresh() {
        mIntent = mView.intent
        cate_id = mIntent.getIntExtra("cate_id", -1)
        cate_name = mIntent.getStringExtra("cate_name")
        isShop = mIntent.getBooleanExtra("is_shop", false)
        val gson = Gson()
        // Parses the JSON string passed in the "videoDetails" extra into the bean that drives the
        // whole screen.
        videoDetails = gson.fromJson(mIntent.getStringExtra("videoDetails"), object : TypeToken<ItemVideoDetailsBean>() {}.type)
        changePlayVideo(videoDetails)
    }


    /**
     * Used both for the first video and for switching videos. It replaces videoDetails, so later
     * collect, notes and progress calls act on the new video.
     */
    override fun changePlayVideo(itemVideo: ItemVideoDetailsBean) {
        // The view is notified before any shared state or player flag changes.
        mView.playNextPro()
        videoDetails = itemVideo
        val bean = CoursePlayHistoryBean(itemVideo.id, itemVideo.cate_id, itemVideo.category_id, itemVideo.lesson_id)
        // Only the latest video is kept, because each call overwrites the same "videoPlayHistory"
        // key.
        SharedPreferencesUtil.getInstance().putValue("videoPlayHistory", Gson().toJson(bean))
        PlayParameter.IS_FROM_LOCAL = false
        // An ad video is enabled only when is_ad is "1" and a URL is present. The URL is decoded
        // with DesUtil before use.
        if (itemVideo.is_ad == "1" && !TextUtils.isEmpty(itemVideo.ad_web_url)) {
            PlayParameter.IS_VIDEO = true
            PlayParameter.ADV_VIDEO_URL = DesUtil.decode("YOUR_DES_KEY", itemVideo.ad_web_url)
        } else {
            PlayParameter.IS_VIDEO = false
        }


        if (itemVideo.is_horse() == "0") {
            PlayParameter.IS_MARQUEE = false
            mView.setMarqueeText("")
        } else {
            PlayParameter.IS_MARQUEE = true
            // The marquee shows the horse text followed by the current user id.
            mView.setMarqueeText("${itemVideo.horse} ${UserUtils.getUserID()}")
        }

        if (itemVideo.new_ad_img_url.isNullOrEmpty()) {
            PlayParameter.IS_PICTRUE = false
            PlayParameter.ADV_PICTURE_URL = ""
        } else {
            PlayParameter.IS_PICTRUE = true
            PlayParameter.ADV_PICTURE_URL = itemVideo.new_ad_img_url
        }
        if (itemVideo.and_ad_url.isNullOrEmpty()) {
            // "-1" marks that no ad link exists, and ADV_URL is cleared with it.
            PlayParameter.ADV_TYPE = "-1"
            PlayParameter.ADV_URL = ""
        } else {
            PlayParameter.ADV_TYPE = itemVideo.new_ad_type
            PlayParameter.ADV_URL = itemVideo.and_ad_url
        }
        if (itemVideo.is_coll() == "0") {
            mView.setCollectStateNo()
        } else {
            mView.setCollectStateYes()
        }
        mView.showVideoTitle(itemVideo.title)
        if (itemVideo.is_lecture() == "1") {

        } else {

        }
        // A finished download whose folder still exists is played locally instead of streamed
        val list = SqLiteHelper.getVideoCacheBeanDao()
                .queryBuilder()
                .where(VideoCacheBeanDao.Properties.Parent_chapter_id.eq(cate_id.toString()), VideoCacheBeanDao.Properties.Media_id.eq(videoDetails.id.toLong()), VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.getTiKuType()), VideoCacheBeanDao.Properties.Course_type.eq("1"))
                .list()
        // Any cached row means the video is shown as downloaded, but only the first row decides
        // local versus streamed playback.
        if (list != null && list.size > 0) {
            mView.downStateYes()
            if (list[0].is_done == "1" && FileUtils.isDir("${AppTypeUtil.getVideoDownLoadPath()}/${list[0].media_id}")) {
                // This overrides the ad-video flag set above, so local playback never shows the ad
                // video. M3u8Server.finish() runs before the local player starts.
                PlayParameter.IS_VIDEO = false
                M3u8Server.finish()
                mView.playLocalVideo(itemVideo.id)
            } else {
                // An unfinished download, or a missing folder, falls back to streaming.
                getVidSts(itemVideo.aliyun_id)
            }
        } else {
            mView.downStateNo()
            getVidSts(itemVideo.aliyun_id)
        }
        // The play count is sent on every change, whether the video plays locally or is streamed.
        addVideoPlayNum(videoDetails)
    }


    @SuppressLint("CheckResult")
    override fun getVidSts(videoId: String) {
        // Each call fetches fresh credentials and builds a new VidSts for the given vid. On error
        // nothing reaches the view, so no playback starts.
        mModel.getVidSts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ beans ->
                    mVidSts = VidSts()
                    //视频ID
                    mVidSts.vid = videoId
                    //播放凭证
                    mVidSts.accessKeyId = beans.credentials.AccessKeyId
                    //播放凭证
                    mVidSts.securityToken = beans.credentials.SecurityToken
                    //播放凭证
                    mVidSts.accessKeySecret = beans.credentials.AccessKeySecret
                    mView.playVideoByVidSts(mVidSts)

                }) {
                }
    }


    @SuppressLint("CheckResult")
    override fun doCollect() {
        // The dialog is hidden on both success and error.
        mView.showWaitDialog("加载中")
        // The same request is sent for collecting and uncollecting. The direction comes only from
        // the local is_coll flag, which flips after the request succeeds.
        mModel.cancelCollectVideo(videoDetails.id, cate_id.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ _ ->
                    mView.hideDialog()
                    if (videoDetails.is_coll() == "0") {
                        videoDetails.set_coll("1")
                        mView.setCollectStateYes()
                        // The event carries the new state so other screens showing this video can
                        // update.
                        EventBus.getDefault().post(VideoCollectEvent(videoDetails.id, true))
                    } else {
                        videoDetails.set_coll("0")
                        mView.setCollectStateNo()
                        EventBus.getDefault().post(VideoCollectEvent(videoDetails.id, false))
                    }
                }) { e -> mView.hideDialog() }
    }

    override fun goToNotes() {
        // Navigates only with a non-empty id. Type "102" is passed with the video id as
        // questionId.
        if (!TextUtils.isEmpty(videoDetails.id)) {
            ARouter
                    .getInstance()
                    .build("/module_tiku/TiKuWriteNotesActivity")
                    .withString("questionId", videoDetails.id)
                    .withString("type", "102")
                    .navigation()
        }
    }

    override fun addSpeedProgressToDb(currentPosition: Int, totalPosition: Int) {
        if (currentPosition > 0 && totalPosition > 0) {
            // Integer percentage. For example, 30000 of 120000 gives 25.
            videoDetails.speedOfProgress = (currentPosition * 100) / totalPosition
            val bean = VideoSpeedOfProgressBean()
            bean.media_id = videoDetails.id.toLong()
            bean.progress = videoDetails.speedOfProgress
            bean.cate_id = cate_id
            bean.current_progress = currentPosition.toLong()
            // greenDAO load in seekToHistoryPosition reads rows by media id, so this keeps one row
            // per video and replaces the old row.
            SqLiteHelper.getVideoSpeedOfProgressDao().insertOrReplaceInTx(bean)
        }
    }

    override fun seekToHistoryPosition(duration: Int) {
        val videoSpeedOfProgressBean = SqLiteHelper.getVideoSpeedOfProgressDao().load(videoDetails.id.toLong())
        // Resumes only for saved progress from 1 to 98. Progress of 99 or more counts as finished
        // and playback starts from the beginning.
        if (videoSpeedOfProgressBean != null && duration > 0 && videoSpeedOfProgressBean.progress > 0 && videoSpeedOfProgressBean.progress < 99) {
            // The absolute position is preferred when it lies inside the new duration. Otherwise
            // the position is rebuilt from the percentage, for example 40% of 60000 gives 24000.
            if (1L <= videoSpeedOfProgressBean.current_progress && duration > videoSpeedOfProgressBean.current_progress) {
                mView.seekToPosition(videoSpeedOfProgressBean.current_progress.toInt());
            } else {
                mView.seekToPosition((videoSpeedOfProgressBean.progress * duration) / 100);
            }
        }
    }

    override val nowMediaId: String get() {
        return videoDetails.id
    }

    @SuppressLint("CheckResult")
    override fun addRecord(playType: String?) {
        // Shop playback reports "3" and other playback reports "2". The category id is sent only
        // when playType is "2"; otherwise "0" is sent.
        val osType = if (isShop) "3" else "2"
        val user_id = UserUtils.getUserID()
        mModel.sendRecord(user_id, videoDetails.id, osType, "vod", if (playType != null && playType == "2") cate_id.toString() else "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ EventBus.getDefault().post("update_video_history") }, {})
    }

    @SuppressLint("CheckResult")
    override fun addVideoPlayNum(itemVideo: ItemVideoDetailsBean) {
        // The play count is posted every time. The user-watch record is posted only while is_watch
        // is not "1".
        mModel.addPlayVideoNum(itemVideo.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, {})
        if (itemVideo.is_watch() != "1") {
            // The flag is set locally before the request, so repeat calls for the same bean send
            // the record only once, even if the request fails.
            itemVideo.set_watch("1")
            mModel.addUserWatchVod(itemVideo.cate_id, itemVideo.category_id, itemVideo.lesson_id, itemVideo.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({}, {})
        }
    }


}
