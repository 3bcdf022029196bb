/*
 * Shows a grid answer card for a daily practice and lets the user redo it. The grid always
 * displays QuestionConstants.mDailyPracticeList, which is shared with other screens. When
 * where_from is "0", the presenter fetches the questions by exam id and setQuestionData refills
 * the shared list in place. For other modes, the list the previous screen already filled is shown
 * as is. The "重做" action opens a confirm dialog. Confirming clears records either by comma-joined
 * question ids (modes "1"/"2") or by exam id; clearWrongAnswerSuccess then blanks the answers and
 * broadcasts the change.
 */
package com.lorlezo.module_tiku.fragment

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.res.Configuration
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ScreenUtils
import com.hyphenate.util.DensityUtil
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.Event.EventEnum
import com.lorlezo.lib_model.QuestionConstants
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.DailyPracticeQuestionListData
import com.lorlezo.lib_model.util.MyScreenUtils
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.adapter.DailyPracticeCardAdapter
import com.lorlezo.module_tiku.contract.DailyPracticeCardContract
import com.lorlezo.module_tiku.presenter.DailyPracticeCardPresenter
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_tiku_answer_card.*
import org.greenrobot.eventbus.EventBus

class DailyPracticeCardFragment : BasePresenterFragment<String, DailyPracticeCardContract.View, DailyPracticeCardContract.Presenter>()
        , DailyPracticeCardContract.View {

    private var mPresenter = DailyPracticeCardPresenter()
    override fun getPresenter(): IPresenter<DailyPracticeCardContract.View> {
        return mPresenter
    }
    override fun initLayoutId(): Int {
        return R.layout.fragment_tiku_answer_card
    }

    private var mAdapter: DailyPracticeCardAdapter = DailyPracticeCardAdapter()

    override fun initData() {
        // This depends on fromWrongOrColl and examID, which initView reads from the activity
        // intent.
        if (fromWrongOrColl == "0") {
            mPresenter.getDailyPracticeQuestionList(examID)
        } else {
            mAdapter.setNewData(QuestionConstants.mDailyPracticeList)
        }
    }


    /**
     * The shared list is cleared and refilled rather than replaced, so every holder of that list
     * object sees the new questions.
     */
    override fun setQuestionData(mList: ArrayList<DailyPracticeQuestionListData>) {
        QuestionConstants.mDailyPracticeList.clear()
        QuestionConstants.mDailyPracticeList.addAll(mList)
        mAdapter.setNewData(QuestionConstants.mDailyPracticeList)
    }

    override fun resetSuccess(exam_id: String) {
        // EventEnum.WRONG_DATE_REFRESH is a single enum constant, so assigning value changes it
        // for every receiver of this post.
        val ee = EventEnum.WRONG_DATE_REFRESH
        ee.value = exam_id
        EventBus.getDefault().post(ee)
    }

    private var examID = ""
    private var title = ""
    // "1": collected questions, "2": wrong questions
    private var fromWrongOrColl = "0"
    override fun initView() {
        super.initView()
        fromWrongOrColl = getMActivity().intent.getStringExtra("where_from")
        examID = getMActivity().intent.getStringExtra("exam_id")
        title = getMActivity().intent.getStringExtra("title")
        app_layout.visibility = View.GONE
        linearlayout_all.visibility = View.GONE
        // The column count is screen width divided by 60dp in pixels, with integer division. For
        // example, 1080px at density 3 gives 1080 / 180 = 6 columns.
        val columns = ScreenUtils.getScreenWidth() / DensityUtil.dip2px(getMActivity(), 60F)
        recycler.layoutManager = GridLayoutManager(getMActivity(), columns)
        recycler.adapter = mAdapter
        mAdapter.setEmptyView(showLogoNullDataView("暂无数据"))
        recycler.setHasFixedSize(true)
        recycler.isNestedScrollingEnabled = false
        // The position passed on is the index into the shared list, and is_wrong is true only in
        // mode "2".
        mAdapter.setOnItemClickListener { adapter, view, position ->
            ARouter.getInstance().build("/tiku/DailyPracticeDetailActivity")
                    .withString("title", title)
                    .withInt("position", position)
                    .withBoolean("is_wrong", fromWrongOrColl == "2")
                    .withString("exam_id", examID)
                    .navigation()

        }
        (getMActivity() as BaseFragmentActivity).setDefaultRightText("重做", R.color.color_333333, Consumer {
            // The redo dialog opens only when there is at least one question to clear.
            if (QuestionConstants.mDailyPracticeList != null && QuestionConstants.mDailyPracticeList.size > 0) {
                showDialog()
            }
        })
    }

    override fun receiveEvent(selectTagEvent: String) {
        when (selectTagEvent) {
            "daily_clear_wrong_answer", "update_daily_practice_recore" -> {
                initData()
            }
            "update_daily_practice_collect" -> {
                if (fromWrongOrColl == "1") {
                    // Iterating from the end means each removal shifts only indices already
                    // visited. In collected mode this leaves only questions whose is_coll is "1".
                    for (i in QuestionConstants.mDailyPracticeList.size - 1 downTo 0) {
                        if (QuestionConstants.mDailyPracticeList[i].is_coll != "1") {
                            QuestionConstants.mDailyPracticeList.removeAt(i)
                        }
                    }
                    mAdapter.setNewData(QuestionConstants.mDailyPracticeList)
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun showDialog() {
        val builder = AlertDialog.Builder(getContext())
        val view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_red, null)
        val tvContent = view.findViewById<TextView>(R.id.tv_content)
        val btnLeft = view.findViewById<TextView>(R.id.btn_left)
        val btnRight = view.findViewById<TextView>(R.id.btn_right)
        if (fromWrongOrColl == "2") {
            tvContent.text = getMActivity().resources.getString(R.string.redo_tip)
        } else {
            tvContent.text = getContext()!!.getString(R.string.redo_tip)
        }


        btnLeft.text = getContext()!!.getString(R.string.cancel)
        btnRight.text = getContext()!!.getString(R.string.clear_redo)
        val dialog = builder.create()
        dialog.show()
        dialog.window.setContentView(view)
        dialog.window.setGravity(Gravity.CENTER)
        dialog.window.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.window!!.setLayout(MyScreenUtils.getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        // throttleFirst ignores repeat taps that arrive within 300 ms of the first, so one tap
        // handles one dismiss or clear.
        RxView.clicks(btnLeft).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe({ dialog.dismiss() })
        RxView.clicks(btnRight).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe({
            // For the id-based clear, this wait dialog is hidden in clearWrongAnswerSuccess.
            showWaitDialog("加载中")
            when {
                fromWrongOrColl == "2" || fromWrongOrColl == "1" -> {
                    mPresenter.clearWrongAnswerRecorder(getQuestionIds())
                }
                else -> {
                    mPresenter.clearAnswerRecord(examID)
                }
            }
            dialog.dismiss()
        })

    }

    /**
     * The exam_topic_id values are joined with commas and no trailing comma. For example, ids 5, 8
     * and 9 give "5,8,9", and an empty list gives "".
     */
    private fun getQuestionIds(): String {
        val builder = StringBuilder()
        for (i in 0 until QuestionConstants.mDailyPracticeList.size) {
            if (i == QuestionConstants.mDailyPracticeList.size - 1) {
                builder.append(QuestionConstants.mDailyPracticeList[i].exam_topic_id)
            } else {
                builder.append(QuestionConstants.mDailyPracticeList[i].exam_topic_id)
                builder.append(",")
            }
        }
        return builder.toString()
    }

    override fun clearWrongAnswerSuccess() {
        // Answers are blanked locally and the grid is refreshed with notifyDataSetChanged instead
        // of being refetched.
        for (m in QuestionConstants.mDailyPracticeList.indices) {
            QuestionConstants.mDailyPracticeList[m].stu_answer = ""
        }
        // DailyParcticeCollAndWrongFragment reloads its list on this string in any mode.
        EventBus.getDefault().post("clear_daily_practice_wrong_answer")
        hideDialog()
        mAdapter.notifyDataSetChanged()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // recycler can be null here when the view is not created. When it exists, the column count
        // is recomputed for the new width and the adapter is reattached to the new layout manager.
        if (recycler != null) {
            val columns = ScreenUtils.getScreenWidth() / DensityUtil.dip2px(getMActivity(), 60F)
            recycler.layoutManager = GridLayoutManager(getMActivity(), columns)
            recycler.adapter = mAdapter
        }
    }
}
