/*
 * Plays a course video in an AliyunVodPlayerView and shows a tabbed pager of child fragments
 * beneath it. initView reads the "videoDetails" JSON and the "isComment" flag from the host
 * activity's intent to choose the tabs, sets up throttled click handlers, and then calls
 * initListener to attach the player callbacks. Those callbacks reach the fragment through nested
 * listener classes that hold weak references. They drive resume-from-history, auto-advance through
 * the catalog and screen brightness. Contract view methods such as playVideoByVidSts and
 * playLocalVideo load sources into the player, while the lifecycle hooks save progress on pause
 * and release the player, the local m3u8 server and the temp cache when the view is destroyed.
 */
package com.lorlezo.module_course.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.aliyun.player.IPlayer
import com.aliyun.player.VidPlayerConfigGen
import com.aliyun.player.source.UrlSource
import com.aliyun.player.source.VidSts
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.bokecc.sdk.mobile.live.message.EventMessage
import com.flyco.tablayout.SlidingTabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jaeger.library.StatusBarUtil
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.aliyunplayer.constants.PlayParameter
import com.lorlezo.aliyunplayer.listener.OnCompletedListener
import com.lorlezo.aliyunplayer.listener.OnSnapShotListener
import com.lorlezo.aliyunplayer.videoChace.M3u8Server
import com.lorlezo.aliyunplayer.widget.AliyunVodPlayerView
import com.lorlezo.lib_comment.fragment.CommonCommentFragment
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.util.AppTypeUtil
import com.lorlezo.lib_model.util.DonwloadSaveImg
import com.lorlezo.lib_model.util.MobileUtils
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.module_course.R
import com.lorlezo.module_my.contract.NetVideoPlayContract
import com.lorlezo.module_my.fragment.CatalogVideoListFragment
import com.lorlezo.module_my.fragment.VideoTutorialNotesFragment
import com.lorlezo.module_my.presenter.NetVideoPlayPresenter
import com.wind.me.xskinloader.SkinManager

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_net_video_play.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 课程VID视频播放
 */
