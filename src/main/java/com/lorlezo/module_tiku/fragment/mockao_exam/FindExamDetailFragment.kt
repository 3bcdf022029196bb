/*
 * Runs a timed mock exam and its answer review in one ViewPager fragment, with the mode chosen by
 * the "find_exam_type" Intent extra. Type "1" reviews questions already held in FindExamDataStore
 * and turns on the collect, note and comment toolbar. Type "0" loads questions through the
 * presenter and starts a Handler loop that ticks once per second. Answers kept in
 * FindExamDataStore.tempExamBeanList feed the unanswered counts, getScore and commitPaper, and
 * submitAnswerSuccess then clears stored progress and navigates onward. Collect toggles wait in
 * two id lists until the user leaves, and TakePhoto picks and crops an image that reopens the
 * comment dialog.
 */
package com.lorlezo.module_tiku.fragment.mockao_exam

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_comment.dialog.ReplyCommentDialog
import com.lorlezo.lib_comment.dialog.ReplyCommentSendListener
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.ExamWrongAnswerBean
import com.lorlezo.lib_model.bean.find.TempExamCollBean
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean
import com.lorlezo.lib_model.bean.tiku.QuestionCommentNoteBean
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.util.CommonUtils
import com.lorlezo.lib_model.util.DateHelper
import com.lorlezo.lib_model.util.MyScreenUtils
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.adapter.MockaoFragmentAdapter
import com.lorlezo.module_tiku.bean.FindExamDataStore
import com.lorlezo.module_tiku.contract.FindExamDetailContract
import com.lorlezo.module_tiku.presenter.FindExamDetailPresenter
import com.lorlezo.module_tiku.widget.ViewPagerCompat
import com.tencent.mmkv.MMKV
import com.wind.me.xskinloader.SkinManager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_find_exam_detail.*

import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.app.TakePhotoImpl
import org.devio.takephoto.model.CropOptions
import org.devio.takephoto.model.InvokeParam
import org.devio.takephoto.model.TContextWrap
import org.devio.takephoto.model.TResult
import org.devio.takephoto.permission.InvokeListener
import org.devio.takephoto.permission.PermissionManager
import org.devio.takephoto.permission.TakePhotoInvocationHandler
import org.greenrobot.eventbus.EventBus

/**
 * 描述　: 发现版模拟考试 详情界面
 */
class FindExamDetailFragment : BasePresenterFragment<String, FindExamDetailContract.View, FindExamDetailContract.Presenter>(), FindExamDetailContract.View, ReplyCommentSendListener, TakePhoto.TakeResultListener, InvokeListener {

    /**
     * Holds the request parked by invoke while a permission answer is pending, so
     * RequestPermissionsResult can give it back to PermissionManager.
     */
    private var invokeParam: InvokeParam? = null
    /**
     * The presenter that getPresenter hands to the base class and that every load, submit and
     * collect call in this fragment goes through.
     */
    var mPresenter = FindExamDetailPresenter()
    private var mPopupWindow: PopupWindow? = null
    private var mAdapter: MockaoFragmentAdapter? = null
    /**
     * Set to true on each tick of CountDownHandler, and set to false only inside the
     * onTimeListener branch when the time reaches zero or below.
     */
    private var mIsCountDown: Boolean = false
    private var isNightMode: Boolean = false
    /**
     * Remaining seconds from the last tick shown. reStart resumes from it, and the fixed-score
     * gate compares it against commitTimeLimit.
     */
    private var mCurrentCountDownTime: Long = 0L
    /**
     * Starting length of the exam in seconds, taken from the "find_exam_time" extra in
     * milliseconds; for example "5400000" becomes 5400.
     */
    private var mCountDownTime: Long = 0L
    private var mCountDownHandler: CountDownHandler? = null
    /**
     * Index of the current page, updated by onPageSelected and onActivityResult. Every toolbar
     * action and comment upload indexes mList with it.
     */
    private var position: Int = 0
    private var onTimeListener: OnTimeListener? = null
    private var exam_id: String = ""
    private var examType: String = "0"//0模拟考试，1答案详情
    private var title: String = ""
    /**
     * In review mode this is the very list object held by FindExamDataStore, so is_coll changes
     * made here are visible through the store. In exam mode showExamData replaces it.
     */
    private var mList: MutableList<ItemSheetQuestionDetailsBean> = mutableListOf()
    private var examTime: String = ""
    private var questionIntro: String = ""
    private var totalScroe: String = "0"
    private var childTitle = ""
    /**
     * Question ids whose collect or uncollect change is still waiting to be sent. The toggle
     * removes an id from one list when it adds it to the other, so no id sits in both lists.
     */
    private var addCollList = arrayListOf<String>()
    private var cancelCollList = arrayListOf<String>()
    private var ivIsColled: ImageView? = null
    override fun getPresenter(): IPresenter<FindExamDetailContract.View> = mPresenter

