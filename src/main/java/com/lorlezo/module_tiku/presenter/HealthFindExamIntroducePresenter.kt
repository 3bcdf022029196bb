/*
 * Fetches one exam's user-specific details from the shared main model by id and passes the whole
 * response to the view; the request runs on an io thread and answers on the main thread.
 */
package com.lorlezo.module_tiku.presenter

import android.annotation.SuppressLint
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.MainModel
import com.lorlezo.module_tiku.contract.HealthFindExamIntroduceContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HealthFindExamIntroducePresenter : BasePresenter<HealthFindExamIntroduceContract.View>() ,
    HealthFindExamIntroduceContract.Presenter {
    private var mainModel: MainModel = AllModelSingleton.getMainModel()

    override fun refresh() {

    }

    @SuppressLint("CheckResult")
    override fun getUserFindExam(exam_id: String) {
        // No local state is kept, so each call starts a fresh request; failures show a toast built
        // by WebManager.setThrowable.
        mainModel.getUserFindExam(exam_id).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.showUserFindExam(it)
            },{
                ToastUtils.showShort(WebManager.setThrowable(it))
            })
    }
}