class NetVideoPlayFragment : BasePresenterFragment<String, NetVideoPlayContract.View, NetVideoPlayContract.Presenter>(), NetVideoPlayContract.View {
    /**
     * getPresenter returns this same instance, so the base class and this fragment's own calls
     * work on one presenter.
     */
    var mPresenter = NetVideoPlayPresenter()
    override fun getPresenter(): IPresenter<NetVideoPlayContract.View> {
        return mPresenter
    }
    /**
     * Download state, set only by downStateYes and downStateNo; the download click checks it
     * before asking the catalog presenter.
     */
    private var isDown = false
    override fun initLayoutId(): Int {
        return R.layout.fragment_net_video_play
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        super.initView()
        // Cleared again in onDestroyView, so the screen may sleep after leaving the player.
        mActivity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // In night mode the status bar uses light mode, otherwise dark mode.
        if (NightModeUtil.isNightMode()) {
            StatusBarUtil.setLightMode(mActivity as Activity)
        } else {
            StatusBarUtil.setDarkMode(mActivity as Activity)
        }
        // Parsed here only to decide whether the lecture-notes tab exists.
        val mData = Gson().fromJson<ItemVideoDetailsBean>(intent.getStringExtra("videoDetails"),
                object : TypeToken<ItemVideoDetailsBean>() {

                }.type)
        val is_lecture = mData.is_lecture() == "1"
        // mTitles and mFragments must end up with the same count and order, because MyPagerAdapter
        // indexes both by position. With is_lecture "1" this gives titles [讲义, 评论] and fragments
        // [notes, comments]; otherwise it gives [评论] and [comments]. In this branch
        // mCatalogFragment is never assigned, and mVideoTutorialNotes is assigned only when
        // is_lecture is true.
        if (intent.getBooleanExtra("isComment", false)){
            //如果是进入评论页面  就不显示目录
            mTitles = if (is_lecture) {
                 arrayOf("讲义", "评论")
            } else {
                arrayOf("评论")
            }
            if (is_lecture){
                mVideoTutorialNotes = VideoTutorialNotesFragment()
                mFragments.add(mVideoTutorialNotes)
            }
            // Collect and download are hidden in comment mode; the download handler reads
            // mCatalogFragment, which this branch does not create.
            rl_collect.visibility = View.GONE
            rl_down.visibility = View.GONE
        }else{
            // Normal mode always has three tabs: catalog, notes, comments.
            mCatalogFragment = CatalogVideoListFragment()
            mTitles = arrayOf("目录", "讲义", "评论")
            mFragments.add(mCatalogFragment)
            mVideoTutorialNotes = VideoTutorialNotesFragment()
            mFragments.add(mVideoTutorialNotes)
        }
        val bean = Gson().fromJson<ItemVideoDetailsBean>(intent.getStringExtra("videoDetails"),
                object : TypeToken<ItemVideoDetailsBean>() {

                }.type)
        // The comment fragment is always added last, which setTotalComment relies on when it
        // writes into the last tab title.
        mCommonCommentFragment = CommonCommentFragment.newInstance(50, bean.getId(),"", false)
        mFragments.add(mCommonCommentFragment)
        vp_video.adapter = MyPagerAdapter(childFragmentManager)
        // With at most three tabs, a limit of 3 keeps every page alive while swiping.
        vp_video.offscreenPageLimit = 3
        tl_tab.setViewPager(vp_video, mTitles)
        player.setKeepScreenOn(true)
        // throttleFirst lets the first tap through and drops any further taps within the next 300
        // ms.
        RxView.clicks(rl_down).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            if (isDown) {
                ToastUtils.showShort("该视频已经下载")
            } else {
                // On success the button is marked downloaded at once, so a second tap shows the
                // "already downloaded" toast instead of starting another download.
                if (mCatalogFragment.mPresenter.isCanDown()) {
                    mCatalogFragment.mPresenter.goToDownVideo()
                    downStateYes()
                }else{
                    ToastUtils.showShort("该课程还未购买，不能下载")
                }
            }
        }
        RxView.clicks(rl_collect).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            mPresenter.doCollect()
        }
        RxView.clicks(rl_note).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            mPresenter.goToNotes()
        }
        RxView.clicks(title_back).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            finishActivity()
        }
        // Runs after the views and tabs are set up, because the listeners and setFullScreen touch
        // the player and title_back.
        initListener()
    }

    private fun initListener() {
        // Each listener wraps this fragment in a weak reference, so the player does not keep the
        // fragment alive.
        player.setOnScreenBrightness(PlayerControlViewScreenBrightnessListener(this))
        player.setOnCompletionListener(PlayerCompletionListener(this))
        player.setOnPreparedListener(PlayerPreparedListener(this))
        player.setOnSnapShotListener(PlayerSnapShotListener(this))
        // After the ad finishes, this does the same back-button and history seek as
        // onPlayerPrepared, using the media duration.
        player.advCompletedListener =
            object : OnCompletedListener {
                override fun onCompleted() {
                    //广告播放完以后显示后退按钮，并跳到播放记录
                    showBackButton()
                    player?.getMediaInfo()?.getDuration()?.let {
                        mPresenter.seekToHistoryPosition(it)
                    }
                }
            }
        // A true argument selects the portrait layout with a 16:9 player strip; false selects the
        // filled landscape layout.
        setFullScreen(ScreenUtils.isPortrait())
    }

    /**
     * Backed by the host activity's intent, so the fragment and the contract share the same
     * extras.
     */
    override val intent: Intent
        get() = mActivity.intent


    override fun showVideoTitle(title: String) {
        player.setVideoTitle(title)
    }

    /**
     * Sends a video switch to the presenter, the notes tab and the comment tab, in that order.
     */
    override fun changePlayVideo(videoDetails: ItemVideoDetailsBean) {
        mPresenter.changePlayVideo(videoDetails)
        mVideoTutorialNotes.changeVideo(videoDetails)
        mCommonCommentFragment.changeComment(videoDetails.getId())
    }

    override fun hideTutorialTab() {
    }

    fun setTotalComment(numString: String) {
        // Takes the last tab as the comment tab and replaces its label with the given text.
        val tv: TextView = tl_tab.getTitleView(tl_tab.getTabCount() - 1)
        tv.text = numString
    }

    override fun setCollectStateYes() {
        SkinManager.get().setViewBackground(tv_collect, R.drawable.icon_collect_yes)
    }

    override fun setCollectStateNo() {
        SkinManager.get().setViewBackground(tv_collect, R.drawable.icon_video_collect_no)
    }

    override fun downStateNo() {
        SkinManager.get().setViewBackground(tv_down, R.drawable.icon_video_down_no)
        isDown = false
    }

    override fun downStateYes() {
        SkinManager.get().setViewBackground(tv_down, R.drawable.icon_video_down_yes)
        isDown = true
    }

    /**
     * Saves the current video's position before the next one plays; the Long position is narrowed
     * to Int.
     */
    override fun playNextPro() {
        player?.let {
            val currentPosition = player.getCurrentPosition();
            mPresenter.addSpeedProgressToDb(currentPosition.toInt(), player.getDuration())
        }
    }

    override fun onResume() {
        super.onResume()
    }

    private lateinit var mTitles: Array<String>
    private val mFragments: ArrayList<Fragment> = ArrayList()
    private lateinit var mCatalogFragment: CatalogVideoListFragment
    private lateinit var mVideoTutorialNotes: VideoTutorialNotesFragment
    /**
     * Pauses and stores the playback position each time the fragment leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        player?.let {
            player.pause()
            val currentPosition = player.getCurrentPosition();
            mPresenter.addSpeedProgressToDb(currentPosition.toInt(), player.getDuration())
        }
    }

    override fun onStop() {
        super.onStop()
        // Posts a plain String event; every EventBus subscriber to String receives it.
        EventBus.getDefault().post("video_list_data_changes")
        if (player != null) {
            player.onStop()
        }
    }

    /**
     * Order: clear the keep-screen-on flag, save the record, destroy the player, stop the local
     * m3u8 server, delete the temp cache, then call super.
     */
    override fun onDestroyView() {
        mActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Needs the catalog fragment, which exists only outside comment mode, and a live network
        // connection.
        if (::mCatalogFragment.isInitialized && NetworkUtils.isConnected()) {
            mPresenter.addRecord(mCatalogFragment.mPresenter.playType)
        }
        if (player != null) {
            player.onDestroy()
        }
        M3u8Server.finish()
        //清除临时视频缓存目录
        FileUtils.delete(PathUtils.getExternalStoragePath() + "/tempvodeo")
        super.onDestroyView()
    }

    override fun playVideoByVidSts(vidSts: VidSts) {
        val vidPlayerConfigGen = VidPlayerConfigGen()
        // Sets the preview time to 20 on the config attached to this source before it is handed to
        // the player.
        vidPlayerConfigGen.setPreviewTime(20)
        vidSts.setPlayConfig(vidPlayerConfigGen)
        player.setVidSts(vidSts)
    }

    override fun playLocalVideo(media: String) {
        // Returns silently when the downloaded media folder is missing, leaving the player
        // unchanged.
        if (!FileUtils.isFileExists(AppTypeUtil.getVideoDownLoadPath() + "/" + media)) {
            return
        }
        // Starts the local server before the player receives a loopback URL that it serves.
        M3u8Server.execute(media)
        val url = String.format("http://127.0.0.1:%d/%s", 30045, AppTypeUtil.getVideoDownLoadPath() + "/" + media + "/" + media + ".m3u8")
        val urlSource = UrlSource()
        urlSource.uri = url
        player.setLocalSource(urlSource)
    }

    override fun setMarqueeText(text: String) {
        player.setMarqueeText(text)
    }

    override fun seekToPosition(position: Int) {
        player.seekTo(position)
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rotation re-applies the layout, so a portrait orientation gets the 16:9 strip.
        setFullScreen(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
    }

    /**
     * Serves the prebuilt fragment list and titles; both are filled in initView before the adapter
     * is set.
     */
    private inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles[position]
        }
    }

    private fun setFullScreen(isFullScreen: Boolean) {
        player?.let {
            if (isFullScreen) {
                mActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                player.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                val layoutParams = player.layoutParams as RelativeLayout.LayoutParams
                // The height is screen width × 9 / 16, truncated; a width of 1080 gives 607.
                layoutParams.height = (com.lorlezo.aliyunplayer.util.ScreenUtils.getWidth(mActivity) * 9f / 16).toInt()
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT
                title_back.visibility = View.VISIBLE
            } else {
                // On devices that isStrangePhone reports, the window flags and immersive UI flags
                // are skipped, but the player still fills its parent.
                if (!MobileUtils.StaticParams.isStrangePhone()) {
                    mActivity.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    player.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
                val layoutParams = player.layoutParams as RelativeLayout.LayoutParams
                layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT
                title_back.visibility = View.GONE
            }
        }
    }

    // 亮度回调。
    private fun onScreenBrightness(brightness: Int) {
        // Applies the level to the player view and the window so both stay in step.
        if (player != null) {
            player.setScreenBrightness(brightness)
            setWindowBrightness(brightness)
        }
    }

    /**
     * 设置窗口亮度
     */
    private fun setWindowBrightness(brightness: Int) {
        val window = mActivity.window
        val lp = window.attributes
        // Maps 0–255 onto the window's 0–1 range; for example, 128 gives about 0.502.
        lp.screenBrightness = brightness / 255.0f
        window.attributes = lp
    }

    /**
     * 播放结束事件
     */
    private fun onPlayerCompletion() {
        // In comment mode there is no catalog, so playback stops at the end instead of advancing.
        if (!intent.getBooleanExtra("isComment", false)) {
            mCatalogFragment.mPresenter?.playNext()
        }
    }

    /**
     * 播放准备事件
     */
    private fun onPlayerPrepared() {
        // The player auto-starts and seeks to history only when PlayParameter.IS_VIDEO is false.
        if (!PlayParameter.IS_VIDEO) {
            player?.let {
                player.start()
                showBackButton()
                player?.getMediaInfo()?.getDuration()?.let {
                    mPresenter.seekToHistoryPosition(it)
                }
            }
        }
    }

    private fun showBackButton() {
        //只有在竖屏播放的时候才显示返回按钮
        val configuration = resources.configuration
        val ori = configuration.orientation
        // Any orientation other than portrait or landscape leaves the back button as it is.
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            title_back.visibility = View.VISIBLE
        } else if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            title_back.visibility = View.GONE
        }
    }

    /**
     * 保存截图事件
     */
    private fun saveSnapShotImg(bitmap: Bitmap?) {
        // The bitmap may be null; it is passed through unchanged.
        DonwloadSaveImg.donwloadImg(mActivity, bitmap)
    }

    /**
     * These are nested rather than inner classes, so they hold no implicit fragment reference.
     * Once the fragment is collected, callbacks are dropped.
     */
    class PlayerControlViewScreenBrightnessListener constructor(netVideoPlayFragment: NetVideoPlayFragment) : AliyunVodPlayerView.OnScreenBrightnessListener {
        private val weakReference: WeakReference<NetVideoPlayFragment> = WeakReference(netVideoPlayFragment)
        override fun onScreenBrightness(brightness: Int) {
            val fragment = weakReference.get()
            fragment?.onScreenBrightness(brightness)
        }
    }

    class PlayerCompletionListener constructor(netVideoPlayFragment: NetVideoPlayFragment) : IPlayer.OnCompletionListener {
        private val weakReference: WeakReference<NetVideoPlayFragment> = WeakReference(netVideoPlayFragment)
        override fun onCompletion() {
            val fragment = weakReference.get()
            fragment?.onPlayerCompletion()
        }
    }

    class PlayerPreparedListener constructor(netVideoPlayFragment: NetVideoPlayFragment) : IPlayer.OnPreparedListener {
        private val weakReference: WeakReference<NetVideoPlayFragment> = WeakReference(netVideoPlayFragment)
        override fun onPrepared() {
            val fragment = weakReference.get()
            fragment?.onPlayerPrepared()
        }
    }

    class PlayerSnapShotListener constructor(netVideoPlayFragment: NetVideoPlayFragment) : OnSnapShotListener {
        private val weakReference: WeakReference<NetVideoPlayFragment> = WeakReference(netVideoPlayFragment)
        /**
         * The snapshot width and height are ignored; only the bitmap is saved.
         */
        override fun onSnapShot(bm: Bitmap?, with: Int, height: Int) {
            val fragment = weakReference.get()
            fragment?.saveSnapShotImg(bm)
        }
    }

    private lateinit var mCommonCommentFragment: CommonCommentFragment

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun videoEvent(event: String) {
        // Both handled events close the host activity; any other String, including the one posted
        // in onStop, is ignored.
        when (event) {
            "video_share_unlock_success" -> {
                finishActivity()
            }
            "pay_sucess" -> {
                finishActivity()
            }
            else -> {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventMessage(event: EventMessage) {
        when (event.getType()) {
            // For event type 10001, the message text becomes the comment tab title.
            10001 -> {
                val msg = event.getMsg()
                setTotalComment(msg)
            }
        }
    }
}