    override fun initLayoutId(): Int = R.layout.fragment_find_exam_detail

    override fun initView() {
        //标题栏下移状态栏高度
        val mLayoutParams = rl_title_bar.layoutParams as LinearLayout.LayoutParams
        mLayoutParams.topMargin = BarUtils.getStatusBarHeight()


        // An empty or missing title extra becomes "".
        title = if (TextUtils.isEmpty(mActivity.intent.getStringExtra("find_exam_title"))) "" else mActivity.intent.getStringExtra("find_exam_title")
        examType = mActivity.intent.getStringExtra("find_exam_type")
        childTitle = mActivity.intent.getStringExtra("find_exam_question_intro")
        ivIsColled = mView.findViewById(R.id.iv_s_c)
        // Review mode: the question list comes from the shared store, so it must have been filled
        // before this screen opens.
        if (examType == "1") {
            mList = FindExamDataStore.instance.itemSheetQuestionDetailsBeanList
            position = mActivity.intent.getIntExtra("current_exam_position", 0)
            exam_id = mActivity.intent.getStringExtra("exam_point_id")
            // setProgress reads mList.size, so it must run after mList has been assigned above.
            setProgress(position)
            tv_count_down?.text = title
            // Review mode hides the submission bar and disables the answer button.
            find_exam_detail_botton_layout.visibility = View.GONE
            SkinManager.get().setViewBackground(mView.findViewById(R.id.iv_find_answer), R.drawable.ico_find_answer_n_unable)
            mView.findViewById<ImageView>(R.id.iv_find_answer).isEnabled = false
            // The collect, note and comment toolbar shows only when TiKuHelper.getIsHealth()
            // returns false.
            if (!TiKuHelper.getIsHealth()) {
                mView.findViewById<View>(R.id.item_questions_bottom_view_layout).visibility = View.VISIBLE
            } else {
                mView.findViewById<View>(R.id.item_questions_bottom_view_layout).visibility = View.GONE
            }
        } else {
            examTime = mActivity.intent.getStringExtra("find_exam_time")
            totalScroe = mActivity.intent.getStringExtra("find_exam_question_total")
            exam_id = mActivity.intent.getStringExtra("exam_point_id")
            // toLong throws NumberFormatException if the extra is missing or not numeric.
            mCountDownTime = examTime.toLong() / 1000
            mView.findViewById<View>(R.id.item_questions_bottom_view_layout).visibility = View.GONE
            val isGufenStr = mActivity.intent.getStringExtra("find_exam_is_gufen") ?: "0"
            // Only the value "1" turns on fixed-score mode; a missing extra falls back to "0",
            // which leaves it off.
            isGufen = isGufenStr == "1"
            val commitTimeLimitStr = mActivity.intent.getStringExtra("find_exam_submit_time")
                    ?: "0"
            // The value is in milliseconds. A missing extra gives 0, and then the gate in
            // showCommitDialog refuses to submit while any second remains.
            commitTimeLimit = commitTimeLimitStr.toLong()
            this.commitTimeLimitStr = mActivity.intent.getStringExtra("find_exam_submit_time_str")
                    ?: "0"
        }
        tv_question_name.text = childTitle
        isNightMode = SharedPreferencesUtil.getInstance().getValue("isNightMode", false) as Boolean
        val mCurrentFontSize: Float = SharedPreferencesUtil.getInstance().getValue("fontSize", 1.0f) as Float
        // In exam mode the adapter starts with an empty list and is refilled in showExamData. The
        // boolean tells it whether this is review mode.
        mAdapter = MockaoFragmentAdapter(mList, mCurrentFontSize, exam_id, examType == "1", childFragmentManager)
        viewPager.adapter = mAdapter
        // The popup is also rebuilt on every tap of the right title image, so this first build
        // only makes it ready early.
        initPopWindow()
        addListener()
    }

