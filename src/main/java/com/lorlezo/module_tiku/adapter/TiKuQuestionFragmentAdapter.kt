/*
 * Feeds a ViewPager one question page per entry in the question list, building each page from the
 * adapter's shared settings: source type, change value, answer-visibility flag and history flag.
 * Because getItemPosition returns POSITION_NONE, a notifyDataSetChanged call after setIsSee
 * rebuilds the pages with the new flag. Font size changes do not touch the pages directly but are
 * posted as an event on the default EventBus.
 */
package com.lorlezo.module_tiku.adapter

import android.os.Bundle
import android.os.Parcelable

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.lorlezo.lib_model.Event.EventEnum
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.module_tiku.fragment.TiKuItemQuestionFragment

import org.greenrobot.eventbus.EventBus

class TiKuQuestionFragmentAdapter : FragmentStatePagerAdapter {

    var mQuestionList = ArrayList<QuestionBean>()
    var mSourceType: Int? = null
    var mChange: Float? = null
    var mIsSeeAnswer: Boolean = false
    var  isFromHistoryCase: Boolean = false

    constructor(list: List<QuestionBean>, source_type: Int, change: Float, fm: FragmentManager, isFromHistoryCase: Boolean)
            : super(fm) {
        this.isFromHistoryCase = isFromHistoryCase
        // The list passed in must be an ArrayList or this cast throws, and the adapter keeps the
        // caller's list itself rather than a copy.
        this.mQuestionList = list as ArrayList<QuestionBean>
        this.mSourceType = source_type
        this.mChange = change
    }

    override fun getItem(position: Int): Fragment {
        // The page gets only its index, not its QuestionBean.
        return TiKuItemQuestionFragment.getInstance(mSourceType, mChange, position, mIsSeeAnswer,isFromHistoryCase)
    }

    override fun getCount(): Int {
        return mQuestionList.size
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    fun setIsSee(isSee: Boolean) {
        mIsSeeAnswer = isSee
    }

    override fun saveState(): Parcelable? {
        super.saveState()?.let {
            // The Bundle changed here is the one returned, so the page states are
            // left out of the saved state.
            var bundle: Bundle? = it as Bundle
            bundle?.putParcelable("states", null)
            return bundle
        }
        return super.saveState()
    }

    fun applyFontSizeChange(change: Float) {
        // apply writes the value into the shared enum constant before posting, so that constant
        // keeps the latest change afterwards.
        EventBus.getDefault().post(EventEnum.QUESTION_DETAIL_FONT_SIZE_CHANGE.apply { value = change })
    }

}
