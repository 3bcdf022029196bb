/*
 * Shows exam questions as a grid answer sheet for review, with a radio group that filters them
 * into all, answered wrongly, or unanswered. initView copies the shared FindExamDataStore list
 * into mList, the unchanging master, and into selectList, the list handed to the adapter.
 * updateView rebuilds selectList from mList on each filter change. Tapping a cell writes
 * selectList back into the store and routes to the detail screen with that cell's position. A
 * weakly held Handler collapses the app bar one second after setup, and the offset listener shows
 * linearlayout_all only while the bar is fully collapsed.
 */
package com.lorlezo.module_tiku.fragment.mockao_exam

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.material.appbar.AppBarLayout
import com.hyphenate.util.DensityUtil
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.adapter.ExamLookBackAdapter
import com.lorlezo.module_tiku.bean.FindExamDataStore
import com.lorlezo.module_tiku.contract.ExamLookBackContract
import com.lorlezo.module_tiku.presenter.ExamLookBackPresenter

import kotlinx.android.synthetic.main.fragment_exam_look_back.*

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class ExamLookBackFragment : BasePresenterFragment<String, ExamLookBackContract.View, ExamLookBackContract.Presenter>(), ExamLookBackContract.View {
    /**
     * Returned from getPresenter, so the base fragment works with this instance.
     */
    private var mPresenter = ExamLookBackPresenter()
    private var mList = ArrayList<ItemSheetQuestionDetailsBean>()
    private var selectList = ArrayList<ItemSheetQuestionDetailsBean>()
    private var mAdapter = ExamLookBackAdapter()
    override fun initLayoutId() = R.layout.fragment_exam_look_back
    private var title = ""
    private var sheet_id: String? = null
    override fun initView() {
        // The store is read only here, so later filters always start from this snapshot and not
        // from whatever a previous tap wrote back.
        mList.addAll(FindExamDataStore.instance.itemSheetQuestionDetailsBeanList)
        selectList.addAll(mList)
        title = mActivity.intent.getStringExtra("find_exam_title")
        sheet_id = mActivity.intent.getStringExtra("exam_point_id")
        mAdapter = ExamLookBackAdapter()
        // Integer division of screen width by 60dp in pixels gives the column count. For example,
        // 1080px at 3x density is 1080 / 180 = 6 columns.
        val totalNum = ScreenUtils.getScreenWidth() / DensityUtil.dip2px(mActivity, 60f)
        fragment_exam_look_back.layoutManager = GridLayoutManager(mActivity, totalNum)
        fragment_exam_look_back.adapter = mAdapter
        fragment_exam_look_back.setHasFixedSize(true)
        mAdapter.setNewData(selectList)
        val footView = LayoutInflater.from(mActivity).inflate(R.layout.footer_exam_card, null)
        mAdapter.addFooterView(footView)
        // Message 1, delivered after 1000 ms, collapses the app bar once the grid is laid out.
        mHandler = ExamLookBackHander(this)
        mHandler?.sendEmptyMessageDelayed(1, 1000)
        addListener()
    }

    /**
     * The fragment is held weakly, so a queued message does not keep a destroyed fragment alive. A
     * cleared reference makes the message a no-op.
     */
    private class ExamLookBackHander(fragment: ExamLookBackFragment) : Handler() {
        private var weakReference = WeakReference<ExamLookBackFragment>(fragment)
        override fun handleMessage(msg: Message) {
            val fragment = weakReference.get()
            when {
                fragment != null -> when (msg.what) {
                    1 -> {
                        fragment.unExpandedBarLayout()
                    }
                }
            }
            super.handleMessage(msg)
        }
    }

    private var mHandler: ExamLookBackHander? = null

    private fun unExpandedBarLayout() {
        // The safe call skips the collapse when the view is already gone.
        app_layout?.setExpanded(false)
    }

    @SuppressLint("CheckResult")
    private fun addListener() {
        // throttleFirst drops clicks arriving within 300 ms of an accepted one. Expanding the bar
        // also moves the offset off the full range, so the listener below keeps the button hidden.
        RxView.clicks(linearlayout_all).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            app_layout.setExpanded(true)
            linearlayout_all?.visibility = View.GONE
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            FindExamDataStore.instance.itemSheetQuestionDetailsBeanList.clear()
            FindExamDataStore.instance.itemSheetQuestionDetailsBeanList.addAll(selectList)
            ARouter.getInstance().build("/tiku/FindExamDetailActivity")
                    .withString("find_exam_title", title)
                    .withInt("current_exam_position", position)
                    .withString("exam_point_id", mActivity.intent.getStringExtra("exam_point_id"))
                    .withString("find_exam_question_intro", mActivity.intent.getStringExtra("find_exam_question_intro"))
                    .withString("find_exam_type", "1")
                    .navigation()
        }
        app_layout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            try {
                // The offset reaches totalScrollRange only when fully collapsed. For example, with
                // a range of 300, an offset of -300 shows the button and -120 hides it.
                val offset = abs(verticalOffset)
                if (offset < appBarLayout.totalScrollRange) {
                    linearlayout_all.visibility = View.GONE
                } else {
                    linearlayout_all.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
        // The filter is the checked button's index among the group's children, not its id. The
        // order of buttons in the layout therefore maps to 0, 1 and 2.
        rg_type2.setOnCheckedChangeListener { radioGroup, i ->
            val typePosition = radioGroup.indexOfChild(radioGroup.findViewById(i))
            updateView(typePosition)
            setType(typePosition)
        }
    }

    private fun updateView(typePosition: Int) {
        // Cleared first and rebuilt from mList, so filters never stack on one another.
        selectList.clear()
        when (typePosition) {
            0 -> {
                selectList.addAll(mList)
                mAdapter.setNewData(selectList)
            }
            1 -> {
                for (i in mList.indices) {
                    // && binds tighter than ||, so a question qualifies if user_answer is set, or
                    // if health mode is on and stu_answer is set. Unanswered questions never count
                    // as wrong.
                    if (!TextUtils.isEmpty(mList[i].user_answer) || TiKuHelper.getIsHealth() && !TextUtils.isEmpty(mList[i].stu_answer)) {
                        // A comma in the key marks a multi-answer question, compared as a set of
                        // options.
                        if (mList[i].answer!!.contains(",")) {
                            val userAnswer = if (TiKuHelper.getIsHealth()) {
                                if (TextUtils.isEmpty(mList[i].stu_answer)) {
                                    ArrayList<String>()
                                } else {
                                    mList[i].stu_answer!!.split(",")
                                }
                            } else {
                                if (TextUtils.isEmpty(mList[i].user_answer)) {
                                    ArrayList<String>()
                                } else {
                                    mList[i].user_answer!!.split(",")
                                }
                            }
                            val temp = mList[i].answer!!.split(",")
                            var isWrong = false
                            for (answer in temp) {
                                // Order is ignored, but the count must match. With key "A,C", the
                                // answer "C,A" passes. The answer "A" fails on size 1 versus 2,
                                // and "A,B" fails because C is missing.
                                if (userAnswer.size != temp.size || !userAnswer.contains(answer)) {
                                    isWrong = true
                                    break
                                }
                            }
                            if (isWrong) {
                                selectList.add(mList[i])
                            }
                        } else {
                            // Single answers need an exact, case-sensitive string match. With key
                            // "B", an answer of "b" is listed as wrong.
                            if (if (TiKuHelper.getIsHealth()) !mList[i].stu_answer.equals(mList[i].answer) else !mList[i].user_answer.equals(mList[i].answer)) {
                                selectList.add(mList[i])
                            }
                        }
                    }
                }
                mAdapter.setNewData(selectList)
            }
            2 -> {
                // Health mode decides which answer field marks a question as unanswered.
                for (i in mList.indices) {
                    if (TiKuHelper.getIsHealth()) {
                        if (mList[i].stu_answer.isNullOrEmpty()) {
                            selectList.add(mList[i])
                        }
                    } else {
                        if (mList[i].user_answer.isNullOrEmpty()) {
                            selectList.add(mList[i])
                        }
                    }
                }
                mAdapter.setNewData(selectList)
            }
        }
        // Any index other than 0–2 leaves selectList empty.
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Uses the same index as updateView, so the label always matches the active filter.
     */
    private fun setType(typePosition: Int) {
        when (typePosition) {
            0 -> {
                tv_type.text = "全部"
            }
            1 -> {
                tv_type.text = "做错的"
            }
            2 -> {
                tv_type.text = "未做的"
            }
        }
    }

    override fun receiveEvent(selectTagEvent: String) {
        super.receiveEvent(selectTagEvent)
        // After a comment, a collection or a note succeeds, the screen reloads through initData.
        when (selectTagEvent) {
            "sheet_question_add_comment_success",
            "sheet_coll_question_success",
            "sheet_write_note_success" -> {
                // 收藏、笔记、评论后界面刷新
                initData()
            }
        }
    }


    override fun getPresenter(): IPresenter<ExamLookBackContract.View> {
        return mPresenter
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Checked because the synthetic view is null when no view exists. The column count is
        // recomputed because screen width changes on rotation.
        if (fragment_exam_look_back != null) {
            val totalNum = ScreenUtils.getScreenWidth() / DensityUtil.dip2px(mActivity, 60f)
            fragment_exam_look_back.layoutManager = GridLayoutManager(mActivity, totalNum)
            fragment_exam_look_back.adapter = mAdapter
        }
    }
}
