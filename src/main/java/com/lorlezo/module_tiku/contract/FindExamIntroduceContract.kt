/*
 * Defines the presenter and view for an exam introduction page. The presenter loads live info and
 * sheet info, checks and clears locks, starts or enters the exam, and routes to rank, look-back,
 * collection, comment, note and wrong-answer pages. The view shows title, content, counts, times,
 * score, collection state and live button, and exposes its Intent.
 */
package com.lorlezo.module_tiku.contract

import android.content.Intent

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.MokaoLiveButtonBean

interface FindExamIntroduceContract {

    interface Presenter : IPresenter<View> {
        fun getLiveInfo(cate_id: String)
        fun checkUnLock()
        fun toRank()
        fun lookBack()
        /**
         * startExam and enterExamPage take currentTime as a Long, while setStartBtn receives
         * currentTime as a String.
         */
        fun startExam(currentTime : Long)
        fun enterExamPage(currentTime : Long)
        fun toColl()
        fun toComment()
        fun toNote()
        fun toWrong()
        fun addColl()
        fun getSheetExamInfo(sheet_id: String)
        fun toSheetComment()
        /**
         * clearLock and clearLiveLock each take only a type string.
         */
        fun clearLock(type : String)
        fun clearLiveLock(type: String)
    }

    interface View : IBaseView {
        fun hideRankBtn()
        fun showRankBtn()
        fun showIsColl(isColl: String)
        fun showStartTime(startTime: String)
        /**
         * The bean may be null; hideLiveBtn is a separate call.
         */
        fun showLiveBtn(it : MokaoLiveButtonBean?)
        fun showCommentCount(commentCount: String)
        /**
         * All nine values, flags and times alike, arrive as strings.
         */
        fun setStartBtn(
            isGuFen: String,
            isUnlock: String,
            isCommit: String,
            buttonType: String,
            startTime: String,
            endTime: String,
            examTime: String,
            currentTime: String,
            into_exam_time: String
        )

        fun showExamTitle(title: String)
        fun showIntroduceContent(introduceContent: String)
        fun showTotalQuestionNum(questionNum: String)
        fun showTotalScore(totalScore: String)
        fun getIntent(): Intent
        fun showExamTime(examTime: String)
        fun showCarefulDialog(content: String)
        fun showExamType(examWords: String?)
        /**
         * Here isGuFen is a Boolean, unlike the string passed to setStartBtn.
         */
        fun showUserScore(showBack: Boolean, userScore: String, isGuFen: Boolean)
        fun hideLiveBtn()
    }
}
