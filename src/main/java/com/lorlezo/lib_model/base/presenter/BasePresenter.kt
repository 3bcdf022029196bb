/*
 * Holds the view given by takeView in a lateinit field and collects subscriptions in a composite
 * that dropView disposes. takeView replaces a disposed composite, so the presenter can be bound
 * again after a drop.
 */
package com.lorlezo.lib_model.base.presenter

import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.base.interfaces.IView

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Base presenter: keeps the view given by takeView and the subscriptions added by addDispose,
 * which dropView disposes.
 */
abstract class BasePresenter<V : IView> : IPresenter<V> {

    @get:JvmName("viewRef")
    @set:JvmName("viewRef")
    lateinit var mView: V

    var compositeDisposable: CompositeDisposable = CompositeDisposable()

    fun getMView(): V = mView

    /**
     * False only before the first takeView; dropView does not clear mView, so it stays true
     * afterwards.
     */
    fun isViewAttached(): Boolean = this::mView.isInitialized

    override fun takeView(view: V) {
        mView = view
        if (compositeDisposable.isDisposed) {
            compositeDisposable = CompositeDisposable()
        }
    }

    override fun dropView() {
        compositeDisposable.dispose()
    }

    override fun refresh() {
    }

    fun addDispose(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }
}
