/*
 * Shows a course home screen: a tab strip over a ViewPager of course lists, plus a countdown to
 * the next live session. The presenter calls setTabListData, which rebuilds the tab entries and
 * the child fragments in parallel lists so tab i matches page i. It also calls setNextCourseData,
 * which shows either a whole-day count or a per-second HH:mm:ss countdown. Pull-to-refresh, the
 * login, logout and register string events and the question-bank message all call
 * mPresenter.refresh(). initView must run before any presenter callback, since those callbacks use
 * tv_left_time and mPageAdapter.
 */
package com.lorlezo.module_course.fragment

import android.annotation.SuppressLint
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.Event.EventEnum
import com.lorlezo.lib_model.adapter.CommonFragmentPageAdapter
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.App.TabEntity
import com.lorlezo.lib_model.bean.course.CourseHomeTabBean
import com.lorlezo.lib_model.bean.course.NextCourseBean
import com.lorlezo.lib_model.bean.tiku.TiKuMessage
import com.lorlezo.module_course.R
import com.lorlezo.module_course.contract.ReCommentContract
import com.lorlezo.module_course.presenter.ReCommentPresenter
import com.lorlezo.module_my.fragment.CourseFreeOrBoutiqueFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReCommentFragment : BasePresenterFragment<String, ReCommentContract.View, ReCommentContract.Presenter>(),ReCommentContract.View {
    var mPresenter: ReCommentPresenter = ReCommentPresenter()
    lateinit var mPageAdapter: CommonFragmentPageAdapter
    /**
     * Cleared and refilled together with mFragments in refreshTabView, so a tab's index is meant
     * to line up with its page.
     */
    private val mTabEntities = ArrayList<CustomTabEntity>()
    private val mFragments = ArrayList<Fragment>()
    /**
     * Assigned in initView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var tv_left_time:TextView

    override fun getPresenter(): IPresenter<ReCommentContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_recomment
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        super.initView()
        tv_left_time = mView.findViewById(R.id.tv_left_time)
        // Each pull reloads presenter data and posts a refresh event for other subscribers. It
        // then ends the refresh animation at once rather than waiting for the data.
        requireView().findViewById<SmartRefreshLayout>(R.id.recomment_refresh_layout).setOnRefreshListener {
            mPresenter.refresh()
            EventBus.getDefault().post(EventEnum.COURSE_HOME_ALL_COURSE_REFRESH)
            it.finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.recomment_refresh_layout).finishLoadMoreWithNoMoreData()
        }
        // Marking load-more as exhausted from the start leaves pull-down refresh as the only
        // gesture.
        requireView().findViewById<SmartRefreshLayout>(R.id.recomment_refresh_layout).finishLoadMoreWithNoMoreData()
        mPageAdapter = CommonFragmentPageAdapter(childFragmentManager, mFragments)
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = mPageAdapter
        requireView().findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = 3
        // This listener and the page-change listener below mirror each other, so a tab tap moves
        // the pager and a swipe moves the tab indicator.
        requireView().findViewById<CommonTabLayout>(R.id.tab_all_course).setOnTabSelectListener(object :
                OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = position
            }

            override fun onTabReselect(position: Int) {

            }
        })

        requireView().findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object :
                ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                requireView().findViewById<CommonTabLayout>(R.id.tab_all_course).currentTab = position
            }
        })

        // throttleFirst passes only the first click in each 300 ms window, so rapid taps open the
        // live list once.
        RxView.clicks(requireView().findViewById<TextView>(R.id.tv_live_calendar)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(object :Consumer<Any>{
            override fun accept(t: Any?) {
                ARouter.getInstance().build("/course/CourseLiveListActivity").withBoolean("is_all", true).navigation()
            }
        })

    }

    /**
     * Null until setTabListData runs; refreshTabView does nothing while it is null.
     */
    var tabList: MutableList<CourseHomeTabBean>? = null

    fun refreshTabView() {
        if (tabList != null) {
            mTabEntities.clear()
            mFragments.clear()
            tabList!!.forEach {
                mTabEntities.add(TabEntity(it.title, 0, 0))
                // A category other than "1" or "2" still gets a tab entry but adds no page.
                when (it.category_type) {
                    "1" -> {//公开课
                        mFragments.add(CoursePublicFragment.newInstance())
                    }

                    "2" -> {//精品课
                        mFragments.add(CourseFreeOrBoutiqueFragment.newInstance(it.id))
                    }
                }
            }
            // Pages go to the adapter before the tab strip gets its titles.
            mPageAdapter.updatePage(mFragments)
            requireView().findViewById<CommonTabLayout>(R.id.tab_all_course).setTabData(mTabEntities)
        }

    }
    private var disposable: Disposable?=null

  override  fun setTabListData(tabs: List<CourseHomeTabBean>) {
        tabList = tabs.toMutableList()
        refreshTabView()
    }
    /**
     * time is in epoch seconds. For example, a start 100 s from now gives mil = 100000, shown as
     * 00:01:40. Once mil reaches zero, the presenter is refreshed only if the placeholder is not
     * already shown, and the ticker is stopped.
     */
    fun refreshNextCourseTimeHMS(time: Long){
        val mil = time * 1000 - Date().time
        if (mil <= 0){
            if (tv_left_time.text != "暂无直播安排"){
                mPresenter.refresh()
            }
            disposable?.dispose()
            tv_left_time.text = "暂无直播安排"
        }else{
            // formats the remaining milliseconds as a duration, hence the GMT zone
            val builder = SpanUtils()
                .append("距离下次直播开始还剩")
                .appendSpace(SizeUtils.dp2px(5f))
                .append(SimpleDateFormat("HH:mm:ss", Locale.CHINA).apply { this.timeZone = TimeZone.getTimeZone("GMT+00:00") }.format(mil))
                .setBold()
            tv_left_time.text = builder.create()
        }
    }

    override fun setNextCourseData(bean: NextCourseBean) {

        try {
            val startTime = bean.started.toLong()
            val mil = startTime * 1000 - Date().time
            // The threshold is 86,400,000 ms, one day. Below it, a per-second ticker runs, which
            // suits HH:mm:ss because that format wraps after 24 hours. At or above it, only a day
            // count is shown.
            if (mil < 24*60*60*1000) {
                disposable?.dispose()
                // Any earlier ticker is disposed first so that two never update the label. The
                // interval fires immediately, then every second, and stops on the activity's
                // DESTROY event. The cast throws if the host is not an RxAppCompatActivity; the
                // outer catch handles that.
                disposable = Observable.interval(0L,1L, TimeUnit.SECONDS).compose(
                        (activity as RxAppCompatActivity).bindUntilEvent<Long>(
                                ActivityEvent.DESTROY
                        )
                ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    try {
                        refreshNextCourseTimeHMS(startTime)
                    }catch (e:Exception){
                        // A failing tick stops the ticker rather than retrying every second.
                        e.printStackTrace()
                        disposable?.dispose()
                    }
                }
            }else{
                disposable?.dispose()
                // Integer division truncates. For example, mil = 90,000,000 gives day = 1.
                val day = (mil/(60*60*24*1000)).toInt()
                tv_left_time.text = SpanUtils()
                        .append("距离下次直播开始还剩")
                        .appendSpace(SizeUtils.dp2px(5f))
                        .append(day.toString())
                        .setBold()
                        .appendSpace(SizeUtils.dp2px(5f))
                        .append("天").create()
            }
        }catch (e: Exception){
            // Reached when started does not parse as a Long or the cast fails. The label then
            // falls back to the placeholder.
            disposable?.dispose()
            tv_left_time.text = "暂无直播安排"
        }

    }

    override fun resetTimeView() {
        // Only stops the ticker; the last text written stays on screen.
        disposable?.dispose()
    }


    /**
     * Delivered on the main thread, so the presenter may update views directly. Strings other than
     * these three are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun courseEvent(event: String){
        when(event){
            "logout_success" ->{
                mPresenter.refresh()
            }
            "login_success" ->{
                mPresenter.refresh()
            }
            "register_success" ->{
                mPresenter.refresh()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun tiKuChange(event: TiKuMessage){
        // Only the "EventBus_ti_ku" message triggers a reload.
        when(event.message){
            "EventBus_ti_ku" ->{
                mPresenter.refresh()
            }
        }
    }
}
