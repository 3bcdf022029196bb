/*
 * Plays one audio at a time with a MediaPlayer that playAudio builds anew for each address,
 * keeping the controls in step with it. The presenter decides what to play and calls playAudio,
 * seekToProgress, showTitle and the other view methods; taps on previous, next, collect and
 * download go back to it. Once the media is prepared, a ticker on the main-thread handler
 * refreshes the seek bar and times every 500 ms until releasePlayer removes it. The position is
 * saved before previous or next, on completion and on pause. A download asked for before
 * FileDownloadService binds waits in pendingDown.
 */
package com.lorlezo.module_course.fragment

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.VideoCacheBean
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.service.FileDownloadService
import com.lorlezo.module_course.R
import com.lorlezo.module_my.contract.NetAudioPlayContract
import com.lorlezo.module_my.presenter.NetAudioPlayPresenter
import com.wind.me.xskinloader.SkinManager
import java.util.Locale

/**
 * Plays a course audio (from the server or a downloaded file) with the system MediaPlayer:
 * previous/next in the catalogue, progress bar, collect and download. The listened share is saved
 * when the page goes away.
 */
class NetAudioPlayFragment : BasePresenterFragment<String, NetAudioPlayContract.View, NetAudioPlayContract.Presenter>(),
    NetAudioPlayContract.View {

    val mPresenter = NetAudioPlayPresenter()
    /**
     * Null before the first playAudio and after releasePlayer.
     */
    private var player: MediaPlayer? = null
    /**
     * True only from onPrepared until the next release; position, duration and seeking are used
     * only while it is true.
     */
    private var prepared = false
    private val handler = Handler(Looper.getMainLooper())
    private var downService: FileDownloadService? = null
    /**
     * The download list kept while the service is not bound yet. onServiceConnected sends it and
     * then clears it.
     */
    private var pendingDown: ArrayList<VideoCacheBean>? = null

    private val ticker = object : Runnable {
        override fun run() {
            showProgress()
            // Re-posts itself, so it runs every 500 ms until releasePlayer removes it.
            handler.postDelayed(this, 500)
        }
    }

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            // A binder of another type gives null, so downService stays null.
            downService = (binder as? FileDownloadService.LocalBinder)?.getService()
            pendingDown?.let { downService?.downVideoListM3u8(it) }
            // Cleared whether or not the service was obtained.
            pendingDown = null
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            downService = null
        }
    }

    override fun getPresenter(): IPresenter<NetAudioPlayContract.View> = mPresenter

    override fun initLayoutId(): Int = R.layout.fragment_net_audio_play

    override fun initView() {
        super.initView()
        mView.findViewById<View>(R.id.iv_audio_play_back).setOnClickListener { finishActivity() }
        // The current audio's progress is saved before the presenter switches; the next button
        // does the same.
        mView.findViewById<View>(R.id.iv_audio_previous).setOnClickListener { saveProgress(); mPresenter.playPrevious() }
        mView.findViewById<View>(R.id.iv_audio_next).setOnClickListener { saveProgress(); mPresenter.playNext() }
        mView.findViewById<View>(R.id.tv_audio_collect).setOnClickListener { mPresenter.collectAudio() }
        mView.findViewById<View>(R.id.tv_audio_down).setOnClickListener { mPresenter.goToDownAudio() }
        mView.findViewById<View>(R.id.iv_audio_play).setOnClickListener {
            player?.let {
                // Taps before preparation are ignored, so play and pause only act on a ready
                // player.
                if (!prepared) return@setOnClickListener
                if (it.isPlaying) it.pause() else it.start()
                showPlaying()
            }
        }
        mView.findViewById<SeekBar>(R.id.sb_audio).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags seek, and only on a prepared player. The ticker's own progress
                // updates come with fromUser false, so they never seek.
                if (fromUser && prepared) {
                    player?.seekTo(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        // BIND_AUTO_CREATE creates the service if needed; the binding is undone in onDestroyView.
        mActivity.bindService(Intent(mActivity, FileDownloadService::class.java), connection, Context.BIND_AUTO_CREATE)
    }

    override val intent: Intent
        get() = mActivity.intent

    override fun isLocalAudio(isLocal: Boolean) {
        mView.findViewById<View>(R.id.tv_audio_down).visibility = if (isLocal) View.GONE else View.VISIBLE
    }

    override fun showTitle(title: String) {
        mView.findViewById<TextView>(R.id.tv_audio_play_title).text = title
    }

    /** Plays the address (web or file); once prepared, asks where to start. */
    override fun playAudio(url: String) {
        // Any earlier player and its ticker are removed first, so only one player exists at a
        // time.
        releasePlayer()
        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        mediaPlayer.setAudioAttributes(AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
        mediaPlayer.setOnPreparedListener {
            prepared = true
            // The bar's range is the length in ms, the same unit as the positions the ticker
            // writes.
            mView.findViewById<SeekBar>(R.id.sb_audio).max = it.duration
            // The presenter gets the length before playback starts.
            mPresenter.isNeedToSeek(it.duration)
            it.start()
            showPlaying()
            handler.post(ticker)
        }
        mediaPlayer.setOnCompletionListener {
            saveProgress()
            // On completion, the progress is saved first; then the presenter moves on with
            // playNext.
            mPresenter.playNext()
        }
        try {
            mediaPlayer.setDataSource(url)
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            // If setDataSource or prepareAsync throws, an error is shown and the player stays
            // unprepared.
            showError("音频无法播放")
        }
    }

    /** Starts at progress percent of the length when asked to. */
    override fun seekToProgress(progress: Int, isSeek: Boolean) {
        val mediaPlayer = player ?: return
        if (isSeek && prepared && progress > 0) {
            // For example, a 200000 ms audio at progress 30 seeks to 60000 ms; progress 0 or an
            // unprepared player means no seek.
            mediaPlayer.seekTo(mediaPlayer.duration * progress / 100)
        }
    }

    override fun showDownInService(list: ArrayList<VideoCacheBean>) {
        // Rows are stored in the cache table before the download starts, replacing rows with the
        // same key.
        SqLiteHelper.getVideoCacheBeanDao().insertOrReplaceInTx(list)
        val service = downService
        if (service != null) {
            // Already bound: the download starts at once.
            service.downVideoListM3u8(list)
        } else {
            pendingDown = list
        }
        // The success message shows even while the download waits for the service.
        showSuccess("已加入下载")
    }

    override fun showArrowIcon(icon: String) {
        Glide.with(mActivity).load(icon).into(mView.findViewById<ImageView>(R.id.iv_audio_cover))
    }

    override fun showCollect(isCollect: Boolean) {
        SkinManager.get().setViewBackground(mView.findViewById(R.id.tv_audio_collect),
            if (isCollect) R.drawable.icon_collect_yes else R.drawable.icon_video_collect_no)
    }

    private fun showPlaying() {
        mView.findViewById<ImageView>(R.id.iv_audio_play).setImageResource(
            if (player?.isPlaying == true) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
    }

    private fun showProgress() {
        val mediaPlayer = player ?: return
        if (!prepared) return
        mView.findViewById<SeekBar>(R.id.sb_audio).progress = mediaPlayer.currentPosition
        mView.findViewById<TextView>(R.id.tv_audio_position).text = format(mediaPlayer.currentPosition)
        mView.findViewById<TextView>(R.id.tv_audio_duration).text = format(mediaPlayer.duration)
    }

    /**
     * Minutes are not capped at 60: 3725000 ms reads 62:05.
     */
    private fun format(ms: Int): String = String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60)

    private fun saveProgress() {
        val mediaPlayer = player ?: return
        if (prepared) {
            // Passes position and length in ms to the presenter; nothing is saved before
            // preparation.
            mPresenter.addSpeedProgressToDb(mediaPlayer.currentPosition, mediaPlayer.duration)
        }
    }

    private fun releasePlayer() {
        // Stops the ticker, frees the player and resets the flag, so the next playAudio starts
        // from a clean state.
        handler.removeCallbacks(ticker)
        player?.release()
        player = null
        prepared = false
    }

    override fun onPause() {
        super.onPause()
        saveProgress()
    }

    override fun onDestroyView() {
        // addRecord runs while the player still exists, before it is released.
        mPresenter.addRecord()
        releasePlayer()
        // Matches the bindService call in initView.
        mActivity.unbindService(connection)
        super.onDestroyView()
    }
}
