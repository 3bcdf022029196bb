package com.lorlezo.lib_model.base.interfaces

/**
 * Presenter of a list screen (LceView): first page and next page.
 */
interface LcePresenter<V : IView> : IPresenter<V> {

    fun getRefreshList()

    fun getMoreList()
}
