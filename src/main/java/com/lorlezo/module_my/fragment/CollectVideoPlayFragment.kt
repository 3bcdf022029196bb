/*
 * Plays a collected course video inside a host activity. The playback can come from a VidSts
 * source or from a downloaded local playlist. Below the player, a tab pager shows a catalog list,
 * a notes page and a comment list. Player callbacks reach the fragment through weakly held
 * listener classes, which forward them to private handlers. Those handlers drive the presenter for
 * history seeking, progress saving and moving to the next item. Lifecycle methods pause, stop and
 * tear down the player and save progress. Orientation changes switch the player between a 16:9
 * portrait box and full-screen landscape.
 */
package com.lorlezo.module_my.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.aliyun.player.IPlayer
import com.aliyun.player.VidPlayerConfigGen
import com.aliyun.player.source.UrlSource
import com.aliyun.player.source.VidSts
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils
import com.bokecc.sdk.mobile.live.message.EventMessage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.aliyunplayer.constants.PlayParameter
import com.lorlezo.aliyunplayer.listener.OnSnapShotListener
import com.lorlezo.aliyunplayer.util.ScreenUtils
import com.lorlezo.aliyunplayer.videoChace.M3u8Server
import com.lorlezo.aliyunplayer.widget.AliyunVodPlayerView
import com.lorlezo.lib_comment.fragment.CommonCommentFragment
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemCollectVideo
import com.lorlezo.lib_model.util.AESHelper
import com.lorlezo.lib_model.util.AppTypeUtil
import com.lorlezo.lib_model.util.DonwloadSaveImg
import com.lorlezo.module_course.R
import com.lorlezo.module_my.contract.CollectVideoPlayContract
import com.lorlezo.module_my.presenter.CollectVideoPlayPresenter
import com.wind.me.xskinloader.SkinManager

import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_net_video_play.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the contract's view: the presenter calls back into the override methods here to set the
 * title, marquee, collect and download icons, and to start playback or seek.
 */
class CollectVideoPlayFragment : BasePresenterFragment<String, CollectVideoPlayContract.View, CollectVideoPlayContract.Presenter>(), CollectVideoPlayContract.View {


    override fun getPresenter(): IPresenter<CollectVideoPlayContract.View> {
        return mPresenter
    }

    /**
     * These three are lateinit and are only assigned in initView, so any player callback or
     * changePlayVideo call must come after initView has run.
     */
    private lateinit var mCatalogFragment: CollectCatalogVideoListFragment
    private lateinit var mCommentFragment: CommonCommentFragment
    private lateinit var mTutorialNotesFragment: VideoTutorialNotesFragment

    /**
     * Runs at construction and writes shared static state in PlayParameter, so it takes effect
     * before any view is built.
     */
    init {
        PlayParameter.IS_ORIENTATION = true
    }

    var mPresenter = CollectVideoPlayPresenter()
    /**
     * Tab titles are matched to mFragments by index (catalog, notes, comments), so both must keep
     * the same order and length for MyPagerAdapter.
     */
    private var mTitles = arrayOf("目录", "讲义", "评论")
    private val mFragments = ArrayList<Fragment>()

