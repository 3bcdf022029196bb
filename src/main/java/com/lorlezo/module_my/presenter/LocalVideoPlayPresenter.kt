/*
 * Plays a downloaded video from a JSON description passed in the Intent and sets the global
 * PlayParameter flags for local playback. It also keeps watch progress in a SQLite table keyed by
 * media id. refresh must run first because it sets videoDetails. The other overrides read
 * videoDetails without a check, so calling them earlier throws because the lateinit field is not
 * set.
 */
package com.lorlezo.module_my.presenter

import android.content.Intent

import com.aliyun.player.source.UrlSource
import com.blankj.utilcode.util.FileUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorlezo.aliyunplayer.constants.PlayParameter
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.bean.course.VideoSpeedOfProgressBean
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.util.AppTypeUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_my.contract.LocalVideoPlayContract

class LocalVideoPlayPresenter : BasePresenter<LocalVideoPlayContract.View>(), LocalVideoPlayContract.Presenter{


    private lateinit var videoDetails: ItemVideoDetailsBean
    lateinit var mIntent : Intent
    var type = -1
    /**
     * Reads the Intent's "type" (default -1) and the "videoDetails" JSON; Gson fills an
     * ItemVideoDetailsBean through a TypeToken.
     */
    override fun refresh() {
        mIntent = mView.intent
        type = mIntent.getIntExtra("type",-1)
        val gson = Gson()
        val videoInfo = mIntent.getStringExtra("videoDetails")
        videoDetails = gson.fromJson<ItemVideoDetailsBean>(videoInfo, object : TypeToken<ItemVideoDetailsBean>() {}.type)
        PlayParameter.IS_FROM_LOCAL = true//播放本地视频
        PlayParameter.IS_VIDEO = false
        PlayParameter.IS_BARRAGE = false
        // A horse value of "0" turns the marquee off with empty text; any other value shows the
        // horse text followed by the current user id.
        when (videoDetails.is_horse()) {
            "0" -> {
                PlayParameter.IS_MARQUEE = false//显示跑马灯
                mView.setMarqueeText("")
            }
            else -> {
                PlayParameter.IS_MARQUEE = true//显示跑马灯
                mView.setMarqueeText(videoDetails.getHorse()+" "+UserUtils.getUserID())
            }
        }
        //本地视频路径
        val videoPath = AppTypeUtil.getVideoDownLoadPath() + "/" + videoDetails.getId()
        // When the folder is missing, playLocalVideo is never called and the view gets no source.
        if (FileUtils.isFileExists(videoPath)){
            val listen_port = 30045
            // The URL is built as loopback host, fixed port, then the whole local folder path plus
            // the m3u8 name, and is passed to the player as a UrlSource.
            val url = String.format("http://127.0.0.1:%d/%s", *arrayOf<Any>(listen_port,
                    "$videoPath/${videoDetails.id}.m3u8"))
            val source = UrlSource()
            source.uri = url
            mView.playLocalVideo(source)
        }
    }


    override val mediaId: String get() {
        return videoDetails.getId()
    }

    /**
     * 跳转到上次观看的位置
     */
    override fun seekToHistoryPosition(duration: Int) {
        val videoSpeedOfProgressDao = SqLiteHelper.getVideoSpeedOfProgressDao()
        val videoSpeedOfProgress = videoSpeedOfProgressDao.load(videoDetails.getId().toLong())
        // A seek happens only when a record exists, the duration is known, and the saved
        // percentage is strictly between 0 and 99; near-finished or unstarted videos start from
        // zero.
        if (videoSpeedOfProgress != null && duration > 0
                && videoSpeedOfProgress.progress > 0
                && videoSpeedOfProgress.progress < 99){
            val videoCurrentTime = videoSpeedOfProgress.current_progress
            // The saved position is used when it lies inside the video; otherwise the seek falls
            // back to the percentage, e.g. duration 200000 and progress 40 seek to 80000.
            if (1 <= videoCurrentTime && duration > videoCurrentTime){
                mView.seekToPosition((videoCurrentTime).toInt())
            }else{
                mView.seekToPosition(((duration * videoSpeedOfProgress.progress) / 100 ))
            }
        }
    }

    /**
     * 添加或者更新视频观看进度
     */
    override fun addSpeedProgressToDb(currentPosition: Int,totalPosition:Int) {
        if (currentPosition > 0 && totalPosition > 0){
            // Integer division truncates the percentage, e.g. 30 of 120 gives 25, and 119 of 120
            // gives 99, which seekToHistoryPosition will not resume.
            videoDetails.speedOfProgress = ((currentPosition * 100) / totalPosition)
            val videoSpeedOfProgress = VideoSpeedOfProgressBean()
            videoSpeedOfProgress.media_id = videoDetails.getId().toLong()
            videoSpeedOfProgress.progress = videoDetails.speedOfProgress
            videoSpeedOfProgress.cate_id = videoDetails.cate_id.toInt()
            videoSpeedOfProgress.current_progress = (currentPosition).toLong()
            val videoSpeedOfProgressDao = SqLiteHelper.getVideoSpeedOfProgressDao()
            videoSpeedOfProgressDao.insertOrReplaceInTx(videoSpeedOfProgress)
        }
    }





}