    /**
     * Each click stream uses throttleFirst(300 ms), so repeated taps inside that window are
     * dropped.
     */
    @SuppressLint("CheckResult")
    private fun addListener() {
        RxView.clicks(iv_card_layout).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            // Questions and answers are saved as JSON under "mokao_question" and "mokao_answer"
            // before the answer card opens.
            SPUtils.getInstance().put("mokao_question", GsonUtils.toJson(FindExamDataStore.instance.itemSheetQuestionDetailsBeanList))
            SPUtils.getInstance().put("mokao_answer", GsonUtils.toJson(FindExamDataStore.instance.tempExamBeanList))
            // Request code 1. The card's reply is handled in onActivityResult, which only acts on
            // result code 2.
            ARouter.getInstance()
                    .build("/tiku/FindExamAnswerCardActivity")
                    .withString("find_exam_title", title)
                    .withInt("current_exam_position", position)
                    .withString("find_exam_question_intro", childTitle)
                    .navigation(mActivity, 1)
        }
        RxView.clicks(exam_detail_back_img).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            showBackDialog()
        }
        RxView.clicks(exam_detail_right_img).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            initPopWindow()
            mPopupWindow?.showAsDropDown(mView.findViewById(R.id.rt_title), 0, 0)
        }
        RxView.clicks(tv_count_down).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
        }
        // The fragment registers itself as the listener, so the send, camera and gallery choices
        // come back through replyComment, takePhotoSelected and albumSelected.
        RxView.clicks(mView.findViewById(R.id.layout_write_comment)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            val commentDialog = ReplyCommentDialog(mActivity, false)
            commentDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            commentDialog.window?.setLayout(MyScreenUtils.getDialogWidth(), LinearLayout.LayoutParams.WRAP_CONTENT)
            commentDialog.show()
            commentDialog.setonReplyCommentListener(this)
        }
        RxView.clicks(commit_paper).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            showCommitDialog()
        }
        // setOnPageChangeListener keeps a single listener and replaces any that was set before.
        viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                setProgress(position)
                this@FindExamDetailFragment.position = position
                // In review mode each page change asks the presenter for the note and comment
                // flags, which arrive in showHaveMyComment. It also redraws the collect icon.
                if (examType == "1") {
                    mPresenter.getQuestionIsComment(mList[this@FindExamDetailFragment.position].question_id)
                    setCollStatus()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // Toggles the collect state only on the local item and buffers the change. Example: a
        // question with is_coll "1" is tapped, so cancel becomes [id] and is_coll becomes "0". On
        // a second tap add becomes [id], cancel becomes empty and is_coll is "1" again.
        ivIsColled?.let {
            RxView.clicks(it).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                if (mList[this@FindExamDetailFragment.position].is_coll == "1") {
                    if (!cancelCollList.contains(mList[this@FindExamDetailFragment.position].question_id)) {
                        // The !! throws if question_id is null.
                        cancelCollList.add(mList[this@FindExamDetailFragment.position].question_id!!)
                    }
                    if (addCollList.contains(mList[this@FindExamDetailFragment.position].question_id)) {
                        addCollList.remove(mList[this@FindExamDetailFragment.position].question_id)
                    }
                    mList[this@FindExamDetailFragment.position].is_coll = "0"
                } else {
                    if (!addCollList.contains(mList[this@FindExamDetailFragment.position].question_id)) {
                        addCollList.add(mList[this@FindExamDetailFragment.position].question_id!!)
                    }
                    if (cancelCollList.contains(mList[this@FindExamDetailFragment.position].question_id!!)) {
                        cancelCollList.remove(mList[this@FindExamDetailFragment.position].question_id!!)
                    }
                    mList[this@FindExamDetailFragment.position].is_coll = "1"
                }
                setCollStatus()
            }
        }
        // Opens the note editor for the current question with type "101" and the exam as sheet_id.
        RxView.clicks(mView.findViewById(R.id.iv_b_j)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            ARouter.getInstance().build("/module_tiku/TiKuWriteNotesActivity")
                    .withString("questionId", mList[position].question_id)
                    .withString("type", "101")
                    .withString("sheet_id", exam_id)
                    .navigation()
        }
        // Opens the comment list for the current question with comment_from_type 31.
        RxView.clicks(mView.findViewById(R.id.iv_comment)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            ARouter.getInstance().build("/app/CommonCommentActivity")
                    .withString("sheet_id", exam_id)
                    .withString("question_id", mList[position].question_id)
                    .withInt("comment_from_type", 31)
                    .navigation()
        }
    }


    override fun initData() {
        // Resets the stored material height to 0 for this exam.
        TiKuHelper.setCurrentCaiLiaoHeight(0f)
        if (examType == "1") {
            // Jumps to the requested page only when that index exists in the list.
            if (mList.size > position) {
                viewPager.setCurrentItem(position)
            }
        } else if (examType == "0") {
            // The questions arrive later in showExamData, but the countdown starts right away,
            // before they load.
            mPresenter.getExamList(exam_id, examType)
            initCountDown()
        }
    }

    /**
     * 右上角 模式设置 popwindow
     */
    private fun initPopWindow() {
        LogUtils.d("liming", "FindExamDetailFragment.initPopWindow", "")
        // The layout is inflated with no parent, so the layout params of its root are not applied.
        val view: View = LayoutInflater.from(mActivity).inflate(
                R.layout.activity_mode_night, null)
        // The popup spans the full screen width and wraps its content height.
        mPopupWindow = PopupWindow(view, ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        // Focusable, a transparent background and outside touch together let a tap outside the
        // popup dismiss it.
        mPopupWindow?.isFocusable = true
        mPopupWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mPopupWindow?.isOutsideTouchable = true
        view.findViewById<LinearLayout>(R.id.lt_mode_day).setOnClickListener {
            // Reads the preference fresh instead of the cached field, and posts
            // "night_mode_change" only when the mode really changes.
            val isNightMode = SharedPreferencesUtil.getInstance().getValue("isNightMode", false) as Boolean
            if (isNightMode) {
                NightModeUtil.setDayMode()
                EventBus.getDefault().post("night_mode_change")
            }
            mPopupWindow?.dismiss()
        }
        view.findViewById<LinearLayout>(R.id.lt_mode_night).setOnClickListener {
            val isNightMode = SharedPreferencesUtil.getInstance().getValue("isNightMode", false) as Boolean
            if (!isNightMode) {
                NightModeUtil.setNightMode()
                EventBus.getDefault().post("night_mode_change")
            }
            mPopupWindow?.dismiss()
        }
        view.findViewById<LinearLayout>(R.id.lt_size_big).setOnClickListener {
            val mCurrentFontSize: Float = SharedPreferencesUtil.getInstance().getValue("fontSize", 1.0f) as Float
            // Font scale steps up by 0.1 from 1.0 to 1.4, matched by exact float equality; for
            // example 1.2 becomes 1.3. At 1.4, or any stored value outside the list, it shows the
            // "maximum reached" toast and changes nothing.
            val change: Float = when (mCurrentFontSize) {
                1.0f -> {
                    1.1f
                }
                1.1f -> 1.2f
                1.2f -> 1.3f
                1.3f -> 1.4f
                else -> {
                    ToastUtils.showShort("已经最大了~")
                    return@setOnClickListener
                }
            }
            // The new scale is saved before it is applied, so pages built later read the same
            // value.
            SharedPreferencesUtil.getInstance().putValue("fontSize", change)
            setTextSize(change)
        }
        view.findViewById<LinearLayout>(R.id.lt_size_small).setOnClickListener {

            val mCurrentFontSize: Float = SharedPreferencesUtil.getInstance().getValue("fontSize", 1.0f) as Float
            // Mirrors the step-up table: 1.4 goes down to 1.3, and so on. At 1.0, or any value
            // outside the list, it shows the "minimum reached" toast and returns.
            val change: Float = when (mCurrentFontSize) {
                1.1f -> 1.0f
                1.2f -> 1.1f
                1.3f -> 1.2f
                1.4f -> 1.3f
                else -> {
                    ToastUtils.showShort("已经最小了~")
                    return@setOnClickListener
                }
            }
            SharedPreferencesUtil.getInstance().putValue("fontSize", change)
            setTextSize(change)
        }
        // A tap on the dimmed background also closes the popup.
        view.findViewById<View>(R.id.view_bg).setOnClickListener {
            mPopupWindow?.dismiss()
        }
    }

    /**
     * Scales a 14 sp base size; at factor 1.3 the text is 18.2 sp. The adapter resizes its pages,
     * and "FONT_SIZE_CHANGE" is posted for other EventBus subscribers.
     */
    private fun setTextSize(change: Float) {
        requireView().findViewById<TextView>(R.id.tv_progress).textSize = 14 * change
        requireView().findViewById<TextView>(R.id.tv_question_name).textSize = 14 * change
        mAdapter?.applyFontSizeChange(change)
        EventBus.getDefault().post("FONT_SIZE_CHANGE")
    }

    /**
     * 下一题
     */
    fun next() {
        // On the last page it opens the submit dialog instead of moving on.
        if (position == mList.size - 1) {
            showCommitDialog()
        } else {
            // Waits 150 ms and then moves to the next page on the main thread. The subscription
            // goes to addDispose.
            val disposable = Observable.timer(150, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(
                            {
                                viewPager.setCurrentItem(position + 1)
                            })
            addDispose(disposable)
        }
    }

    override fun showExamData(examList: MutableList<ItemSheetQuestionDetailsBean>) {
        this.mList = examList
        // Publishes the loaded list to the shared store, so the answer card and review mode see
        // the same questions.
        FindExamDataStore.instance.itemSheetQuestionDetailsBeanList = mList
        mAdapter?.setNewData(mList)
        // Keeps the current index if it is still in range and jumps there without animation.
        if (mList.size > 0 && position < mList.size) {
            viewPager.setCurrentItem(position, false)
            setProgress(position)
        }
    }

    /**
     * 初始化倒计时
     */
    private fun initCountDown() {
        LogUtils.d("liming", "FindExamDetailFragment.initCountDown", "")
        mCountDownHandler = CountDownHandler(this)
        mCountDownHandler?.let {
            // The first message carries the full number of seconds in obj; CountDownHandler then
            // posts every later tick itself.
            it.sendMessage(it.obtainMessage(0, mCountDownTime))
        }
    }

    override fun updateComment() {
        LogUtils.e("liming", "FindExamDetailFragment.updateComment", "")
        SkinManager.get().setViewBackground(mView.findViewById(R.id.iv_comment), R.drawable.ico_my_comment_h)
        // Increments comment_count, which is stored as a string: null or empty becomes "1", and
        // "4" becomes "5". A non-numeric value makes toInt throw.
        val mCommentCount = mList[position].comment_count
        if (mCommentCount.isNullOrEmpty()) {
            mList[position].comment_count = "1"
        } else {
            mList[position].comment_count = "${mCommentCount.toInt() + 1}"
        }
        // Redraws every page so the new count is shown.
        mAdapter?.notifyDataSetChanged()
    }

    override fun showHaveMyComment(bean: QuestionCommentNoteBean) {
        LogUtils.e("liming", "FindExamDetailFragment.showHaveMyComment", "")
        // A flag value of "1" selects the highlighted note or comment icon; any other value shows
        // the plain one.
        SkinManager.get().setViewBackground(mView.findViewById(R.id.iv_b_j), if (bean.is_note == "1") R.drawable.ico_note_h else R.drawable.ico_note)
        SkinManager.get().setViewBackground(mView.findViewById(R.id.iv_comment), if (bean.is_comment == "1") R.drawable.ico_my_comment_h else R.drawable.ico_my_comment)
    }

    /**
     * 显示收藏状态
     */
    private fun setCollStatus() {
        LogUtils.e("liming", "FindExamDetailFragment.setCollStatus", "")
        // Reads is_coll of the current question, so position must already point to the page being
        // shown.
        SkinManager.get().setViewBackground(mView.findViewById(R.id.iv_s_c), if (mList[position].is_coll == "1") R.drawable.ico_collect_h else R.drawable.ico_collect_n)
    }

    /**
     * 显示笔记状态
     */
    private fun setNoteStatus() {
        SkinManager.get().setViewBackground(mView.findViewById(R.id.iv_b_j), if (mList[position].is_note == "1") R.drawable.ico_note_h else R.drawable.ico_note)
    }

    /**
     * 显示我的评论状态
     */
    private fun setCommentStatus() {
        SkinManager.get().setViewBackground(mView.findViewById(R.id.iv_comment), if (mList[position].is_comment == "1") R.drawable.ico_my_comment_h else R.drawable.ico_my_comment)
    }


    /**
     * 交卷
     */
    fun commitPaper() {
        LogUtils.e("liming", "FindExamDetailFragment.commitPaper", "")
        // Stops the countdown first, so no later tick can post the time-up dialog during
        // submission.
        stop()
        val mListAnswer = FindExamDataStore.instance.tempExamBeanList
        if (!mListAnswer.isNullOrEmpty()) {
            val wrongAnswerList = mutableListOf<ExamWrongAnswerBean>()
            // Only answers whose is_right is "0" are sent as wrong answers, together with their
            // answer and wrong_num.
            mListAnswer.forEachIndexed { index, _ ->
                if (mListAnswer[index].is_right == "0") {
                    val examWrongAnswerBean = ExamWrongAnswerBean()
                    examWrongAnswerBean.question_id = mListAnswer[index].question_id
                    examWrongAnswerBean.answer = mListAnswer[index].answer
                    examWrongAnswerBean.wrong_count = mListAnswer[index].wrong_num
                    wrongAnswerList.add(examWrongAnswerBean)
                }
            }
            // The wrong-answer call is skipped when there are none.
            if (!wrongAnswerList.isNullOrEmpty()) {
                mPresenter.addWrongAnswer(Gson().toJson(wrongAnswerList), exam_id)
            }
        }
        // Always submits. With no recorded answers the score is 0 and the answer JSON is an empty
        // array.
        mPresenter.submitAnswer(exam_id, getScore().toString(), Gson().toJson(mListAnswer))
    }


    /**
     * 取消倒计时
     */
    fun cancel() {
        // Removes every pending tick; mCurrentCountDownTime keeps the last second that was shown.
        mCountDownHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * 重新开始倒计时
     */
    fun reStart() {
        mCountDownHandler?.let {
            // Resumes from the last second shown, so that second is displayed once more before
            // counting goes on. For example, if 120 was showing when cancel ran, 120 is shown
            // again and 119 follows a second later.
            it.sendMessage(it.obtainMessage(0, mCurrentCountDownTime))
        }
    }

    /**
     * 停止倒计时
     */
    private fun stop() {
        mCountDownHandler?.removeCallbacksAndMessages(null)
    }

    private var isGufen = false//是否为固分
    /**
     * Defaults to 600000 ms (600 s). In exam mode initView overwrites it from the Intent.
     */
    private var commitTimeLimit = 600000L//交卷时限 单位毫秒
    private var commitTimeLimitStr = ""//交卷时限 提示文案
    /**
     * 提交试卷
     */
    @SuppressLint("CheckResult")
    private fun showCommitDialog() {
        // Unanswered count is the number of questions minus the number of recorded answers; 50
        // questions with 47 answers gives 3, which replaces the "%" in the message.
        val size = mList.size - FindExamDataStore.instance.tempExamBeanList.size
        DialogHelper.showDialog(mActivity as Context, if (size == 0) "所有题目已做完，确定交卷吗？" else "还有%道题未做，是否交卷".replace("%", "$size"), "取消", "交卷", true) {
            if (it) {
                if (isGufen) {
                    // In fixed-score mode, submitting is refused while the remaining seconds
                    // exceed the limit in seconds. With the 600000 ms default and 900 s left, a
                    // toast shows instead of submitting.
                    if (mCurrentCountDownTime > commitTimeLimit / 1000) {
                        ToastUtils.showShort("考试开始 $commitTimeLimitStr 分钟后方可交卷")
                    } else {
                        commitPaper()
                    }
                } else {
                    commitPaper()
                }
            }
        }
    }

    /**
     * 退出试卷
     */
    @SuppressLint("CheckResult")
    fun showBackDialog() {
        // Review mode: with no buffered collect changes it closes at once. Otherwise it sends the
        // changes, and finishView later clears the lists and closes the activity.
        if (examType == "1") {
            if (addCollList.isNullOrEmpty() && cancelCollList.isNullOrEmpty()) {
                mActivity?.finish()
            } else {
                val addArray = arrayListOf<TempExamCollBean>()
                val cancelArray = arrayListOf<TempExamCollBean>()
                // Walks mList so the ids go out in question order. Each id buffered in either list
                // becomes a TempExamCollBean paired with this exam.
                for (i in mList.indices) {
                    val mQuestionId = mList[i].question_id!!
                    if (addCollList.contains(mQuestionId)) {
                        addArray.add(TempExamCollBean(mQuestionId, exam_id))
                    }
                    if (cancelCollList.contains(mQuestionId)) {
                        cancelArray.add(TempExamCollBean(mQuestionId, exam_id))
                    }
                }
                mPresenter.addOrCancelColl(exam_id, Gson().toJson(addArray), Gson().toJson(cancelArray))
            }
        } else {
            // In fixed-score mode leaving only stops the timer and finishes; the warning says the
            // answer record will not be kept.
            if (isGufen) {
                DialogHelper.showDialog(mActivity as Context, "交卷前离开，您的答题记录不会被保留，确定要离开吗？", "取消", "离开", true) {
                    if (it) {
                        stop()
                        mActivity?.finish()
                    }
                }
            } else {
                val size = mList.size - FindExamDataStore.instance.tempExamBeanList.size
                // Here the buttons are "submit" and "leave": true stops the timer and closes, and
                // false submits the paper through the same flow as the submit dialog.
                DialogHelper.showDialog(mActivity as Context, if (size == 0) "所有题目已做完，确定离开吗？" else "还有%道题未做，是否离开".replace("%", "$size"), "交卷", "离开", true) {
                    if (it) {
                        stop()
                        mActivity?.finish()
                    } else {
                        if (isGufen) {
                            if (mCurrentCountDownTime > commitTimeLimit / 1000) {
                                ToastUtils.showShort("考试开始 $commitTimeLimitStr 分钟后方可交卷")
                            } else {
                                commitPaper()
                            }
                        } else {
                            commitPaper()
                        }
                    }
                }
            }
        }
    }

    private fun setProgress(position: Int) {
        // Shows a 1-based index; index 2 of a 50-question list reads "3/50".
        requireView().findViewById<TextView>(R.id.tv_progress).text = "${position + 1}/${mList.size}"
    }


    /**
     * Each message carries the remaining seconds in obj. The handler shows that value and posts
     * time - 1 after 1000 ms. It holds the fragment weakly so pending messages do not keep it
     * alive. When time reaches 0 it clears pending ticks and shows the time-up dialog, whose
     * confirm runs commitPaper. It then still shows 0 and posts -1, and that message stops the
     * loop without a dialog. Handler() binds to the looper of the thread that creates it.
     */
    class CountDownHandler(fragment: FindExamDetailFragment) : Handler() {
        private val weakreference = WeakReference<FindExamDetailFragment>(fragment)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            weakreference.get()?.apply {
                val time = msg.obj as Long
                mCurrentCountDownTime = time
                if (time < 0) {
                    mCountDownHandler?.removeCallbacksAndMessages(null)
                    onTimeListener?.let {
                        mIsCountDown = false
                        it.close()
                    }
                    return
                }
                if (time == 0L) {
                    mCountDownHandler?.removeCallbacksAndMessages(null)
                    onTimeListener?.let {
                        mIsCountDown = false
                        it.close()
                    }
                    weakreference.get()?.activity?.apply {
                        DialogHelper.showDialog(this, "考试时间已结束，请交卷", "", "确认", false) {
                            if (it) {
                                commitPaper()
                            }
                        }
                    }
                }
                mIsCountDown = true
                // DateHelper.secToTime receives the seconds as a string.
                requireView().findViewById<TextView>(R.id.tv_count_down)?.text = DateHelper.secToTime("" + time)
                val m = time - 1
                val m1 = Message.obtain()
                m1.what = 0
                m1.obj = m
                mCountDownHandler?.sendMessageDelayed(m1, 1000)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the note and comment icons when the user returns, for example from the note
        // editor, guarded so an empty list is not indexed.
        if (examType == "1" && position < mList.size) {
            mPresenter.getQuestionIsComment(mList[position].question_id)
        }
    }

    override fun replyComment(content: String, img_url: String) {
        // Sends the typed text and image URL for the current question with the user id and exam
        // id. The !! throws if question_id is null.
        mPresenter.uploadImg(position, mList[position].question_id!!, "", "", content, img_url, "", "", "", UserUtils.getUserID(), exam_id)
    }

    /**
     * Callbacks for the countdown; CountDownHandler calls close when the time runs out.
     */
    interface OnTimeListener {
        fun close()
        fun finish()
        fun onClick()
    }

    override fun getExamTimeSuccess(cTime: String) {
    }

    override fun receiveEvent(selectTagEvent: String) {
    }

    override fun submitAnswerSuccess() {
        // Wipes the MMKV bucket named for this exam, so stored progress for it is gone after a
        // successful submit.
        MMKV.mmkvWithID(CommonUtils.getFindMMKVBucketName(exam_id)).clearAll()
        // Fixed-score exams go to the end page. Only the other branch posts
        // "find_exam_commit_success" and clears the stored answers.
        if (isGufen) {
            ARouter.getInstance()
                    .build("/tiku/MokaoEndPageActivity")
                    .navigation()
        } else {
            ARouter.getInstance()
                    .build("/tiku/ExamStatisticsActivity")
                    .withString("find_exam_user_score", getScore().toString())
                    .withString("find_exam_type", examType)
                    .withString("exam_point_id", exam_id)
                    .withString("find_exam_title", title)
                    .withString("find_exam_question_intro", mActivity?.intent?.getStringExtra("find_exam_question_intro"))
                    .withString("find_exam_total_score", mActivity?.intent?.getStringExtra("find_exam_total_score"))
                    .withInt("find_exam_question_total", mList.size)
                    .navigation()
            EventBus.getDefault().post("find_exam_commit_success")
            FindExamDataStore.instance.tempExamBeanList.clear()
        }
        mActivity.finish()
    }


    /**
     * For each answer with is_right "1" it adds the score of every question whose question_id
     * matches. In the health question bank, a matching exam_topic_id also counts. Questions with
     * an empty score are skipped. Example: two correct answers on questions scored "2.5" and "1"
     * give 3.5. A non-numeric score makes toFloat throw.
     */
    fun getScore(): Float {
        var score = 0f
        val mListAnswer = FindExamDataStore.instance.tempExamBeanList
        if (mListAnswer.isNullOrEmpty()) {
            return score
        } else {
            for (i in mListAnswer.indices) {
                if (mListAnswer[i].is_right == "1") {
                    for (j in mList.indices) {
                        if ((!TextUtils.isEmpty(mList[j].question_id) && mList[j].question_id == mListAnswer[i].question_id
                                        || TiKuHelper.getIsHealth(TiKuHelper.getTiKuType()) && !TextUtils.isEmpty(mList[j].exam_topic_id) && mList[j].exam_topic_id == mListAnswer[i].question_id)
                                && !TextUtils.isEmpty(mList[j].score)) {
                            score += mList[j].score.toFloat()
                        }
                    }
                }
            }
            return score
        }
    }

    override fun setQuesstionIntro(intro: String) {
        this.questionIntro = intro
    }

    /**
     * 列表中选择某一题后返回当前页，并定位到该题
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 2 comes from the answer card. When the extra is missing, the current index
        // is used as the default, so nothing moves.
        if (resultCode == 2) {
            val position = data?.getIntExtra("current_exam_position", this.position)
            if (position != this.position) {
                this.position = position!!
                requireView().findViewById<ViewPagerCompat>(R.id.viewPager).setCurrentItem(this.position)
            }
        }
    }

    private var takePhoto: TakePhoto? = null

    private var mSubmitImgPath: String? = ""
    private var IMAGE_FILE_NAME_TEMP = "sheet_add_comment_img.jpg"
    /**
     * One fixed file at the external storage root receives every crop, so each new pick overwrites
     * the last image.
     */
    private val cropFile = File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME_TEMP)
    private val imageCropUri = Uri.fromFile(cropFile)

    override fun takePhotoSelected() {
        // Captures a photo and crops it into imageCropUri with the square options from
        // getCropOptions.
        getTakePhoto().onPickFromCaptureWithCrop(imageCropUri, getCropOptions())
    }

    override fun albumSelected() {
        // Picks from the gallery and crops into the same fixed file as the camera path.
        getTakePhoto().onPickFromGalleryWithCrop(imageCropUri, getCropOptions())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        //获得TakePhoto实例
        getTakePhoto().onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    //获得TakePhoto实例
    fun getTakePhoto(): TakePhoto {
        // Built once and cached. The invocation handler routes calls through invoke, so a
        // permission check runs before TakePhotoImpl acts.
        if (takePhoto == null) {
            takePhoto = TakePhotoInvocationHandler.of(this).bind(TakePhotoImpl(this, this)) as TakePhoto
        }
        return takePhoto as TakePhoto
    }

    override fun onSaveInstanceState(outState: Bundle) {
        //保存拍照图片的uri，以免拍完照后，因内存不足导致被回收造成拍照无效。
        getTakePhoto().onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    fun takePhoto(fragment_tag: String) {
        // fragment_tag does not change anything; this does the same capture-and-crop as
        // takePhotoSelected.
        getTakePhoto().onPickFromCaptureWithCrop(imageCropUri, getCropOptions())
    }

    fun getImgFromGallery() {
        getTakePhoto().onPickFromGalleryWithCrop(imageCropUri, getCropOptions())
    }

    fun getCropOptions(): CropOptions {
        // 1:1 crop with a 600×600 output, using a cropper outside TakePhoto instead of its own.
        return CropOptions.Builder().setAspectX(1).setAspectY(1).setOutputX(600).setOutputY(600).setWithOwnCrop(false).create()
    }

    /**
     * 这里重点，处理权限回调，将回调交给takePhoto处理
     */
    fun RequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 处理动态权限结果
        val type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionManager.handlePermissionsResult(mActivity, type, invokeParam, this)
    }


    override fun takeSuccess(result: TResult) {
        val originalPath = result.image.originalPath
        val compressPath = result.image.compressPath
        if (!TextUtils.isEmpty(originalPath)) {
            // Uses the compressed path when there is one and falls back to originalPath. Nothing
            // happens if originalPath is empty.
            mSubmitImgPath = if (TextUtils.isEmpty(compressPath)) {
                originalPath
            } else {
                compressPath
            }
            // Opens a new dialog with empty text and the chosen image, so text typed before the
            // pick is not carried over.
            val commentDialog = ReplyCommentDialog(mActivity, false)
            commentDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            commentDialog.window?.setLayout(MyScreenUtils.getDialogWidth(), LinearLayout.LayoutParams.WRAP_CONTENT)
            commentDialog.show()
            commentDialog.setonReplyCommentListener(this)
            commentDialog.setCommentContent("")
            commentDialog.setImgResource(mSubmitImgPath ?: "")
        }
    }

    override fun takeCancel() {
        // On cancel the dialog reopens with no text and no image.
        val commentDialog = ReplyCommentDialog(mActivity, false)
        commentDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        commentDialog.window?.setLayout(MyScreenUtils.getDialogWidth(), LinearLayout.LayoutParams.WRAP_CONTENT)
        commentDialog.show()
        commentDialog.setonReplyCommentListener(this)
        commentDialog.setCommentContent("")
        commentDialog.setImgResource("")
    }

    override fun takeFail(result: TResult, msg: String) {
    }

    override fun invoke(invokeParam: InvokeParam): PermissionManager.TPermissionType {
        val type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.method)
        // Only a WAIT result is parked; a granted or denied result is returned straight away.
        if (PermissionManager.TPermissionType.WAIT == type) {
            this.invokeParam = invokeParam
        }
        return type
    }

    /**
     * 结束试卷
     */
    override fun finishView() {
        // Drops the buffered collect changes before the activity closes.
        addCollList.clear()
        cancelCollList.clear()
        mActivity?.finish()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils.e("liming", "FindExamDetailFragment.onConfigurationChanged", "")
        // If the popup is showing, it is rebuilt so it spans the new screen width, then shown
        // again at the same anchor.
        if (mPopupWindow != null&&mPopupWindow!!.isShowing) {
            mPopupWindow?.dismiss()
            initPopWindow()
            mPopupWindow?.showAsDropDown(mView.findViewById(R.id.rt_title), 0, 0)
        }
    }

    /**
     * 获取available viewpage页面高度
     */
    fun getViewPagerHeight(): Int {
        // App screen height minus status bar and action bar, minus the progress row and whichever
        // bottom bar has a nonzero measured height. Example: 1920 - 72 - 144 - 60 - 150 = 1494.
        // Before layout, measured heights are 0.
        val ludelinsHeight = ScreenUtils.getAppScreenHeight() - BarUtils.getStatusBarHeight() - BarUtils.getActionBarHeight()
        val titleHeight = tv_progress.measuredHeight
        val bottomBarHeight = if (find_exam_detail_botton_layout.measuredHeight > 0) find_exam_detail_botton_layout.measuredHeight else item_questions_bottom_view_layout.measuredHeight
        return ludelinsHeight - titleHeight - bottomBarHeight
    }

    override fun onDestroy() {
        // Clears pending ticks so no tick arrives after the fragment is destroyed.
        mCountDownHandler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

}
