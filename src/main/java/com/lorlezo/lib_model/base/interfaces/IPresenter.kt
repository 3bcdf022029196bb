package com.lorlezo.lib_model.base.interfaces

/**
 * MVP presenter: bound to its view by takeView, released by dropView; refresh loads the first data.
 */
interface IPresenter<V : IView> {

    fun takeView(view: V)

    fun dropView()

    fun refresh()
}
