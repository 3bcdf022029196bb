/*
 * Shows the user's course home page: a pull-to-refresh list of course videos, plus shortcut rows
 * for collections, downloads, live lessons and notes. Loading is handed to
 * CourseHomePagePresenter, which calls back through the contract view methods
 * (showGratisClassList, showNoCourseLayout, refreshData, closeDialogInUi); these fill the adapter
 * and end the refresh animation. Adapter item actions and EventBus events are forwarded to the
 * presenter, and most of the events trigger a reload. A live-lesson tip is shown at most once per
 * calendar day, gated by a timestamp in SharedPreferences that hideCourseTips writes and
 * getIsTipsShowByTime reads.
 */
package com.lorlezo.module_course.fragment

import android.annotation.SuppressLint
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ViewUtils
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.Event.VideoNoSeeEvent
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemGratisClassBean
import com.lorlezo.lib_model.bean.tiku.TiKuMessage
import com.lorlezo.lib_model.help.CourseHelper
import com.lorlezo.lib_model.help.RecyclerDecorationHelper
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.util.Util
import com.lorlezo.module_course.R
import com.lorlezo.module_course.adapter.CourseHomePageVideoAdapter
import com.lorlezo.module_my.contract.CourseHomePageContract
import com.lorlezo.module_my.presenter.CourseHomePagePresenter
import kotlinx.android.synthetic.main.fragment_course_home.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Implements the contract View so the presenter can push list state back, and getPresenter hands
 * the base class the same instance held in mPresenter.
 */
class CourseHomePageFragment : BasePresenterFragment<String, CourseHomePageContract.View, CourseHomePageContract.Presenter>(), CourseHomePageContract.View {

    /**
     * Created in initView, so onResume and every callback below rely on initView having run first.
     */
    lateinit var mVideoAdapter: CourseHomePageVideoAdapter
    override fun getPresenter(): IPresenter<CourseHomePageContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_course_home
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        // Set before calling super so the base setup already sees the flag.
        isUserVisibleHintLoad = true
        super.initView()

