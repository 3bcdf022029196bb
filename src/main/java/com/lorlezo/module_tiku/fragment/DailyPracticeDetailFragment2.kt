/*
 * Drives one question-by-question practice screen over the shared
 * QuestionConstants.mDailyPracticeList: a paging RecyclerView shows each question, and a header
 * tracks position, question type and whether the current question is collected, noted or
 * commented. Every action is keyed by the current page's exam_topic_id, including collect,
 * comment, note, reveal-answer mode, deleting a wrong question, photo comments and the day/night
 * and font-size popup. Work goes to DailyPracticeDetailPresenter, and its success callbacks write
 * flags back into the shared list before refreshing icons and the adapter, so the flags survive
 * paging. Submitting builds per-question answer records from the adapter's answer map, sends them,
 * sends the wrong ones separately, then closes the activity.
 */
package com.lorlezo.module_tiku.fragment

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.utils.NetWatchdog
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_comment.dialog.ReplyCommentDialog
import com.lorlezo.lib_comment.dialog.ReplyCommentSendListener
import com.lorlezo.lib_model.QuestionConstants
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.DailyPracticeUserAnswerBean
import com.lorlezo.lib_model.bean.tiku.DailyPracticeUserWrongAnswerBean
import com.lorlezo.lib_model.greendao.gen.UserAnswerBeanDao
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.util.MyScreenUtils
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.widget.ViewPagerRecyclerView
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.activity.DailyPracticeDetailActivity
import com.lorlezo.module_tiku.adapter.DailyPracticeDetailAdapter2
import com.lorlezo.module_tiku.contract.DailyPracticeDetailContract
import com.lorlezo.module_tiku.presenter.DailyPracticeDetailPresenter
import com.wind.me.xskinloader.SkinManager

import io.reactivex.functions.Consumer

import java.io.File
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_questions_details2.*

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
import org.greenrobot.eventbus.Subscribe

/**
 * Acts as the contract View for the presenter and as the listener for the reply dialog, TakePhoto
 * results and TakePhoto permission checks, so many of its overrides are callbacks rather than
 * entry points.
 */
