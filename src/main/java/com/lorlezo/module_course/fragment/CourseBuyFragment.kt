/*
 * Drives a course purchase screen: a collapsing header holding a banner pager or a video player, a
 * tabbed pager of detail, catalogue and review fragments, and bottom buttons for buying, free
 * unlocking and going to study. CourseBuyPresenter pushes data in through the contract methods.
 * updateGoodsInfo is the main entry: it builds the tabs, price and banner, then calls
 * initListener, so clicks and player callbacks are wired only after goods data arrives. Unlock
 * flows store cateIdInfo and later report success to the presenter through addPraiseShare. Player
 * and orientation callbacks reach the fragment through small nested classes that hold it by weak
 * reference.
 */
package com.lorlezo.module_course.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.player.IPlayer
import com.aliyun.player.VidPlayerConfigGen
import com.aliyun.player.source.UrlSource
import com.aliyun.player.source.VidSts
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ViewUtils
import com.flyco.tablayout.SlidingTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.aliyunplayer.constants.PlayParameter
import com.lorlezo.aliyunplayer.fragment.FragmentShopDetailsBanner
import com.lorlezo.aliyunplayer.listener.OnCompletedListener
import com.lorlezo.aliyunplayer.listener.OnSnapShotListener
import com.lorlezo.aliyunplayer.util.AliyunScreenMode
import com.lorlezo.aliyunplayer.util.OrientationWatchDog
import com.lorlezo.aliyunplayer.videoChace.M3u8Server
import com.lorlezo.aliyunplayer.view.control.ControlView
import com.lorlezo.aliyunplayer.view.tipsview.PlayCompletedView
import com.lorlezo.aliyunplayer.widget.AliyunVodPlayerView
import com.lorlezo.lib_model.Constants
import com.lorlezo.lib_model.Event.EventEnum
import com.lorlezo.lib_model.adapter.CommonFragmentPageAdapter
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.CateIdInfo
import com.lorlezo.lib_model.bean.find.GoodsDetailBannerData
import com.lorlezo.lib_model.bean.find.GoodsDetailData
import com.lorlezo.lib_model.bean.find.GoodsOneItemData
import com.lorlezo.lib_model.dialog.CourseShopDetailBuyDialog
import com.lorlezo.lib_model.dialog.HintDialog
import com.lorlezo.lib_model.dialog.OfficialAccountDialog
import com.lorlezo.lib_model.dialog.PickUpNewPeopleDialog
import com.lorlezo.lib_model.dialog.PositiveUnlockDialog
import com.lorlezo.lib_model.help.CourseHelper
import com.lorlezo.lib_model.help.HXHelper
import com.lorlezo.lib_model.util.AppTypeUtil
import com.lorlezo.lib_model.util.DonwloadSaveImg
import com.lorlezo.lib_model.util.FormatUtils
import com.lorlezo.lib_model.util.FragmentUtils
import com.lorlezo.lib_model.util.MobileUtils
import com.lorlezo.lib_model.util.ShareUtils
import com.lorlezo.lib_model.util.WxTeacherServiceUtil
import com.lorlezo.lib_model.widget.CommonPopBuilder
import com.lorlezo.lib_model.widget.CommonPopWindow
import com.lorlezo.module_course.R
import com.lorlezo.module_course.contract.CourseBuyContract
import com.lorlezo.module_course.presenter.CourseBuyPresenter
import com.lorlezo.module_my.fragment.CourseBuyCatalogFragment

import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 课程购买页面
 */
class CourseBuyFragment : BasePresenterFragment<String, CourseBuyContract.View, CourseBuyContract.Presenter>(), CourseBuyContract.View, CommonPopBuilder.ViewClickListener, HintDialog.ConfrimButtonListener, CourseShopDetailBuyDialog.CheckAlreadyBuy {
    /**
     * Sets a process-wide flag in the player module as soon as the fragment is constructed, before
     * any view or player exists.
     */
    init {
        PlayParameter.IS_ORIENTATION = true
    }