        mVideoAdapter = CourseHomePageVideoAdapter()
        // Pull-down reloads through the presenter. Load-more is marked as having no more data both
        // here and after each refresh, so the list only supports pulling down.
        refreshLayout.setOnRefreshListener {
            mPresenter.refresh()
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
        refreshLayout.finishLoadMoreWithNoMoreData()

        rv_video.layoutManager = LinearLayoutManager(mActivity)
        rv_video.adapter = mVideoAdapter
        rv_video.addItemDecoration(RecyclerDecorationHelper(resources.getDimensionPixelSize(R.dimen.dp_10), resources.getColor(R.color.transparent)))
        rv_video.setHasFixedSize(true)

        //我的收藏
        RxView.clicks(rl_collect).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                // throttleFirst keeps the first tap and drops further taps within 300 ms, so a
                // double tap opens the screen only once; the same applies to the rows below.
                CourseHelper.goActivityToCollect(mActivity)
            }
        //下载
        RxView.clicks(rl_down).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                CourseHelper.goActivityToDown(mActivity)
            }
        //直播管理
        RxView.clicks(rl_live).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            // The live list opens only for a logged-in user, and opening it also dismisses today's
            // tip.
            if (UserUtils.isLogin()) {
                ARouter.getInstance().build("/course/CourseLiveListActivity")
                        .withBoolean("is_all", false).navigation()
                hideCourseTips()
            }
        }
        //笔记列表
        RxView.clicks(rl_note).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            if (UserUtils.isLogin()) {
                ARouter.getInstance().build("/module_tiku/TiKuNotesActivity").withBoolean("is_from_course_home", true).navigation()
            }
        }

        // In the long-press menu, item id 0 pins the item to the top and any other id (here 1)
        // hides it; returning true marks the click as consumed.
        mVideoAdapter.setHideTopListener { item, view ->
            PopupMenu(mActivity, view).apply {
                menu.add(0, 0, 0, "置顶")
                menu.add(0, 1, 1, "隐藏")
                setOnMenuItemClickListener { if (it.itemId == 0) mPresenter.addTop(item) else mPresenter.addHide(item); true }
            }.show()
        }
        mVideoAdapter.setMakeClickListener {
            mPresenter.make(it)
        }
        mVideoAdapter.setLiveClickListener {
            mPresenter.toLive(it)
        }
        mVideoAdapter.setItemClickListener {
            mPresenter.toDetails(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Live status is reloaded only when the base class flag isUserLoad is set, while every
        // resume redraws all rows.
        if (isUserLoad) {
            mPresenter.getHaveLive()
        }
        mVideoAdapter.notifyDataSetChanged()
    }

    private fun finishLoad() {
        // Safe calls skip the work when the synthetic view lookup yields null, as it can when the
        // presenter answers after the view is gone.
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
    }

    @SuppressLint("CheckResult")
    override fun showNoCourseLayout() {
        // Tells other subscribers that there is no video to show.
        EventBus.getDefault().post(VideoNoSeeEvent(0))
        val view = LayoutInflater.from(mActivity).inflate(R.layout.null_course, null)
        view.findViewById<TextView>(R.id.tv_null_tips).gravity = Gravity.CENTER_HORIZONTAL
        view.findViewById<TextView>(R.id.tv_null_tips).text = "您还未加入过课程\n立即去“全部课程”中选择课程吧！"

        // Sends the user to tab 0 of the parent; this requires the parent fragment to be a
        // CourseHomeFragment, or the cast throws.
        RxView.clicks(view.findViewById(R.id.tv_to_buy_course)).subscribe {
            (parentFragment as CourseHomeFragment).selectedTab(0)
        }

        // When the question bank is not online, a full-size RelativeLayout is added to ll_view,
        // and the switch tip is pinned to its bottom centre, 20 dp above the edge.
        if (!Util.getIsTikuOnline()) {
            val viewGroup: LinearLayout = view.findViewById(R.id.ll_view)
            val layout = RelativeLayout(mActivity)
            layout.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            viewGroup.addView(layout)

            val textView = createSwitchTipsView()
            textView.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            (textView.layoutParams as RelativeLayout.LayoutParams).apply {
                this.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                this.addRule(RelativeLayout.CENTER_HORIZONTAL)
                this.bottomMargin = SizeUtils.dp2px(20f)
            }
            layout.addView(textView)
        }
        // The data is cleared before the empty view is set, so that the adapter shows the empty
        // view instead of stale rows.
        mVideoAdapter.setNewData(ArrayList())
        mVideoAdapter.setEmptyView(view)

        finishLoad()
    }

    override fun showGratisClassList(list: ArrayList<ItemGratisClassBean>) {
        mVideoAdapter.setNewData(list)
        if (!Util.getIsTikuOnline()) {
            mVideoAdapter.setFooterView(createSwitchTipsView())
        }
        finishLoad()
    }

    override fun closeDialogInUi(content: String) {
        mActivity.runOnUiThread { hideDialog() }
        // An empty content string means there is nothing to report, so only a non-empty one is
        // shown as an error.
        if (content.isNotEmpty()) {
            showError(content)
        }
    }

    override fun refreshData() {
        mVideoAdapter.notifyDataSetChanged()
    }

    override fun showCourseTipsAnim() {
        // On the first showing of the day, the tip overlay and its animation play; tapping the tip
        // opens the live list if logged in and then hides it. On later showings that day, only a
        // breathing red dot marks the live row.
        if (getIsTipsShowByTime()) {
            ri_tips.visibility = View.VISIBLE
            lp_animation.playVideo()
            CourseHelper.showCourseTipsAnim(mActivity, ri_tips, ll_layout, rl_live, iv_my_live) {
                if (UserUtils.isLogin()) {
                    ARouter.getInstance().build("/course/CourseLiveListActivity")
                            .withBoolean("is_all", false).navigation()
                }
                hideCourseTips()
            }
        } else {
            CourseHelper.showBreathRedDot(mActivity, rl_live, iv_my_live)
        }
    }

    override fun hideCourseTipsAnim() {
        CourseHelper.hideBreathRedDot(rl_live)
    }


    /**
     * Builds a centred 12 sp tip with 20 dp top and bottom margins. Its LinearLayout params suit
     * the adapter footer and are replaced when the tip is placed in a RelativeLayout. In a
     * single-bank app no text is appended, so the view stays blank.
     */
    fun createSwitchTipsView(): TextView {
        val textView = TextView(mActivity)
        textView.setPadding(10, 10, 10, 10)
        textView.setTextColor(if (NightModeUtil.isNightMode()) {
            textView.resources.getColor(R.color.gray_999999)
        } else {
            textView.resources.getColor(R.color.black_000000)
        })
        textView.gravity = Gravity.CENTER
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.topMargin = SizeUtils.dp2px(20f)
        layoutParams.bottomMargin = SizeUtils.dp2px(20f)
        textView.layoutParams = layoutParams
        textView.textSize = 12f
        if (!TiKuHelper.isSingleTikuApp()) {
            SpanUtils.with(textView)
                    .append("已解锁的课程不见了？")
                    .setForegroundColor(resources.getColor(R.color.color_999999))
                    .append("切换题库")
                    .setUnderline().setClickSpan(object : ClickableSpan() {
                        // Only the middle span is clickable, and it opens the exam-selection
                        // screen.
                        override fun onClick(widget: View) {
                            ARouter.getInstance().build("/module_tiku/ElectiveExamActivity").navigation()
                        }

                        // Overrides the default link colour so the clickable part is drawn blue
                        // and underlined.
                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = ColorUtils.getColor(R.color.blue_3989ff)
                            ds.isUnderlineText = true
                        }
                    })
                    .append("试试").create()
        }
        return textView
    }

    fun hideCourseTips() {
        // Posted to the UI thread because the visibility change must run there. The timestamp is
        // written only when the tip is visible and not yet dismissed today, so repeated calls on
        // the same day do not move the stored time.
        ViewUtils.runOnUiThread {
            if (ri_tips?.visibility == View.VISIBLE && getIsTipsShowByTime()) {
                ri_tips?.visibility = View.GONE
                SharedPreferencesUtil.getInstance().putValue("TIPS_SHOW_COURSE_LIVE_TIME", System.currentTimeMillis())
            }
        }
    }

    fun getIsTipsShowByTime(): Boolean {
        // The default 0L (never dismissed) becomes the epoch date, which never matches today, so
        // the tip shows. A time stored earlier today matches year, month and day, so the result is
        // false; a time from yesterday differs in day and gives true. Comparing the month as well
        // keeps, for example, the 5th of one month from counting as the 5th of another.
        val compareTime = SharedPreferencesUtil.getInstance().getValue("TIPS_SHOW_COURSE_LIVE_TIME", 0L) as Long
        val compareTimeC = Calendar.getInstance()
        compareTimeC.time = Date(compareTime)

        val nowCal = Calendar.getInstance()

        val isSameYear = compareTimeC.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR)
        val isSameMonth = compareTimeC.get(Calendar.MONTH) == nowCal.get(Calendar.MONTH)
        val isSameDay = compareTimeC.get(Calendar.DAY_OF_MONTH) == nowCal.get(Calendar.DAY_OF_MONTH)

        return !(isSameYear && isSameMonth && isSameDay)
    }

    /**
     * Created eagerly with the fragment, so it already exists when initView and getPresenter use
     * it.
     */
    var mPresenter = CourseHomePagePresenter()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun courseEvent(event: String) {
        // Every listed event string leads to a full reload, and any other string is ignored.
        when (event) {
            "logout_success", "COURSE_BUY_REFRESH", "video_share_unlock_success", "be_knocked_down" ->
                mPresenter.refresh()

            "login_success", "register_success" ->
                mPresenter.refresh()

            "update_video_history" ->
                mPresenter.refresh()

            "video_cancel_hide" ->
                mPresenter.refresh()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun tiKuChange(event: TiKuMessage) {
        // After a question-bank change, the red dot is cleared first and the course list is then
        // reloaded for the new bank.
        hideCourseTipsAnim()
        mPresenter.refresh()
    }

    fun showGuide() {

    }

}
