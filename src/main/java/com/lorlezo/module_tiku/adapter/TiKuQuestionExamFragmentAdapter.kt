/*
 * Pages through the exam questions, creating one TiKuItemQuestionExamFragment per position and
 * passing each one the source type and the font scale. Each page's onSubmit callback is forwarded
 * to nextListener, which the host sets to react to a submission. Font size changes are broadcast
 * over EventBus rather than pushed into the fragments.
 */
package com.lorlezo.module_tiku.adapter

import android.os.Bundle
import android.os.Parcelable

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.lorlezo.lib_model.Event.EventEnum
import com.lorlezo.lib_model.QuestionConstants
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean
import com.lorlezo.module_tiku.fragment.year_exam.TiKuItemQuestionExamFragment

import org.greenrobot.eventbus.EventBus

class TiKuQuestionExamFragmentAdapter : FragmentStatePagerAdapter {

    var mQuestionList = ArrayList<QuestionBean>()
    var mSourceType: Int? = null
    var mChange: Float? = null

    var nextListener: ((Int) -> Unit)? = null

    /**
     * The list must be an ArrayList at runtime; any other List makes the cast throw
     * ClassCastException.
     */
    constructor(list: List<QuestionBean>, source_type: Int, change: Float, fm: FragmentManager)
            : super(fm) {
        this.mQuestionList = list as ArrayList<QuestionBean>
        this.mSourceType = source_type
        this.mChange = change
    }

    override fun getItem(position: Int): Fragment {
        var fragment = TiKuItemQuestionExamFragment.getInstance(mSourceType, mChange, position)
        fragment.onSubmit = {
            nextListener?.invoke(it)
        }
        return fragment
    }


    override fun getCount(): Int {
        return mQuestionList.size
    }

    override fun getItemPosition(`object`: Any): Int {
        // Reporting every page as gone makes notifyDataSetChanged rebuild all pages.
        return POSITION_NONE
    }

    override fun saveState(): Parcelable? {
        var bundle: Parcelable? = super.saveState()?.let {
            // Nulls the "states" entry of the superclass bundle, so the saved per-page fragment
            // states are not carried in it.
            var bundle: Bundle? = super.saveState() as Bundle
            bundle?.putParcelable("states", null)
            bundle
        } ?: super.saveState()
        return bundle
    }

    fun applyFontSizeChange(change: Float) {
        EventBus.getDefault().post(EventEnum.QUESTION_DETAIL_FONT_SIZE_CHANGE.apply { value = change })
    }

    fun getUserAnswerBeanList(): List<UserAnswerBean> {
        return QuestionConstants.getUserAnswerBean()
    }


}
