/*
 * Hosts a tabbed pager of note lists inside TiKuMyNotesActivity, setting that activity's title and
 * its right-hand "按时间" link. Each add method creates one page and appends it to mFragmentList.
 * setTabData then gives the pages collected so far to a new adapter and binds the tab strip, so
 * the add methods are expected to run before it.
 */
package com.lorlezo.module_tiku.fragment

import android.view.View
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.adapter.ViewPagerAdapter
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.activity.TiKuMyNotesActivity
import com.lorlezo.module_tiku.contract.TiKuMyNotesContract
import com.lorlezo.module_tiku.presenter.TiKuMyNotesPresenter
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_tiku_my_notes.*

/**
 * 我的笔记
 */
class TiKuMyNotesFragment : BasePresenterFragment<String, TiKuMyNotesContract.View, TiKuMyNotesContract.Presenter>(), TiKuMyNotesContract.View {

    override fun getPresenter(): IPresenter<TiKuMyNotesContract.View> {
        return mPresenter
    }

    // Created with the instance, so getPresenter can return it before any lifecycle callback runs.
    var mPresenter: TiKuMyNotesPresenter = TiKuMyNotesPresenter()
    var mViewPagerAdapter: ViewPagerAdapter? = null
    // Pages in the order the add methods ran; setTabData pairs tab titles with them by position.
    var mFragmentList: ArrayList<Fragment> = ArrayList()

    // These three share one type and differ only by the index 0, 1 or 2 passed to getInstance;
    // reading one whose add method never ran throws UninitializedPropertyAccessException.
    lateinit var tiKuMyNotesSubjectFragment: TiKuMyNotesSubjectFragment
    lateinit var tiKuMyNotesDisorderFragment: TiKuMyNotesSubjectFragment
    lateinit var tiKuMyNotesYearFragment: TiKuMyNotesSubjectFragment
    lateinit var tiKuMyNotesTestFragment: TiKuMyNotesTestFragment
    lateinit var dailyPracticeFragment : TiKuNotesFragment

    override fun initLayoutId(): Int {
        return R.layout.fragment_tiku_my_notes
    }

    // The cast throws ClassCastException if this fragment is hosted by any other activity.
    override fun initView() {
        (mActivity as TiKuMyNotesActivity).apply {
            setDefaultTitle("我的笔记")
            setDefaultRightText("按时间", R.color.blue_2c97de, Consumer {
                // Opens the list screen with the same title and a "from" value of "4", then closes
                // the host activity.
                ARouter.getInstance().build("/module_tiku/TiKuMyNotesListActivity")
                        .withString("title", "我的笔记")
                        .withString("from", "4")
                        .navigation()
                this@TiKuMyNotesFragment.finishActivity()
            })
        }
    }

    override fun addSubjectMatterFragment() {
        tiKuMyNotesSubjectFragment = TiKuMyNotesSubjectFragment.getInstance(0)
        mFragmentList.add(tiKuMyNotesSubjectFragment)
    }

    override fun addRandomSubjectFragment() {
        tiKuMyNotesDisorderFragment = TiKuMyNotesSubjectFragment.getInstance(1)
        mFragmentList.add(tiKuMyNotesDisorderFragment)
    }

    override fun addYearTrueSubjectFragment() {
        tiKuMyNotesYearFragment = TiKuMyNotesSubjectFragment.getInstance(2)
        mFragmentList.add(tiKuMyNotesYearFragment)
    }

    override fun addEssentialFragment() {
        tiKuMyNotesTestFragment = TiKuMyNotesTestFragment()
        mFragmentList.add(tiKuMyNotesTestFragment)
    }

    override fun addDailyPracticeFragment() {
        dailyPracticeFragment = TiKuNotesFragment.getInstance("0", "3")
        mFragmentList.add(dailyPracticeFragment)
    }

    override fun setTabData(mTabEntities: ArrayList<String>) {
        // With one title, for example only the daily practice page, the tab strip is hidden and
        // the page shows alone.
        if (mTabEntities.size == 1) {
            tab_notes.visibility = View.GONE
        } else {
            tab_notes.visibility = View.VISIBLE
        }
        // The adapter uses the child fragment manager, so the pages belong to this fragment.
        mViewPagerAdapter = ViewPagerAdapter(childFragmentManager)
        mViewPagerAdapter!!.setContentList(mFragmentList)
        viewPager.adapter = mViewPagerAdapter
        // The title array is indexed against the adapter's pages, so its order must match
        // mFragmentList.
        tab_notes.setViewPager(viewPager, mTabEntities.toTypedArray())

    }
}
