/*
 * Holds the video and audio collection pages under sliding tabs, with one edit button for the page
 * in view. The presenter supplies the titles and fragments through setTitles. Page changes go to
 * onTabSelect. The edit button sends the current page index to onEditClick. The presenter answers
 * through setEditState, which switches the label between 编辑 and 取消.
 */
package com.lorlezo.module_my.fragment

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.module_my.R
import com.lorlezo.module_my.contract.CourseCollectContract
import com.lorlezo.module_my.presenter.CourseCollectPresenter

/**
 * "课程" tab of my collections: the video and audio collections under tabs, with one edit button
 * for the tab shown.
 */
class CourseCollFragment : BasePresenterFragment<String, CourseCollectContract.View, CourseCollectContract.Presenter>(),
        CourseCollectContract.View {

    private val mPresenter = CourseCollectPresenter()

    override fun getPresenter(): IPresenter<CourseCollectContract.View> = mPresenter

    override fun initLayoutId(): Int = R.layout.fragment_course_coll

    override fun initView() {
        super.initView()
        val viewPager = mView.findViewById<ViewPager>(R.id.course_coll_viewpager)
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Tells the presenter which page is now shown, so it can reset or carry over the
                // edit state for that page.
                mPresenter.onTabSelect(position)
            }
        })
        mView.findViewById<TextView>(R.id.course_coll_edit).setOnClickListener {
            // The page index is read at tap time, so the edit toggle always targets the page
            // currently in view.
            mPresenter.onEditClick(viewPager.currentItem)
        }
    }

    override fun setTitles(titles: Array<String>, fragments: ArrayList<Fragment>) {
        val viewPager = mView.findViewById<ViewPager>(R.id.course_coll_viewpager)
        // childFragmentManager is used because the pages are nested inside this fragment. The
        // adapter returns the given fragment instances and does not create new ones.
        viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getCount(): Int = fragments.size

            override fun getItem(position: Int): Fragment = fragments[position]

            // titles and fragments are indexed together, so both arrays must be in the same order
            // and of at least equal length.
            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        // setViewPager is called after the adapter is set, because the tab strip builds its tabs
        // from the pager and the given titles.
        mView.findViewById<SlidingTabLayout>(R.id.course_coll_tab).setViewPager(viewPager, titles)
    }

    override fun setEditState(isEdit: Boolean) {
        mView.findViewById<TextView>(R.id.course_coll_edit).text = if (isEdit) "取消" else "编辑"
    }
}
