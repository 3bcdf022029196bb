/*
 * Shows two pages of collected forum items, experience and circle, in a ViewPager kept in step
 * with a tab strip. initView fills the tab labels and the page list in matching order, links tab
 * taps to pager pages and pager swipes to tabs, then sets an adapter built on the child fragment
 * manager. switchFragment shows one page and hides the other through the activity's fragment
 * manager instead.
 */
package com.lorlezo.module_my.fragment

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.lorlezo.lib_model.adapter.ViewPagerAdapter
import com.lorlezo.lib_model.base.fragment.BaseFragment
import com.lorlezo.lib_model.bean.App.TabEntity
import com.lorlezo.module_my.R
import kotlinx.android.synthetic.main.fragment_forum_coll_child.*

/**
 * 描述：我的帖子收藏
 */
class ForumCollFragment : BaseFragment() {


    // Tab index i must match mFragmentList index i, because both listeners pass positions across
    // unchanged.
    private val mTabEntities = java.util.ArrayList<CustomTabEntity>()

    private var currentPosition = 0
    private var mViewPagerAdapter: ViewPagerAdapter? = null

    private var experienceFragment = MyExperienceCollFragment()
    private var circleFragment = MyCircleCollFragment()

    private var mFragmentList = java.util.ArrayList<Fragment>()


    override fun initLayoutId() =
            R.layout.fragment_forum_coll_child

    override fun initView() {
        // The order of these adds fixes tab 0 as experience and tab 1 as circle.
        mTabEntities.add(TabEntity("经验",0,0))
        mTabEntities.add(TabEntity("圈子",0,0))
        // Added in the same order as the tabs. The lists are never cleared, so each further
        // initView call appends another pair.
        mFragmentList.add(experienceFragment)
        mFragmentList.add(circleFragment)
        my_forum_coll_child_tab.setTabData(mTabEntities)
        my_forum_coll_child_tab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Tapping tab 1 sets pager item 1, which fires onPageSelected(1) and sets the same
                // tab again.
                forum_coll_view_pager.currentItem = position
            }

            override fun onTabReselect(position: Int) {
            }
        })
        forum_coll_view_pager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                my_forum_coll_child_tab.currentTab = position
            }
        })
        // The adapter is built on childFragmentManager, so these pages belong to this fragment.
        mViewPagerAdapter = ViewPagerAdapter(childFragmentManager)
        mViewPagerAdapter?.setContentData(mFragmentList)
        forum_coll_view_pager.adapter = mViewPagerAdapter
    }


    // Index 0 shows experience and hides circle, and 1 does the reverse. Any other index commits
    // an empty transaction.
    private fun switchFragment(index: Int) {
        val fragmentTransaction = mActivity.supportFragmentManager.beginTransaction()
        when (index) {
            0 -> {
                fragmentTransaction.show(experienceFragment)
                fragmentTransaction.hide(circleFragment)
            }
            1 -> {
                fragmentTransaction.hide(experienceFragment)
                fragmentTransaction.show(circleFragment)
            }
        }
        fragmentTransaction.commit()
    }



}
