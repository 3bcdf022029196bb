/*
 * Loads the exam list from the main model and gives it to the view; refresh, load-more and unlock
 * all lead into one fetch. The request runs on the IO scheduler and its result is handled on the
 * Android main thread. There a shared list is replaced, and the isRefresh and isLoadMore flags
 * choose which completion callback the view gets.
 */
package com.lorlezo.module_tiku.presenter

import android.annotation.SuppressLint
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.find.FindExamData
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.MainModel
import com.lorlezo.module_tiku.contract.FindExamContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FindExamPresenter : BasePresenter<FindExamContract.View>(), FindExamContract.Presenter {

    private var mainModel: MainModel = AllModelSingleton.getMainModel()
    /**
     * One instance is kept across fetches, so setData receives the same list object each time with
     * its contents swapped.
     */
    private var mList: ArrayList<FindExamData> = ArrayList()

    override fun refresh() {

    }

    /**
     * loadMoreData and refreshData set these flags just before fetching, and each clears the
     * other, so each call starts with only one of them set.
     */
    private var isLoadMore = false
    private var isRefresh = false

    @SuppressLint("CheckResult")
    override fun getExamList() {
        mainModel.getExamList().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The endpoint has no paging, so a load-more result is the full list too.
                mList.clear()
                mList.addAll(it.data)
                if (isRefresh) {
                    mView.refreshSuccess()
                }
                if (isLoadMore) {
                    isLoadMore = false
                    mView.loadMoreSuccess()
                }
                mView.setData(mList)

            },{
                ToastUtils.showShort(WebManager.setThrowable(it))
            })
    }


    override fun loadMoreData() {
        isLoadMore = true
        isRefresh = false
        getExamList()
    }

    override fun refreshData() {
        isRefresh = true
        isLoadMore = false
        getExamList()
    }

    @SuppressLint("CheckResult")
    override fun unLock(exam_id: String,share_type:String) {
        // The third argument is always the literal "1". On success the list is fetched again
        // through refreshData, so the view shows the unlocked state.
        mainModel.examUnLock(exam_id,share_type,"1").subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                refreshData()
            },{
                ToastUtils.showShort(WebManager.setThrowable(it))
            })
    }
}
