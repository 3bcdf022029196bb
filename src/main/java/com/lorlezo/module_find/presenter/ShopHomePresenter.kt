/*
 * Loads the shop home screen: getData starts two independent RxJava requests, the tab list from
 * the find model and banners from the main model, each subscribed on the io scheduler and
 * delivered to the view on the main thread. Tab results drive the view's refresh state, while
 * banner results are only shown or logged.
 */
package com.lorlezo.module_find.presenter

import android.annotation.SuppressLint
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.FindModel
import com.lorlezo.lib_model.model.MainModel
import com.lorlezo.module_find.contract.ShopHomeContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ShopHomePresenter : BasePresenter<ShopHomeContract.View>(),ShopHomeContract.Presenter{

    private var findModel: FindModel = AllModelSingleton.getFindModel()
    private var mainModel: MainModel = AllModelSingleton.getMainModel()

    /**
     * The two requests run in parallel and may complete in either order, so the view receives tabs
     * and banners independently.
     */
    override fun getData() {
        getShopTabData()
        getBannerData()
    }

    @SuppressLint("CheckResult")
    override fun getShopTabData() {
        findModel.getShopTabData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showTabData(it)
                    mView.refreshSuccess()
                },{
                    // refreshSuccess is called on failure too, so the refresh indicator stops
                    // whether or not the tabs loaded; the empty view is then shown.
                    it.printStackTrace()
                    mView.refreshSuccess()
                    mView.showEmptyView()
                })
    }

    @SuppressLint("CheckResult")
    override fun getShopListData(category_id: String) {
        findModel.getShopListData(category_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                },{
                    // Only failures reach the user, as a short toast with the text
                    // WebManager.setThrowable builds from the error.
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
    }

    override fun refresh() {

    }

    @SuppressLint("CheckResult")
    override fun getBannerData() {
        mainModel.getBannerData("6")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showBannerData(it)
                },{
                    LogUtils.d(it)
                })
    }
}
