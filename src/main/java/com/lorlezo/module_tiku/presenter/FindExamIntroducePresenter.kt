/*
 * Drives an exam introduction screen. refresh() reads the sheet id from the view's intent, and
 * getSheetExamInfo() loads the sheet record. showData() then fills the view, and getLiveInfo()
 * queries the live state for the sheet's class. The loaded record is cached in mData, and the
 * start, end and current time strings are cached beside it. The collect, unlock, start-exam and
 * review actions read this state, so they only act after a load has finished. Entering an exam
 * compares second-based dates, scaled by 1000, with a millisecond clock. It then routes to the
 * exam screen with the remaining time, and unlock success triggers a full reload.
 */
package com.lorlezo.module_tiku.presenter

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.App.UnlockBean
import com.lorlezo.lib_model.bean.tiku.SheetInfoNewBean
import com.lorlezo.lib_model.help.UnlockHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.util.TimeUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku.contract.FindExamIntroduceContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import java.io.Serializable

class FindExamIntroducePresenter : BasePresenter<FindExamIntroduceContract.View>()
        , FindExamIntroduceContract.Presenter {
    /**
     * Shared model used for the sheet info, collection, user-count and lock-clearing requests.
     */
    private var mainModel = AllModelSingleton.mainModel
    /**
     * Empty until refresh() runs; every navigation and request below sends whatever value it holds
     * then.
     */
    private var mSheetID = ""
    /**
     * Null until the first successful load; actions that use `?.apply` silently do nothing before
     * then.
     */
    private var mData: SheetInfoNewBean? = null
    /**
     * The three time strings default to "0" so the later toLong() calls have a number to parse
     * even when the record leaves them empty.
     */
    private var endTime = "0"
    private var startTime = "0"
    private var currentTime = "0"

    override fun refresh() {
        // Each refresh re-reads the intent, so calling it again after unlocking reloads the same
        // sheet.
        mSheetID = mView.getIntent().getStringExtra("sheet_id")
        getSheetExamInfo(mSheetID)
    }

    override fun getSheetExamInfo(sheet_id: String) {
        // The success path leaves this dialog open; getLiveInfo() closes it on every branch, and
        // the error handler here closes it on failure.
        mView.showWaitDialog("加载中")
        val disposable = mainModel.getSheetListInfo(sheet_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                mData = it
                showData(mData!!)
                // Live state is only requested once the sheet record is known, because its
                // class_id is the key.
                getLiveInfo(it.class_id)
            }, Consumer {
                mView.hideDialog()
                it.printStackTrace()
                ToastUtils.showShort(WebManager.setThrowable(it))
            })
        addDispose(disposable)
    }

    override fun getLiveInfo(cate_id: String) {
        // An empty or "0" class id means there is no live content, so the chain ends here and must
        // close the dialog itself.
        if (StringUtils.isEmpty(cate_id) || cate_id == "0") {
            mView.hideDialog()
            mView.hideLiveBtn()
            return
        }
        val disposable = AllModelSingleton.getIMModel().getMokaoLiveState(cate_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.hideDialog()
                    mView.showLiveBtn(it)
                }, Consumer {
                    mView.hideDialog()
                    it.printStackTrace()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        addDispose(disposable)
    }

    override fun clearLiveLock(type: String) {
        // Needs a loaded record, because the request is keyed by its class_id.
        mData?.apply {
            if (StringUtils.isEmpty(class_id) || class_id == "0") {
                return
            }
            val disposable = AllModelSingleton.getIMModel().addPraiseShare(class_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        ToastUtils.showShort("解锁成功")
                        // Other screens listening for this string can refresh their purchase
                        // state; the live button here is re-queried right after.
                        EventBus.getDefault().post("COURSE_BUY_REFRESH")
                        getLiveInfo(class_id)
                        LogUtils.d("课程解锁成功。。。")
                    }, Consumer {
                        it.printStackTrace()
                        ToastUtils.showShort(WebManager.setThrowable(it))
                    })
            addDispose(disposable)
        }
    }

    private fun showData(detailBean: SheetInfoNewBean) {
        // Empty values fall back to "0" so the comparisons below parse. A missing start or end
        // then acts as time zero.
        endTime = if (detailBean.date_end.isNullOrEmpty()) {
            "0"
        } else {
            detailBean.date_end
        }
        startTime = if (detailBean.date_start.isNullOrEmpty()) {
            "0"
        } else {
            detailBean.date_start
        }
        currentTime = if (detailBean.current_time.isNullOrEmpty()) {
            "0"
        } else {
            detailBean.current_time
        }

        // The server separates lines in the explanation with "&", which is turned into newlines
        // for display.
        mView.showIntroduceContent(detailBean.explain.replace("&", "\n"))
        mView.showExamTitle(if (!StringUtils.isEmpty(detailBean.exam_title))
            detailBean.exam_title
        else
            detailBean.sheet_title)
        mView.showExamType(detailBean.exam_words)
        mView.showTotalScore(detailBean.cache_total_score + "分")
        mView.showTotalQuestionNum(detailBean.cache_topic_num + "题")
        // In exam mode (is_exam "1") the rank button appears once the end time is reached;
        // otherwise it appears once the start time is reached.
        if (detailBean.is_exam == "1") {
            if (currentTime.toLong() < endTime.toLong()) {
                mView.hideRankBtn()
            } else {
                mView.showRankBtn()
            }
        } else {
            if (currentTime.toLong() < startTime.toLong()) {
                mView.hideRankBtn()
            } else {
                mView.showRankBtn()
            }
        }

        // In exam mode the answered flag only counts strictly after the end time. When current
        // equals end, the rank button shows but the score is passed as unanswered.
        if (detailBean.is_exam == "1") {
            if (currentTime.toLong() > endTime.toLong()) {
                mView.showUserScore(detailBean.is_answer == "1", detailBean.score, true)
            } else {
                mView.showUserScore(false, detailBean.score, true)
            }
        } else {
            mView.showUserScore(detailBean.is_answer == "1", detailBean.score, false)
        }


        // The value is split by 60 into two two-digit fields plus a fixed ":00": "150" gives 2 and
        // 30, shown as "02:30:00". An empty value shows "03:00:00".
        if (detailBean.exam_time.isNotEmpty()) {
            var minutes = detailBean.exam_time.toInt() / 60
            val seconds = detailBean.exam_time.toInt() % 60
            val timeSb = StringBuffer()
                .append(if (minutes <= 9) "0" + minutes else minutes)
                .append(":")
                .append(if (seconds <= 9) "0" + seconds else seconds)
                .append(":")
                .append("00")
            mView.showExamTime(timeSb.toString())
        } else {
            mView.showExamTime("03:00:00")
        }
        mView.showCommentCount(detailBean.comment_count)
        mView.showIsColl(detailBean.is_coll)
        mView.setStartBtn(detailBean.is_exam
                , detailBean.is_unlock
                , detailBean.is_answer
                , detailBean.button_type
                , detailBean.date_start
                , detailBean.date_end
                , detailBean.exam_time
                , detailBean.current_time
                , detailBean.into_exam_time)
        // These are parsed from the raw record, not from the defaulted fields above, so an empty
        // date becomes 0L here.
        val start_time = if (detailBean.date_start.isNotEmpty()) {
            detailBean.date_start.toLong()
        } else {
            0L
        }
        val end_time = if (detailBean.date_end.isNotEmpty()) {
            detailBean.date_end.toLong()
        } else {
            0L
        }
        // A ready-made opening-time text from the server takes precedence over the formatted
        // start–end range.
        if (!StringUtils.isEmpty(detailBean.open_exam_time)) {
            mView.showStartTime(detailBean.open_exam_time!!)
        } else {
            mView.showStartTime(TimeUtil.getStringByLongDate(start_time)
                    + " 至 "
                    + TimeUtil.getStringByLongDate(end_time))
        }
    }

    override fun addColl() {
        val disposable = mainModel.addSheetCollection(mSheetID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer{
                    // The request result is the new collected state, which replaces the icon state
                    // directly.
                    mView.showIsColl(it!!)
                }, Consumer {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        addDispose(disposable)
    }

    override fun startExam(currentTime: Long) {
        // A locked sheet (is_unlock "0") does nothing here. An unlocked exam-mode sheet first
        // shows the prompt dialog, and only when pop_prompt is present; other unlocked sheets go
        // straight in.
        mData?.apply {
            if (is_exam == "1") {
                if ("0" != is_unlock) {
                    pop_prompt?.apply {
                        mView.showCarefulDialog(this)
                    }
                }
            } else if ("0" != is_unlock) {
                enterExamPage(currentTime)
            }
        }
    }

    override fun enterExamPage(currentTime: Long) {
        // currentTime is expected in milliseconds; a 0 value is treated as no clock available and
        // aborts.
        if (mData == null || mData?.is_unlock == "0") {
            return
        }
        if (endTime.isNullOrEmpty() || currentTime == 0L) {
            return
        }
        when {
            // Dates are stored in seconds, hence the ×1000. Past the end or before the start only
            // shows a toast and does not navigate.
            endTime.toLong() * 1000 < currentTime -> ToastUtils.showShort("模考已结束")
            startTime.toLong() * 1000 > currentTime -> ToastUtils.showShort("模考还未开始")
            else -> {
                // The participant count is requested before parsing, so it is sent even if a bad
                // number makes the try block below fail.
                addSheetUserNum()
                // Catches parse failures from toLong() on the record's strings; the navigation is
                // then skipped.
                try {
                    mData?.apply {
                        // 时间均为毫秒
                        var answerSeconds = exam_time.toLong()*60*1000
                        val startSeconds = date_start.toLong()*1000
                        val remainSeconds: Long
                        if (is_exam == "1") {
                            // Example: exam_time "120", date_start 1000 s and currentTime
                            // 1,600,000 ms. The duration is 7,200,000, elapsed time 600,000, so
                            // the remaining time is 6,600,000.
                            remainSeconds = answerSeconds - (currentTime - startSeconds)
                            submit_time?.let {
                                // Runs after remainSeconds is fixed, so it only changes the submit
                                // value: with submit_time "30", 7,200,000 − 1,800,000 = 5,400,000,
                                // floored at 0.
                                answerSeconds -= it.toLong()*60*1000
                                if (answerSeconds < 0) {
                                    answerSeconds = 0
                                }
                            }
                        } else {
                            // Outside exam mode the full duration is passed, regardless of the
                            // date window.
                            remainSeconds = answerSeconds
                        }
                        ARouter.getInstance()
                                .build("/tiku/FindExamDetailActivity")
                                .withString("exam_point_id", mSheetID)
                                .withString("find_exam_type", "0")
                                .withString("find_exam_time", remainSeconds.toString())
                                .withString("find_exam_submit_time", answerSeconds.toString())
                                .withString("find_exam_submit_time_str", submit_time?:"")
                                .withString("find_exam_total_score", cache_total_score)
                                .withString("find_exam_question_total", cache_total_score)
                                .withString("find_exam_question_intro", score_explain)
                                .withString("find_exam_title", sheet_title)
                                .withString("find_exam_is_gufen", is_exam)
                                .navigation()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun lookBack() {
        LogUtils.d("find exam user score ----->" + mData?.score)
        // Opens the statistics screen in type "1" with the cached record's totals and the user's
        // score.
        ARouter.getInstance()
                .build("/tiku/ExamStatisticsActivity")
                .withInt("find_exam_question_total", mData?.cache_topic_num!!.toInt())
                .withString("find_exam_type", "1")
                .withString("exam_point_id", mSheetID)
                .withString("find_exam_time", mData?.exam_time)
                .withString("find_exam_total_score", mData?.cache_total_score)
                .withString("find_exam_title", mData?.sheet_title)
                .withString("find_exam_user_score", mData?.score)
                .withString("find_exam_question_intro", mData?.score_explain)
                .navigation()
    }

    override fun toWrong() {
        ARouter.getInstance()
                .build("/module_tiku/TiKuSheetWrongActivity")//试题错题查看
                .withString("sheet_id", mSheetID)
                .withString("is_level", "0")
                .withBoolean("is_from_sheet_exam", true)
                .navigation()
    }

    override fun toColl() {
        ARouter.getInstance()
                .build("/module_tiku/TiKuSheetCollectActivity")//试题收藏查看
                .withString("sheet_id", mSheetID)
                .withString("is_level", "0")
                .withBoolean("is_from_sheet_exam", true)
                .navigation()
    }

    override fun toNote() {
        ARouter.getInstance()
                .build("/module_tiku/TiKuNotesActivity")//问答笔记主页
                .withBoolean("is_from_sheet", true)
                .withString("sheet_id",mSheetID)
                .navigation()
    }

    /**
     * Both comment routes open the same screen with sheet_id; this one sends type 32 and the
     * current user id, while toSheetComment() sends type 35 without it.
     */
    override fun toComment() {
        ARouter.getInstance().build("/app/CommonCommentActivity")
                .withString("sheet_id", mSheetID)
                .withInt("comment_from_type", 32)
                .withString("user_id", UserUtils.getUserID())
                .navigation()
    }

    override fun toSheetComment() {
        ARouter.getInstance().build("/app/CommonCommentActivity")
                .withString("sheet_id", mSheetID)
                .withInt("comment_from_type", 35)
                .navigation()
    }

    /**
     * The title is passed as a Serializable extra, unlike the string extras used elsewhere.
     */
    override fun toRank() {
        ARouter.getInstance()
                .build("/find/RankActivity")//排行榜   RankActivity
                .withSerializable("find_exam_title", mData?.sheet_title as Serializable?)
                .withString("find_exam_id", mSheetID)//模考id
                .navigation()
    }

    private fun addSheetUserNum() {
        val disposable = mainModel.addSheetUserNum(mSheetID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<ArrayList<Any>> {
                    // Keeps the cached participant count in step locally: "41" becomes "42", and
                    // an empty value becomes "1".
                    mData!!.apply {
                        if (cache_user_num.isEmpty()) {
                            cache_user_num = "1"
                        } else {
                            cache_user_num = (cache_user_num.toInt() + 1).toString()
                        }
                    }
                    LogUtils.d(" 题单  答题人数加1  success")
                }, Consumer {
                    LogUtils.d(" 题单  答题人数加1  fail")
                })
        addDispose(disposable)
    }

    /**
     * Created on the first locked check and reused afterwards, so later checks show the same
     * dialog without rebuilding it.
     */
    var unLockHelper: UnlockHelper ?= null
    override fun checkUnLock() {
        if ("0" == mData?.is_unlock) {
            // Unlocking needs a host activity, so it only runs when the view is a Fragment with an
            // attached activity and a record is loaded.
            if (mView is Fragment&&mData!=null) {
                (mView as Fragment).activity?.let {
                    if (unLockHelper == null) {
                        unLockHelper = UnlockHelper(it, mData!! as UnlockBean, mData!!.is_pay == "1", object : UnlockHelper.Callback{
                            override fun onMarketSuccess() {
                                // Market success clears the lock with type "2"; share success and
                                // direct unlock use type "1"; market failure does nothing.
                                clearLock("2")
                            }

                            override fun onMarketFailed() {

                            }

                            override fun onShareSuccess() {
                                clearLock("1")
                            }

                            override fun onDirectUnlock() {
                                clearLock("1")
                            }
                        })
                    }
                    unLockHelper?.showUnlock()
                }
            }
        }
    }

    override fun clearLock(type: String) {
        val disposable = mainModel.clearLock(mSheetID, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // A full refresh reloads the record, so is_unlock, the start button and the
                    // live state reflect the cleared lock.
                    refresh()
                }, Consumer {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        addDispose(disposable)
    }
}
