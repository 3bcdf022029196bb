/*
 * Supplies a view pager with one web question fragment per question, building each page's
 * arguments from the adapter's current answer-visibility and source-type settings at the moment
 * the page is created.
 */
package com.lorlezo.module_tiku.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean
import com.lorlezo.module_tiku.fragment.TiKuItemWebQuestionFragment

class TiKuWebFragmentAdapter(
        list: List<ItemSheetQuestionDetailsBean>,
        change: Float, fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    /**
     * While null, pages are built without a "source_type" argument.
     */
    var mSourceType: Int? = null
    var mIsSeeAnswer: Boolean = false
    var mQuestionList: ArrayList<ItemSheetQuestionDetailsBean>
    var mChange: Float? = null

    init {
        // The passed list must already be an ArrayList; any other List implementation makes this
        // cast throw ClassCastException.
        mQuestionList = list as ArrayList<ItemSheetQuestionDetailsBean>
        mChange = change
    }

    /**
     * Every page gets a fresh fragment with the position, mIsSeeAnswer and, when set, mSourceType:
     * the arguments that TiKuItemWebQuestionPresenter reads.
     */
    override fun getItem(position: Int): Fragment {
        return TiKuItemWebQuestionFragment().apply {
            arguments = Bundle().apply {
                putInt("position", position)
                putBoolean("isSee", mIsSeeAnswer)
                mSourceType?.let { putInt("source_type", it) }
            }
        }
    }

    override fun getCount(): Int {
        // One page per question, so an empty list yields no pages.
        return mQuestionList.size
    }

    /**
     * Only pages created after this call see the new value, because getItem copies it into each
     * fragment's arguments when it builds that fragment.
     */
    fun setIsSee(isSee: Boolean) {
        this.mIsSeeAnswer = isSee

    }

}
