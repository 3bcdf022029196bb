/*
 * Pages mock exam questions in a ViewPager, creating one ItemMockaoFragment per position from the
 * stored font factor, exam id and see-answer flag. setNewData swaps the list, and because
 * getItemPosition always answers POSITION_NONE the pager then drops and rebuilds every page. Font
 * size changes are broadcast over EventBus to the live pages instead of rebuilding them.
 */
package com.lorlezo.module_tiku.adapter

import android.os.Bundle
import android.os.Parcelable

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

import com.lorlezo.lib_model.Event.EventEnum
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean
import com.lorlezo.module_tiku.fragment.mockao_exam.ItemMockaoFragment

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus

class MockaoFragmentAdapter(list: List<ItemSheetQuestionDetailsBean>,
                            change: Float, exam_id: String, isSeeAnswer: Boolean,
                            fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    var mQuestionList = ArrayList<ItemSheetQuestionDetailsBean>()
    var mChange: Float? = null
    var mIsSeeAnswer = false
    var mExamId: String = ""

    init {
        // The constructor list must be an ArrayList; it is kept as is, not copied.
        mQuestionList = list as ArrayList<ItemSheetQuestionDetailsBean>
        mChange = change
        mExamId = exam_id
        mIsSeeAnswer = isSeeAnswer
    }

    override fun getItem(position: Int): Fragment {
        return ItemMockaoFragment.getInstance(mChange, position, mExamId, mIsSeeAnswer)
    }
    fun setNewData(list: List<ItemSheetQuestionDetailsBean>){
        mQuestionList = list as ArrayList<ItemSheetQuestionDetailsBean>
        notifyDataSetChanged()
    }

    /**
     * The page count follows whichever list was set last.
     */
    override fun getCount(): Int = mQuestionList.size

    fun applyFontSizeChange(change: Float) {
        // Sets the value on the shared enum constant, then posts it, so subscribers read the new
        // factor from the event.
        EventBus.getDefault().post(EventEnum.QUESTION_DETAIL_FONT_SIZE_CHANGE.apply { value = change })
    }

    /**
     * Drops the entry under "states", where the state adapter keeps saved fragment states, so
     * restored pages are created again by getItem rather than restored.
     */
    override fun saveState(): Parcelable? {
        if (super.saveState() != null) {
            val bundle = super.saveState() as Bundle
            bundle.putParcelable("states", null)
            return bundle
        }
        return super.saveState()

    }

    override fun getItemPosition(`object`: Any): Int {

        // Marks every page as changed, which is what lets notifyDataSetChanged in setNewData
        // replace pages that already exist.
        return PagerAdapter.POSITION_NONE
    }
}
