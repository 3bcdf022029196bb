/*
 * Shows a mock exam's result statistics. initView reads the score and exam details from the host
 * activity's intent, highlights one of four score bands, and adds two child fragments (by subject
 * and by question type) into one container, then shows only one of them. initData asks the
 * presenter for statistics, and the answer arrives in setStatisticsData. That callback sorts the
 * chapters, passes the data to both children, keeps the right and wrong counts and sets the bands
 * again. The share dialog is built from those counts and from share_msg, which getShare_msg picks
 * by band index. Clicks on the buttons are throttled to one per 300 ms.
 */
package com.lorlezo.module_tiku.fragment.mockao_exam

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentTransaction

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.QuestionConstants
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.StatisticsData
import com.lorlezo.lib_model.dialog.ExamShareDialog
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.util.ShareUtils
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.bean.FindExamDataStore
import com.lorlezo.module_tiku.contract.ExamStatisticsContract
import com.lorlezo.module_tiku.presenter.ExamStatisticsPresenter
import com.wind.me.xskinloader.SkinManager
import kotlinx.android.synthetic.main.fragment_exam_statistics.*

import java.util.Collections
import java.util.concurrent.TimeUnit

class ExamStatisticsFragment : BasePresenterFragment<String, ExamStatisticsContract.View, ExamStatisticsContract.Presenter>(), ExamStatisticsContract.View {

    var questionTotal = 0

    var score = 0F
    /**
     * Index 0..3 of the highlighted score band, used to pick the share text. It stays 0 when the
     * score is below the second threshold or when the thresholds can't be read.
     */
    private var scoreIndex = 0

    var transaction: FragmentTransaction? = null

    /**
     * Both counts are 0 until setStatisticsData parses them from the server data, so a share
     * opened before then reports 0 right answers.
     */
    private var userRightCount = 0
    private var userWrongCount = 0

    /**
     * Kept in a field so onConfigurationChanged can redo the dialog's layout.
     */
    private var mShareDialog: ExamShareDialog? = null

    override fun getPresenter(): IPresenter<ExamStatisticsContract.View> {
        return mPresenter
    }

    var mPresenter = ExamStatisticsPresenter()

    var type = "0"
    var exam_id = ""

    var title = ""

    override fun initLayoutId(): Int {
        return R.layout.fragment_exam_statistics
    }

    /**
     * Both children are created once and added only once, in initView. After that they are only
     * shown or hidden, so each keeps its own state across switches.
     */
    private var typeFragment = TypeStatisticsFragment()
    private var subjectFragment = SubjectStatisticsFragment()

