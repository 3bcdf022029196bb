/*
 * Serves a list of fragments to a ViewPager and takes each page title from a parallel list at the
 * same position. Callers fill both lists through the two setters.
 */
package com.lorlezo.module_forum.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * description : 自定义ViewPager适配器
 */
class MyViewPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    var titleList: ArrayList<String> = ArrayList()
    var contentList: ArrayList<Fragment> = ArrayList()

    override fun getItem(position: Int): Fragment {
        return contentList[position]
    }

    override fun getCount(): Int {
        return contentList.size
    }

    /**
     * The page count comes from contentList, so titleList needs at least as many entries or this
     * lookup throws.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return titleList[position]
    }

    fun setTitleData(titleList: List<String>) {
        this.titleList.clear()
        this.titleList.addAll(titleList)
    }

    fun setContentData(contentList: List<Fragment>) {
        this.contentList.clear()
        this.contentList.addAll(contentList)
    }

}
