/*
 * Hosts a segmented tab bar and a ViewPager that are kept in step, for pages the presenter
 * supplies through setTitles. Picking a tab or swiping a page updates the other widget and tells
 * the presenter the position. The edit button sends the current tab to the presenter, which
 * answers through setEditState, and deletion events reset the label. Every view is looked up
 * through requireView, so these methods must only run while the fragment's view exists.
 */
package com.lorlezo.module_course.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.BarUtils
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.adapter.CommonPagerAdapter
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.module_course.R
import com.lorlezo.module_course.presenter.CourseVideoDownPresenter
import com.lorlezo.module_my.contract.CourseVideoDownContract
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class CourseVideoDownFragment : BasePresenterFragment<String, CourseVideoDownContract.View, CourseVideoDownContract.Presenter>() ,CourseVideoDownContract.View{
    var mPresenter = CourseVideoDownPresenter()
    lateinit var mViewPagerAdapter: CommonPagerAdapter
    override fun getPresenter(): IPresenter<CourseVideoDownContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_course_video_down
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        super.initView()
        val mRlTitle = mView.findViewById<View>(R.id.rl_title)
        // The top margin equals the status bar height; the cast assumes the parent is a
        // RelativeLayout and otherwise throws ClassCastException.
        mRlTitle.layoutParams.apply {
            this as RelativeLayout.LayoutParams
            topMargin = BarUtils.getStatusBarHeight()
        }
        // throttleFirst passes the first click and drops the rest for 300 ms; taps at 0, 100 and
        // 350 ms emit at 0 and 350.
        RxView.clicks(requireView().findViewById(R.id.tv_edit))
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                // Reads the tab at click time, so the presenter gets whichever tab is showing when
                // edit is pressed.
                val stlTitle = requireView().findViewById<SegmentTabLayout>(R.id.stl_title)
                mPresenter.onEditClick(stlTitle.currentTab)
            }
        RxView.clicks(requireView().findViewById(R.id.rl_back))
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                finishActivity()
            }
        requireView().findViewById<SegmentTabLayout>(R.id.stl_title).setOnTabSelectListener(object : OnTabSelectListener {
            // Changing currentItem to a different page fires onPageSelected, which calls
            // onTabSelect again, so one tap can reach the presenter twice with the same position.
            override fun onTabSelect(position: Int) {
                mPresenter.onTabSelect(position)
                requireView().findViewById<ViewPager>(R.id.view_pager).run {
                    currentItem = position
                }
            }

            override fun onTabReselect(position: Int) {

            }

        })
        requireView().findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            // Keeps the tab bar in step with swipes; setting currentTab here does not call
            // onTabSelect back.
            override fun onPageSelected(p0: Int) {
                requireView().findViewById<SegmentTabLayout>(R.id.stl_title).run {
                    currentTab = p0
                    mPresenter.onTabSelect(p0)
                }
            }

        })

    }

    override fun setTitles(title: Array<String>, fragments: ArrayList<Fragment>) {
        requireView().findViewById<SegmentTabLayout>(R.id.stl_title).setTabData(title)
        // childFragmentManager nests the page fragments inside this fragment, and the same title
        // array feeds both the tab bar and the adapter.
        mViewPagerAdapter = CommonPagerAdapter(childFragmentManager, title, fragments)
        requireView().findViewById<ViewPager>(R.id.view_pager).run {
            adapter = mViewPagerAdapter
        }
    }

    /**
     * Moving the pager to another page also fires onPageSelected, which passes the position on to
     * the presenter.
     */
    override fun setTabSelectedPosition(tabSelectedPosition: Int) {
        requireView().findViewById<SegmentTabLayout>(R.id.stl_title).run {
            currentTab = tabSelectedPosition
        }
        requireView().findViewById<ViewPager>(R.id.view_pager).run {
            currentItem = tabSelectedPosition
        }
    }

    override fun setEditState(isEdit: Boolean) {
        if (isEdit) {
            requireView().findViewById<TextView>(R.id.tv_edit).run {
                text = "取消"
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_edit).run {
                text = "编辑"
            }
        }
    }

    /**
     * Gives callers of the View contract the host activity's intent.
     */
    override fun getIntent(): Intent {
        return mActivity.intent
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun videoEvent(event: String) {
        when (event) {
            "video_down_delete_success",
            "video_local_delete_success" -> {
                requireView().findViewById<TextView>(R.id.tv_edit).run {
                    text = "编辑"
                }
            }
        }
    }
}
