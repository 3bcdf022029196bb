/*
 * Runs a two-page course screen: a ViewPager holding ReCommentFragment then
 * CourseHomePageFragment, driven by a segmented tab bar, plus a banner for the last played media
 * and an animated tip image. initView builds the adapter over an empty shared list, and the pages
 * are only added the first time setUserVisibleHint reports the fragment visible while the stored
 * "is_oppo_verify" value is "0". The tab bar and pager are kept in step by the listeners set in
 * initListener. EventBus messages, handled on the main thread, trigger presenter refreshes, tab
 * restyling, hiding the banner or updating a badge on the tab row.
 */
package com.lorlezo.module_course.fragment

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.Event.VideoNoSeeEvent
import com.lorlezo.lib_model.adapter.CommonFragmentPageAdapter
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.LastPlayBean
import com.lorlezo.lib_model.bean.tiku.TiKuMessage
import com.lorlezo.lib_model.help.CourseHelper
import com.lorlezo.lib_model.util.CommonUtils
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_course.R
import com.lorlezo.module_my.contract.CourseHomeContract
import com.lorlezo.module_my.presenter.CourseHomePresenter

import io.reactivex.functions.Consumer

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

class CourseHomeFragment : BasePresenterFragment<String, CourseHomeContract.View, CourseHomeContract.Presenter>(), CourseHomeContract.View {

