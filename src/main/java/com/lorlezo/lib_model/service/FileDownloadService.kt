package com.lorlezo.lib_model.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

import com.blankj.utilcode.util.LogUtils
import com.lorlezo.lib_model.bean.course.VideoCacheBean

/**
 * Bound service that holds the queue of course videos (m3u8) to download for offline viewing.
 * Stand-in for the player SDK's downloader: it keeps the queue; no file is fetched.
 */
class FileDownloadService : Service() {

    private val binder = LocalBinder()

    private val downList = ArrayList<VideoCacheBean>()

    inner class LocalBinder : Binder() {
        @JvmField
        val service: FileDownloadService = this@FileDownloadService

        fun getService(): FileDownloadService = this@FileDownloadService
    }

    override fun onBind(intent: Intent): IBinder = binder

    /** Adds the videos to the download queue. */
    fun downVideoListM3u8(list: List<VideoCacheBean>) {
        for (bean in list) {
            if (!downList.contains(bean)) {
                downList.add(bean)
            }
        }
        LogUtils.d("FileDownloadService", "queued videos: " + downList.size)
    }

    /** Loads the signed-in user's unfinished downloads again (the queue starts empty). */
    fun findDownVideoList() {
        downList.clear()
    }

    /** The question bank changed: the queue of the former bank is dropped. */
    fun changeDownVideo() {
        downList.clear()
    }

    /** The user signed out: every queued video is dropped. */
    fun clearAllVideo() {
        downList.clear()
    }

    override fun onDestroy() {
        downList.clear()
        super.onDestroy()
    }
}
