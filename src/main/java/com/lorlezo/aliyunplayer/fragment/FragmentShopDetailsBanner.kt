/*
 * Shows one item of a shop detail banner: a cover image loaded from the "url" argument and, when
 * "type" is "1", a play overlay that swaps the image for an inline player streaming
 * "video_img_url" when tapped. Player callbacks reach the fragment through nested listener classes
 * that hold only weak references. On prepared, the fragment starts playback unless
 * PlayParameter.IS_VIDEO is set. On completion, it restores the cover and overlay, and brightness
 * changes adjust both the player and the window. Lifecycle overrides, the visibility hint and the
 * "shop_banner_video_pause" event pause or release the player. Shared PlayParameter flags are
 * written at construction and before each play.
 */
package com.lorlezo.aliyunplayer.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.aliyun.player.IPlayer
import com.aliyun.player.source.UrlSource
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.aliyunplayer.R
import com.lorlezo.aliyunplayer.constants.PlayParameter
import com.lorlezo.aliyunplayer.util.AliyunScreenMode
import com.lorlezo.aliyunplayer.widget.AliyunVodPlayerView
import com.lorlezo.lib_model.base.fragment.BaseFragment
import com.lorlezo.lib_model.help.GlideHelp
import kotlinx.android.synthetic.main.fragment_shop_details_banner.*
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 *@descripe:店铺详情页的轮播图和视频
 */
class FragmentShopDetailsBanner : BaseFragment() {
    override fun initLayoutId(): Int {
        return R.layout.fragment_shop_details_banner
    }

    companion object {
        /**
         * The "type" value "1" marks a video item. "url" is the cover image, and "video_img_url"
         * is the stream address, which is played only when it contains "mp4".
         */
        fun newInstance(type: String,url: String, video_img_url: String): FragmentShopDetailsBanner {
            val fragment =
                FragmentShopDetailsBanner()
            val args = Bundle()
            args.putString("type", type)
            args.putString("url", url)
            args.putString("video_img_url", video_img_url)
            fragment.arguments = args
            return fragment
        }
    }

