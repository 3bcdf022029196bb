/*
 * Shows a mock exam answer card and returns the chosen question position to the calling activity.
 * initView reads the question list and answer records as JSON from the SPUtils keys
 * "mokao_question" and "mokao_answer". The answers and the starting position go to the adapter's
 * constructor, and the questions become its data. Tapping an item stores that position and
 * finishes the activity with result code 2.
 */
package com.lorlezo.module_tiku.fragment.mockao_exam

import android.content.Intent
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.reflect.TypeToken
import com.hyphenate.util.DensityUtil
import com.lorlezo.lib_model.base.fragment.BaseFragment
import com.lorlezo.lib_model.bean.find.TempExamBean
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.adapter.AnswerCardAdapter

import kotlinx.android.synthetic.main.fragment_find_exam_answer_card.*

class FindExamAnswerCardFragment : BaseFragment(), BaseQuickAdapter.OnItemClickListener {
    // Starts from the intent extra (default 0) and is overwritten by the tapped position before it
    // is returned.
    private var currentPosition = 0
    private var mAdapter: AnswerCardAdapter? = null
    private var mList = ArrayList<ItemSheetQuestionDetailsBean>()
    private var answerList = ArrayList<TempExamBean>()
    private var title = ""
    private var questionIntro = ""
    override fun initLayoutId(): Int = R.layout.fragment_find_exam_answer_card

    override fun initView() {
        currentPosition = mActivity.intent.getIntExtra("current_exam_position", 0)
        // Each list is replaced only when the key yields a non-null string; otherwise it stays as
        // the empty list declared above.
        if (SPUtils.getInstance().getString("mokao_question") != null) {
            mList = GsonUtils.fromJson(SPUtils.getInstance().getString("mokao_question"), object : TypeToken<List<ItemSheetQuestionDetailsBean>>() {}.type)
        }
        if (SPUtils.getInstance().getString("mokao_answer") != null) {
            answerList = GsonUtils.fromJson(SPUtils.getInstance().getString("mokao_answer"), object : TypeToken<List<TempExamBean>>() {}.type)
        }
        title = mActivity.intent.getStringExtra("find_exam_title")
        questionIntro = mActivity.intent.getStringExtra("find_exam_question_intro")
        exam_answer_intro.text = questionIntro
        // The adapter receives the answer records and the highlighted position here, while
        // setNewData supplies the question list it displays.
        mAdapter = AnswerCardAdapter(answerList, currentPosition)

        // Same column count rule as the review grid: screen width over 60dp in pixels, rounded
        // down.
        val totalNum = ScreenUtils.getScreenWidth() / DensityUtil.dip2px(mActivity, 60f)
        exam_answer_recycleview.layoutManager = GridLayoutManager(mActivity, totalNum)
        exam_answer_recycleview.adapter = mAdapter
        exam_answer_recycleview.setHasFixedSize(true)
        mAdapter?.setNewData(mList)
        val footView = LayoutInflater.from(mActivity).inflate(R.layout.footer_exam_card, null)
        mAdapter?.addFooterView(footView)
        mAdapter?.onItemClickListener = this
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        currentPosition = position
        back(2)
    }

    // Puts currentPosition under "current_exam_position" in the result intent, sets the given
    // result code and closes the hosting activity.
    fun back(resultCode: Int) {
        val i = Intent()
        i.putExtra("current_exam_position", currentPosition)
        mActivity.setResult(resultCode, i)
        mActivity.finish()
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Recomputes the columns for the new width when the list view is present.
        if (exam_answer_recycleview != null) {
            val totalNum = ScreenUtils.getScreenWidth() / DensityUtil.dip2px(mActivity, 60f)
            exam_answer_recycleview.layoutManager = GridLayoutManager(mActivity, totalNum)
            exam_answer_recycleview.adapter = mAdapter
        }
    }
}
