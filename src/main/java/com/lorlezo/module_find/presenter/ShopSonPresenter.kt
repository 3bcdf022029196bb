/*
 * Loads a category's goods from FindModel page by page, on an io thread, with results delivered on
 * the main thread, and collects them in goodsList. refreshData and loadMoreData set the mode flags
 * and page number, then call getShopList. Its success and error branches read those flags to
 * decide whether to clear, append or step the page back. getShopListData is a separate fetch
 * handed straight to the view, and each subscription is passed to addDispose.
 */
package com.lorlezo.module_find.presenter

import android.annotation.SuppressLint
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.find.Goods
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.FindModel
import com.lorlezo.module_find.contract.ShopSonContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ShopSonPresenter : BasePresenter<ShopSonContract.View>(), ShopSonContract.Presenter {

    private var shopModel: FindModel = AllModelSingleton.getFindModel()
    private var isRefresh: Boolean = false
    private var isLoadMore: Boolean = false
    private var noMore: Boolean = false
    var goodsList = ArrayList<Goods>()
    /**
     * Reset to 1 by refreshData and sent as the page argument, with pagesize as the page size.
     */
    private var currentPage = 1
    private var pagesize = 20

    override fun refresh() {
    }

    @SuppressLint("CheckResult")
    override fun getShopList() {
        val disposable = shopModel.getShopList(mView.getCategoryID(), "0", currentPage, pagesize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // a page shorter than pagesize is the last one
                    noMore = it.goods_list.size < pagesize
                    if (isLoadMore) {
                        mView.loadMoreSuccess()
                        goodsList.addAll(it.goods_list)
                    } else {
                        // Neither flag is set only before the first refreshData or loadMoreData
                        // call, so the items are appended without clearing and no view callback
                        // runs.
                        if (isRefresh) {
                            goodsList.clear()
                            mView.refreshSuccess()
                        }
                        goodsList.addAll(it.goods_list)
                    }
                }, {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                    if (isLoadMore) {
                        // Undoes the increment made in loadMoreData, so a failed page 3 returns
                        // currentPage to 2 and the next load-more asks for page 3 again.
                        currentPage--
                        mView.loadMoreSuccess()
                    } else if (isRefresh) {
                        mView.refreshSuccess()
                    }
                })
        addDispose(disposable)
    }

    override fun refreshData() {
        isRefresh = true
        isLoadMore = false
        currentPage = 1
        mView.setBottomInfo(false)
        getShopList()
    }

    override fun loadMoreData() {
        isRefresh = false
        isLoadMore = true
        // noMore is set only by a successful response, so a short page blocks further load-more
        // requests until a later response is full again.
        if (noMore) {
            mView.setBottomInfo(true)
            mView.loadMoreSuccess()
        } else {
            // The page is advanced before the request; a failed request steps it back.
            currentPage++
            getShopList()
        }
    }

    @SuppressLint("CheckResult")
    override fun getShopListData() {
        val disposable = shopModel.getShopListData(mView.getCategoryID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The response goes to the view unchanged, and goodsList and the paging state
                    // are left untouched.
                    mView.showShopList(it)
                }, {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                    LogUtils.d("获取商品列表出现了问题 ")
                })
        addDispose(disposable)
    }
}
