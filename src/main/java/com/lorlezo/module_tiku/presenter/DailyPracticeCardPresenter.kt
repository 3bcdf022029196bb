/*
 * Loads the daily practice question list for an exam and clears answer records, running each model
 * call on the io scheduler and delivering results on the Android main thread. Each subscription is
 * passed to addDispose. Successes call back into the view, and failures show a short toast built
 * by WebManager.setThrowable. Clearing by exam reloads the list and then reports the reset.
 */
package com.lorlezo.module_tiku.presenter

import android.annotation.SuppressLint

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.module_tiku.contract.DailyPracticeCardContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DailyPracticeCardPresenter : BasePresenter<DailyPracticeCardContract.View>() ,
    DailyPracticeCardContract.Presenter {
    private val mainModel = AllModelSingleton.getMainModel()
    @SuppressLint("CheckResult")
    override fun getDailyPracticeQuestionList(exam_id: String) {
        // The second argument is always the fixed string "0".
        addDispose(mainModel.getDailyPracticeQuestionList(exam_id,"0")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.setQuestionData(it)
            }, {
                ToastUtils.showShort(WebManager.setThrowable(it))
            })
        )
    }

    override fun clearAnswerRecord(exam_id: String) {
        // This is the same model call as clearWrongAnswerRecorder, but with the exam id filled in
        // and the second argument empty.
        addDispose(mainModel.clearDailyAnswerInfo(exam_id,"")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.hideDialog()
                // The reload runs asynchronously, so resetSuccess fires before the new list
                // arrives.
                getDailyPracticeQuestionList(exam_id)
                mView.resetSuccess(exam_id)
            }, {
                // The dialog is hidden on both outcomes.
                mView.hideDialog()
                ToastUtils.showShort(WebManager.setThrowable(it))
            })
        )
    }

    override fun refresh() {
    }

    @SuppressLint("CheckResult")
    override fun clearWrongAnswerRecorder(question_id: String) {
        addDispose(mainModel.clearDailyAnswerInfo("",question_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.clearWrongAnswerSuccess()
            }, {
                ToastUtils.showShort(WebManager.setThrowable(it))
            })
        )
    }
}