    /**
     * Set true at the end of the one-time page setup, so later visibility changes never rebuild
     * the pages.
     */
    var isMeUserLoad = false
    /**
     * Stays null until page setup runs, so selectedTabLater does nothing before then.
     */
    var mLaterHandler: LaterHandler? = null
    /**
     * Shared with the adapter. It is empty when the adapter is built and is filled with exactly
     * two pages during setup.
     */
    private var mFragmentList: ArrayList<Fragment> = ArrayList()
    var mAdapter: CommonFragmentPageAdapter? = null
    private var mTitles = arrayOf("全部课程", "我的课程")
    var mPresenter: CourseHomePresenter = CourseHomePresenter()
    var mCourseHomePageFragment: CourseHomePageFragment? = null
    var mReCommentFragment: ReCommentFragment? = null
    /**
     * Bound to rl_tab in initView and null before that, hence the safe calls in noSeeNum.
     */
    var badge: Badge?=null
    override fun getPresenter(): IPresenter<CourseHomeContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_course
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        isUserVisibleHintLoad = true
        val layoutParams = mView.findViewById<View>(R.id.rt_title).layoutParams as RelativeLayout.LayoutParams
        // Moves the title bar down by the status bar height so it sits below the status bar.
        layoutParams.topMargin = BarUtils.getStatusBarHeight()
        // throttleFirst passes only the first click in each 300 ms window. Closing only hides the
        // banner and does not tell the presenter.
        RxView.clicks(requireView().findViewById<RelativeLayout>(R.id.rl_last_close)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(object : Consumer<Any> {
            override fun accept(o: Any) {
                requireView().findViewById<RelativeLayout>(R.id.rl_last_play)?.let {
                    it.visibility = View.GONE
                }
            }
        })
        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.ll_go_details)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(object : Consumer<Any> {
            override fun accept(o: Any) {
                // When no user is logged in, the click does nothing and the banner stays visible.
                if (UserUtils.isLogin()) {
                    mPresenter.goToLastPlay()
                    requireView().findViewById<RelativeLayout>(R.id.rl_last_play)?.let {
                        it.visibility = View.GONE
                    }
                }
            }
        })
        // A limit of 2 keeps both pages alive, so switching tabs does not recreate either page.
        requireView().findViewById<ViewPager>(R.id.course_home_viewpager).offscreenPageLimit = 2
        mAdapter = CommonFragmentPageAdapter(childFragmentManager, mFragmentList)
        requireView().findViewById<ViewPager>(R.id.course_home_viewpager).adapter = mAdapter
        badge= QBadgeView(mActivity).bindTarget(requireView().findViewById<RelativeLayout>(R.id.rl_tab))
        initTabStyle()
    }

    private fun initTabStyle() {
        CommonUtils.setTabStyle(requireView().findViewById<SegmentTabLayout>(R.id.course_home_title_tab))
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtils.e("huanghai", "course-home", "setUserVisibleHint")
        // All three conditions must hold. Once isMeUserLoad is true this block is skipped for the
        // rest of the fragment's life.
        if (userVisibleHint && !isMeUserLoad&&
            SharedPreferencesUtil.getInstance().getValue("is_oppo_verify", "0") == "0") {
            mCourseHomePageFragment = CourseHomePageFragment()
            mReCommentFragment = ReCommentFragment()
            // Clearing first keeps the list at exactly two entries. Index 0 is ReCommentFragment
            // and index 1 is CourseHomePageFragment, matching the two titles in mTitles.
            mFragmentList.clear()
            mFragmentList.add(mReCommentFragment!!)
            mFragmentList.add(mCourseHomePageFragment!!)
            mAdapter?.updatePage(mFragmentList)
            mLaterHandler = LaterHandler(this)
            // The tab titles are set here rather than in initView, so the tabs appear together
            // with the pages they switch.
            requireView().findViewById<SegmentTabLayout>(R.id.course_home_title_tab).setTabData(mTitles)
            initListener()
            isMeUserLoad = true
            // Runs after setup so the tip image shows together with the tabs. It only appears
            // while the stored tip flag is still true.
            showTips()
        }
    }

    @SuppressLint("CheckResult")
    private fun initListener() {
        requireView().findViewById<SegmentTabLayout>(R.id.course_home_title_tab).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(postion: Int) {
                // Tab index maps directly to pager index.
                requireView().findViewById<ViewPager>(R.id.course_home_viewpager).currentItem = postion
            }

            override fun onTabReselect(position: Int) {

            }
        })
        requireView().findViewById<ViewPager>(R.id.course_home_viewpager).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(p0: Int) {
                LogUtils.i("huanghai", "onPageSelected-->$p0")
                try {
                    // Echoes a swipe back to the tab bar. Any exception here is only printed, so a
                    // failure never breaks paging.
                    requireView().findViewById<SegmentTabLayout>(R.id.course_home_title_tab).currentTab = p0
                    when (p0) {
                        // Reaching the second page stores the tip flag as false, so the tip image
                        // is gone for good.
                        1 -> hideTips()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

        })
    }

    fun selectedTab(tab: Int) {
        requireView().findViewById<ViewPager>(R.id.course_home_viewpager).currentItem = tab
    }

    /**
     * Highlights the second tab title with a rounded rectangle. When the guide is dismissed it
     * returns to page 0 and hands over to CourseHomePageFragment's own guide.
     */
    private fun guidePage() {
        NewbieGuide.with(this)
            .setLabel("CourseHome")
            .alwaysShow(false)
            .addGuidePage(GuidePage.newInstance()
                .addHighLight(requireView().findViewById<SegmentTabLayout>(R.id.course_home_title_tab).getTitleView(1), HighLight.Shape.ROUND_RECTANGLE, 10, null)
                .setLayoutRes(R.layout.fragment_course_guide)
                .setEverywhereCancelable(true))
            .setOnGuideChangedListener(object : OnGuideChangedListener {
                override fun onShowed(controller: Controller?) {

                }

                override fun onRemoved(controller: Controller?) {
                    selectedTab(0)
                    mCourseHomePageFragment?.showGuide()
                }
            })
            .show()
    }

    fun selectedTabLater(tab: Int) {
        // The tab index travels as the message's what value. For example, selectedTabLater(1)
        // switches the pager to page 1 about 100 ms later.
        mLaterHandler?.sendEmptyMessageDelayed(tab, 100)
    }

    override fun showLastPlay(lastPlayBean: LastPlayBean) {
        // A null or empty media_id leaves the banner as it was; it does not hide it.
        if (!lastPlayBean.media_id.isNullOrEmpty()) {
            requireView().findViewById<RelativeLayout>(R.id.rl_last_play)?.let {
                it.visibility = View.VISIBLE
            }
            requireView().findViewById<TextView>(R.id.tv_last_title)?.let {
                it.text = lastPlayBean.media_name
            }
        }
    }

    override fun hideLastPlay() {
        requireView().findViewById<RelativeLayout>(R.id.rl_last_play)?.let {
            it.visibility = View.GONE
        }
    }

    // Switches the pager to the tab index carried in msg.what
    class LaterHandler(fragment: CourseHomeFragment) : Handler() {
        /**
         * Kept so handleMessage can reach the fragment's view when a delayed message arrives.
         */
        var courseHomeFragment: CourseHomeFragment? = fragment
        override fun handleMessage(msg: Message?) {
            courseHomeFragment?.let {
                it.view?.findViewById<ViewPager>(R.id.course_home_viewpager)?.let {
                    // msg.what is the tab index passed to selectedTabLater. Nothing happens if
                    // the fragment's view is gone when the message arrives.
                    it.currentItem = msg?.what!!
                }
            }
            super.handleMessage(msg)
        }
    }

    private fun showTips() {
        // Defaults to true when nothing is stored, so the tip shows until hideTips writes false.
        if (SharedPreferencesUtil.getInstance().getValue("TIPS_SHOW_COURSE_HOME_MY",true) as Boolean){
            val layoutParams = mView.findViewById<View>(R.id.iv_tips).layoutParams as RelativeLayout.LayoutParams
            // The margin is action bar height plus status bar height minus 20 dp. For example,
            // with 168 px + 72 px and 20 dp = 60 px, the margin is 180 px.
            layoutParams.topMargin = BarUtils.getActionBarHeight()+BarUtils.getStatusBarHeight()-SizeUtils.dp2px(20f)
            requireView().findViewById<ImageView>(R.id.iv_tips).visibility = View.VISIBLE
            CourseHelper.showTanTiaoAnim(mActivity,requireView().findViewById<ImageView>(R.id.iv_tips))
        }
    }

    fun hideTips() {
        // Acts only while the flag is still true, so repeated calls after the first do nothing.
        if (SharedPreferencesUtil.getInstance().getValue("TIPS_SHOW_COURSE_HOME_MY",true) as Boolean){
            SharedPreferencesUtil.getInstance().putValue("TIPS_SHOW_COURSE_HOME_MY",false)
            // Clears the animation started in showTips before hiding the view.
            requireView().findViewById<ImageView>(R.id.iv_tips).clearAnimation()
            requireView().findViewById<ImageView>(R.id.iv_tips).visibility = View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun courseEvent(event: String) {
        when (event) {
            "logout_success", "login_success", "register_success", "update_video_history" -> {
                mPresenter.refresh()
            }
            "night_mode_change" -> {
                // Reapplies the tab colours after a night mode change.
                initTabStyle()
            }
            "be_knocked_down" ->{
                // Only hides the banner; it does not refresh.
                hideLastPlay()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun tiKuChange(event: TiKuMessage) {
        // Any TiKuMessage refreshes, whatever its contents.
        mPresenter.refresh()
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun noSeeNum(event: VideoNoSeeEvent) {
        // A positive count shows that number pinned to the top-end corner of the tab row. Zero or
        // a negative count hides the badge, and the true argument asks for an animated hide.
        if (event.getNum() > 0) {
            badge?.setBadgeGravity(Gravity.END or Gravity.TOP)?.badgeNumber = event.getNum()
        } else {
            badge?.hide(true)
        }
    }

}
