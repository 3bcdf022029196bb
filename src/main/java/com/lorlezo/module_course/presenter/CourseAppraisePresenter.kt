package com.lorlezo.module_course.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.find.GoodsAppraiseNewDataItemData
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.FindModel
import com.lorlezo.module_course.contract.CourseAppraiseContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Loads a course's reviews page by page; the view always gets the whole list loaded so far.
 */
class CourseAppraisePresenter : BasePresenter<CourseAppraiseContract.View>(), CourseAppraiseContract.Presenter {

    private val findModel: FindModel = AllModelSingleton.getFindModel()
    private val list = ArrayList<GoodsAppraiseNewDataItemData>()
    private var page = 1
    private val pageSize = 10

    /** The first page is requested by the view itself (getGoodsAppraise). */
    override fun refresh() {
    }

    override fun getGoodsAppraise() {
        page = 1
        load(true)
    }

    override fun loadMoreData() {
        page++
        load(false)
    }

    private fun load(first: Boolean) {
        val disposable = findModel.getAppraiseNew(mView.getAppraiseType(), page, pageSize, mView.getIsShop(), mView.getGoodsId())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (first) {
                    list.clear()
                }
                list.addAll(it.list)
                // An empty page keeps the page number where it was, so the next load asks again.
                if (it.list.isEmpty() && !first) {
                    page--
                }
                mView.setData(ArrayList(list))
                if (!first) {
                    mView.loadMoresuccess()
                }
            }, {
                if (!first) {
                    page--
                    mView.loadMoresuccess()
                }
                mView.showError(WebManager.setThrowable(it))
            })
        addDispose(disposable)
    }
}
