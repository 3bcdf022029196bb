/*
 * Shows collected questions as child fragments in one container, switching between them with a tab
 * bar. initView builds the tab titles and adds the children in a single transaction, then shows
 * position 0 and listens for tab selection. switchFragment shows the chosen child and hides the
 * others. Both methods branch on TiKuHelper.getTiKuType(), so the tab list and the fragment set
 * stay in step: four tabs normally, and only the first two when the type is "3".
 */
package com.lorlezo.module_my.fragment

import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.lorlezo.lib_model.base.fragment.BaseFragment
import com.lorlezo.lib_model.bean.App.TabEntity
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.module_my.R
import com.lorlezo.module_tiku.fragment.CollectSubjectMatterFragment
import com.lorlezo.module_tiku.fragment.CollectSubjectRandomFragment
import com.lorlezo.module_tiku.fragment.CollectYearSubjectFragment

class TikuCollFragment : BaseFragment() {

    /**
     * Tab titles for the tab layout; an entry's index is the position later passed to
     * switchFragment, so the order here must match its when branches.
     */
    private val mTabEntities: ArrayList<CustomTabEntity> = arrayListOf()
    /**
     * Index of the tab now shown; onTabSelect compares against it so that a tap on the current tab
     * commits nothing.
     */
    private var currentPosition: Int = 0
    /**
     * Each child is created once with this fragment; initView adds these instances and
     * switchFragment only shows or hides the same objects.
     */
    private var subjectQuestionFragment = CollectSubjectMatterFragment()
    private var mCollectSubjectRandomFragment = CollectSubjectRandomFragment()
    private var yearQuestiionCollFragment = CollectYearSubjectFragment()
    private var examPointCollFragment = ExamPointCollFragment()

    override fun initLayoutId(): Int {
        return R.layout.fragment_tiku_coll_child
    }

    override fun initView() {


        // All children are added in one committed transaction before switchFragment runs, so its
        // show and hide calls target fragments already placed in the container.
        val transaction = mActivity.supportFragmentManager.beginTransaction()
        //题库类型 "3" 只有前两个标签
        if (TiKuHelper.getTiKuType() != "3") {
            mTabEntities.add(TabEntity("学科真题", 0, 0))
            mTabEntities.add(TabEntity("章节组题", 0, 0))
            mTabEntities.add(TabEntity("年份真题", 0, 0))
            mTabEntities.add(TabEntity("必背考点", 0, 0))
            transaction.add(R.id.tiku_content_layout, subjectQuestionFragment)
            transaction.add(R.id.tiku_content_layout, mCollectSubjectRandomFragment)
            transaction.add(R.id.tiku_content_layout, yearQuestiionCollFragment)
            transaction.add(R.id.tiku_content_layout, examPointCollFragment)
        } else {
            mTabEntities.add(TabEntity("学科真题", 0, 0))
            mTabEntities.add(TabEntity("章节组题", 0, 0))
            transaction.add(R.id.tiku_content_layout, subjectQuestionFragment)
            transaction.add(R.id.tiku_content_layout, mCollectSubjectRandomFragment)
        }
        transaction.commit()
        //显示第一个
        switchFragment(0)

        // The tab count equals mTabEntities' size, 4 or 2, so selectable positions stay within the
        // when cases of the matching branch.
        view!!.findViewById<CommonTabLayout>(R.id.my_tiku_coll_child_tab).setTabData(mTabEntities)
        view!!.findViewById<CommonTabLayout>(R.id.my_tiku_coll_child_tab).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {

            }

            override fun onTabSelect(position: Int) {
                // Example: on tab 0, tapping tab 2 sets currentPosition to 2 and shows the year
                // fragment; tapping tab 2 again does nothing, as does onTabReselect.
                if (position != currentPosition) {
                    currentPosition = position
                    switchFragment(currentPosition)
                }
            }
        })
    }

    /**
     * Each call commits its own transaction that shows one child and hides the rest of the set for
     * the current type. A position with no when case commits an empty transaction. The type is
     * read again here rather than taken from mTabEntities, so it must match the value initView
     * saw.
     */
    private fun switchFragment(position: Int) {
        val transaction = mActivity.supportFragmentManager.beginTransaction()
        if (TiKuHelper.getTiKuType() != "3") {
            when (position) {
                0 -> {
                    transaction.show(subjectQuestionFragment).hide(mCollectSubjectRandomFragment).hide(yearQuestiionCollFragment).hide(examPointCollFragment)
                }
                1 -> {
                    transaction.show(mCollectSubjectRandomFragment).hide(subjectQuestionFragment).hide(examPointCollFragment).hide(yearQuestiionCollFragment)
                }
                2 -> {
                    transaction.show(yearQuestiionCollFragment).hide(subjectQuestionFragment).hide(mCollectSubjectRandomFragment).hide(examPointCollFragment)
                }
                3 -> {
                    transaction.show(examPointCollFragment).hide(subjectQuestionFragment).hide(mCollectSubjectRandomFragment).hide(yearQuestiionCollFragment)
                }
            }
        } else {
            when (position) {
                0 -> {
                    transaction.show(subjectQuestionFragment).hide(mCollectSubjectRandomFragment)
                }
                1 -> {
                    transaction.show(mCollectSubjectRandomFragment).hide(subjectQuestionFragment)
                }
            }
        }

        transaction.commit()
    }

}
