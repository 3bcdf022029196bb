/*
 * Drives playback of one favourited video and keeps the screen, global player settings and local
 * storage in step. refresh() reads the video as JSON from the launching Intent and passes it to
 * changePlayVideo(). That method records history, sets the shared PlayParameter flags for ads and
 * marquee, and picks the source. A finished download plays locally; anything else fetches STS
 * credentials and hands a VidSts to the view. videoDetails is the shared state every other method
 * reads, so refresh() or changePlayVideo() must run first. Progress is saved and restored per
 * media id so playback can resume.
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
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.course.CoursePlayHistoryBean
import com.lorlezo.lib_model.bean.course.ItemCollectVideo
import com.lorlezo.lib_model.bean.course.VideoCacheBean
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
import com.lorlezo.module_my.contract.CollectVideoPlayContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class CollectVideoPlayPresenter : BasePresenter<CollectVideoPlayContract.View>() , CollectVideoPlayContract.Presenter{

    /**
     * All network calls in this presenter go through this model from the shared singleton.
     */
    var mModel : IMModel = AllModelSingleton.getIMModel()

    /**传递过来的上一个界面包含的信息  */
    lateinit var mIntent: Intent
    /**视频播放信息 */
    private lateinit var videoDetails: ItemCollectVideo

    /**
     * Rebuilt on every successful credential response and only read inside that callback.
     */
    private lateinit var mVidSts: VidSts

    override fun refresh() {
        // Needs an attached view. This call sets both lateinit fields, so calling other methods
        // before it throws UninitializedPropertyAccessException.
        mIntent = mView!!.getIntent()
        // The anonymous TypeToken subclass gives Gson the target type for the "videoDetails"
        // extra.
        videoDetails = Gson().fromJson<ItemCollectVideo>(mIntent.getStringExtra("videoDetails"), object : TypeToken<ItemCollectVideo>() {

        }.type)
        changePlayVideo(videoDetails)
    }

    /**切换播放视频 */
    override fun changePlayVideo(itemVideo: ItemCollectVideo) {
        mView!!.playNextPro()
        videoDetails = itemVideo
        /* ------------- 保存当前视频的播放记录 ------*/
        val bean: CoursePlayHistoryBean = CoursePlayHistoryBean(itemVideo.id!!, itemVideo.cate_id!!, itemVideo.category_id!!, itemVideo.lesson_id!!)
        SharedPreferencesUtil.getInstance().putValue("videoPlayHistory", Gson().toJson(bean))
        // Cleared on each switch so the network path is the default until a finished download is
        // found below.
        PlayParameter.IS_FROM_LOCAL = false

        //如果是广告视频
        if (itemVideo.is_ad == "1") {
            PlayParameter.IS_VIDEO = true
            PlayParameter.ADV_VIDEO_URL = DesUtil.decode("o0o0oo00o0o0oo00", itemVideo.ad_web_url)
        } else {
            PlayParameter.IS_VIDEO = false
        }
        //设置跑马灯
        if (itemVideo.is_horse == "0") {
            PlayParameter.IS_MARQUEE = false
            mView!!.setMarqueeText("")
        } else {
            PlayParameter.IS_MARQUEE = true
            mView!!.setMarqueeText(itemVideo.horse + " " + UserUtils.getUserID())

        }
        // The picture ad is enabled only when its URL is non-null and non-empty.
        if (itemVideo.new_ad_img_url.isNullOrEmpty()) {
            PlayParameter.IS_PICTRUE = false
        } else {
            PlayParameter.IS_PICTRUE = true
            PlayParameter.ADV_PICTURE_URL = itemVideo.new_ad_img_url
        }
        // An empty link URL resets ADV_TYPE to "-1" and clears ADV_URL, so settings from the
        // previous video do not carry over.
        if (itemVideo.and_ad_url.isNullOrEmpty()) {
            PlayParameter.ADV_TYPE = "-1"
            PlayParameter.ADV_URL = ""
        } else {
            PlayParameter.ADV_TYPE = itemVideo.new_ad_type
            PlayParameter.ADV_URL = itemVideo.and_ad_url
        }

        // Any value other than "0", null included, is shown as collected.
        if (itemVideo.is_coll == "0") {
            mView!!.setCollectStateNo()
        } else {
            mView!!.setCollectStateYes()
        }

        // set the title
        mView!!.showVideoTitle(itemVideo.title!!)

        // check if download
        val video:VideoCacheBean? = SqLiteHelper.getVideoCacheBeanDao().queryBuilder()
                .where(VideoCacheBeanDao.Properties.Parent_chapter_id.eq(videoDetails.cate_id),
                        VideoCacheBeanDao.Properties.Media_id.eq(videoDetails.id!!.toLong()),
                        VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.getTiKuType()),
                        VideoCacheBeanDao.Properties.Course_type.eq("1")).unique()
        // The row lookup matches chapter, media id, question-bank type and course type "1", and
        // expects at most one row.
        if (video != null) {
            mView!!.downStateYes()
            // Local play requires is_done "1" and an existing folder named after the media id,
            // e.g. media 42 uses <downloadPath>/42. A row without both falls back to streaming.
            if (video.getIs_done() == "1" && FileUtils.isDir(AppTypeUtil.getVideoDownLoadPath() + "/" + video.getMedia_id())) {
                //play local
                PlayParameter.IS_VIDEO = false
                M3u8Server.finish()
                mView!!.playLocalVideo(videoDetails.id!!)
            } else {
                getVidSts(itemVideo.aliyun_id!!)
            }
        } else {
            mView!!.downStateNo()
            getVidSts(itemVideo.aliyun_id!!)
        }

        // The play count is reported on every switch, whether the source is local or network.
        addVideoPlayNum(videoDetails)
    }

    @SuppressLint("CheckResult")
    override fun getVidSts(videoId:String){
        //网络播放
        mModel.getVidSts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mVidSts = VidSts()
                    mVidSts.vid = videoId
                    mVidSts.accessKeyId = it.credentials.AccessKeyId
                    mVidSts.securityToken = it.credentials.SecurityToken
                    mVidSts.accessKeySecret = it.credentials.AccessKeySecret
                    mView!!.playVideoByVidSts(mVidSts)
                }, {

                })
    }

    @SuppressLint("CheckResult")
    override fun doCollect() {
        mView!!.showWaitDialog("加载中")
        mModel.cancelCollectVideo(videoDetails.id!!, videoDetails.cate_id!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView!!.hideDialog()
                    // The same server call is used in both directions. On success only the local
                    // flag flips: "0" becomes "1" and the view shows collected, while anything
                    // else becomes "0".
                    if (videoDetails.is_coll == "0") {
                        videoDetails.is_coll = "1"
                        mView!!.setCollectStateYes()
                    } else {
                        videoDetails.is_coll = "0"
                        mView!!.setCollectStateNo()
                    }
                }, {
                    // The dialog is hidden on error too, so the view never stays blocked.
                    mView!!.hideDialog()
                })
    }


    /**
     * 添加视频播放进度到数据库
     */
    override fun addSpeedProgressToDb(currentPosition: Int, totalPosition: Int) {
        // Skips zero or negative values, which also avoids division by zero. Integer percent:
        // position 45000 of 180000 gives 25.
        if (currentPosition > 0 && totalPosition > 0) {
            val percent = currentPosition * 100 / totalPosition
            videoDetails.speedOfProgress = percent

            val bean = VideoSpeedOfProgressBean()
            bean.setMedia_id(videoDetails.id!!.toLong())
            bean.setProgress(videoDetails.speedOfProgress!!)
            bean.setCate_id(videoDetails.cate_id!!.toInt())
            bean.setCurrent_progress(currentPosition.toLong())
            // The row is keyed by media id, so each video keeps only its latest progress.
            SqLiteHelper.getVideoSpeedOfProgressDao().insertOrReplaceInTx(bean)
        }
    }

    override fun seekToHistoryPosition(duration: Int) {
        val bean:VideoSpeedOfProgressBean? = SqLiteHelper.getVideoSpeedOfProgressDao().load(videoDetails.id!!.toLong())
        // A restore happens only for a stored percent of 1 to 98. Unseen or nearly finished videos
        // start from the beginning.
        if (bean != null && duration > 0 && bean.getProgress() > 0 && bean.getProgress() < 99) {
            // An invalid stored position falls back to the percent. For example, duration 200000
            // at 25 percent seeks to 50000. Otherwise the exact stored position is used.
            if (1.toLong() > bean.getCurrent_progress() || duration <= bean.getCurrent_progress()) {
                mView!!.seekToPosition(duration * bean.getProgress() / 100)
            } else {
                mView!!.seekToPosition(bean.getCurrent_progress().toInt())
            }
        }
    }

    override val nowMediaId: String get() {
        // A null id yields the text "null" rather than throwing.
        return videoDetails.id.toString()
    }

    @SuppressLint("CheckResult")
    override fun addRecord() {
        // The category id is sent only when big_class is "1"; otherwise "0" is sent.
        mModel.sendRecord(UserUtils.getUserID(), videoDetails.id!!, "1", "vod", if(videoDetails.big_class == "1")videoDetails.cate_id else "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                }, Consumer {

                })
    }

    @SuppressLint("CheckResult")
    override fun addVideoPlayNum(itemVideo: ItemCollectVideo) {
        mModel.addPlayVideoNum(itemVideo.id!!).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                }, Consumer {

                })
    }

    override fun goToNotes() {
        // The notes screen opens only for a non-empty id, passing it as questionId with type
        // "102".
        if (!TextUtils.isEmpty(videoDetails.id)){
            ARouter.getInstance().build("/module_tiku/TiKuWriteNotesActivity").withString("questionId", videoDetails.id).withString("type", "102").navigation()
        }
    }

}
