/*
 * Plays one downloaded video in an AliyunVodPlayerView, keeping the screen on while the view
 * exists. The presenter reads the intent, sets the marquee and calls playLocalVideo, which starts
 * M3u8Server for the presenter's mediaId and hands the source to the player. Once the media is
 * prepared, the player starts and the presenter is asked to seek, given the media duration.
 * onPause saves the position and duration through the presenter, then pauses. onDestroyView clears
 * the flag, destroys the player and stops the server.
 */
package com.lorlezo.module_course.fragment

import android.content.Intent
import android.view.WindowManager
import com.aliyun.player.IPlayer
import com.aliyun.player.source.UrlSource
import com.lorlezo.aliyunplayer.constants.PlayParameter
import com.lorlezo.aliyunplayer.videoChace.M3u8Server
import com.lorlezo.aliyunplayer.widget.AliyunVodPlayerView
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.module_course.R
import com.lorlezo.module_my.contract.LocalVideoPlayContract
import com.lorlezo.module_my.presenter.LocalVideoPlayPresenter

/**
 * Plays a downloaded course video (the "videoDetails" extra) through the local m3u8 server, from
 * where it was last left; the progress is saved when the page goes away.
 */
class LocalVideoPlayFragment : BasePresenterFragment<String, LocalVideoPlayContract.View, LocalVideoPlayContract.Presenter>(),
    LocalVideoPlayContract.View {

    val mPresenter = LocalVideoPlayPresenter()
    private lateinit var player: AliyunVodPlayerView

    override fun getPresenter(): IPresenter<LocalVideoPlayContract.View> = mPresenter

    override fun initLayoutId(): Int = R.layout.fragment_local_video_play

    override fun initView() {
        super.initView()
        mActivity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        player = mView.findViewById(R.id.local_player)
        player.setOnBackClickListener { finishActivity() }
        player.setOnPreparedListener(IPlayer.OnPreparedListener {
            // Starts and seeks only when PlayParameter.IS_VIDEO is false; otherwise preparing
            // alone does not start playback here.
            if (!PlayParameter.IS_VIDEO) {
                player.start()
                // No media info means no seek to the saved position.
                player.mediaInfo?.let { mPresenter.seekToHistoryPosition(it.duration) }
            }
        })
    }

    override val intent: Intent
        get() = mActivity.intent

    override fun setMarqueeText(text: String) {
        player.setMarqueeText(text)
    }

    override fun seekToPosition(position: Int) {
        player.seekTo(position)
    }

    override fun playLocalVideo(urlSource: UrlSource) {
        // The server for the presenter's mediaId is started before the player gets the source.
        M3u8Server.execute(mPresenter.mediaId)
        player.setLocalSource(urlSource)
    }

    override fun onPause() {
        super.onPause()
        // The position is converted to Int before the presenter stores it with the duration.
        mPresenter.addSpeedProgressToDb(player.currentPosition.toInt(), player.duration)
        player.pause()
    }

    override fun onDestroyView() {
        mActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        player.onDestroy()
        // Stops the server started in playLocalVideo, after the player is destroyed.
        M3u8Server.finish()
        super.onDestroyView()
    }
}
