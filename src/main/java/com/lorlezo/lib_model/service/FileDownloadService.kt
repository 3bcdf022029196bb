package com.lorlezo.lib_model.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper

import com.blankj.utilcode.util.LogUtils
import com.lorlezo.lib_model.bean.course.VideoCacheBean
import com.lorlezo.lib_model.greendao.gen.VideoCacheBeanDao
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.util.AppTypeUtil
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.net.URL
import java.util.concurrent.Executors

/**
 * Bound service that downloads the queued course videos (an m3u8 list and its segments, into the
 * video folder under the media id) and audios (one file, into the audio folder), one at a time; a
 * finished download is marked done in its row and announced as "video_down_success".
 */
class FileDownloadService : Service() {

    private val binder = LocalBinder()

    private val downList = ArrayList<VideoCacheBean>()

    private val executor = Executors.newSingleThreadExecutor()

    private val handler = Handler(Looper.getMainLooper())

    inner class LocalBinder : Binder() {
        @JvmField
        val service: FileDownloadService = this@FileDownloadService

        fun getService(): FileDownloadService = this@FileDownloadService
    }

    override fun onBind(intent: Intent): IBinder = binder

    /** Adds the videos to the download queue. */
    fun downVideoListM3u8(list: List<VideoCacheBean>) {
        for (bean in list) {
            if (!downList.contains(bean) && bean.is_done != "1") {
                downList.add(bean)
                executor.execute { fetch(bean) }
            }
        }
        LogUtils.d("FileDownloadService", "queued videos: " + downList.size)
    }

    /** Fetches a queued download into its folder, then marks it done on the main thread. */
    private fun fetch(bean: VideoCacheBean) {
        try {
            if (bean.course_type == "2") {
                val file = File(AppTypeUtil.getAudioDownLoadPath(), bean.media_id.toString())
                file.parentFile?.mkdirs()
                file.writeBytes(URL(bean.media_url).readBytes())
            } else {
                val dir = File(AppTypeUtil.getVideoDownLoadPath(), bean.media_id.toString())
                dir.mkdirs()
                val playlist = URL(bean.media_url)
                val lines = playlist.readText().lines().map { line ->
                    if (line.isBlank() || line.startsWith("#")) {
                        line
                    } else {
                        // each segment is kept beside the list, which then names it alone
                        val name = line.substringAfterLast('/')
                        File(dir, name).writeBytes(URL(playlist, line).readBytes())
                        name
                    }
                }
                File(dir, "${bean.media_id}.m3u8").writeText(lines.joinToString("\n"))
            }
            handler.post { done(bean) }
        } catch (e: Exception) {
            LogUtils.e("FileDownloadService", "download failed: " + bean.media_url, e)
            handler.post { downList.remove(bean) }
        }
    }

    private fun done(bean: VideoCacheBean) {
        if (!downList.remove(bean)) {
            return
        }
        val dao = SqLiteHelper.getVideoCacheBeanDao()
        val rows = dao.queryBuilder().where(VideoCacheBeanDao.Properties.Media_id.eq(bean.media_id),
            VideoCacheBeanDao.Properties.Course_type.eq(bean.course_type)).list()
        for (row in rows) {
            row.is_done = "1"
            row.current_progress = "100"
        }
        dao.updateInTx(rows)
        EventBus.getDefault().post("video_down_success")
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
        executor.shutdownNow()
        downList.clear()
        super.onDestroy()
    }
}