class DailyPracticeDetailFragment2 : BasePresenterFragment<String, DailyPracticeDetailContract.View,
        DailyPracticeDetailContract.Presenter>(), DailyPracticeDetailContract.View, ReplyCommentSendListener, TakePhoto.TakeResultListener, InvokeListener {

    /**
     * Created lazily by getTakePhoto; every TakePhoto call goes through that getter, so this field
     * stays null until the first use.
     */
    private var takePhoto: TakePhoto? = null

    /**
     * Receives the same shared list object as this fragment, so removals and flag changes made
     * here show up after a notify call.
     */
    private var mAdapter: DailyPracticeDetailAdapter2? = null
    /**
     * Index into QuestionConstants.mDailyPracticeList for the page on screen; every button handler
     * reads it, so it must stay within the list bounds after removals.
     */
    private var currentPosition = 0
    /**
     * Seeded from the "isFind" extra and toggled by iv_find_answer; each change is pushed to the
     * adapter with setFinfMode.
     */
    private var isFindMode = false

    /**
     * Returned by getPresenter, so the base class and this fragment share one presenter instance.
     */
    private var mPresenter = DailyPracticeDetailPresenter()

    /**
     * Kept only when a permission check answers WAIT, so the request can resume once
     * RequestPermissionsResult is called.
     */
    private var invokeParam: InvokeParam? = null
    private var examId = ""

    /**
     * 临时存放照相图片
     */
    internal var IMAGE_FILE_NAME_TEMP = "add_comment_img.jpg"
    //存放照片的文件
    private val cropFile = File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME_TEMP)
    //照片所在路径的uri
    private val imageCropUri = Uri.fromFile(cropFile)

    /**
     * Compressed path when TakePhoto produced one, else the original path; handed to the reply
     * dialog as its image.
     */
    private var photoPath: String = ""

    /**
     * Rebuilt by initPopWindow on every settings tap and on configuration change, so it always
     * holds the latest popup.
     */
    private var mPopupWindow: PopupWindow? = null

    /**
     * Taken from the "is_wrong" extra; true swaps the find-answer button for the delete button.
     */
    private var is_from_wrong = false

    override fun getPresenter(): IPresenter<DailyPracticeDetailContract.View> {
        return mPresenter

    }

    override fun initLayoutId(): Int {
        return R.layout.activity_questions_details2
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        super.initView()
        // Reads the launch extras before the list is touched, because the header and adapter setup
        // below index the shared list at currentPosition.
        currentPosition = mActivity.intent.getIntExtra("position", 0)
        examId = mActivity.intent.getStringExtra("exam_id")
        is_from_wrong =mActivity.intent.getBooleanExtra("is_wrong",false)
        isFindMode = mActivity.intent.getBooleanExtra("isFind", false)
        // The progress text is split in two: this view shows "n/" (one-based) and
        // tv_progress_right shows the total, so position 0 of 12 reads "1/" and "12".
        tv_progress.text = "${currentPosition + 1}/"
        // Type "1" is labelled as multiple choice; any other value is labelled as single choice.
        if (QuestionConstants.mDailyPracticeList[currentPosition].type == "1") {

            tv_question_name.text = "【多选题】"
        } else {
            tv_question_name.text = "【单选题】"
        }
        tv_progress_right.text = QuestionConstants.mDailyPracticeList.size.toString()
        // The flags are text; only "1" selects the highlighted icon, and any other value, empty
        // included, shows the plain one.
        setCollIcon(QuestionConstants.mDailyPracticeList[currentPosition].is_coll == "1")
        setNoteIcon(QuestionConstants.mDailyPracticeList[currentPosition].is_note == "1")
        setCommentIcon(QuestionConstants.mDailyPracticeList[currentPosition].is_comment == "1")

        // The font scale read here must match what the popup writes under the same "fontSize" key;
        // 1f is the default when nothing is stored.
        val fontSize: Float = SharedPreferencesUtil.getInstance().getValue("fontSize", 1f) as Float
        mAdapter = DailyPracticeDetailAdapter2(mActivity, QuestionConstants.mDailyPracticeList,
                fontSize, mPresenter, isFindMode)
        rv_list.adapter = mAdapter
        // Set after the adapter is attached so the pager can jump straight to the opening
        // question.
        rv_list.setOnPagerPosition(currentPosition)
        // Each page change repeats the header refresh from above for the new index, then pauses
        // any video the adapter may be playing from the page just left.
        rv_list.setOnPagerChageListener(object : ViewPagerRecyclerView.onPagerChageListener {
            override fun onPagerChage(position: Int) {
                currentPosition = position
                tv_progress.text = "${currentPosition + 1}/"
                if (QuestionConstants.mDailyPracticeList[currentPosition].type == "1") {
                    tv_question_name.text = "【多选题】"
                } else {
                    tv_question_name.text = "【单选题】"
                }
                setCollIcon(QuestionConstants.mDailyPracticeList[position].is_coll == "1")
                setNoteIcon(QuestionConstants.mDailyPracticeList[currentPosition].is_note == "1")
                setCommentIcon(QuestionConstants.mDailyPracticeList[currentPosition].is_comment == "1")
                mAdapter?.pauseVideo()
            }
        })
        // Collect toggles through the presenter; collOrCancleSuccess stores the returned status in
        // the list and redraws the icon.
        iv_s_c.setOnClickListener {
            mPresenter.collParcticeQuestion(examId, QuestionConstants.mDailyPracticeList[currentPosition].exam_topic_id)
        }
        // Opens the reply dialog with this fragment as listener, so sending ends in replyComment
        // and the photo choices end in takePhotoSelected or albumSelected.
        layout_write_comment.setOnClickListener {
            ReplyCommentDialog(mActivity, false).apply {
                window!!.setBackgroundDrawableResource(android.R.color.transparent)
                window!!.setLayout(MyScreenUtils.getDialogWidth(), WindowManager.LayoutParams.WRAP_CONTENT)
                show()
                setonReplyCommentListener(this@DailyPracticeDetailFragment2)
            }
        }
        // Opens the comment list for the current question, passing its id and the current user id.
        iv_comment.setOnClickListener {
            ARouter.getInstance().build("/app/CommonCommentActivity").withString("question_id",
                    QuestionConstants.mDailyPracticeList[currentPosition].exam_topic_id).withInt("comment_from_type", 21).withString("user_id", UserUtils.getUserID()).navigation()
        }

        iv_b_j.setOnClickListener {
            ARouter.getInstance().build("/module_tiku/TiKuWriteNotesActivity").withString("questionId",
                    QuestionConstants.mDailyPracticeList[currentPosition].exam_topic_id).withString("type", "3").navigation()
        }
        tong_ji_tv.visibility =View.GONE
        // throttleFirst keeps only the first click in each 300 ms window, so a quick double tap
        // opens one dialog; the same guard is used on the other Rx clicks.
        RxView.clicks(tong_ji_tv).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            showRightDialog()

        }
        // Each tap flips find mode, swaps the button background and shows a tip only when
        // switching on, then tells the adapter.
        RxView.clicks(iv_find_answer).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            if (isFindMode) {
                isFindMode = false
                SkinManager.get().setViewBackground(iv_find_answer, R.drawable.ico_find_answer_n)
            } else {
                isFindMode = true
                SkinManager.get().setViewBackground(iv_find_answer, R.drawable.ico_find_answer_h)
                ToastUtils.showShort(mActivity.resources.getString(R.string.find_tip))
            }
            mAdapter?.setFinfMode(isFindMode)
        }
        // Opened from the wrong-question list: the delete button replaces find-answer and no guide
        // is shown.
        if (is_from_wrong){
            iv_find_answer.visibility = View.GONE
            iv_del.visibility = View.VISIBLE

        }else{
            // Posted with a 300 ms delay so iv_find_answer has been laid out before the guide
            // highlights it.
            iv_find_answer.postDelayed({
                NewbieGuide.with(mActivity)
                        .setLabel("beiti")
                        .alwaysShow(false)
                        .addGuidePage(GuidePage.newInstance()
                                .addHighLight(iv_find_answer)
                                .setLayoutRes(R.layout.fragment_question_beiti_guide)
                                .setEverywhereCancelable(true)
                        )
                        .show()
            }, 300)
        }
        // Guards against an empty list so showDelDialog never indexes an empty list at
        // currentPosition.
        RxView.clicks(iv_del).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            if (QuestionConstants.mDailyPracticeList != null&&QuestionConstants.mDailyPracticeList.size>0){
                showDelDialog()
            }
        }
        (mActivity as DailyPracticeDetailActivity).setDefaultRightIcon(R.drawable.ico_setting, Consumer<Any> {
            initPopWindow()
            mPopupWindow?.showAsDropDown(mView.findViewById(R.id.rt_title), 0, 0)
        })
        // Built once during setup so mPopupWindow is not null when onConfigurationChanged checks
        // it.
        initPopWindow()
        // The adapter already got isFindMode in its constructor; this also sets the button
        // background and calls setFinfMode again when the screen opens in find mode.
        if (isFindMode) {
            SkinManager.get().setViewBackground(iv_find_answer, R.drawable.ico_find_answer_h)
            mAdapter?.setFinfMode(isFindMode)
        }

    }

    /**
     * Asks before removing the current question from the wrong-question set; the removal runs only
     * with a network connection, and the wait dialog shown here is hidden in
     * clearWrongAnswerSuccess.
     */
    @SuppressLint("CheckResult")
    private fun showDelDialog() {
        val builder = AlertDialog.Builder(mActivity)
        val view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_red, null)
        val tvContent = view.findViewById<View>(R.id.tv_content) as TextView
        val btnLeft = view.findViewById<View>(R.id.btn_left) as TextView
        val btnRight = view.findViewById<View>(R.id.btn_right) as TextView
        tvContent.text = requireContext().getString(R.string.wrong_del)
        btnLeft.text = requireContext().getString(R.string.cancel)
        btnRight.text = requireContext().getString(R.string.remove)
        val dialog = builder.create()
        dialog.show()
        dialog.window!!.setContentView(view)
        dialog.window!!.setGravity(Gravity.CENTER)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.window!!.setLayout(MyScreenUtils.getDialogWidth(), WindowManager.LayoutParams.WRAP_CONTENT)
        RxView.clicks(btnLeft).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            dialog.dismiss()
        }
        // The confirm dialog is dismissed in both branches, whether or not the request went out.
        RxView.clicks(btnRight).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            if (NetWatchdog.hasNet(requireContext())) {
                showWaitDialog("加载中")
                mPresenter.clearWrongAnswerRecorder(QuestionConstants.mDailyPracticeList[currentPosition].exam_topic_id)
            } else {
                ToastUtils.showShort("当前无网络，请检查网络设置")
            }
            dialog.dismiss()
        }
    }

    /**
     * Collected questions show ico_collect_h, the rest ico_collect_n.
     */
    private fun setCollIcon(status: Boolean) {
        if (status) {
            iv_s_c.setImageResource(R.drawable.ico_collect_h)
        } else {
            iv_s_c.setImageResource(R.drawable.ico_collect_n)
        }
    }

    /**
     * Turns the adapter's answer map (question id to a list of chosen options) into JSON answer
     * records and closes the screen; with no answers at all it finishes at once without calling
     * the presenter.
     */
    fun submitAnswer() {
        val answerList = mAdapter?.userAnswerList()
        if (answerList == null || answerList.isEmpty()) {
            mActivity.finish()
            return
        }
        showWaitDialog("加载中")
        val list = mutableListOf<DailyPracticeUserAnswerBean>()
        val wrongList = mutableListOf<DailyPracticeUserWrongAnswerBean>()
        // Walks the shared list rather than the map, so records follow question order and map keys
        // with no matching question are ignored.
        var length = QuestionConstants.mDailyPracticeList.size
        for (i in 0 until length) {
            val examTopicId = QuestionConstants.mDailyPracticeList[i].exam_topic_id
            if (answerList.containsKey(examTopicId)) {
                val userAnswerBean = DailyPracticeUserAnswerBean()
                val userWrongAnswerBean = DailyPracticeUserWrongAnswerBean()
                val data = answerList[examTopicId]
                if (data != null) {
                    val length = data.size
                    // The chosen options are concatenated, then every character is split by
                    // commas, so ["A","C"] becomes "AC" and then "A,C".
                    var temp = ""
                    for (j in 0 until length) {
                        temp += data[j]
                    }
                    temp = temp.toCharArray().joinToString(",")
                    userAnswerBean.answer = temp
                    userAnswerBean.question_id = examTopicId
                    userWrongAnswerBean.answer = temp
                    userWrongAnswerBean.question_id = examTopicId
                    // Each wrong record is sent with a count of "1".
                    userWrongAnswerBean.wrong_count = "1"
                    var isWrong = false
                    LogUtils.i("wangming", "list-->" + QuestionConstants.mDailyPracticeList[i])
                    // Both branches compare the joined text with right_answer exactly, so "A,C"
                    // against "A,C" is right and "C,A" is wrong; order and spacing count.
                    if (QuestionConstants.mDailyPracticeList[i].right_answer.contains(",")) {
                        isWrong = temp != QuestionConstants.mDailyPracticeList[i].right_answer
                        userAnswerBean.is_right = if (isWrong) "0" else "1"
                    } else {
                        isWrong = temp != QuestionConstants.mDailyPracticeList[i].right_answer
                        userAnswerBean.is_right = if (isWrong) "0" else "1"
                    }
                    // Every answered question is recorded; only those marked wrong also go to
                    // wrongList.
                    list.add(userAnswerBean)
                    if (isWrong) {
                        wrongList.add(userWrongAnswerBean)
                    }
                }
            }
        }
        // Answers are always submitted; the wrong-answer call follows only when at least one
        // answer missed, and the screen closes in submitAnswerSuccess.
        val answerData = Gson().toJson(list)
        mPresenter.submitAnswer(examId, "0", answerData)
        if (!wrongList.isEmpty()) {
            val wrongData = Gson().toJson(wrongList)
            mPresenter.addDailyParcitceWrongAnswer(examId, wrongData)
        }
    }

    /**
     * Contract callback after a successful submit: notifies other screens by event string, hides
     * the wait dialog from submitAnswer and closes the activity.
     */
    override fun submitAnswerSuccess() {
        EventBus.getDefault().post("update_daily_practice_recore")
        hideDialog()
        mActivity.finish()
    }

    /**
     * Noted questions show ico_note_h, the rest ico_note.
     */
    private fun setNoteIcon(isNote: Boolean) {
        if (isNote) {
            iv_b_j.setImageResource(R.drawable.ico_note_h)
        } else {
            iv_b_j.setImageResource(R.drawable.ico_note)
        }
    }

    /**
     * Questions the user has commented on show ico_my_comment_h, the rest ico_comment.
     */
    private fun setCommentIcon(status: Boolean) {
        if (status) {
            iv_comment.setImageResource(R.drawable.ico_my_comment_h)
        } else {
            iv_comment.setImageResource(R.drawable.ico_comment)
        }
    }

    /**
     * Writes the returned status into the list so paging away and back keeps the icon, then
     * redraws the adapter pages.
     */
    override fun collOrCancleSuccess(status: String) {
        QuestionConstants.mDailyPracticeList[currentPosition].is_coll = status
        setCollIcon(status == "1")
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Forwards results to TakePhoto so camera and gallery crops started from this fragment come
     * back to takeSuccess, takeFail or takeCancel.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        getTakePhoto().onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Sends the typed text and image URL for the current question through the presenter, together
     * with the page index and user id.
     */
    override fun replyComment(content: String, img_url: String) {
        mPresenter.uploadImg(currentPosition, QuestionConstants.mDailyPracticeList[currentPosition].exam_topic_id, "", "", content, img_url, "", "", "", UserUtils.getUserID())
    }

    /**
     * Camera and gallery both crop into the same imageCropUri file with the options from
     * getCropOptions.
     */
    override fun takePhotoSelected() {
        getTakePhoto().onPickFromCaptureWithCrop(imageCropUri, getCropOptions())
    }

    override fun albumSelected() {
        getTakePhoto().onPickFromGalleryWithCrop(imageCropUri, getCropOptions())
    }

    /**
     * TakePhoto gets the saved state before the fragment's own onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        getTakePhoto().onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    /**
     * Wraps TakePhotoImpl in TakePhotoInvocationHandler so permission checks pass through invoke()
     * before a capture or pick runs.
     */
    fun getTakePhoto(): TakePhoto {
        if (takePhoto == null) {
            takePhoto = TakePhotoInvocationHandler.of(this)
                    .bind(TakePhotoImpl(this, this)) as TakePhoto
        }
        return takePhoto!!
    }

    /**
     * Saves TakePhoto's state with the fragment's so a pending capture can be resumed.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        getTakePhoto().onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * Crops to a 1:1 square with 600 by 600 output.
     */
    fun getCropOptions(): CropOptions {
        val options = CropOptions.Builder()
        options.setAspectX(1)
                .setAspectY(1)
                .setOutputX(600)
                .setOutputY(600)
                .setWithOwnCrop(false)
        return options.create()
    }

    /**
     * Named differently from the framework callback, so it runs only when other code calls it; it
     * hands the result and the stored invokeParam to PermissionManager to continue or drop the
     * pending request.
     */
    fun RequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionManager.handlePermissionsResult(mActivity, type, invokeParam, this)
    }

    /**
     * With an empty original path nothing happens; otherwise the compressed path wins, and a new
     * reply dialog opens holding the image with empty text.
     */
    override fun takeSuccess(result: TResult) {
        val orgPath = result.image.originalPath
        val newPath = result.image.compressPath
        if (!TextUtils.isEmpty(orgPath)) {
            if (!TextUtils.isEmpty(newPath)) {
                photoPath = newPath
            } else {
                photoPath = orgPath
            }
            ReplyCommentDialog(mActivity, false).apply {
                window!!.setBackgroundDrawableResource(android.R.color.transparent)
                window!!.setLayout(MyScreenUtils.getDialogWidth(), WindowManager.LayoutParams.WRAP_CONTENT)
                show()
                setonReplyCommentListener(this@DailyPracticeDetailFragment2)
                setCommentContent("")
                if (photoPath.isEmpty()) {
                    photoPath = ""
                }
                setImgResource(photoPath)
            }
        }
    }

    /**
     * A failed capture or pick leaves no dialog open.
     */
    override fun takeFail(result: TResult, msg: String) {

    }

    /**
     * Cancelling the camera or gallery reopens the reply dialog with no text and no image.
     */
    override fun takeCancel() {
        ReplyCommentDialog(mActivity, false).apply {
            window!!.setBackgroundDrawableResource(android.R.color.transparent)
            show()
            setonReplyCommentListener(this@DailyPracticeDetailFragment2)
            window!!.setLayout(MyScreenUtils.getDialogWidth(), WindowManager.LayoutParams.WRAP_CONTENT)
            setCommentContent("")
            setImgResource("")
        }
    }

    /**
     * Builds the settings popup: full screen width, focusable, transparent background and
     * dismissable by outside touch, with day/night and font-size rows.
     */
    private fun initPopWindow() {
        val customView = LayoutInflater.from(mActivity).inflate(R.layout.activity_mode_night, null)
        // The width is read from the screen at build time, which is why onConfigurationChanged
        // builds a new popup.
        mPopupWindow = PopupWindow(customView, ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        mPopupWindow?.isFocusable = true
        mPopupWindow?.setBackgroundDrawable(ColorDrawable(Color.argb(0, 0, 0, 0)))
        mPopupWindow?.isOutsideTouchable = true

        // The mode is switched and the change event is posted only when the stored flag differs;
        // tapping the current mode just closes the popup.
        customView.findViewById<LinearLayout>(R.id.lt_mode_day).setOnClickListener {
            val isNightMode = SharedPreferencesUtil.getInstance().getValue("isNightMode", false) as Boolean
            if (isNightMode) {
                NightModeUtil.setDayMode()
                EventBus.getDefault().post("night_mode_change")
            }
            mPopupWindow?.dismiss()

        }
        customView.findViewById<LinearLayout>(R.id.lt_mode_night).setOnClickListener {
            val isNightMode = SharedPreferencesUtil.getInstance().getValue("isNightMode", false) as Boolean
            if (!isNightMode) {
                NightModeUtil.setNightMode()
                EventBus.getDefault().post("night_mode_change")
            }
            mPopupWindow?.dismiss()
        }
        // Steps the scale by 0.1 from 1.0 up to 1.4 and writes it before applying it. A stored
        // value that is not exactly one of these literals, 1.4 included, gets the maximum-size
        // toast instead.
        customView.findViewById<LinearLayout>(R.id.lt_size_big).setOnClickListener {
            val fontSize: Float = SharedPreferencesUtil.getInstance().getValue("fontSize", 1f) as Float
            if (fontSize == 1f) {
                SharedPreferencesUtil.getInstance().putValue("fontSize", 1.1f)
                setTextSize(1.1f)
            } else if (fontSize == 1.1f) {
                SharedPreferencesUtil.getInstance().putValue("fontSize", 1.2f)
                setTextSize(1.2f)
            } else if (fontSize == 1.2f) {
                SharedPreferencesUtil.getInstance().putValue("fontSize", 1.3f)
                setTextSize(1.3f)
            } else if (fontSize == 1.3f) {
                SharedPreferencesUtil.getInstance().putValue("fontSize", 1.4f)
                setTextSize(1.4f)
            } else {
                ToastUtils.showShort("已经最大了~")
            }
        }
        // Mirror of the enlarge handler, stepping 1.4 down to 1.0; at 1.0 or any other value it
        // shows the minimum-size toast.
        customView.findViewById<LinearLayout>(R.id.lt_size_small).setOnClickListener {
            val fontSize: Float = SharedPreferencesUtil.getInstance().getValue("fontSize", 1f) as Float
            if (fontSize == 1.4f) {
                SharedPreferencesUtil.getInstance().putValue("fontSize", 1.3f)
                setTextSize(1.3f)
            } else if (fontSize == 1.3f) {
                SharedPreferencesUtil.getInstance().putValue("fontSize", 1.2f)
                setTextSize(1.2f)
            } else if (fontSize == 1.2f) {
                SharedPreferencesUtil.getInstance().putValue("fontSize", 1.1f)
                setTextSize(1.1f)
            } else if (fontSize == 1.1f) {
                SharedPreferencesUtil.getInstance().putValue("fontSize", 1f)
                setTextSize(1f)
            } else {
                ToastUtils.showShort("已经最小了~")
            }
        }
        // view_bg is the popup's backdrop; tapping it closes the popup.
        customView.findViewById<View>(R.id.view_bg).setOnClickListener {
            mPopupWindow?.dismiss()
        }
    }

    /**
     * Scales the header text from fixed bases, so 1.2 gives 16.8 and 12 for the two progress
     * views, and passes the factor to the adapter.
     */
    private fun setTextSize(change: Float) {
        tv_progress.textSize = (14 * change)
        tv_progress_right.textSize = (10 * change)
        tv_question_name.textSize = (14 * change)
        mAdapter?.notifyDataChanged(change)
    }

    /**
     * TakePhoto permission hook: returns the check result, and on WAIT keeps the parameters so
     * RequestPermissionsResult can finish the call.
     */
    override fun invoke(invokeParam: InvokeParam): PermissionManager.TPermissionType {
        val type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.method)
        if (PermissionManager.TPermissionType.WAIT == type) {
            this.invokeParam = invokeParam
        }
        return type
    }

    /**
     * Contract callback after the current question leaves the wrong set: removes it from the
     * shared list and fixes the index before repaging.
     */
    override fun clearWrongAnswerSuccess() {
        QuestionConstants.mDailyPracticeList.removeAt(currentPosition)
        if (QuestionConstants.mDailyPracticeList.isEmpty()) {
            mActivity.finish()
        } else {
            // Removing the last item leaves the index past the end, so it steps back one. With
            // five items and position 4, four remain; the header reads "4/4" and position becomes
            // 3. Otherwise the same index now shows the next question.
            if (currentPosition >= QuestionConstants.mDailyPracticeList.size) {
                tv_progress.text = "$currentPosition/"
                tv_progress_right.text = QuestionConstants.mDailyPracticeList.size.toString()
                currentPosition--
            } else {
                tv_progress.text = "${currentPosition + 1}/"
                tv_progress_right.text = QuestionConstants.mDailyPracticeList.size.toString()
            }
        }
        // These steps run even after finish() on an empty list, so the adapter refreshes, the
        // empty-list event goes out and the wait dialog is hidden.
        mAdapter?.notifyDataSetChanged()
        rv_list.setOnPagerPosition(currentPosition)
        EventBus.getDefault().post("daily_clear_wrong_answer")
        hideDialog()
    }


    /**
     * Posts the collect refresh before the adapter is torn down and the views go away.
     */
    override fun onDestroyView() {
        EventBus.getDefault().post("update_daily_practice_collect")
        mAdapter?.destory()
        super.onDestroyView()
    }

    /**
     * Confirms before showing the accuracy sheet, stating how many questions getCount finds
     * unanswered; an empty list shows nothing.
     */
    @SuppressLint("CheckResult")
    fun showRightDialog() {
        val mDailyPracticeList = QuestionConstants.mDailyPracticeList
                ?: return
        if (mDailyPracticeList.size == 0) {
            return
        }

        val builder = AlertDialog.Builder(requireContext())
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_red, null)
        val tvContent = view.findViewById<View>(R.id.tv_content) as TextView
        val btnLeft = view.findViewById<View>(R.id.btn_left) as TextView
        val btnRight = view.findViewById<View>(R.id.btn_right) as TextView


        tvContent.text = "您还有" + getCount() + "道题没做，确定统计正确率吗？"
        btnLeft.text = requireContext().getString(R.string.cancel)
        btnRight.text = requireContext().getString(R.string.sure)
        val dialog = builder.create()
        dialog.show()
        dialog.window!!.setContentView(view)
        dialog.window!!.setGravity(Gravity.CENTER)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.window!!.setLayout(MyScreenUtils.getDialogWidth(), WindowManager.LayoutParams.WRAP_CONTENT)
        RxView.clicks(btnLeft).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            dialog.dismiss()
        }
        RxView.clicks(btnRight).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            showDataDialog()
            dialog.dismiss()
        }
    }

    /**
     * Counts unanswered questions as the list size minus the questions that have a stored answer
     * row and minus the rows in the answer cache: 10 questions, 3 answer rows and 2 cache rows
     * give 5. A database error leaves whatever was counted before it.
     */
    private fun getCount(): Int {
        val list = QuestionConstants.mDailyPracticeList
        var size = 0
        try {
            SqLiteHelper.getInstance().userDaoSession.userAnswerCacheBeanDao.detachAll()
            val caches = SqLiteHelper.getInstance().userDaoSession.userAnswerCacheBeanDao.queryBuilder().build().list()
            for (d in list) {
                if (SqLiteHelper.getInstance().userDaoSession.userAnswerBeanDao.queryBuilder().where(UserAnswerBeanDao.Properties.Question_id.eq(d.exam_topic_id)).build().unique() != null) {
                    size++
                }
            }
            size += caches.size
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return list.size - size
    }

    /**
     * Reads the stored answer for each question and counts answered ones and those equal to
     * item.answer; if the lookup fails partway, the counts gathered so far are used.
     */
    private fun showDataDialog() {
        val mDailyPracticeList = QuestionConstants.mDailyPracticeList
                ?: return
        if (mDailyPracticeList.size == 0) {
            return
        }
        var answerNum = 0
        var rightNum = 0.0
        try {
            SqLiteHelper.getInstance().userDaoSession.userAnswerCacheBeanDao.detachAll()
            for (item in mDailyPracticeList) {
                SqLiteHelper.getInstance().userDaoSession.userAnswerBeanDao.detachAll()
                val userAnswer = SqLiteHelper.getInstance().userDaoSession.userAnswerBeanDao.queryBuilder().where(UserAnswerBeanDao.Properties.Question_id.eq(item.exam_topic_id)).build().unique()
                // unique() returns one row or null, so each question counts as answered at most
                // once.
                if (userAnswer != null) {
                    answerNum++
                    if (userAnswer.user_answer == item.answer) {
                        rightNum++
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The rate divides by all questions, not just answered ones: 20 questions with 6 right out
        // of 8 answered gives "30.0", with 6 right and 2 wrong shown.
        val df = DecimalFormat("0.0")
        val str = df.format(100 * rightNum / mDailyPracticeList.size)
        val builder = AlertDialog.Builder(requireContext())
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_sheet_data, null)
        val tvContent = view.findViewById<TextView>(R.id.tv_content)
        val tvContent2 = view.findViewById<TextView>(R.id.tv_content2)
        val tv_num = view.findViewById<TextView>(R.id.tv_num)
        val tv_answer_num = view.findViewById<TextView>(R.id.tv_answer_num)
        val tv_right = view.findViewById<TextView>(R.id.tv_right)
        val tv_wrong = view.findViewById<TextView>(R.id.tv_wrong)
        val tv_right_count = view.findViewById<TextView>(R.id.tv_right_count)
        val tv_des = view.findViewById<TextView>(R.id.tv_des)
        val rl_close = view.findViewById<RelativeLayout>(R.id.rl_close)
        // Both title views show the current question's chaptet_title and are hidden when it is
        // blank or whitespace.
        if (!StringUtils.isTrimEmpty(mDailyPracticeList[currentPosition].chaptet_title)) {
            tvContent.text = mDailyPracticeList[currentPosition].chaptet_title
            tvContent.visibility = View.VISIBLE
        } else {
            tvContent.visibility = View.GONE
        }
        if (!StringUtils.isTrimEmpty(mDailyPracticeList[currentPosition].chaptet_title)) {
            tvContent2.text = mDailyPracticeList[currentPosition].chaptet_title
            tvContent2.visibility = View.VISIBLE
        } else {
            tvContent2.visibility = View.GONE
        }
        tv_num.text = "" + mDailyPracticeList.size
        tv_answer_num.text = "" + answerNum
        tv_right.text = "" + rightNum.toInt()
        tv_wrong.text = "" + (answerNum - rightNum.toInt())
        tv_right_count.text = str
        // The same unrounded percentage picks the text band; 30.0 gives band 0.
        tv_des.text = getMsg(100 * rightNum / mDailyPracticeList.size)
        val dialog = builder.create()
        // Outside touches do not close the sheet; only rl_close does.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        dialog.window!!.setContentView(view)
        dialog.window!!.setGravity(Gravity.CENTER)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.window!!.setLayout(MyScreenUtils.getDialogWidth(), WindowManager.LayoutParams.WRAP_CONTENT)
        RxView.clicks(rl_close).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            dialog.dismiss()
        }
    }

    /**
     * Marks the current question as commented and adds one to comment_num, treating empty as 0, so
     * "4" becomes "5". Non-numeric text makes parseInt throw.
     */
    override fun addCommentSuccess() {
        QuestionConstants.mDailyPracticeList[currentPosition].is_comment = "1"
        if (TextUtils.isEmpty(QuestionConstants.mDailyPracticeList[currentPosition].comment_num)) {
            QuestionConstants.mDailyPracticeList[currentPosition].comment_num = "1"
        } else {
            QuestionConstants.mDailyPracticeList[currentPosition].comment_num = (Integer.parseInt(QuestionConstants.mDailyPracticeList[currentPosition].comment_num) + 1).toString()
        }
        setCommentIcon(true)
        mAdapter?.notifyDataSetChanged()
    }

// 百分制 小于50%  50~67%  67~90%  90~100%  100%

    var scale_bottom = arrayOf("0%", "50%", "67%", "90%", "100%")

    /**
     * Picks the saved text for the band of the given rate from the "sheet_share_txt" list; an
     * empty string is returned when nothing is saved or the list is too short for that band.
     */
    private fun getMsg(scales: Double): String {
        //根据正确率区间获取msg列表中的文案
        val scalePosition = getScalePosition(scales)
        val msgList = SharedPreferencesUtil.getInstance().getObject("sheet_share_txt") as ArrayList<String>?
        return if (msgList != null && msgList.size > scalePosition)
            msgList[scalePosition] else ""
    }

    /**
     * Maps a percentage to the index of the band whose upper bound it first fits under: 45 gives
     * 0, 50 gives 0, 60 gives 1, 95 gives 3, and 100 or more gives the last index, 4, of the
     * "100%" band.
     */
    private fun getScalePosition(scales: Double): Int {
        val arrays = scale_bottom
        if (scales >= arrays[arrays.size - 1].replace("%", "").toDouble()) {
            return arrays.size - 1
        }
        for (i in 1 until arrays.size) {
            if (scales <= arrays[i].replace("%", "").toDouble()) {
                return i - 1
            }
        }
        return 0
    }

    /**
     * Receives plain-string EventBus events; note and comment changes made in other screens update
     * the current question's flags and icons here.
     */
    @Subscribe
    fun onEvent(event: String) {
        when (event) {
            "update_note_count_have" -> {
                QuestionConstants.mDailyPracticeList[currentPosition].is_note = "1"
                setNoteIcon(true)
            }
            "update_note_count_no" -> {
                QuestionConstants.mDailyPracticeList[currentPosition].is_note = "0"
                setNoteIcon(false)
            }
            "update_daily_practice_question_comment" -> {
                addCommentSuccess()
            }
        }
    }

    /**
     * Only a popup that is showing is rebuilt, so it is laid out again at the new screen width and
     * shown under the title bar.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (mPopupWindow != null && mPopupWindow!!.isShowing) {
            mPopupWindow?.dismiss()
            initPopWindow()
            mPopupWindow?.showAsDropDown(mView.findViewById(R.id.rt_title), 0, 0)
        }
    }
}
