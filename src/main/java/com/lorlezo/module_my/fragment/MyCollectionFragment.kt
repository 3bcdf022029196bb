/*
 * Builds the "my collections" screen as a ViewPager of child fragments with a sliding tab strip.
 * Pages are added to mFragments in a fixed order, and titleList must line up with them by index.
 * Without forum support there are three pages (题库, 评论, 课程). With forum support a forum page is
 * inserted third and the title array is replaced with four titles.
 */
package com.lorlezo.module_my.fragment

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.launcher.ARouter
import com.flyco.tablayout.SlidingTabLayout
import com.lorlezo.lib_comment.fragment.CommentCollFragment
import com.lorlezo.lib_model.base.fragment.BaseFragment
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.module_my.R

/**
 * _______description:我的收藏(题库、评论、论坛、课程 收藏)
 */
class MyCollectionFragment : BaseFragment() {
    private var titleList = arrayOf("题库","评论","课程")
    private var mFragments = ArrayList<Fragment>()
    private var collFragment : CommentCollFragment = CommentCollFragment()

    override fun initLayoutId(): Int {
        return R.layout.fragment_my_collection
    }

    override fun initView() {
        // The question-bank page is looked up by route path instead of being created directly.
        val fragment = ARouter.getInstance().build("/tiku/TiKuMyCollectSubjectFragment").navigation() as Fragment
        mFragments.add(fragment)
        //collFragment类型(isFromTiku)
        val bundle = Bundle()
        // Tells CommentCollFragment that it is being shown outside the question-bank context.
        bundle.putBoolean("isFromTiku",false)
        collFragment.arguments = bundle
        mFragments.add(collFragment)

        // The titles and the fragment are extended together so index 2 is 论坛 and course moves to
        // index 3.
        if(TiKuHelper.haveCircle()){
            titleList = arrayOf("题库","评论","论坛","课程")
            mFragments.add(ForumCollFragment())
        }
        mFragments.add(CourseCollFragment())
        //适配器
        requireView().findViewById<ViewPager>(R.id.my_coll_viewpager).adapter = MyPagerAdapter(childFragmentManager)
        // The limit equals the tab count, so every page is kept alive once created.
        requireView().findViewById<ViewPager>(R.id.my_coll_viewpager).offscreenPageLimit = titleList.size
        requireView().findViewById<SlidingTabLayout>(R.id.my_coll_tab).setViewPager(requireView().findViewById(R.id.my_coll_viewpager),titleList)
    }

    /**
     * Page titles and fragments are read by the same position, and the page count comes from
     * mFragments.
     */
    private inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm)
    {
        override fun getPageTitle(position: Int): CharSequence?
        {
            return titleList[position]
        }

        override fun getItem(position: Int): Fragment
        {
            return mFragments[position]
        }

        override fun getCount(): Int {
            return mFragments.size
        }
    }

}
