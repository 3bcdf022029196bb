package com.lorlezo.module_find.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.lorlezo.lib_model.bean.find.ShopHomeTabData
import com.lorlezo.module_find.fragment.ShopSonFragment

/**
 * One goods-list page (ShopSonFragment) per shop category tab.
 */
class ShopHomeFragmentAdapter(fm: FragmentManager, private val tabs: ArrayList<ShopHomeTabData>) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = ShopSonFragment.getInstance(tabs[position].cate_id)

    override fun getCount(): Int = tabs.size

    override fun getPageTitle(position: Int): CharSequence = tabs[position].cate_name

    /** Pages are rebuilt whenever the tabs change. */
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    fun updatePage(list: List<ShopHomeTabData>) {
        tabs.clear()
        tabs.addAll(list)
        notifyDataSetChanged()
    }

    /** Drops every page (e.g. after the question bank changed). */
    fun clear(viewPager: ViewPager) {
        tabs.clear()
        notifyDataSetChanged()
        viewPager.currentItem = 0
    }
}
