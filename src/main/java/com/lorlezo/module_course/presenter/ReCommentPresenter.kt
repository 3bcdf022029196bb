/*
 * Presenter whose refresh resets the view's time display and then fires two independent requests
 * to the shared model, one for the course home tabs and one for the next course. Each request
 * delivers on the main thread, is registered with addDispose, and only logs its error on failure.
 */
package com.lorlezo.module_course.presenter

import com.blankj.utilcode.util.LogUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.IMModel
import com.lorlezo.module_course.contract.ReCommentContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ReCommentPresenter : BasePresenter<ReCommentContract.View>(), ReCommentContract.Presenter {

    override fun refresh() {
        mView.resetTimeView()
        val tabList = model.getCourseHomeTabList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Null data becomes an empty list, so the view still receives a tab list.
                    mView.setTabListData(it.data ?: emptyList())
                }, {
                    LogUtils.d("全部课程  获取课程tab 数据 异常")
                    it.printStackTrace()
                })
        addDispose(tabList)
        val nextCourseMode = model.getNextCourse()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // When data is null, setNextCourseData is not called and the view keeps its
                    // previous content.
                    it.data?.let { data -> mView.setNextCourseData(data) }
                }, {
                    it.printStackTrace()
                })
        addDispose(nextCourseMode)
    }

    /**
     * Although declared after refresh, this property is initialized during construction, so it is
     * set before refresh can run.
     */
    val model: IMModel = AllModelSingleton.getIMModel()


}
