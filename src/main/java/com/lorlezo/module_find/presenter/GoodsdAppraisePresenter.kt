/*
 * Pages through goods reviews, with refresh and load-more sharing the page, isLoadMore and
 * accumulated list state that getGoodsAppraise reads. Each request uses the current page and the
 * view's appraise type. The first page clears the list and, when the type is empty, posts the
 * count event. Each result copies the whole list to the view, and finish then reports either
 * refresh or load-more completion.
 */
package com.lorlezo.module_find.presenter

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.Event.AppraiseNumEvent
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.find.GoodsAppraiseNewDataItemData
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.FindModel
import com.lorlezo.module_find.contract.GoodsAppraiseContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * Pages through the reviews of a shop goods item, filtered by the view's appraise type. The
 * unfiltered list also posts the review counts ([AppraiseNumEvent]) for the filter buttons.
 */
class GoodsdAppraisePresenter : BasePresenter<GoodsAppraiseContract.View>(), GoodsAppraiseContract.Presenter {

    private val findModel: FindModel = AllModelSingleton.getFindModel()
    /**
     * Holds every page loaded since the last refresh, in request order.
     */
    private val list = ArrayList<GoodsAppraiseNewDataItemData>()
    private var page = 1
    private val pageSize = 20
    private var isLoadMore = false

    override fun refreshData() {
        page = 1
        isLoadMore = false
        getGoodsAppraise(mView.getGoodsId())
    }

    override fun loadMoreData() {
        // The page advances before the request. The error branch steps it back.
        page++
        isLoadMore = true
        getGoodsAppraise(mView.getGoodsId())
    }

    override fun getGoodsAppraise(goods_id: String) {
        // The type is read at request time, so changing the filter takes effect on the next
        // refresh.
        val type = mView.getAppraiseType()
        addDispose(findModel.getAppraiseNew(type, page, pageSize, "1", goods_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Page 1 is the only point where the list restarts and the count event is
                    // sent, and counts are posted only for the unfiltered type.
                    if (page == 1) {
                        list.clear()
                        if (type.isEmpty()) {
                            EventBus.getDefault().post(AppraiseNumEvent(it.count, it.best, it.common, it.worst, it.img_count))
                        }
                    }
                    // A null page list adds nothing but still completes the load.
                    it.list?.let { items -> list.addAll(items) }
                    // The view gets a copy, so later pages added here do not change a list it
                    // already holds.
                    mView.setData(ArrayList(list))
                    finish()
                }, {
                    // For example, a failed request for page 3 puts page back to 2, so the next
                    // load-more asks for 3 again. A failed refresh stays on page 1.
                    if (isLoadMore && page > 1) page--
                    ToastUtils.showShort(WebManager.setThrowable(it))
                    finish()
                }))
    }

    private fun finish() {
        if (isLoadMore) mView.loadMoresuccess() else mView.refreshSuccess()
    }
}
