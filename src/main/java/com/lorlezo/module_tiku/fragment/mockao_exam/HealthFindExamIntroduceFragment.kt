/*
 * Shows the introduction page for one mock exam, using the SheetExamChapte that the host
 * activity's intent carries under "find_exam_data". initView fills the labels from that object and
 * decides how the start button looks. For button_type "2" it compares date_start with current_time
 * and either enables the button, starts a countdown, or shows whole days left; any other type
 * shows the rank entry instead. It then asks the presenter for the user's record, which arrives in
 * showUserFindExam and sets userScore, and wires the listeners. receiveEvent asks for the record
 * again after a submission, and scrolling fades in the title bar colour.
 */
package com.lorlezo.module_tiku.fragment.mockao_exam

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.FindExamUserInfoData
import com.lorlezo.lib_model.bean.tiku.SheetExamChapte
import com.lorlezo.lib_model.help.TimeDownHelper
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.contract.HealthFindExamIntroduceContract
import com.lorlezo.module_tiku.presenter.HealthFindExamIntroducePresenter

import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

class HealthFindExamIntroduceFragment :
    BasePresenterFragment<String, HealthFindExamIntroduceContract.View, HealthFindExamIntroduceContract.Presenter>(),
    HealthFindExamIntroduceContract.View {
    /**
     * The same presenter instance is returned by getPresenter and called directly, so every record
     * request reports back through showUserFindExam.
     */
    private val mPresenter = HealthFindExamIntroducePresenter()
    private var findExamData: SheetExamChapte? = null
    /**
     * Stays "0" until showUserFindExam receives a non-empty score, and is passed on when the
     * history row is tapped.
     */
    private var userScore: String? = "0"
    /**
     * Stays 0 when cache_user_num is null or not an integer.
     */
    private var joinPeopleNum: Int = 0
    override fun getPresenter(): IPresenter<HealthFindExamIntroduceContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_health_find_exam_introduce
    }

    override fun initView() {

        // The title bar's top margin becomes the status bar height; the cast requires its parent
        // to be a LinearLayout.
        val params = mView!!.findViewById<View>(R.id.rl_title_bar).layoutParams as LinearLayout.LayoutParams
        params.topMargin = BarUtils.getStatusBarHeight()
        // The intent must carry this extra: a missing one makes the non-null cast throw.
        findExamData = mActivity!!.intent.getSerializableExtra("find_exam_data") as SheetExamChapte
        try {
            // toInt throws on text such as "12a"; the catch keeps the count at 0.
            joinPeopleNum = findExamData?.cache_user_num?.toInt() ?: 0
        } catch (e: Exception) {
            e.printStackTrace()
        }
        (view!!.findViewById<View>(R.id.find_exam_introduce_name) as TextView).text = "${findExamData?.category_name}-${findExamData?.name}"
        (view!!.findViewById<View>(R.id.find_exam_introduce_exam_mark) as TextView).text = "试卷分数 ${findExamData!!.cache_total_score}分"
        (view!!.findViewById<View>(R.id.find_exam_introduce_question_num) as TextView).text = "考试题量 ${findExamData!!.cache_topic_num}题"
        (view!!.findViewById<View>(R.id.find_exam_introduce_people_num) as TextView).text = "已考试人次 ${joinPeopleNum}人次"

        // exam_time must not be null here, or the !! throws.
        val examTime = findExamData?.exam_time!!
        val textView = view!!.findViewById<View>(R.id.find_exam_introduce_exam_time) as TextView
        // A non-empty value is split by 60 into two zero-padded fields, e.g. "90" gives 1 and 30
        // and shows "01:30:00"; toInt is not guarded, so the value must be digits.
        if (!examTime.isEmpty()) {
            val i = examTime.toInt()
            val min = i / 60
            val sec = i % 60
            val minString = if (min < 10) {
                "0$min"
            } else {
                "$min"
            }
            val secString = if (sec < 10) {
                "0$sec"
            } else {
                "$sec"
            }
            textView.text = "答题时间 $minString:$secString:00"
        } else {
            textView.text = "答题时间 ${findExamData?.exam_time}分"
        }
        // Each '&' becomes a line break, e.g. "a&b" shows as two lines; null or empty text passes
        // through unchanged.
        var explain = findExamData?.explain
        if (!TextUtils.isEmpty(explain)) {
            explain = if (explain!!.contains("&")) {
                explain.replace("&", "\n")
            } else {
                explain
            }
        }
        (view!!.findViewById<View>(R.id.find_exam_introduce_content) as TextView).text = explain


        // Same '&' to line break rule as the explanation; the result is shown in the note view
        // further down.
        var careful = findExamData?.careful
        if (!TextUtils.isEmpty(careful)) {
            careful = if (careful!!.contains("&")) {
                careful.replace("&", "\n")
            } else {
                careful
            }
        }

        // Only type "2" gates the start button; any other type leaves the button as laid out and
        // makes the rank link visible.
        if (findExamData?.button_type == "2") {
            val dateStart = findExamData?.date_start
            // Parsed in the device's default time zone; text not matching this pattern makes parse
            // throw.
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss") // 24小时制  hh表示12小时制
            val date = simpleDateFormat.parse(dateStart)
            val modakEndTimeSecond = date.time / 1000
            LogUtils.d("模考结束时间的时间戳------>" + modakEndTimeSecond)
            // current_time is read as epoch seconds; when it is missing, 0 is used, so the
            // difference is the whole start timestamp and the days branch is taken.
            val currentTimeSecond =
                if (findExamData?.current_time.isNullOrEmpty()) 0L else findExamData?.current_time!!.toLong()
            // Examples: -5 enables the button; 3600 is under one day and starts a 3,600,000 ms
            // countdown; 200000 shows 2 days, because integer division drops the remainder.
            val timeDiff = modakEndTimeSecond - currentTimeSecond
            LogUtils.d("时间差----->" + timeDiff + " ,86400,----86400")
            if (timeDiff <= 0) {
                LogUtils.d("exam time--------->考试已经开始了")
                (view!!.findViewById<View>(R.id.find_exam_introduce_start_exam) as TextView).isEnabled =
                    true
            } else if (timeDiff < 86400) {
                LogUtils.d("exam time--------->开始时间在24小时之内，显示时分秒")
                val textView = (view!!.findViewById<View>(R.id.find_exam_introduce_start_exam) as TextView)
                textView.text = " 距离考试时分秒"
                textView.isEnabled = false
                // The helper is given the button, a white colour string and the remaining time in
                // milliseconds.
                TimeDownHelper(view!!.findViewById(R.id.find_exam_introduce_start_exam), "#ffffff", timeDiff * 1000).startTimer()
            } else {
                LogUtils.d("exam time--------->开始时间大于一天，显示天数")
                val textView = (view!!.findViewById<View>(R.id.find_exam_introduce_start_exam) as TextView)
                textView.text = "距离考试还有${timeDiff / 86400}天"
                textView.isEnabled = false
            }

        } else {
            (view!!.findViewById<View>(R.id.find_exam_introduce_rank) as TextView).visibility = View.VISIBLE
        }
        (view!!.findViewById<View>(R.id.find_exam_introduce_note) as TextView).text = careful

        // exam_id must not be null; the answer comes back through showUserFindExam.
        mPresenter.getUserFindExam(findExamData?.exam_id!!)

        // Listeners are attached only after the views are filled, so the handlers read the already
        // loaded findExamData.
        addListener()
    }

    /**
     * The server count replaces the one from the intent. A null or empty score hides the history
     * row; otherwise it shows that score and keeps it in userScore.
     */
    override fun showUserFindExam(data: FindExamUserInfoData) {
        (view!!.findViewById<View>(R.id.find_exam_introduce_people_num) as TextView).text = "已考试人次 ${data.cache_user_num}人次"
        if (data.score.isNullOrEmpty()) {
            (view!!.findViewById<View>(R.id.find_exam_introduce_history_layout) as RelativeLayout).visibility = View.GONE
        } else {
            (view!!.findViewById<View>(R.id.find_exam_introduce_history_mark) as TextView).text = "您上次成绩为" + data.score + "分"
            (view!!.findViewById<View>(R.id.find_exam_introduce_history_layout) as RelativeLayout).visibility = View.VISIBLE
            userScore = data.score
        }

    }

    @SuppressLint("CheckResult")
    private fun addListener() {

        // throttleFirst drops further taps for 300 ms after the first one, so a double tap opens
        // only one screen; the other listeners below throttle the same way.
        RxView.clicks((view!!.findViewById<View>(R.id.find_exam_introduce_rank) as TextView)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            ARouter.getInstance()
                .build("/find/RankActivity")
                .withSerializable("find_exam_title", findExamData?.name)
                .withString("find_exam_id", findExamData?.exam_id)
                .navigation()
        }
        RxView.clicks((view!!.findViewById<View>(R.id.find_exam_introduce_back) as ImageView)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            mActivity!!.finish()
        }


        // exam_time is treated here as minutes and sent as milliseconds, e.g. "90" gives 90 * 60 *
        // 1000 = 5400000; null or non-numeric text leaves 0, so "0" is sent.
        RxView.clicks((view!!.findViewById<View>(R.id.find_exam_introduce_start_exam) as TextView)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            var timeRecover: Long = 0
            if (findExamData != null) {
                try {
                    timeRecover = findExamData?.exam_time!!.toLong()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // find_exam_type "0" opens the detail screen for answering; the history handler below
            // sends "1".
            ARouter.getInstance()
                .build("/tiku/FindExamDetailActivity")
                .withString("exam_point_id", findExamData?.exam_id)
                .withString("find_exam_type", "0")
                .withString("find_exam_time", (timeRecover * 60 * 1000).toString())
                .withString("find_exam_total_score", findExamData?.cache_total_score)
                .withString("find_exam_question_total", findExamData?.cache_total_score)
                .withString("find_exam_question_intro", findExamData?.desc)
                .withString("find_exam_title", findExamData?.name)
                .navigation()

        }
        // cache_topic_num must be non-null digits, because its toInt is not guarded; userScore is
        // the value from the most recent showUserFindExam.
        RxView.clicks((view!!.findViewById<View>(R.id.find_exam_introduce_history_layout) as RelativeLayout)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            ARouter.getInstance()
                .build("/tiku/ExamStatisticsActivity")
                .withInt("find_exam_question_total", findExamData?.cache_topic_num!!.toInt())
                .withString("find_exam_type", "1")
                .withString("exam_point_id", findExamData?.exam_id)
                .withString("find_exam_time", findExamData?.exam_time)
                .withString("find_exam_total_score", findExamData?.cache_total_score)
                .withString("find_exam_title", findExamData?.name)
                .withString("find_exam_user_score", userScore)
                .withString("find_exam_question_intro", findExamData?.desc)
                .navigation()
        }
        (view!!.findViewById<View>(R.id.find_exam_introduce_scroll_view) as NestedScrollView).apply {
            // Example with a 100 px title bar: scrollY 40 gives scale 0.4 and alpha 102 of a
            // 0x0084ff colour. Zero or less is transparent, and past the dp_50 pixel value the
            // colour is fully opaque.
            setOnScrollChangeListener { _: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->
                if (scrollY <= 0) {   //设置标题的背景颜色
                    (view!!.findViewById<View>(R.id.find_exam_introduce_title_layout) as LinearLayout).setBackgroundColor(
                        this@HealthFindExamIntroduceFragment.resources.getColor(
                            R.color.transparent
                        )
                    )
                } else if (scrollY > 0 && scrollY <= mActivity!!.resources.getDimension(R.dimen.dp_50)) { //滑动距离不超过50dp时，背景颜色透明度渐变
                    val scale =
                        scrollY / (view!!.findViewById<View>(R.id.find_exam_introduce_title_layout) as LinearLayout).height.toFloat() //滑动距离占标题栏高度的比例
                    val alpha = 255 * scale
                    //设置标题的背景颜色
                    (view!!.findViewById<View>(R.id.find_exam_introduce_title_layout) as LinearLayout).setBackgroundColor(
                        Color.argb(
                            alpha.toInt(), 0x00, 0x84,
                            0xff
                        )
                    )
                } else {    //超出后设置不透明的背景颜色
                    (view!!.findViewById<View>(R.id.find_exam_introduce_title_layout) as LinearLayout).setBackgroundColor(
                        Color.argb(
                            0xff.toInt(), 0x00, 0x84,
                            0xff
                        )
                    )
                }
            }
        }

    }

    /**
     * Only "find_exam_commit_success" is handled; it reloads the record so the attempt count and
     * history row show the new result. Other events are ignored.
     */
    override fun receiveEvent(selectTagEvent: String) {
        when (selectTagEvent) {
            "find_exam_commit_success" -> {  // 模考答题记录发生了变化
                LogUtils.d("-------模考答题记录发生了变化")
                mPresenter.getUserFindExam(findExamData?.exam_id!!)
            }
        }
    }

}
