/*
 * The presenter reads the paper's sheet id from the launch intent and fills the page through the
 * show methods; every link and button hands its action back to the presenter. Two flows need more
 * than one step. The live button may first run UnlockHelper and then call clearLiveLock. The start
 * button's text, enabled state and action are rebuilt on every setStartBtn call from the paper's
 * state and the server's time.
 */
package com.lorlezo.module_tiku.fragment.mockao_exam

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.MokaoLiveButtonBean
import com.lorlezo.lib_model.help.UnlockHelper
import com.lorlezo.lib_model.util.ADJumpUtils
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.contract.FindExamIntroduceContract
import com.lorlezo.module_tiku.presenter.FindExamIntroducePresenter

/**
 * Introduction of a mock-exam paper (extra "sheet_id"): title, score, size, time, rules, the
 * user's score, and the start button whose text and action follow the paper's state.
 */
class FindExamIntroduceFragment : BasePresenterFragment<String, FindExamIntroduceContract.View, FindExamIntroduceContract.Presenter>(),
    FindExamIntroduceContract.View {

    private val mPresenter = FindExamIntroducePresenter()

    override fun getPresenter(): IPresenter<FindExamIntroduceContract.View> = mPresenter

    override fun initLayoutId(): Int = R.layout.fragment_find_exam_introduce

    override fun initView() {
        super.initView()
        click(R.id.find_exam_introduce_back) { mActivity.finish() }
        click(R.id.tv_exam_rank) { mPresenter.toRank() }
        click(R.id.tv_exam_coll) { mPresenter.addColl() }
        click(R.id.tv_exam_comment) { mPresenter.toComment() }
        click(R.id.tv_exam_note) { mPresenter.toNote() }
        click(R.id.tv_exam_wrong) { mPresenter.toWrong() }
        click(R.id.tv_exam_my_coll) { mPresenter.toColl() }
        click(R.id.tv_sheet_comment) { mPresenter.toSheetComment() }
    }

    /**
     * Looks the view up on every call; the click handler ignores the clicked view and only runs
     * action.
     */
    private fun click(id: Int, action: () -> Unit) {
        mView.findViewById<View>(id).setOnClickListener { action() }
    }

    /**
     * Not cached, so each call looks the view up again in the current layout.
     */
    private fun text(id: Int): TextView = mView.findViewById(id)

    override fun getIntent(): Intent = mActivity.intent

    override fun hideRankBtn() {
        text(R.id.tv_exam_rank).visibility = View.GONE
    }

    override fun showRankBtn() {
        text(R.id.tv_exam_rank).visibility = View.VISIBLE
    }

    override fun showIsColl(isColl: String) {
        // Only "1" counts as collected; an empty or any other value shows the plain label.
        text(R.id.tv_exam_coll).text = if (isColl == "1") "已收藏" else "收藏"
    }

    override fun showStartTime(startTime: String) {
        text(R.id.tv_exam_start_time).text = "开放时间：$startTime"
    }

    override fun showLiveBtn(it: MokaoLiveButtonBean?) {
        val liveBtn = text(R.id.tv_exam_live)
        // A null bean hides the button and attaches no listener.
        if (it == null) {
            hideLiveBtn()
            return
        }
        liveBtn.visibility = View.VISIBLE
        liveBtn.text = it.title
        // The listener uses the bean passed to this call; the lambda's view parameter is unnamed
        // so that it does not hide it.
        liveBtn.setOnClickListener { _ ->
            if (it.is_unlock == "0") {
                UnlockHelper(mActivity).init(it, it.is_pay == "1").listener(object : UnlockHelper.Callback {
                    override fun onMarketSuccess() {
                        // Both unlock paths clear the lock in the same way, with "1".
                        mPresenter.clearLiveLock("1")
                    }

                    override fun onShareSuccess() {
                        mPresenter.clearLiveLock("1")
                    }
                }).showUnlock()
            } else if (it.rooms_id.isNotEmpty()) {
                // the app's own link to a live room
                ADJumpUtils.jumpActivityNew("lorlezo://CourseLive?rooms_id=${it.rooms_id}&id=${it.id}", "1", mActivity)
            }
        }
    }

    override fun hideLiveBtn() {
        text(R.id.tv_exam_live).visibility = View.GONE
    }

    override fun showCommentCount(commentCount: String) {
        text(R.id.tv_exam_comment).text = "评论($commentCount)"
    }

    /**
     * Locked papers offer the unlock; a timed exam is closed before its start, open until its end
     * (once handed in it shows that) and offers the analysis afterwards; practice papers start at
     * any time. Times are seconds.
     */
    override fun setStartBtn(
        isGuFen: String, isUnlock: String, isCommit: String, buttonType: String, startTime: String,
        endTime: String, examTime: String, currentTime: String, into_exam_time: String
    ) {
        val button = text(R.id.tv_exam_start)
        // Empty or non-numeric times become 0, so a missing currentTime with a start time above 0
        // gives the not-started state.
        val now = currentTime.toLongOrNull() ?: 0L
        val start = startTime.toLongOrNull() ?: 0L
        val end = endTime.toLongOrNull() ?: 0L
        // Enabled is reset on every call because the same view is reused, and a disabled state
        // from an earlier call would otherwise remain.
        button.isEnabled = true
        // Branches are tried in order, so locked wins over all time checks and the end check comes
        // before the handed-in check: with start 1000, end 2000 and commit "1", now 1500 gives the
        // handed-in label and now 2500 the analysis.
        when {
            isUnlock == "0" -> {
                button.text = "解锁试卷"
                button.setOnClickListener { mPresenter.checkUnLock() }
            }
            // The comparison is strict, so now equal to start already falls into the open state;
            // the same holds for now equal to end.
            isGuFen == "1" && now < start -> {
                button.text = "考试未开始"
                // Disabled branches set no listener; any listener from an earlier call stays
                // attached but cannot fire while the button is disabled.
                button.isEnabled = false
            }
            isGuFen == "1" && now > end -> {
                button.text = "查看解析"
                button.setOnClickListener { mPresenter.lookBack() }
            }
            isGuFen == "1" && isCommit == "1" -> {
                button.text = "已交卷"
                button.isEnabled = false
            }
            else -> {
                button.text = if (isGuFen == "1") "开始考试" else "开始练习"
                // The tap time is passed in milliseconds, taken from the device clock and not from
                // currentTime.
                button.setOnClickListener { mPresenter.startExam(System.currentTimeMillis()) }
            }
        }
    }

    override fun showExamTitle(title: String) {
        text(R.id.tv_exam_title).text = title
    }

    override fun showIntroduceContent(introduceContent: String) {
        text(R.id.tv_exam_introduce).text = introduceContent
    }

    override fun showTotalQuestionNum(questionNum: String) {
        text(R.id.tv_exam_question_num).text = "考试题量 $questionNum"
    }

    override fun showTotalScore(totalScore: String) {
        text(R.id.tv_exam_score).text = "试卷分数 $totalScore"
    }

    override fun showExamTime(examTime: String) {
        text(R.id.tv_exam_time).text = "答题时间 $examTime"
    }

    /** The exam rules; confirming enters the exam. */
    override fun showCarefulDialog(content: String) {
        // Every "&" in the content starts a new line; the negative button only closes the dialog.
        AlertDialog.Builder(mActivity)
            .setTitle("考试须知")
            .setMessage(content.replace("&", "\n"))
            .setNegativeButton("取消", null)
            .setPositiveButton("开始考试") { _, _ -> mPresenter.enterExamPage(System.currentTimeMillis()) }
            .show()
    }

    override fun showExamType(examWords: String?) {
        val view = text(R.id.tv_exam_type)
        // A null or empty text hides the row; the text is still assigned, so it is blank rather
        // than left from an earlier call.
        view.visibility = if (examWords.isNullOrEmpty()) View.GONE else View.VISIBLE
        view.text = examWords
    }

    /** The score row appears once the answers may be seen; an estimated exam also offers the look-back. */
    override fun showUserScore(showBack: Boolean, userScore: String, isGuFen: Boolean) {
        val score = text(R.id.tv_exam_user_score)
        score.visibility = if (showBack) View.VISIBLE else View.GONE
        // The score text is written even while the row is hidden.
        score.text = "我的成绩：${userScore}分"
        val lookBack = text(R.id.tv_exam_look_back)
        lookBack.visibility = if (showBack && isGuFen) View.VISIBLE else View.GONE
        // The listener is set on every call, but it can only be tapped when the look-back row is
        // visible.
        lookBack.setOnClickListener { mPresenter.lookBack() }
    }
}