    override fun initView() {
        val layoutParams = rl_title_bar.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = BarUtils.getStatusBarHeight()


        val mSubmitScore = mActivity!!.intent.getStringExtra("find_exam_user_score")
        // If the extra is missing or empty, score stays 0F, which falls in the lowest band.
        if (!mSubmitScore.isNullOrEmpty()) {
            score = mSubmitScore.toFloat()
        }
        questionTotal = mActivity!!.intent.getIntExtra("find_exam_question_total", 1)

        findExamTotalScore = mActivity!!.intent.getStringExtra("find_exam_total_score")

        exam_id = mActivity!!.intent.getStringExtra("exam_point_id")
        type = mActivity!!.intent.getStringExtra("find_exam_type")
        title = mActivity!!.intent.getStringExtra("find_exam_title")

        // Clears all four band backgrounds so that only the band chosen below is highlighted.
        tv_top_1.setBackgroundResource(0)
        tv_top_2.setBackgroundResource(0)
        tv_top_3.setBackgroundResource(0)
        tv_top_4.setBackgroundResource(0)
        LogUtils.d(" total score  $findExamTotalScore   user score  $score")

        // An unparseable total falls back to 0f. toInt() then truncates, so "150.5" becomes 150.
        var totalScore = 0f
        try {
            totalScore = findExamTotalScore.toFloat()
        }catch (e: Exception){
            e.printStackTrace()
        }
        try {
            // Labels 0..4 fill the scale. Labels 1..3 are the lower bounds of bands 2..4. If they
            // parsed to 60, 90 and 120, a score of 95 would match the third branch, highlight
            // tv_top_3 and set scoreIndex to 2. A short array or a non-numeric label throws and is
            // caught, and no band is marked.
            val statisticsScore = TiKuHelper.getStatisticsScore(totalScore.toInt())
            tv_bottom_1.text = statisticsScore[0]
            tv_bottom_2.text = statisticsScore[1]
            tv_bottom_3.text = statisticsScore[2]
            tv_bottom_4.text = statisticsScore[3]
            tv_bottom_5.text = statisticsScore[4]

            when {
                score < statisticsScore[1].toFloat() -> {
                    SkinManager.get().setViewBackground(tv_top_1, R.drawable.score_progress_bg)
                }
                score >= statisticsScore[1].toFloat() && score < statisticsScore[2].toFloat() -> {
                    SkinManager.get().setViewBackground(tv_top_2, R.drawable.score_progress_bg)
                    scoreIndex = 1
                }
                score < statisticsScore[3].toFloat() && score >= statisticsScore[2].toFloat() -> {
                    SkinManager.get().setViewBackground(tv_top_3, R.drawable.score_progress_bg)
                    scoreIndex = 2
                }
                score >= statisticsScore[3].toFloat() -> {
                    SkinManager.get().setViewBackground(tv_top_4, R.drawable.score_progress_bg)
                    scoreIndex = 3
                }
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
        title_tv.text = title
        // Must run after the band is chosen because it reads scoreIndex.
        getShare_msg(scoreIndex)
        // Both children go into the same container in one transaction. switchFragment commits a
        // later transaction that hides one, and commits run in order.
        transaction = mActivity!!.supportFragmentManager.beginTransaction()
        transaction?.add(R.id.fragment, subjectFragment)
        transaction?.add(R.id.fragment, typeFragment)
        transaction?.commit()

        // When getIsHealth is true for the current bank, only the type view is shown and the
        // switch button is hidden.
        if (TiKuHelper.getIsHealth(TiKuHelper.getTiKuType())) {
            switchFragment(1)
            tv_switch.visibility = View.GONE
        } else {
            switchFragment(0)
        }
        addListener()
    }

    @SuppressLint("CheckResult")
    private fun addListener() {
        RxView.clicks(bottom_tv)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    // The look-back screen gets the answer sheet through the shared
                    // FindExamDataStore, not through extras, so the list is refreshed just before
                    // navigating.
                    FindExamDataStore.instance.itemSheetQuestionDetailsBeanList.clear()
                    FindExamDataStore.instance.itemSheetQuestionDetailsBeanList.addAll(QuestionConstants.mSheetQuestionList)
                    ARouter.getInstance().build("/tiku/ExamLookBackActivity")
                            .withString("find_exam_question_intro", mActivity!!.intent.getStringExtra("find_exam_question_intro"))
                            .withString("exam_point_id", mActivity!!.intent.getStringExtra("exam_point_id"))
                            .withString("find_exam_title", title)
                            .navigation()
                }
        RxView.clicks(exam_staticsti_right_img)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    showShareDialog()
                }

        // Fade in the title bar background over the first dp_50 of scrolling
        exam_statistics_scrollview.setOnScrollChangeListener { v: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->
            if (scrollY <= 0) {
                exam_statistics_title_layout.setBackgroundColor(resources.getColor(R.color.transparent))
            } else if (scrollY > 0 && scrollY <= mActivity!!.resources.getDimension(R.dimen.dp_50)) {
                // The fade is relative to the title bar's own height. For example, scrollY 40 with
                // an 80 px bar gives f = 0.5 and alpha 127.
                val f = scrollY.toFloat() / exam_statistics_title_layout.height
                val alpha = (255 * f).toInt()
                exam_statistics_title_layout.setBackgroundColor(Color.argb(alpha, 0, 132, 255))
            } else {
                exam_statistics_title_layout.setBackgroundColor(Color.argb(255, 0, 132, 255))
            }
        }

        RxView.clicks(exam_staticsti_back_img)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    mActivity!!.onBackPressed()
                }
        RxView.clicks(tv_switch)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    // currrentPosition is 0 when the subject view is visible and 1 when the type
                    // view is visible. Each click flips it and switches the view.
                    if (currrentPosition == 0) {
                        currrentPosition = 1
                        switchFragment(currrentPosition)
                    } else if (currrentPosition == 1) {
                        currrentPosition = 0
                        switchFragment(currrentPosition)
                    }
                }
    }

    private var currrentPosition = 0
    override fun initData() {
        // Results come back through setStatisticsData. receiveEvent repeats this request.
        mPresenter.getStatisticsData(exam_id, type)
    }

    /**
     * The button text always names the view the user would switch to, not the one on screen.
     */
    private fun switchFragment(position: Int) {
        val transaction = mActivity!!.supportFragmentManager.beginTransaction()
        if (position == 0) {
            transaction.hide(typeFragment)
                    .show(subjectFragment)

            tv_switch.text = "按题型统计"
        } else if (position == 1) {
            transaction.show(typeFragment)
                    .hide(subjectFragment)
            tv_switch.text = "按学科统计"
        }
        transaction.commit()
    }

    private var findExamTotalScore = "0"

    override fun setStatisticsData(data: StatisticsData) {
        // Sorts chapter ids as numbers, so "10" comes after "9". A null or empty id counts as 0
        // and sorts first.
        Collections.sort(data.chapter_list) { o1, o2 ->
            val int1 = if (o1?.chapter_id.isNullOrEmpty()) {
                0
            } else {
                o1?.chapter_id!!.toInt()
            }
            val int2 = if (o2?.chapter_id.isNullOrEmpty()) {
                0
            } else {
                o2?.chapter_id!!.toInt()
            }
            int1.compareTo(int2)
        }
        subjectFragment.setData(data.chapter_list ,title)
        typeFragment.setData(data.question_list , title)

        questionNum = data.question_num

        // A null or empty count becomes 0.
        userWrongCount = if (data.wrong_count.isNullOrEmpty()) {
            0
        } else {
            data.wrong_count.toInt()
        }
        userRightCount = if (data.right_count.isNullOrEmpty()) {
            0
        } else {
            data.right_count.toInt()
        }

        // Parses findExamTotalScore again, the same way as in initView.
        var totalScore = 0f
        try {
            totalScore = findExamTotalScore.toFloat()
        }catch (e: Exception){
            e.printStackTrace()
        }
        tv_score_rate.text = data.score_number
        tv_score_des.text = "分"



        // Repeats the band choice from initView with the same score and total, so the same band is
        // marked again. share_msg is not recomputed here.
        try {
            val statisticsScore = TiKuHelper.getStatisticsScore(totalScore.toInt())
            tv_bottom_1.text = statisticsScore[0]
            tv_bottom_2.text = statisticsScore[1]
            tv_bottom_3.text = statisticsScore[2]
            tv_bottom_4.text = statisticsScore[3]
            tv_bottom_5.text = statisticsScore[4]

            when {
                score < statisticsScore[1].toFloat() -> {
                    SkinManager.get().setViewBackground(tv_top_1, R.drawable.score_progress_bg)
                }
                score >= statisticsScore[1].toFloat() && score < statisticsScore[2].toFloat() -> {
                    SkinManager.get().setViewBackground(tv_top_2, R.drawable.score_progress_bg)
                    scoreIndex = 1
                }
                score < statisticsScore[3].toFloat() && score >= statisticsScore[2].toFloat() -> {
                    SkinManager.get().setViewBackground(tv_top_3, R.drawable.score_progress_bg)
                    scoreIndex = 2
                }
                score >= statisticsScore[3].toFloat() -> {
                    SkinManager.get().setViewBackground(tv_top_4, R.drawable.score_progress_bg)
                    scoreIndex = 3
                }
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    private var questionNum = "0"
    @SuppressLint("CheckResult")
    private fun showShareDialog() {
        // For example, 7 right of 8 gives 7*100 = 700, then 700 / 8.0 = 87.5, shown as "87.50%".
        // The integer product is formed before the float division. Exact cases are given fixed
        // strings.
        val sheetAccuracy = if (userRightCount == 0) {
            "0%"
        } else {
            if (userRightCount == questionNum.toInt()) {
                "100%"
            } else {
                String.format("%.2f", (userRightCount * 100 / questionNum.toFloat())) + "%"
            }
        }

        // The share image comes from the preference "exam_year_share_img", with an empty default.
        mShareDialog = ExamShareDialog(mActivity!!,
                questionNum,
                userRightCount.toString(),
                sheetAccuracy,
                share_msg,
                SharedPreferencesUtil.getInstance().getValue("exam_year_share_img", "") as String
        )
        // resetLayoutParams is called after show(). onConfigurationChanged calls it again.
        mShareDialog?.show()
        mShareDialog?.resetLayoutParams()
        mShareDialog?.setOnShareClick(object : ExamShareDialog.OnShareClickListener {
            override fun onShareClick(bitmap: Bitmap?) {
                // Posts the bitmap rendered by the dialog through ShareUtils.
                ShareUtils.sharePicWeiXinCircleBitmap(activity as Activity?, bitmap)
            }
        })
    }

    private var share_msg = ""
    /**
     * Picks the share text at the band index from a stored list. If the list is missing, too short
     * or not a list, share_msg keeps its previous value, which is empty at first.
     */
    private fun getShare_msg(position: Int) {
        if (SharedPreferencesUtil.getInstance().getObject("exam_share_txt") != null) {
            try {
                val list = SharedPreferencesUtil.getInstance().getObject("exam_share_txt") as ArrayList<String>
                if (list != null && list.size > position) {
                    share_msg = list[position]
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * These events re-request the statistics so the shown data is reloaded from the presenter.
     */
    override fun receiveEvent(selectTagEvent: String) {
        when (selectTagEvent) {
            "sheet_question_add_comment_success",
            "sheet_coll_question_success",
            "sheet_write_note_success" -> {
                mPresenter.getStatisticsData(exam_id, type)
            }
        }
    }

    /**
     * Lays out an open share dialog again after a configuration change such as rotation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mShareDialog?.resetLayoutParams()
    }
}
