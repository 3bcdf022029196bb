/*
 * Presenter that loads daily-practice items and ad banners for its view. Each request runs on the
 * IO scheduler and delivers to the main thread. It is registered through addDispose so
 * BasePresenter can dispose it. Results go straight to mView, and failures are shown as a short
 * toast built by WebManager.setThrowable.
 */
package com.lorlezo.module_tiku.presenter

import android.annotation.SuppressLint

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.tiku.BannerData
import com.lorlezo.lib_model.bean.tiku.TikuHomeDailyParcticeData
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.module_tiku.contract.DailyPracticeContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DailyPracticePresenter : BasePresenter<DailyPracticeContract.View>(), DailyPracticeContract.Presenter {
    /**
     * page and pageSize are never changed in this class, so every call requests page 1 with size
     * 1000.
     */
    private var page = 1
    private var pageSize = 1000
    @SuppressLint("CheckResult")
    override fun getDailyParctice() {
        // Each call starts a new request, and repeated calls each deliver their own list to
        // setDailyData.
        addDispose(AllModelSingleton.getMainModel().getDailyPractice(page, pageSize)
                .subscribeOn(Schedulers.io()) .observeOn(AndroidSchedulers.mainThread()).subscribe({ list: ArrayList<TikuHomeDailyParcticeData> ->
                    mView.setDailyData(list)

                },{
                    // Errors only raise a toast, so the view keeps whatever data it last showed.
                    t: Throwable ->
                    ToastUtils.showShort(WebManager.setThrowable(t))
                }))
    }
    @SuppressLint("CheckResult")
    override fun getAdImg() {
        // The banner request passes the fixed position argument "8", and its result is handed
        // unchanged to showAdData.
        addDispose(AllModelSingleton.getMainModel().getBannerData("8")
                .subscribeOn(Schedulers.io()) .observeOn(AndroidSchedulers.mainThread()).subscribe({ list: ArrayList<BannerData> ->
                    mView.showAdData(list)

                },{
                    t: Throwable ->
                    ToastUtils.showShort(WebManager.setThrowable(t))
                }))
    }

    override fun refresh() {

    }
}
