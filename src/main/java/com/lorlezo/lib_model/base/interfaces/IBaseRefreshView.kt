package com.lorlezo.lib_model.base.interfaces

/**
 * package: com.lorlezo.lib_model.base.interfaces
 * description：下拉刷新View基类接口
 */
interface IBaseRefreshView<in M> : IBaseView {

    /**
     * 显示刷新成功
     */
    fun showRefreshSuccess(result: M)

    /**
     * 显示刷新失败
     */
    fun showRefreshFail()

    /**
     * 隐藏刷新控件
     */
    fun hideRefresh()
}
