/*
 * In onCreate the layout is set, then the status bar, then a fresh disposable container, and only
 * then is the presenter given this activity as its view and told to refresh. The view callbacks
 * default to toasts or no-ops. finishActivityLater closes the screen one second later through a
 * timer kept in that container.
 */
package com.lorlezo.lib_model.base.activity

import android.os.Bundle

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.interfaces.IBaseRefreshView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.base.interfaces.IView
import com.trello.rxlifecycle2.components.support.RxFragment

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * MVP activity: inflates initLayout, binds itself to its presenter as view V and lets the presenter
 * load; the presenter drops the view when the activity is destroyed.
 */
abstract class BasePresenterActivity<M, V : IView, P : IPresenter<V>?> : BaseActivity(), IBaseRefreshView<M> {

    var compositeDisposable: CompositeDisposable? = null

    abstract fun getPresenter(): IPresenter<V>

    abstract fun initLayout(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(initLayout())
        setStatusBar()
        compositeDisposable = CompositeDisposable()
        // The cast is unchecked, so the subclass must itself implement V; otherwise the error
        // shows up only when the presenter first uses the view.
        @Suppress("UNCHECKED_CAST")
        getPresenter().takeView(this as V)
        // The view is bound before refresh because refresh may call back into it right away.
        // getPresenter is called here and again in onDestroy, so it must return the same presenter
        // each time.
        getPresenter().refresh()
    }

    fun addDispose(disposable: Disposable) {
        compositeDisposable?.add(disposable)
    }

    override fun getRxFragment(): RxFragment? = null

    override fun showLoadingLayout() {
    }

    override fun showError(info: String?) {
        if (!info.isNullOrEmpty()) ToastUtils.showShort(info)
    }

    override fun showSuccess(successInfo: String) {
        ToastUtils.showShort(successInfo)
    }

    override fun showInfo(info: String) {
        ToastUtils.showShort(info)
    }

    override fun finishActivity() {
        finish()
    }

    override fun finishActivityLater() {
        addDispose(Observable.timer(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { finish() })
    }

    override fun showRefreshSuccess(result: M) {
    }

    override fun showRefreshFail() {
    }

    override fun hideRefresh() {
    }

    override fun onDestroy() {
        // Disposing first means a pending finishActivityLater timer never fires after destroy;
        // dropView runs last, after super.
        compositeDisposable?.dispose()
        super.onDestroy()
        getPresenter().dropView()
    }
}
