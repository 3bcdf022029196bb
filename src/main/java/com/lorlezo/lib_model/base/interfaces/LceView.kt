package com.lorlezo.lib_model.base.interfaces

/**
 * <pre>
 *     desc   : 列表加载View接口
 * </pre>
 */

interface LceView<in M> : IBaseView {

    //显示下拉刷新成功
    fun showRefreshList(value: List<M>)

    //显示上拉加载更多成功
    fun showMoreList(value: List<M>)

    //显示下拉刷新失败
    fun showRefreshFail()

    //显示上拉加载更多失败
    fun showMoreFail()

    //显示列表中某一位置的变化
    fun showChanged(value: List<M>, position: Int)
}