    init {
        // Runs at construction, before any view exists, so every new instance clears the shared
        // orientation flag.
        PlayParameter.IS_ORIENTATION = false
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        // Each listener holds the fragment weakly, so the player view does not keep a strong
        // reference to it. Callbacks arriving after the fragment is collected are dropped.
        player_banner.setOnScreenBrightness(PlayerControlViewScreenBrightnessListener(this))
        player_banner.setOnCompletionListener(PlayerCompletionListener(this))
        player_banner.setOnPreparedListener(PlayerPreparedListener(this))
        player_banner.setOrientationChangeListener(PlayerOrientationChangeListener(this))
        // Back, screen mode and speed controls are hidden because the player lives inside a banner
        // cell.
        player_banner.mControlView.hideBackButton()
        player_banner.mControlView.hideScreenModeBtn()
        player_banner.mControlView.setShowSpeed(false)
        Glide.with(mActivity).load(arguments?.getString("url")).apply(GlideHelp.defaultOptions()).into(iv_banner)
        //判断是否是视频
        if(arguments?.getString("type").equals("1")){
            rl_play.visibility=View.VISIBLE
        }else{
            rl_play.visibility=View.GONE
        }
        // throttleFirst accepts one tap and ignores further taps for 300 ms, so a quick double tap
        // sets the source once. A null or empty address, or one without "mp4", leaves the tap with
        // no effect.
        RxView.clicks(rl_play).throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                if ((arguments?.getString("video_img_url")?:"").isNotEmpty()) {
                    if(arguments?.getString("video_img_url").toString().contains("mp4")){
                        // These shared flags are cleared before the source is set.
                        // onPlayerPrepared auto-starts only while IS_VIDEO is false.
                        PlayParameter.IS_VIDEO = false
                        PlayParameter.IS_MARQUEE = false
                        PlayParameter.IS_PICTRUE = false
                        PlayParameter.ADV_URL = ""

                        val urlSource = UrlSource()
                        urlSource.uri = arguments?.getString("video_img_url")
                        player_banner.setLocalSource(urlSource)
                        player_banner.setIsShopBanner(true)
                        iv_banner.visibility=View.GONE
                        rl_play.visibility=View.GONE
                    }
                }
            }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // super stores the hint first, so userVisibleHint reflects the new value. Playback is
        // paused only for video items in the Started or Prepared state. The null check covers
        // calls made while no view exists.
        if (!userVisibleHint) {
            if (arguments?.getString("type").equals("1")) {
                if (player_banner != null) {
                    if (player_banner.playerState == IPlayer.PlayerState.Started||player_banner.playerState == IPlayer.PlayerState.Prepared) {
                        player_banner.pause()
                    }
                }
            }
        }
    }

    class PlayerControlViewScreenBrightnessListener(netVideoPlayFragment: FragmentShopDetailsBanner) :
        AliyunVodPlayerView.OnScreenBrightnessListener {

        private val weakReference: WeakReference<FragmentShopDetailsBanner> =
            WeakReference(netVideoPlayFragment)

        override fun onScreenBrightness(brightness: Int) {
            val banner = weakReference.get()
            banner?.onScreenBrightness(brightness)
        }
    }

    private fun onScreenBrightness(brightness: Int) {
        if (player_banner != null) {
            player_banner.setScreenBrightness(brightness)
            setWindowBrightness(brightness)
        }
    }

    /**
     * 修改窗口亮度
     */
    private fun setWindowBrightness(brightness: Int) {
        val window = mActivity.window
        val lp = window.attributes
        // Maps the 0 to 255 range onto the window's 0 to 1 scale; for example, 128 becomes about
        // 0.502.
        lp.screenBrightness = brightness / 255.0f
        window.attributes = lp
    }

    class PlayerCompletionListener(netVideoPlayFragment: FragmentShopDetailsBanner) :
        IPlayer.OnCompletionListener {

        private val mWeakReference: WeakReference<FragmentShopDetailsBanner> =
            WeakReference(netVideoPlayFragment)

        override fun onCompletion() {
            val banner = mWeakReference.get()
            banner?.onPlayerCompletion()
        }
    }

    private fun onPlayerCompletion() {
        // Brings back the cover and the play overlay so the user can tap again to replay.
        iv_banner.visibility = View.VISIBLE
        rl_play.visibility = View.VISIBLE
    }

    class PlayerPreparedListener(netVideoPlayFragment: FragmentShopDetailsBanner) :
        IPlayer.OnPreparedListener {

        private val mWeakReference: WeakReference<FragmentShopDetailsBanner> =
            WeakReference(netVideoPlayFragment)

        override fun onPrepared() {
            val banner = mWeakReference.get()
            banner?.onPlayerPrepared()
        }
    }

    private fun onPlayerPrepared() {
        // When IS_VIDEO is true, preparation completes but nothing starts playback here.
        if (!PlayParameter.IS_VIDEO) {
            if (player_banner != null) {
                player_banner.start()
                val duration = player_banner?.mediaInfo?.duration
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (player_banner != null) {
            player_banner.onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (player_banner != null) {
            // Pausing here lets onResume continue from the same position, while onStop is
            // forwarded separately.
            player_banner.pause()
        }
    }

    override fun onStop() {
        super.onStop()
        if (player_banner != null) {
            player_banner.onStop()
        }
    }

    override fun onDestroyView() {
        // Releases the player before super so it happens while the view is still attached.
        if (player_banner != null) {
            player_banner.onDestroy()
        }
        super.onDestroyView()
    }

    class PlayerOrientationChangeListener(courseBuyFragment: FragmentShopDetailsBanner) :
        AliyunVodPlayerView.OnOrientationChangeListener {


        private val mWeakReference: WeakReference<FragmentShopDetailsBanner> =
            WeakReference(courseBuyFragment)

        /**
         * Orientation changes are ignored because the screen mode button is hidden.
         */
        override fun orientationChange(
            from: Boolean,
            currentMode: AliyunScreenMode?
        ) {
        }
    }

    override fun receiveEvent(selectTagEvent: String) {
        // Pauses on this event whatever the item type. A player that is not playing simply
        // receives a pause call.
        if(selectTagEvent.equals("shop_banner_video_pause")){
            if (player_banner != null) {
                player_banner.pause()
            }
        }
    }
}