    /**
     * Created eagerly and returned by getPresenter, so the base class attaches this same instance
     * that the click handlers call directly.
     */
    var mPresenter: CourseBuyPresenter = CourseBuyPresenter()
    /**
     * Stays null until updateGoodsInfo runs; the buy buttons ignore taps while it is null.
     */
    var goodsInfo: GoodsDetailData? = null
    /**
     * Written by showUnlockingDialog, showWxPublic and showShareDialog, then read later by the
     * share callbacks and onResume; its id is force-unwrapped when a share is reported.
     */
    var cateIdInfo: CateIdInfo? = null
    override fun initLayoutId(): Int = R.layout.fragment_course_buy
    override fun getPresenter(): IPresenter<CourseBuyContract.View> = mPresenter
    /**
     * Holds the last offset reported by the app bar: 0 when fully expanded, growing more negative
     * as it collapses.
     */
    var oldY: Int = 0
    /**
     * Backing list shared with mViewPagerAdapter. updateGoodsInfo refills it in the order detail,
     * catalogue, reviews, and setTotalComment depends on reviews being the last tab.
     */
    private val mFragments = arrayListOf<Fragment>()
    /**
     * Assigned only in updateGoodsInfo, just before the tab layout is bound to the pager.
     */
    private lateinit var mTitles: Array<String>
    var mOrientationWatchDog: OrientationWatchDog? = null
    /**
     * Read by the share click, showGoStudyLayout and hideAlreadyBuyTips; the first two check
     * isInitialized, hideAlreadyBuyTips does not.
     */
    lateinit var mCourseShopDetailFragment: CourseShopDetailFragment
    /**
     * Used only when the goods carry a non-empty course_catalogue.
     */
    private lateinit var mVideoListWebFragment: CourseBuyVideoListWebFragment
    private lateinit var mVideoCommentFragment: Fragment
    /**
     * Used only when course_catalogue is empty.
     */
    var mCatalogFragment: CourseBuyCatalogFragment? = null
    var mViewPagerAdapter: CommonFragmentPageAdapter? = null
    /**
     * Built lazily on the first showShareDialog and reused after that.
     */
    var shareLockDialog: CommonPopWindow? = null
    /**
     * Receives the delayed hide message posted when playback completes; pending messages are
     * removed on replay and in onDestroyView.
     */
    private var mHandler = HideVideoPlayerHandler(this)
    /**
     * Keeps the "n/total" banner counter in step with the selected banner page.
     */
    var mPagerChangeListener = BannerPagerChangeListener(this)
    /**
     * Nothing in this class sets it back to 0 once checkBuy has set it to 1.
     */
    var buyType = 0//0:直接购买  1:选择规格后购买
    var buyDialog: CourseShopDetailBuyDialog? = null
    override fun initView() {
        // The coordinator and the player are pushed down by the status bar height so their content
        // starts below the status bar.
        val coordinatorLayout = mView.findViewById<View>(R.id.coordinator_layout)
        (coordinatorLayout.layoutParams as RelativeLayout.LayoutParams).topMargin = BarUtils.getStatusBarHeight()
        val player = mView.findViewById<View>(R.id.course_player)
        (player.layoutParams as RelativeLayout.LayoutParams).topMargin = BarUtils.getStatusBarHeight()
        // Tag 0 marks the tab bar as being in its expanded style; the app bar offset listener
        // compares and flips this tag.
        requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout).tag = 0
        // The original price is drawn struck through, next to the discounted price from setPrice.
        requireView().findViewById<TextView>(R.id.tv_total_price).paint.apply {
            flags = Paint.STRIKE_THRU_TEXT_FLAG // 设置中划线
        }
        mOrientationWatchDog = OrientationWatchDog(context)
        // The adapter wraps mFragments, which is still empty here and is filled by
        // updateGoodsInfo.
        mViewPagerAdapter = CommonFragmentPageAdapter(childFragmentManager, mFragments)
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = mViewPagerAdapter
        // A limit of 3 keeps the tabs on either side of the current one alive, so the three tabs
        // are not recreated while paging between them.
        requireView().findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = 3
    }

    /**
     * Runs at the end of updateGoodsInfo, so it runs again on every goods refresh.
     */
    @SuppressLint("CheckResult")
    private fun initListener() {
        requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.run {
            mControlView?.setShowCloseTrySee(true)
            mControlView?.setShowSpeed(false)
            // The initial screen mode of the player matches the device orientation at the time of
            // wiring.
            if (ScreenUtils.isPortrait()) {
                changeScreenMode(AliyunScreenMode.Small, false)
            } else {
                changeScreenMode(AliyunScreenMode.Full, false)
            }
        }
        //亮度回调
        requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.setOnScreenBrightness(PlayerControlViewScreenBrightnessListener(this))
        //播放完成回调
        requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.setOnCompletionListener(PlayerCompletionListener(this))
        //准备好播放回调
        requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.setOnPreparedListener(PlayerPreparedListener(this))
        requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.setOnSnapShotListener(PlayerSnapShotListener(this))
        requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.setOnPlayCompletedViewClickListener(PlayCompletedViewClickListener(this))
        requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.setOnCloseTrySeeClickListener(PlayerCloseTrySeeClickListener(this))
        requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.setOrientationChangeListener(PlayerOrientationChangeListener(this))
        // Mirrors play and pause to the web catalogue by setting a value on the shared enum
        // constant before posting it. Paused posts STATE2 and Started posts STATE1; other states
        // post nothing.
        requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.setOnPlayStateBtnClickListener { state ->
            if (state == IPlayer.PlayerState.Paused) {
                EventBus.getDefault().post(EventEnum.COURSE_BUY_VIDEO_LIST_WEB_RECIVE_PLAY_STATE.apply {
                    value = Constants.VIDEO_LIST_RECIVE_PLAY_STATE2
                })
            } else if (state == IPlayer.PlayerState.Started) {
                EventBus.getDefault().post(EventEnum.COURSE_BUY_VIDEO_LIST_WEB_RECIVE_PLAY_STATE.apply {
                    value = Constants.VIDEO_LIST_RECIVE_PLAY_STATE1
                })
            }
        }
        mOrientationWatchDog?.setOnOrientationListener(InnerOrientationListener(this))
        // After an advert finishes, playback resumes from the saved history position; the seek is
        // skipped when the media info or its duration is unavailable.
        requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.setAdvCompletedListener(object : OnCompletedListener {
            override fun onCompleted() {
                val duration = requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.mediaInfo?.duration
                if (duration != null) {
                    mPresenter.seekToHistoryPosition(duration)
                }
            }
        })
        requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.setOnBackClickListener(PlayerBackClickListener(this))
        // throttleFirst drops repeated taps within 300 ms of the first. tv_free_study and tv_0_buy
        // both start the free-unlock flow.
        RxView.clicks(requireView().findViewById<TextView>(R.id.tv_free_study)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe {
            mPresenter.goFreeUnlock()
        }
        // Buying needs the loaded goods; the presenter decides how the purchase proceeds.
        RxView.clicks(requireView().findViewById<TextView>(R.id.tv_buy_now)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe {
            if (goodsInfo != null) {
                goodsInfo?.let { mPresenter.goBuyCourse(it) }
            }
        }
        RxView.clicks(requireView().findViewById<TextView>(R.id.tv_0_buy)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe {
            mPresenter.goFreeUnlock()
        }
        RxView.clicks(requireView().findViewById<TextView>(R.id.tv_only_buy)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe {
            if (goodsInfo != null) {
                goodsInfo?.let { mPresenter.goBuyCourse(it) }
            }
        }
        // Opens customer-service chat, passing the goods name, discounted price range and
        // thumbnail.
        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.ll_service1)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe {
            goodsInfo?.let { info ->
                HXHelper.loginHX(mActivity, true, info.goods_name, info.price_discount_range, info.thumb_url)
            }
        }
        RxView.clicks(requireView().findViewById<ImageView>(R.id.title_back)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe {
            finishActivity()
        }
        RxView.clicks(requireView().findViewById<ImageView>(R.id.title_back_tab)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe {
            finishActivity()
        }
        // Sharing is delegated to the detail tab fragment once it exists; taps before
        // updateGoodsInfo do nothing.
        RxView.clicks(requireView().findViewById<RelativeLayout>(R.id.rl_share)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe {
            if (this::mCourseShopDetailFragment.isInitialized) {
                mCourseShopDetailFragment.showShareDialog()
            }
        }
        // Switches the tab bar between its collapsed and expanded styles. The toolbar tag makes
        // each switch happen once per transition instead of on every offset callback. Example:
        // with a toolbar 600 px high, an offset of -600 flips tag 0 to 1; a later -300 (300 < 600)
        // flips it back to 0.
        requireView().findViewById<AppBarLayout>(R.id.bar_layout).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, offset: Int) {
                oldY = offset
                // The collapsed style applies only when the offset magnitude exactly equals the
                // toolbar's measured height.
                if (Math.abs(offset) == requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout)?.measuredHeight) {//完全折叠
                    if (requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout)?.tag == 0) {
                        // Collapsed: the tab bar is centred in rl_tab, the tab back icon is shown
                        // and the titles shorten.
                        requireView().findViewById<SlidingTabLayout>(R.id.tl_tab).layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.dp_44)).apply { addRule(RelativeLayout.CENTER_IN_PARENT, R.id.rl_tab) }
                        requireView().findViewById<ImageView>(R.id.title_back_tab).visibility = View.VISIBLE
                        // A failure while retitling is printed and ignored, so the tag below still
                        // flips and the style is not retried on every offset.
                        try {
                            requireView().findViewById<SlidingTabLayout>(R.id.tl_tab).getTitleView(0).text = "介绍"
                            requireView().findViewById<SlidingTabLayout>(R.id.tl_tab).getTitleView(1).text = SpanUtils().append("目录").appendSpace(5).appendImage(R.drawable.ico_course_buy_video, SpanUtils.ALIGN_CENTER).create()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout).tag = 1
                    }
                }
                if (requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout) != null) {
                    // Any offset short of full collapse restores the plain full-width parameters
                    // and the long titles, and hides the tab back icon.
                    if (Math.abs(offset) < requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout).measuredHeight) {//未完全折叠
                        if (requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout)?.tag == 1) {
                            val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.dp_44))
                            requireView().findViewById<SlidingTabLayout>(R.id.tl_tab).layoutParams = layoutParams
                            try {
                                requireView().findViewById<SlidingTabLayout>(R.id.tl_tab).getTitleView(0).text = "课程介绍"
                                requireView().findViewById<SlidingTabLayout>(R.id.tl_tab).getTitleView(1).text = SpanUtils().append("课程目录").appendSpace(5).appendImage(R.drawable.ico_course_buy_video, SpanUtils.ALIGN_CENTER).create()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout).tag = 0
                            requireView().findViewById<ImageView>(R.id.title_back_tab).visibility = View.GONE
                        }
                    }
                }
            }
        })
        // Chooses the go-study event by whether the presenter has a cate_id. receiveEvent handles
        // both strings when they are delivered to this fragment.
        RxView.clicks(requireView().findViewById<RelativeLayout>(R.id.rl_dialog_to_study)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            if (mPresenter.cate_id != null) {
                EventBus.getDefault().post("DETAIL_GO_STUDY")
            } else {
                EventBus.getDefault().post("jump_course_list_later")
            }
        }
        // Both the close button and the dialog backdrop dismiss the tips through the same
        // animation.
        RxView.clicks(requireView().findViewById<RelativeLayout>(R.id.rl_dialog_close)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe {
            hideAlreadyBuyTips()
        }
        RxView.clicks(requireView().findViewById<RelativeLayout>(R.id.rl_dialog)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe {
            hideAlreadyBuyTips()
        }
        // Same event choice as the dialog's study button.
        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.ll_go_study)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe {
            if (mPresenter.cate_id != null) {
                EventBus.getDefault().post("DETAIL_GO_STUDY")
            } else {
                EventBus.getDefault().post("jump_course_list_later")
            }
        }
    }

    /**
     * Makes the player visible and expands the header. Setting only EXIT_UNTIL_COLLAPSED, without
     * SCROLL_FLAG_SCROLL, leaves the toolbar unable to scroll, because the other flags take effect
     * only together with SCROLL, so the player stays in view. hidePlayerLayout restores the scroll
     * flags.
     */
    fun playUnlockedVideoH5(aliyunId: String) {
        mPresenter.playVideo(aliyunId)
        requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.visibility = View.VISIBLE
        requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.playerView?.visibility = View.VISIBLE
        requireView().findViewById<AppBarLayout>(R.id.bar_layout).setExpanded(true)
        (requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout).layoutParams as AppBarLayout.LayoutParams).setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        // Reassigning the same params object forces a new layout pass so the changed scroll flags
        // take effect.
        requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout).layoutParams = requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout).layoutParams
    }


    /**
     * Writes to the last tab, which updateGoodsInfo makes the reviews tab.
     */
    override fun setTotalComment(numString: String) {
        requireView().findViewById<SlidingTabLayout>(R.id.tl_tab).getTitleView(requireView().findViewById<SlidingTabLayout>(R.id.tl_tab).tabCount - 1).text = numString
    }

    /**
     * Maps up to four property lists onto rb_1 to rb_4, concatenating each list's strings into one
     * spanned label. The fourth list only reveals rb_4 and returns early, so any fifth or later
     * list is ignored. Example: two lists fill rb_1 and rb_2, leave rb_3 and rb_4 untouched, then
     * show rl_dialog.
     */
    fun showBuyPropertiesDialog(names: List<List<String>>) {
        names.forEachIndexed { i, list ->
            if (i == 0) {
                requireView().findViewById<RadioButton>(R.id.rb_1).visibility = View.VISIBLE
                val builder: SpanUtils = SpanUtils.with(requireView().findViewById<RadioButton>(R.id.rb_1))
                list.forEachIndexed { i2, s ->
                    builder.append(s)
                    if (i2 == 0) {
                        builder.setClickSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                            }
                        })
                    }
                }
                requireView().findViewById<RadioButton>(R.id.rb_1).text = builder.create()
            }
            if (i == 1) {
                requireView().findViewById<RadioButton>(R.id.rb_2).visibility = View.VISIBLE
                val builder: SpanUtils = SpanUtils.with(requireView().findViewById<RadioButton>(R.id.rb_2))
                list.forEachIndexed { i2, s ->
                    builder.append(s)
                    if (i2 == 0) {
                        builder.setClickSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                            }
                        })
                    }
                }
                requireView().findViewById<RadioButton>(R.id.rb_2).text = builder.create()
            }
            if (i == 2) {
                requireView().findViewById<RadioButton>(R.id.rb_3).visibility = View.VISIBLE
                val builder: SpanUtils = SpanUtils.with(requireView().findViewById<RadioButton>(R.id.rb_3))
                list.forEachIndexed { i2, s ->
                    builder.append(s)
                    if (i2 == 0) {
                        builder.setClickSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                            }
                        })
                    }
                }
                requireView().findViewById<RadioButton>(R.id.rb_3).text = builder.create()
            }
            if (i == 3) {
                requireView().findViewById<RadioButton>(R.id.rb_4).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.rl_dialog).visibility = View.VISIBLE
                // Returning here also skips the dialog reveal after the loop, which is why the
                // dialog is shown on the line above.
                return
            }
        }
        // Reached when there are at most three lists, including an empty input, which shows the
        // dialog with no options revealed.
        requireView().findViewById<RelativeLayout>(R.id.rl_dialog).visibility = View.VISIBLE
    }



    /**
     * Swaps the free-study button for the go-study row.
     */
    override fun showStudyLayout() {
        requireView().findViewById<LinearLayout>(R.id.ll_go_study).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_free_study).visibility = View.GONE
    }

    /**
     * Undoes playUnlockedVideoH5: hides the player and its completed view, and restores scroll
     * plus enter-always-collapsed so the header can collapse again.
     */
    fun hidePlayerLayout() {
        requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.visibility = View.GONE
        requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.HidePlayCompletedView()
        requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.playerView?.visibility = View.GONE
        if (requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout) != null) {
            val mItemToolbarBinding = requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout)
            val params = mItemToolbarBinding.layoutParams as AppBarLayout.LayoutParams
            params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED
            mItemToolbarBinding.layoutParams = params
        }
    }

    /**
     * Used by the close-trial button and by back in full-screen mode. It posts play state 0 to the
     * web catalogue, saves position and duration, stops the trial, leaves full screen and hides
     * the player.
     */
    fun closeTrySeeClick() {
        LogUtils.e("xiaoming", "onCompletion", "关闭试看")
        EventBus.getDefault().post(EventEnum.COURSE_BUY_VIDEO_LIST_WEB_RECIVE_PLAY_STATE.apply {
            value = 0
        })
        if (requireView().findViewById<AliyunVodPlayerView>(R.id.course_player) != null) {
            // The position is converted to Int before it is handed to the presenter together with
            // the duration.
            mPresenter.addSpeedProgressToDb(requireView().findViewById<AliyunVodPlayerView>(R.id.course_player).currentPosition.toInt(), requireView().findViewById<AliyunVodPlayerView>(R.id.course_player).duration)
            requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.onStopTrySee()
            mActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            requireView().findViewById<AliyunVodPlayerView>(R.id.course_player).systemUiVisibility = View.VISIBLE;
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_layout).setBackgroundColor(resources.getColor(R.color.white_ffffff))
        hidePlayerLayout()
    }

    override fun showUnlockFreeLayout() {
        requireView().findViewById<TextView>(R.id.tv_free_study).visibility = View.VISIBLE
        // The right arrow shows only in the not-yet-unlocked variant; showUnlockedFreeLayout makes
        // the same button visible without setting a drawable.
        requireView().findViewById<TextView>(R.id.tv_free_study).setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.arrow_right_white), null)
    }

    override fun showUnlockedFreeLayout() {
        requireView().findViewById<TextView>(R.id.tv_free_study).visibility = View.VISIBLE
    }

    /**
     * The zero-price layout shows both the buy button and the zero-price button; hideUn0BuyLayout
     * hides the same pair.
     */
    override fun show0BuyLayout() {
        requireView().findViewById<TextView>(R.id.tv_buy_now).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_0_buy).visibility = View.VISIBLE
    }

    override fun showUn0BuyLayout() {
        requireView().findViewById<TextView>(R.id.tv_only_buy).visibility = View.VISIBLE
    }

    /**
     * Forwards to the detail tab; the call is dropped if updateGoodsInfo has not yet created that
     * fragment.
     */
    override fun showGoStudyLayout(unLock: Boolean, isPay: Boolean) {
        if (this::mCourseShopDetailFragment.isInitialized) {
            mCourseShopDetailFragment.refreshUnLockLayout(unLock, isPay)
        }
    }

    override fun hideUn0BuyLayout() {
        requireView().findViewById<TextView>(R.id.tv_buy_now).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_0_buy).visibility = View.GONE
    }

    var positiveUnlockDialog: PositiveUnlockDialog? = null
    /**
     * cateIdInfo is kept so onResume can report the unlock. Layout params are reset after show,
     * once the dialog window exists, and clicking the dialog starts the app-market rating flow.
     */
    override fun showUnlockingDialog(cateIdInfo: CateIdInfo) {
        this.cateIdInfo = cateIdInfo
        positiveUnlockDialog = PositiveUnlockDialog(mActivity, cateIdInfo.unlock_img, cateIdInfo.praise_title_a, cateIdInfo.praise_title_b)
        positiveUnlockDialog?.show()
        positiveUnlockDialog?.resetLayoutParams()
        positiveUnlockDialog?.setOnClickListener(object : PositiveUnlockDialog.OnClickListener {
            override fun onClick() {
                goApplicationMarket()
            }

        })
    }

    /**
     * Exposes the presenter's unlock flag to callers outside the presenter.
     */
    fun getIsUnlock(): Boolean {
        return mPresenter.isUnlock
    }

    fun getIsPay(): Boolean {
        return mPresenter.isPay
    }

    var goodsBannerImgList: MutableList<GoodsDetailBannerData> = arrayListOf()
    /**
     * Puts videos before images, so a video becomes page 1, and installs a fresh adapter on every
     * call. Example: 1 video and 3 images give 4 pages, and the counter starts at "1/4".
     */
    fun showBannerImgList(bannerImgList: List<GoodsDetailBannerData>?, videoList: List<GoodsDetailBannerData>?) {
        goodsBannerImgList.clear()
        if (!videoList.isNullOrEmpty() && videoList?.size != null && videoList.size > 0) {
            goodsBannerImgList.addAll(videoList)
        }
        if (!bannerImgList.isNullOrEmpty() && bannerImgList?.size != null && bannerImgList.size > 0) {
            goodsBannerImgList.addAll(bannerImgList)
        }
        changeBannerNum(1)
        // The adapter uses childFragmentManager, so the banner fragments are owned by this
        // fragment.
        requireView().findViewById<ViewPager>(R.id.vp_banner).adapter = BannerPageAdapter(childFragmentManager, goodsBannerImgList)
        // A listener is added on every call; it is the same instance each time.
        requireView().findViewById<ViewPager>(R.id.vp_banner).addOnPageChangeListener(mPagerChangeListener)
        // Keeps every banner page alive. With no banners the value is 0, which ViewPager raises to
        // its minimum of 1.
        requireView().findViewById<ViewPager>(R.id.vp_banner).offscreenPageLimit = goodsBannerImgList.size
    }

    @SuppressLint("SetTextI18n")
    fun changeBannerNum(position: Int) {
        requireView().findViewById<TextView>(R.id.tv_banner_num).text = "$position/${goodsBannerImgList.size}"
    }

    /**
     * Creates a new dialog on every call. Registering this fragment as the listener routes a
     * chosen specification back through checkBuy; setData is skipped for null goods.
     */
    override fun showShopDetailBuyDialog(goodsDetailData: GoodsDetailData?) {
        buyDialog = CourseShopDetailBuyDialog(mActivity)
        buyDialog?.setCheckAlreadyBuyListener(this)
        buyDialog?.setCanceledOnTouchOutside(true)
        buyDialog?.show()
        if (goodsDetailData != null) {
            buyDialog?.setData(goodsDetailData)
        }
    }

    override fun showWxService(cateIdInfo: CateIdInfo) {
        // Shows the teacher-service contact using the unlock image, WeChat account and time fields
        // of cateIdInfo.
        WxTeacherServiceUtil.showWxService(mActivity, cateIdInfo.unlock_img, cateIdInfo.unlock_wx_num, cateIdInfo.unlock_wx_time)
    }

    var mPickUpDialog: PickUpNewPeopleDialog? = null
    /**
     * The invite dialog shares the invite URL to WeChat. A successful share only sets
     * isPraiseShare, and the report to the presenter waits until onResume.
     */
    override fun showRegister(cateIdInfo: CateIdInfo) {
        mPickUpDialog = PickUpNewPeopleDialog(mActivity, cateIdInfo.unlock_img, cateIdInfo.unlock_invite_num, cateIdInfo.invite_num)
        mPickUpDialog?.setShareListener {
            ShareUtils.shareWeiXin(mActivity, cateIdInfo.unlock_invite_title, cateIdInfo.unlock_invite_head, cateIdInfo.unlock_img, cateIdInfo.invite_url, mPickUpShareListener)
        }
        mPickUpDialog?.show()
        mPickUpDialog?.resetLayoutParams()
    }


    var gzhShareDialog: OfficialAccountDialog? = null
    /**
     * Stores cateIdInfo before building the dialog, which reads the unlock image from that field.
     */
    override fun showWxPublic(cateIdInfo: CateIdInfo) {
        this.cateIdInfo = cateIdInfo
        showShareGzhDialog()
    }

    /**
     * The share button in this dialog shares only the unlock image. If the WeChat package has no
     * launch intent, a toast is shown and nothing is shared.
     */
    private fun showShareGzhDialog() {
        gzhShareDialog = OfficialAccountDialog(mActivity, cateIdInfo?.unlock_img)
        gzhShareDialog?.show()
        gzhShareDialog?.resetLayoutParams()
        gzhShareDialog?.setOnClickListener(object : OfficialAccountDialog.OnClickListener {
            override fun onClick() {
                if (cateIdInfo != null && cateIdInfo!!.unlock_img != null) {
                    if (mActivity.packageManager.getLaunchIntentForPackage("com.tencent.mm") == null) {
                        Toast.makeText(mActivity, "您还未下载微信客户端", Toast.LENGTH_SHORT).show()
                        return
                    }
                    ShareUtils.sharePicWeiXin(mActivity, cateIdInfo!!.unlock_img, mPickUpShareListener)
                }
            }

        })
    }

    /**
     * Set by a successful pick-up share or by launching the app market, and cleared by onResume
     * once it reports the unlock, or by a failed market launch.
     */
    private var isPraiseShare = false
    /**
     * A successful share only marks the flag; the presenter call is deferred to onResume.
     */
    private val mPickUpShareListener = object : ShareUtils.ShareListener {
        override fun onReuslt(type: ShareUtils.SHARE_TYPE) {
            isPraiseShare = true
        }

        override fun onError(type: ShareUtils.SHARE_TYPE, arg1: Throwable) {
            ToastUtils.showShort("分享失败")
        }

        override fun onCancel(type: ShareUtils.SHARE_TYPE) {
            ToastUtils.showShort("分享取消")
        }

    }

    /**
     * Reset each time the share popup is shown, so addPraiseShare is called at most once per
     * showing even if the result callback fires again.
     */
    var alreadyShared = false
    private val mShareListener: ShareUtils.ShareListener = object : ShareUtils.ShareListener {
        override fun onReuslt(type: ShareUtils.SHARE_TYPE) {
            LogUtils.d("share result course buy fragment ---onResult : $type")
            //1、先判断是否已经分享
            if (!alreadyShared) {
                // Reports the share once per popup showing, using the id of the stored cateIdInfo.
                mPresenter.addPraiseShare(cateIdInfo?.id!!)
                alreadyShared = true
            }
        }

        override fun onError(type: ShareUtils.SHARE_TYPE, arg1: Throwable) {
            ToastUtils.showShort("分享失败")
        }

        override fun onCancel(type: ShareUtils.SHARE_TYPE) {
            ToastUtils.showShort("分享取消")
        }
    }

    /**
     * Called by CommonPopBuilder when the popup view is inflated. For the share layout it wires
     * cancel and three share targets, and each target shares, then dismisses; other layouts get no
     * handlers.
     */
    override fun getChildView(popupWindow: PopupWindow, view: View, layoutResId: Int) {
        when (layoutResId) {
            R.layout.pop_share_wx_qq -> {
                RxView.clicks(view?.findViewById<View>(R.id.tv_cancel)!!).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe {
                    popupWindow?.dismiss()
                }
                RxView.clicks(view?.findViewById<View>(R.id.ll_wx_friend)!!).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe {
                    shareWXAndQQ(ShareUtils.SHARE_TYPE.WEIXIN)
                    popupWindow?.dismiss()
                }
                RxView.clicks(view?.findViewById<View>(R.id.ll_wx_around)!!).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe {
                    shareWXAndQQ(ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE)
                    popupWindow?.dismiss()
                }
                RxView.clicks(view?.findViewById<View>(R.id.ll_qq_class)!!).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe {
                    shareWXAndQQ(ShareUtils.SHARE_TYPE.QQ)
                    popupWindow?.dismiss()
                }
            }
        }
    }

    /**
     * Runs the tips animation on the UI thread using views from both this fragment and the detail
     * tab. It needs updateGoodsInfo to have run, because the lateinit detail fragment is read
     * without a check.
     */
    fun hideAlreadyBuyTips() {
        ViewUtils.runOnUiThread { CourseHelper.showStudyDialogAnim(requireView().findViewById<RelativeLayout>(R.id.rl_dialog), mCourseShopDetailFragment.llToStudy, requireView().findViewById<TextView>(R.id.tv_to_study), requireView().findViewById<RelativeLayout>(R.id.rl_text_study), mCourseShopDetailFragment.tvAnim) }
    }

    /**
     * "1" means already bought: a hint dialog shows the content, and its confirm leads to
     * onButtonClick. Otherwise a direct purchase opens order confirmation with the first
     * specification path and quantity 1, and a specification purchase lets the buy dialog
     * continue.
     */
    override fun showAlreadyBuyResult(is_buy: String, content: String) {
        if (is_buy == "1") {
            val hintDailog = HintDialog(mActivity, this)
            hintDailog.show()
            hintDailog.setContent(content)
        } else {
            if (buyType == 0) {
                goodsInfo?.let { goodsInfo ->
                    val maxCount = if (goodsInfo.one_list[0].two_list[0].three_list[0].is_count == "1") {
                        goodsInfo.one_list[0].two_list[0].three_list[0].count.toInt()
                    } else {
                        Int.MAX_VALUE
                    }
                    // The specification list is cast to ArrayList to pass it as Serializable, so
                    // the runtime list must be an ArrayList.
                    ARouter.getInstance().build("/find/ConfirmOrderActivity").withInt("shop_buy_num", 1).withString("shop_select_goods_str", "").withSerializable("shop_select_one_list", goodsInfo.one_list[0].two_list[0].three_list as ArrayList<GoodsOneItemData>).withInt("shop_max_buy_count", maxCount).withSerializable("shop_select_goods_info", goodsInfo as Serializable).navigation()
                }
            } else {
                buyDialog?.goToNext()
            }
        }
    }

    /**
     * Confirm handler of the hint dialog. A direct purchase calls goBuyCourse and then opens order
     * confirmation with the same arguments as showAlreadyBuyResult; a specification purchase
     * advances the buy dialog.
     */
    override fun onButtonClick() {
        if (buyType == 0) {
            goodsInfo?.let { goodsInfo ->
                goodsInfo?.let { mPresenter.goBuyCourse(it) }
                val maxCount = if (goodsInfo.one_list[0].two_list[0].three_list[0].is_count == "1") {
                    goodsInfo.one_list[0].two_list[0].three_list[0].count.toInt()
                } else {
                    Int.MAX_VALUE
                }
                ARouter.getInstance().build("/find/ConfirmOrderActivity").withInt("shop_buy_num", 1).withString("shop_select_goods_str", "").withSerializable("shop_select_one_list", goodsInfo.one_list[0].two_list[0].three_list as ArrayList<GoodsOneItemData>).withInt("shop_max_buy_count", maxCount).withSerializable("shop_select_goods_info", goodsInfo as Serializable).navigation()
            }
        } else {
            buyDialog?.goToNext()
        }
    }

    /**
     * Called by the buy dialog with the chosen property. The presenter's answer comes back through
     * showAlreadyBuyResult, where buyType 1 selects the dialog path.
     */
    override fun checkBuy(property_id: String) {
        buyType = 1
        goodsInfo?.let { mPresenter.isAlreadyBuy(it.goods_id, property_id) }
    }

    /**
     * Sets the flag and the timestamp before leaving the app, so onResume can report the unlock
     * only after at least 5 seconds away. The market URI targets this app's own package.
     */
    private fun goApplicationMarket() {
        try {
            isPraiseShare = true
            SPUtils.getInstance().put("praise_share_time", TimeUtils.getNowMills())
            val uri: Uri = Uri.parse("market://details?id=" + AppUtils.getAppPackageName())
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // For that one device model the intent is pinned to a specific store package.
            if ("Redmi 8A" == Build.MODEL) {
                intent.setPackage("com.xiaomi.market")
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (e: java.lang.Exception) {
            ToastUtils.showShort("请下载应用宝进行好评解锁!")
            isPraiseShare = false
        }
    }

    /**
     * The popup is built once with this fragment as its click listener, which makes getChildView
     * wire its buttons. alreadyShared is reset so the next successful share reports again.
     */
    override fun showShareDialog(cateIdInfo: CateIdInfo) {
        this.cateIdInfo = cateIdInfo
        if (shareLockDialog == null) {
            shareLockDialog = CommonPopBuilder().setView(R.layout.pop_share_wx_qq).setBackgroundDrawable(BitmapDrawable()).setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).setViewOnClickListener(this).setBackgroundDarkEnable(true).setBackgroundAlpha(0.6f).setTitle("分享可免费解锁").build(mActivity)
        }
        shareLockDialog?.showAtLocation(mView.findViewById<View>(R.id.rl_layout), Gravity.BOTTOM, 0, 0)
        alreadyShared = false
    }

    /**
     * Rebuilds the whole page for new goods in this order: tab fragments, adapter, tab binding,
     * review count title, price, banners, catalogue tab icon, click wiring, player layout, and an
     * optional jump to the catalogue tab.
     */
    override fun updateGoodsInfo(goodsInfo: GoodsDetailData) {
        LogUtils.e("xiaoming", "updateGoodsInfo ------>coursebuyFragment")
        this.goodsInfo = goodsInfo
        mTitles = arrayOf("课程介绍", "课程目录", "评价")
        mFragments.clear()
        mViewPagerAdapter?.clear()
        mCourseShopDetailFragment = CourseShopDetailFragment.getInstance(goodsInfo)
        mFragments.add(mCourseShopDetailFragment)
        // An empty course_catalogue selects the native catalogue fragment; otherwise a web
        // fragment loads the catalogue value.
        if (StringUtils.isEmpty(goodsInfo.course_catalogue)) {
            mCatalogFragment = CourseBuyCatalogFragment()
            mFragments.add(mCatalogFragment!!)
        } else {
            mVideoListWebFragment = CourseBuyVideoListWebFragment.getInstance(goodsInfo.course_catalogue!!)
            mFragments.add(mVideoListWebFragment)
        }
        mVideoCommentFragment = FragmentUtils.getGoodsAppraiseParentFragment(goodsInfo.goods_id, "0", true, "" as Serializable, 0)
        mFragments.add(mVideoCommentFragment)
        // The adapter is updated before setViewPager, so the tab layout builds its titles against
        // the new page count.
        mViewPagerAdapter?.updatePage(mFragments)
        requireView().findViewById<SlidingTabLayout>(R.id.tl_tab).setViewPager(requireView().findViewById<ViewPager>(R.id.viewPager), mTitles)
        // A non-empty count is shown in brackets, for example "评价(12)"; otherwise the plain title
        // is used.
        if (!TextUtils.isEmpty(goodsInfo.comment_count)) {
            setTotalComment("评价(" + goodsInfo.comment_count + ")")
        } else {
            setTotalComment("评价")
        }
        setPrice(goodsInfo.price_range, goodsInfo.price_discount_range)
        showBannerImgList(goodsInfo.img, goodsInfo.video)
        try {
            // Re-applies the catalogue title with its video icon, because setViewPager has just
            // rebuilt the plain titles.
            requireView().findViewById<SlidingTabLayout>(R.id.tl_tab).getTitleView(1).text = SpanUtils().append("课程目录").appendSpace(5).appendImage(R.drawable.ico_course_buy_video, SpanUtils.ALIGN_CENTER).create()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        initListener()
        // The player layout follows the current orientation; the player is still hidden until a
        // video is played.
        setPlayerLayoutParams(mActivity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
        // The is_see launch extra opens the page on the catalogue tab.
        if (mActivity.intent.getBooleanExtra("is_see", false)) {
            requireView().findViewById<SlidingTabLayout>(R.id.tl_tab).currentTab = 1
        }
    }

    /**
     * Picks the share target from the type, using unlock_img when it is non-empty and
     * Constants.shareImageUrl otherwise. Every branch reports to mShareListener; nothing is shared
     * while cateIdInfo is null, and an unlisted type does nothing.
     */
    private fun shareWXAndQQ(vShareType: ShareUtils.SHARE_TYPE) {
        if (vShareType == ShareUtils.SHARE_TYPE.QQ) {
            cateIdInfo?.let { info ->
                if (!StringUtils.isEmpty(cateIdInfo?.unlock_img)) {
                    ShareUtils.shareQQ(mActivity, cateIdInfo?.unlock_invite_title, cateIdInfo?.unlock_invite_head, cateIdInfo?.unlock_img, cateIdInfo?.unlock_share_url, mShareListener)
                } else {
                    ShareUtils.shareQQ(mActivity, cateIdInfo?.unlock_invite_title, cateIdInfo?.unlock_invite_head, Constants.shareImageUrl, cateIdInfo?.unlock_share_url, mShareListener)
                }
            }
        } else if (vShareType == ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE) {
            cateIdInfo?.let { info ->
                if (!StringUtils.isEmpty(cateIdInfo?.unlock_img)) {
                    ShareUtils.shareWeiXinCircle(mActivity, cateIdInfo?.unlock_invite_title, cateIdInfo?.unlock_invite_head, cateIdInfo?.unlock_img, cateIdInfo?.unlock_share_url, mShareListener)
                } else {
                    ShareUtils.shareWeiXinCircle(mActivity, cateIdInfo?.unlock_invite_title, cateIdInfo?.unlock_invite_head, Constants.shareImageUrl, cateIdInfo?.unlock_share_url, mShareListener)
                }
            }
        } else if (vShareType == ShareUtils.SHARE_TYPE.WEIXIN) {
            LogUtils.d(" weixin  share -->")
            cateIdInfo?.let { info ->
                if (!StringUtils.isEmpty(cateIdInfo?.unlock_img)) {
                    ShareUtils.shareWeiXin(mActivity, cateIdInfo?.unlock_invite_title, cateIdInfo?.unlock_invite_head, cateIdInfo?.unlock_img, cateIdInfo?.unlock_share_url, mShareListener)
                } else {
                    ShareUtils.shareWeiXin(mActivity, cateIdInfo?.unlock_invite_title, cateIdInfo?.unlock_invite_head, Constants.shareImageUrl, cateIdInfo?.unlock_share_url, mShareListener)
                }
            }
        }
    }

    /**
     * A non-empty property list shows the unlocked-and-paid layout and the properties dialog; an
     * empty list shows the paid but not unlocked state.
     */
    override fun showBuyProperties(names: List<List<String>>) {
        if (names.size > 0) {
            showGoStudyLayout(true, true)
            showBuyPropertiesDialog(names)
        } else {
            showGoStudyLayout(false, true)
        }
    }

    /**
     * Holds the fragment weakly so a pending delayed message does not keep it alive. Any message
     * hides the player, and nothing happens if the fragment is already gone.
     */
    class HideVideoPlayerHandler(courseBuyFragment: CourseBuyFragment) : Handler() {
        val mWeakReference: WeakReference<CourseBuyFragment> = WeakReference(courseBuyFragment)

        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            val courseBuyFragment = mWeakReference.get()
            courseBuyFragment?.hidePlayerLayout()
        }
    }

    /**
     * Both ranges go through FormatUtils.formatPrice; the first fills the struck-through original
     * price.
     */
    fun setPrice(price_range: String, price_discount_range: String) {
        requireView().findViewById<TextView>(R.id.tv_total_price).text = FormatUtils.formatPrice(price_range)
        requireView().findViewById<TextView>(R.id.tv_now_price).text = FormatUtils.formatPrice(price_discount_range)
    }

    override fun seekToPosition(position: Int) {
        // Seek target comes from the presenter's saved history.
        requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.seekTo(position)
    }

    /**
     * In portrait the window leaves full screen and the player takes the banner container's
     * height, covering the banner. In landscape the player fills its parent, and full screen with
     * immersive flags is applied only on phones not flagged as strange and only while the player
     * is visible.
     */
    private fun setPlayerLayoutParams(portrait: Boolean) {
        if (requireView().findViewById<AliyunVodPlayerView>(R.id.course_player) != null) {
            if (portrait) {
                mActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                requireView().findViewById<AliyunVodPlayerView>(R.id.course_player).systemUiVisibility = View.VISIBLE;
                val layoutParams = requireView().findViewById<AliyunVodPlayerView>(R.id.course_player).layoutParams as RelativeLayout.LayoutParams
                layoutParams.height = requireView().findViewById<RelativeLayout>(R.id.rl_banner).layoutParams.height
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                requireView().findViewById<RelativeLayout>(R.id.rl_layout).setBackgroundColor(getResources().getColor(R.color.white_ffffff))
            } else {
                if (!MobileUtils.StaticParams.isStrangePhone() && requireView().findViewById<AliyunVodPlayerView>(R.id.course_player).visibility == View.VISIBLE) {
                    requireView().findViewById<RelativeLayout>(R.id.rl_layout).setBackgroundColor(getResources().getColor(R.color.black_000000))
                    mActivity.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    requireView().findViewById<AliyunVodPlayerView>(R.id.course_player).systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
                val layoutParams = requireView().findViewById<AliyunVodPlayerView>(R.id.course_player).layoutParams as RelativeLayout.LayoutParams
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
    }


    /**
     * Driven by OrientationWatchDog readings. isReverse picks reverse landscape and is ignored in
     * portrait.
     */
    fun changeConfiguration(isPortrait: Boolean, isReverse: Boolean) {
        if (isPortrait) {
            mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            if (isReverse) {
                mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            } else {
                mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
    }

    fun changeConfigurationUi() {
    }
    /**
     * Acts only when from is true: Full switches to the landscape layout and Small to the portrait
     * layout; other cases leave the layout unchanged.
     */
    fun onPlayerConfigurationChanged(from: Boolean, currentMode: AliyunScreenMode?) {
        if (from && currentMode === AliyunScreenMode.Full) {
            setPlayerLayoutParams(false)
            changeConfigurationUi()
        } else if (from && currentMode === AliyunScreenMode.Small) {
            setPlayerLayoutParams(true)
            changeConfigurationUi()
        }
    }

    /**
     * After rotation, each dialog that is showing re-applies its layout params so it fits the new
     * screen size.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (positiveUnlockDialog != null && positiveUnlockDialog!!.isShowing) {
            positiveUnlockDialog!!.resetLayoutParams()
        }
        if (mPickUpDialog != null && mPickUpDialog!!.isShowing) {
            mPickUpDialog!!.resetLayoutParams()
        }
        if (gzhShareDialog != null && gzhShareDialog!!.isShowing) {
            gzhShareDialog!!.resetLayoutParams()
        }
    }

    /**
     * Brightness gestures apply only while the player is visible, updating both the player and the
     * activity window.
     */
    private fun onScreenBrightness(brightness: Int) {
        if (requireView().findViewById<AliyunVodPlayerView>(R.id.course_player) != null && requireView().findViewById<AliyunVodPlayerView>(R.id.course_player).visibility == View.VISIBLE) {
            requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.setScreenBrightness(brightness)
            setWindowBrightness(brightness)
        }
    }

    private fun setWindowBrightness(brightness: Int) {
        val window: Window = mActivity.window
        val lp: WindowManager.LayoutParams = window.attributes
        // Maps the 0 to 255 range onto the window's 0 to 1 scale, for example 128 gives about
        // 0.502.
        lp.screenBrightness = brightness.toFloat() / 255.0f
        window.attributes = lp
    }

    /**
     * Returns the player to small mode and shows the completed view; the hide message after 5
     * seconds is cancelled if the user taps replay.
     */
    private fun onPlayerCompletion() {
        requireView().findViewById<AliyunVodPlayerView>(R.id.course_player).toSmallScreen()
        requireView().findViewById<AliyunVodPlayerView>(R.id.course_player).showPlayCompletedView()
        //5秒后隐藏播放器
        mHandler.sendEmptyMessageDelayed(0, 5000L)
    }

    /**
     * Starts playback only when PlayParameter.IS_VIDEO is false, then seeks to the saved history
     * position and darkens the background in landscape.
     */
    private fun onPlayerPrepared() {
        if (!PlayParameter.IS_VIDEO && requireView().findViewById<AliyunVodPlayerView>(R.id.course_player) != null) {
            requireView().findViewById<AliyunVodPlayerView>(R.id.course_player).start()
            val duration = requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.mediaInfo?.duration
            if (duration != null) {
                mPresenter.seekToHistoryPosition(duration)
            }
            if (!ScreenUtils.isPortrait()) {
                requireView().findViewById<RelativeLayout>(R.id.rl_layout).setBackgroundColor(getResources().getColor(R.color.black_000000))
            }
        }
    }

    private fun saveSnapShotImg(bitmap: Bitmap?) {
        DonwloadSaveImg.donwloadImg(mActivity, bitmap)
    }

    /**
     * In full-screen mode back closes the trial view instead of leaving the screen.
     */
    fun onBackClick(targetMode: AliyunScreenMode?) {
        if (targetMode === AliyunScreenMode.Full) {
            closeTrySeeClick()
        } else {
            finishActivity()
        }
    }

    /**
     * Supplies the activity's launch intent through the contract.
     */
    override fun getIntent(): Intent {
        return mActivity.intent
    }

    /**
     * Same weak-reference wrapper pattern as the other player listeners: callbacks go to the
     * fragment only while it is still reachable.
     */
    class PlayerPreparedListener(courseBuyFragment: CourseBuyFragment) : IPlayer.OnPreparedListener {
        private var mWeakReference: WeakReference<CourseBuyFragment>? = null
        init {
            mWeakReference = WeakReference(courseBuyFragment)
        }

        override fun onPrepared() {
            val courseBuyFragment = mWeakReference?.get()
            courseBuyFragment?.onPlayerPrepared()
        }
    }

    /**
     * Forwards the player's screen-mode changes to onPlayerConfigurationChanged.
     */
    class PlayerOrientationChangeListener(courseBuyFragment: CourseBuyFragment) : AliyunVodPlayerView.OnOrientationChangeListener {
        private var mWeakReference: WeakReference<CourseBuyFragment>? = null
        init {
            mWeakReference = WeakReference(courseBuyFragment)
        }

        override fun orientationChange(from: Boolean, currentMode: AliyunScreenMode?) {
            val courseBuyFragment = mWeakReference?.get()
            courseBuyFragment?.onPlayerConfigurationChanged(from, currentMode)
        }
    }

    /**
     * Forwards the close-trial button to closeTrySeeClick.
     */
    class PlayerCloseTrySeeClickListener(courseBuyFragment: CourseBuyFragment) : ControlView.OnCloseTrySeeClickListener {
        private var mWeakReference: WeakReference<CourseBuyFragment>? = null
        init {
            mWeakReference = WeakReference(courseBuyFragment)
        }

        override fun onCloseTrySeeClick() {
            val courseBuyFragment = mWeakReference?.get()
            courseBuyFragment?.closeTrySeeClick()
        }
    }

    /**
     * Forwards brightness gestures to onScreenBrightness.
     */
    class PlayerControlViewScreenBrightnessListener(courseBuyFragment: CourseBuyFragment) : AliyunVodPlayerView.OnScreenBrightnessListener {
        private var mWeakReference: WeakReference<CourseBuyFragment>? = null
        init {
            mWeakReference = WeakReference(courseBuyFragment)
        }

        override fun onScreenBrightness(brightness: Int) {
            val courseBuyFragment = mWeakReference?.get()
            courseBuyFragment?.onScreenBrightness(brightness)
        }
    }

    /**
     * Forwards the end of playback to onPlayerCompletion.
     */
    class PlayerCompletionListener(courseBuyFragment: CourseBuyFragment) : IPlayer.OnCompletionListener {
        private var mWeakReference: WeakReference<CourseBuyFragment>? = null
        init {
            mWeakReference = WeakReference(courseBuyFragment)
        }

        override fun onCompletion() {
            LogUtils.e("xiaoming", "onCompletion", "播放完成")

            val courseBuyFragment = mWeakReference?.get()
            courseBuyFragment?.onPlayerCompletion()
        }
    }

    /**
     * Saves a player snapshot bitmap through DonwloadSaveImg.
     */
    class PlayerSnapShotListener(courseBuyFragment: CourseBuyFragment) : OnSnapShotListener {
        private var mWeakReference: WeakReference<CourseBuyFragment>? = null
        init {
            mWeakReference = WeakReference(courseBuyFragment)
        }

        override fun onSnapShot(bm: Bitmap?, screenWidth: Int, screenHeight: Int) {
            val courseBuyFragment = mWeakReference?.get()
            courseBuyFragment?.saveSnapShotImg(bm)
        }
    }

    /**
     * Forwards the player's back button with its current screen mode.
     */
    class PlayerBackClickListener(courseBuyFragment: CourseBuyFragment) : AliyunVodPlayerView.OnBackClickListener {
        private var mWeakReference: WeakReference<CourseBuyFragment>? = null
        init {
            mWeakReference = WeakReference(courseBuyFragment)
        }

        override fun onBackClick(currentMode: AliyunScreenMode?) {
            val courseBuyFragment = mWeakReference?.get()
            courseBuyFragment?.onBackClick(currentMode)
        }
    }

    class PlayCompletedViewClickListener(courseBuyFragment: CourseBuyFragment) : PlayCompletedView.OnTrailerViewClickListener {
        private var mWeakReference: WeakReference<CourseBuyFragment>? = null
        init {
            mWeakReference = WeakReference(courseBuyFragment)
        }

        /**
         * Replaying also removes the pending delayed hide, so the player is not hidden mid-replay.
         */
        override fun onTrailerPlayAgainClick() {
            mWeakReference?.get()?.requireView()?.findViewById<AliyunVodPlayerView>(R.id.course_player)?.rePlay()
            mWeakReference?.get()?.mHandler?.removeCallbacksAndMessages(null)
        }

        override fun onBackClick() {
            mWeakReference?.get()?.finishActivity()
        }
    }


    /**
     * Reports the unlock only when isPraiseShare is set and more than 5000 ms have passed since
     * the stored timestamp. For example, returning 3000 ms after the market launch keeps the flag
     * for a later resume. The timestamp is written only by goApplicationMarket.
     */
    override fun onResume() {
        super.onResume()
        if (TimeUtils.getNowMills() - SPUtils.getInstance().getLong("praise_share_time") > 5000) {
            if (isPraiseShare) {
                isPraiseShare = false
                mPresenter.addPraiseShare(cateIdInfo?.id!!)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses the player whenever the fragment leaves the foreground.
        if (requireView().findViewById<AliyunVodPlayerView>(R.id.course_player) != null) {
            requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.pause()
        }
    }

    override fun onStop() {
        super.onStop()
        if (requireView().findViewById<AliyunVodPlayerView>(R.id.course_player) != null) {
            // Saves position and duration before stopping the player, so progress survives the
            // screen going to the background.
            mPresenter.addSpeedProgressToDb(requireView().findViewById<AliyunVodPlayerView>(R.id.course_player).currentPosition.toInt(), requireView().findViewById<AliyunVodPlayerView>(R.id.course_player).duration)
            requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.onStop()
        }
    }

    override fun onDestroyView() {
        // The player is destroyed before super.onDestroyView while requireView still returns the
        // view. The local playlist server is finished and the hide message cleared afterwards.
        if (requireView().findViewById<AliyunVodPlayerView>(R.id.course_player) != null) {
            requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.onDestroy()
        }
        M3u8Server.finish()
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /** The 详情 tab's 去学习 (CourseShopDetailFragment) goes to study as this page's own 去学习 does. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCourseGoStudy(event: EventEnum) {
        // Only COURSE_GO_STUDY is handled. It reposts the same string event as this page's own
        // study buttons, chosen by cate_id; other enum values are ignored.
        if (event == EventEnum.COURSE_GO_STUDY) {
            EventBus.getDefault().post(if (mPresenter.cate_id != null) "DETAIL_GO_STUDY" else "jump_course_list_later")
        }
    }

    override fun receiveEvent(selectTagEvent: String) {
        // "pay_sucess" and "COURSE_BUY_REFRESH" reload through the presenter. "DETAIL_GO_STUDY"
        // opens the course video list and then finishes. "jump_course_list_later" finishes the
        // activity directly. Other strings are ignored.
        when (selectTagEvent) {
            //支付成功
            "pay_sucess" -> mPresenter.refresh()
            "DETAIL_GO_STUDY" -> {
                mPresenter.goToCourseVideoList()
                finishActivity()
            }
            "jump_course_list_later" -> mActivity.finish()
            "COURSE_BUY_REFRESH" -> {
                LogUtils.d("coursebuyFragment  receive event -->course buy refresh")
                mPresenter.refresh()
            }
        }
    }


    /**
     * Turns sensor orientation readings into requested activity orientations through
     * changeConfiguration; the from flags are not used.
     */
    private class InnerOrientationListener(courseBuyFragment: CourseBuyFragment) : OrientationWatchDog.OnOrientationListener {
        private var playerViewWeakReference: WeakReference<CourseBuyFragment>? = null
        init {
            playerViewWeakReference = WeakReference(courseBuyFragment)
        }

        override fun changedToLandForwardScape(fromPort: Boolean) {
            LogUtils.d("coursebuyFragment --->  changedToLandForwardScape")
            playerViewWeakReference?.get()?.changeConfiguration(false, false)
        }

        override fun changedToLandReverseScape(fromPort: Boolean) {
            LogUtils.d("coursebuyFragment --->  changedToLandReverseScape")
            playerViewWeakReference?.get()?.changeConfiguration(false, true)
        }

        override fun changedToPortrait(fromLand: Boolean) {
            LogUtils.d("coursebuyFragment --->  changedToPortrait")
            playerViewWeakReference?.get()?.changeConfiguration(true, false)
        }
    }

    /**
     * Builds one banner fragment per item from its type, url and video image. getItemId hashes
     * position and content, so a page whose content changes gets a new id and FragmentPagerAdapter
     * does not reuse the fragment cached under the old one.
     */
    class BannerPageAdapter(fm: FragmentManager, var bannerList: MutableList<GoodsDetailBannerData>) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return FragmentShopDetailsBanner.newInstance(bannerList[position].type, bannerList[position].url, bannerList[position].video_img_url)
        }

        override fun getCount(): Int {
            return bannerList.size
        }

        override fun getItemId(position: Int): Long {
            // Example: page 0 changing only its url yields a different string, and so normally a
            // different id and a fresh fragment.
            return "$position|${bannerList[position].type}|${bannerList[position].url}|${bannerList[position].video_img_url}".hashCode().toLong()
        }
    }

    /**
     * Only onPageSelected does work; the scroll callbacks are left empty.
     */
    class BannerPagerChangeListener(courseBuyFragment: CourseBuyFragment) : ViewPager.OnPageChangeListener {
        var weakReference: WeakReference<CourseBuyFragment>? = null
        var mCourseBuyFragment: CourseBuyFragment? = null

        init {
            weakReference = WeakReference(courseBuyFragment)
            // A strong reference to the fragment is taken once here, and onPageSelected uses it.
            mCourseBuyFragment = weakReference?.get()
        }

        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            // ViewPager positions are 0-based, so index 2 of 4 shows "3/4".
            mCourseBuyFragment?.changeBannerNum(position + 1)
        }

    }

    override fun setMarqueeText(text: String) {
        // Passes the marquee text to the player, if the player view is present.
        requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.setMarqueeText(text)
    }

    override fun showVideoTitle(title: String) {
        requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.setVideoTitle(title)
    }

    /**
     * A preview time of 20 is set on the play configuration before the source reaches the player.
     */
    override fun playVideoByVidSts(vidSts: VidSts) {
        val config = VidPlayerConfigGen()
        config.setPreviewTime(20)
        vidSts.setPlayConfig(config)
        requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.setVidSts(vidSts)
    }

    /**
     * Plays a downloaded video only if its directory exists under the download path; otherwise the
     * call does nothing.
     */
    override fun playLocalVideo(media: String) {
        val path = AppTypeUtil.getVideoDownLoadPath() + "/" + media
        if (FileUtils.isFileExists(path)) {
            // The local server is started for this media before the player is pointed at it, so
            // the loopback URL below has something to serve it.
            M3u8Server.execute(media)
            // Builds a loopback HTTP URL on a fixed port that points at the media's .m3u8
            // playlist.
            val url = String.format("http://127.0.0.1:%d/%s", 30045, path + "/" + media + ".m3u8")
            val urlSource = UrlSource()
            urlSource.uri = url
            requireView().findViewById<AliyunVodPlayerView>(R.id.course_player)?.setLocalSource(urlSource)
        }
    }
}
