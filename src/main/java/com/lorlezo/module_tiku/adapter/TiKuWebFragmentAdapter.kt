/*
 * Pager adapter for web question pages. The page count follows the size of the question list. Each
 * position gets a new TiKuItemWebQuestionFragment. It also holds the answer-visibility flag,
 * source type and change value.
 */
package com.lorlezo.module_tiku.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean
import com.lorlezo.module_tiku.fragment.TiKuItemWebQuestionFragment

class TiKuWebFragmentAdapter(
        list: List<ItemSheetQuestionDetailsBean>,
        change: Float, fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    var mSourceType: Int? = null
    var mIsSeeAnswer: Boolean = false
    var mQuestionList: ArrayList<ItemSheetQuestionDetailsBean>
    var mChange: Float? = null

    init {
        // Callers must pass an ArrayList; any other List implementation makes this cast throw
        // ClassCastException.
        mQuestionList = list as ArrayList<ItemSheetQuestionDetailsBean>
        mChange = change
    }

    override fun getItem(position: Int): Fragment {
        return TiKuItemWebQuestionFragment()
    }

    override fun getCount(): Int {
        return mQuestionList.size
    }

    /**
     * Only stores the flag; pages already created are not refreshed here.
     */
    fun setIsSee(isSee: Boolean) {
        this.mIsSeeAnswer = isSee

    }

}
