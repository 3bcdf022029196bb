/*
 * Loads a page's network data lazily: the first time the page becomes visible with its view ready,
 * loadDataNet runs, and later visibility changes skip it until resetRefresh sets canRefresh again.
 * If visibility arrives before the view exists, shouldLoadData defers the load to
 * onActivityCreated.
 */
package com.lorlezo.module_tiku_online.fragment.base

import android.os.Bundle

import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.base.interfaces.IView

abstract class BaseTiKuHomeExpandFragment<M, V : IView, P : IPresenter<V>> : BasePresenterFragment<M, V, P>() {

    var shouldLoadData = false
    var canRefresh = true

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && canRefresh) {
            if (isViewInitialized) {
                loadDataNet()
                canRefresh = false
            } else {
                // The page became visible before its view was built, so onActivityCreated performs
                // this pending load.
                shouldLoadData = true
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (shouldLoadData) {
            loadDataNet()
            shouldLoadData = false
            canRefresh = false
        }
    }

    abstract fun loadDataNet()
    fun loadDataSuccess(){
        canRefresh = false
    }
    fun resetRefresh(){
        canRefresh = true
    }
}