    override fun initLayoutId(): Int {
        return R.layout.fragment_net_video_play
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        super.initView()
        // The keep-screen-on flag added here is cleared again in onDestroyView.
        mActivity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        mCatalogFragment = CollectCatalogVideoListFragment()
        mTutorialNotesFragment = VideoTutorialNotesFragment()
        val intent = mActivity.intent
        // The "videoDetails" extra is parsed as JSON, and its id is used to open the comment list
        // for this video.
        val video = Gson().fromJson<ItemCollectVideo>(intent.getStringExtra("videoDetails"), object : TypeToken<ItemCollectVideo>() {}.type)
        mCommentFragment = CommonCommentFragment.newInstance(50, video.id, "", false)
        mFragments.add(mCatalogFragment)
        mFragments.add(mTutorialNotesFragment)
        mFragments.add(mCommentFragment)
        //ViewPager加载adapter
        vp_video.adapter = MyPagerAdapter(childFragmentManager)
        // A limit of 3 with only three pages keeps every tab attached, so switching tabs does not
        // recreate them.
        vp_video.offscreenPageLimit = 3
        tl_tab.setViewPager(vp_video, mTitles)
        player.keepScreenOn = true
        //相应事件
        RxView.clicks(rl_down).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            mCatalogFragment.mPresenter.goToDownVideo()
            downStateYes()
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

        //监听
        initListener()
        // Applies the layout for the current orientation once at startup, because
        // onConfigurationChanged only fires on later changes.
        setPlayerLayoutParams(mActivity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
    }


    private fun initListener() {

        // Each listener holds the fragment through a WeakReference, so the player does not keep a
        // destroyed fragment alive, and callbacks after collection are ignored.
        player.setOnScreenBrightness(PlayerControlViewScreenBrightnessListener(this))
        player.setOnCompletionListener(PlayerCompletionListener(this))
        player.setOnPreparedListener(PlayerPreparedListener(this))
        player.setOnSnapShotListener(PlayerSnapShotListener(this))
        // After the ad finishes, this does the same back-button and history-seek steps as
        // onPlayerPrepared, but without calling start. The seek is skipped while media info or its
        // duration is still null.
        player.setAdvCompletedListener {
            showBackButton()
            if (player?.mediaInfo?.duration != null) {
                mPresenter.seekToHistoryPosition(player?.mediaInfo?.duration!!)
            }
        }
    }
    class PlayerControlViewScreenBrightnessListener(netVideoPlayFragment: CollectVideoPlayFragment) : AliyunVodPlayerView.OnScreenBrightnessListener {
        private val weakReference: WeakReference<CollectVideoPlayFragment> = WeakReference<CollectVideoPlayFragment>(netVideoPlayFragment)

        override fun onScreenBrightness(brightness: Int) {
            val mCollectVideoPlayFragment = weakReference.get()
            mCollectVideoPlayFragment?.onScreenBrightness(brightness)
        }

    }

    /**
     * Keeps the player's own brightness state and the window brightness in step.
     */
    private fun onScreenBrightness(brightness: Int) {
        if (player != null) {
            player.setScreenBrightness(brightness)
            setWindowBrightness(brightness)
        }
    }

    private fun setWindowBrightness(brightness: Int) {
        val window = mActivity.window
        val lp = window.attributes
        // Maps the 0–255 value to the window's 0.0–1.0 scale. For example, 128 / 255.0f gives
        // about 0.502.
        lp.screenBrightness = brightness / 255.0f
        window.attributes = lp
    }

    class PlayerCompletionListener(netVideoPlayFragment: CollectVideoPlayFragment) : IPlayer.OnCompletionListener {

        private val mWeakReference: WeakReference<CollectVideoPlayFragment> = WeakReference<CollectVideoPlayFragment>(netVideoPlayFragment)
        override fun onCompletion() {
            val mCollectVideoPlayFragment = mWeakReference.get()
            mCollectVideoPlayFragment?.onPlayerCompletion()
        }
    }

    /**
     * When one video finishes, the catalog presenter is asked to advance, which gives continuous
     * playback through the list.
     */
    private fun onPlayerCompletion() {
        mCatalogFragment.mPresenter.playNext()
    }


    class PlayerPreparedListener(netVideoPlayFragment: CollectVideoPlayFragment) : IPlayer.OnPreparedListener {
        private val mWeakReference: WeakReference<CollectVideoPlayFragment> = WeakReference<CollectVideoPlayFragment>(netVideoPlayFragment)
        override fun onPrepared() {
            val mCollectVideoPlayFragment = mWeakReference.get()
            mCollectVideoPlayFragment?.onPlayerPrepared()
        }
    }

    /**
     * This only starts playback when PlayParameter.IS_VIDEO is false; otherwise preparation
     * finishes without starting or seeking here.
     */
    private fun onPlayerPrepared() {
        if (!PlayParameter.IS_VIDEO) {
            player?.start()
            showBackButton()
            if(player?.mediaInfo?.duration!=null){
                mPresenter.seekToHistoryPosition(player?.mediaInfo?.duration!!)
            }

        }
    }

    override fun getIntent(): Intent {
        return mActivity.intent
    }

    override fun showVideoTitle(videoTitle: String) {
        player.setVideoTitle(videoTitle)

    }

    /**
     * Passes the new video to the presenter, the notes tab and the comment tab in turn. The
     * video's id must be non-null, or the !! throws.
     */
    fun changePlayVideo(video: ItemCollectVideo) {
        mPresenter.changePlayVideo(video)
        mTutorialNotesFragment.changeVideo(video)
        mCommentFragment.changeComment(video.id!!)

    }

    fun setTotalComment(totalComment: String) {
        // The comment tab is the last one, so with three tabs its index is 3 - 1 = 2, and its
        // title is replaced by the given text.
        tl_tab.getTitleView(tl_tab.tabCount - 1).text = totalComment
    }

    override fun setMarqueeText(marqueeText: String) {
        player.setMarqueeText(marqueeText)
    }

    override fun setCollectStateYes() {
        SkinManager.get().setViewBackground(tv_collect, R.drawable.icon_collect_yes)
    }

    override fun setCollectStateNo() {
        SkinManager.get().setViewBackground(tv_collect, R.drawable.icon_video_collect_no)
    }

    override fun downStateNo() {
        SkinManager.get().setViewBackground(tv_down, R.drawable.icon_video_down_no)
        rl_down.isEnabled = true
    }

    /**
     * This disables rl_down so a download cannot be requested twice. downStateNo reverses both the
     * icon and the enabled state.
     */
    override fun downStateYes() {
        SkinManager.get().setViewBackground(tv_down, R.drawable.icon_video_down_yes)
        rl_down.isEnabled = false
    }

    override fun playNextPro() {
        if (player != null) {
            // Saves progress as the current position (narrowed to Int) together with the total
            // duration, before the presenter moves on.
            mPresenter.addSpeedProgressToDb(player.currentPosition.toInt(), player.duration)
        }
    }

    override fun onResume() {
        super.onResume()
        if (player != null) {
            player.onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (player != null) {
            player.pause()
        }
    }

    override fun onStop() {
        super.onStop()
        if (player != null) {
            player.onStop()
            // Progress is saved on every stop, so leaving the screen or backgrounding the app
            // records where playback stopped.
            mPresenter.addSpeedProgressToDb(player.currentPosition.toInt(), player.duration)
        }
    }



    override fun onDestroyView() {
        // The teardown runs before super.onDestroyView, while the player view is still reachable.
        // It saves the record, destroys the player, stops M3u8Server and then removes the
        // "tempvodeo" folder that MyThread writes into.
        mActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        mPresenter.addRecord()
        if (player != null) {
            player.onDestroy()
        }
        M3u8Server.finish()
        FileUtils.delete(PathUtils.getExternalStoragePath() + "/tempvodeo")
        super.onDestroyView()
    }


    /**
     * Only the bitmap is forwarded to be saved; the width and height arguments are not used.
     */
    class PlayerSnapShotListener(collectVideoPlayFragment: CollectVideoPlayFragment) : OnSnapShotListener {
        private val mWeakReference: WeakReference<CollectVideoPlayFragment> = WeakReference<CollectVideoPlayFragment>(collectVideoPlayFragment)

        override fun onSnapShot(bm: Bitmap?, width: Int, height: Int) {
            val mCollectVideoPlayFragment = mWeakReference.get()
            mCollectVideoPlayFragment?.saveSnapShotImg(bm)
        }
    }

    private fun saveSnapShotImg(bitmap: Bitmap?) {
        DonwloadSaveImg.donwloadImg(mActivity, bitmap)
    }

    override fun playVideoByVidSts(vidSts: VidSts) {
        // A preview time of 20 is set on the config, which is then attached to the source before
        // it is given to the player.
        val value2 = VidPlayerConfigGen()
        value2.setPreviewTime(20)
        vidSts.setPlayConfig(value2)
        player.setVidSts(vidSts)
    }

    override fun playLocalVideo(local_media_id: String) {
        // The server is started with the media id before the folder check, so it is started even
        // when no local copy exists. If the folder is missing, nothing is played.
        M3u8Server.execute(local_media_id)
        val dirPath = AppTypeUtil.getVideoDownLoadPath() + "/" + local_media_id
        if (FileUtils.isFileExists(dirPath)) {
            // served by the local M3u8Server
            var mRemoteUrl = String.format("http://127.0.0.1:%d/%s", 30045, dirPath + "/" + local_media_id + ".m3u8")
            val source = UrlSource()
            source.uri = mRemoteUrl

            player.setLocalSource(source)
        }

    }

    /**
     * Each instance handles the folder of one media id, which is set in the constructor.
     */
    inner class MyThread(mediaId: String) : Thread() {
        var mediaId = ""

        init {
            this.mediaId = mediaId
        }

        // decrypts the downloaded segments into the temp folder
        override fun run() {
            super.run()
            val list: List<File> = FileUtils.listFilesInDir(AppTypeUtil.getVideoDownLoadPath() + "/" + mediaId)
            for (element in list) {
                // The playlist file and "0.ts" are skipped. Every other file first has its target
                // path recreated empty under "tempvodeo"/mediaId, and is then decrypted into it.
                if (element.name != "$mediaId.m3u8" && element.name != "0.ts") {
                    FileUtils.createFileByDeleteOldFile(PathUtils.getExternalStoragePath() + "/tempvodeo" + "/" + mediaId + "/" + element.name)
                    AESHelper.decryptFile("YOUR_AES_KEY_16B", AppTypeUtil.getVideoDownLoadPath() + "/" + mediaId + "/" + element.name, PathUtils.getExternalStoragePath() + "/tempvodeo" + "/" + mediaId + "/" + element.name)
                }
            }
        }
    }

    override fun seekToPosition(position: Int) {
        player.seekTo(position)
    }

    private fun setPlayerLayoutParams(isPortrait: Boolean) {
        if (player != null) {
            if (isPortrait) {
                mActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                player.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                val layoutParams1 = player.layoutParams as RelativeLayout.LayoutParams
                // Height is 9/16 of the screen width. For example, a width of 1080 gives 1080 *
                // 9.0f / 16 = 607.5, which truncates to 607.
                layoutParams1.height = (ScreenUtils.getWidth(mActivity) * 9.0f / 16).toInt()
                layoutParams1.width = WindowManager.LayoutParams.MATCH_PARENT
                title_back.visibility = View.VISIBLE
            } else {
                // Devices matched by isStrangePhone skip the full-screen and immersive flags but
                // still get the match-parent layout.
                if (!isStrangePhone()) {
                    mActivity.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    player.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                }
                val layoutParams1 = player.layoutParams as RelativeLayout.LayoutParams
                layoutParams1.height = RelativeLayout.LayoutParams.MATCH_PARENT
                layoutParams1.width = RelativeLayout.LayoutParams.MATCH_PARENT
                title_back.visibility = View.GONE
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setPlayerLayoutParams(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
    }

    private fun isStrangePhone(): Boolean {
        // && binds tighter than ||, so the "V4" and "m1metal" names also need a matching
        // manufacturer, while the other device names match on the device alone.
        return "mx5".equals(Build.DEVICE, ignoreCase = true) || "Redmi Note2".equals(Build.DEVICE, ignoreCase = true) || "Z00A_1".equals(Build.DEVICE, ignoreCase = true) || "hwH60-L02".equals(Build.DEVICE, ignoreCase = true) || "hermes".equals(Build.DEVICE, ignoreCase = true) || "V4".equals(Build.DEVICE, ignoreCase = true) && "Meitu".equals(Build.MANUFACTURER, ignoreCase = true) || "m1metal".equals(Build.DEVICE, ignoreCase = true) && "Meizu".equals(Build.MANUFACTURER, ignoreCase = true)
    }

    private fun showBackButton() {
        // Any orientation other than portrait or landscape leaves the back button's visibility
        // unchanged.
        val orientation = resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            title_back.visibility = View.VISIBLE
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            title_back.visibility = View.GONE
        }
    }

    /**
     * This reads the outer mTitles and mFragments, so the page count comes from mFragments and
     * each title is looked up by the same position.
     */
    private inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles[position]
        }

        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }
    }

    /**
     * Delivered on the main thread, so it can update the tab title view directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventMessage(message: EventMessage) {
        // Only messages of type 10001 are handled; their text becomes the comment tab title.
        if (message.type == 10001) {
            val msg = message.getMsg()
            setTotalComment(msg)
        }
    }

}
