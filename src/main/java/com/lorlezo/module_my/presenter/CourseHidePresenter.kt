/*
 * Lists hidden courses and restores them. refresh loads the list; cancelHide sends the restore
 * request, reloads the list through refresh and then posts a "video_cancel_hide" string on the
 * default EventBus for other subscribers. Results are handled on the main thread.
 */
package com.lorlezo.module_my.presenter

import android.annotation.SuppressLint

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.course.ItemGratisClassBean
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.IMModel
import com.lorlezo.module_my.contract.CourseHideContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

class CourseHidePresenter : BasePresenter<CourseHideContract.View>(), CourseHideContract.Presenter {

    var mModel: IMModel = AllModelSingleton.getIMModel()

    override fun refresh() {
        getGratisClassList()
    }

    @SuppressLint("CheckResult")
    override fun getGratisClassList() {
        mModel.getGratisClassList(3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // An empty result is handled like a failure for layout purposes: the no-course
                    // layout is shown instead of the list.
                    if (it.size > 0) {
                        mView.showGratisClassList(it)
                    } else {
                        mView.showNoCourseLayout()
                    }
                }, {
                    mView.showNoCourseLayout()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
    }

    @SuppressLint("CheckResult")
    override fun cancelHide(item: ItemGratisClassBean) {
        // item.id must be non-null, since !! throws before any request is made.
        mModel.addDelClassTopOrHide(2, item.id!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    refresh()
                    EventBus.getDefault().post("video_cancel_hide")
                }, {
                    // A failed restore only shows the error; the list is not reloaded and no event
                    // is posted.
                    mView.showError(WebManager.setThrowable(it))
                })
    }
}
