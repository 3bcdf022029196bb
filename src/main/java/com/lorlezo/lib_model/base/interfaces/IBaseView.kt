package com.lorlezo.lib_model.base.interfaces

import com.trello.rxlifecycle2.components.support.RxFragment

/**
 * <pre>
 *     desc   : View基本接口
 * </pre>
 */

interface IBaseView : IView {

    /**
     * 获取用于绑定生命周期的RxFragment
     *
     */
    fun getRxFragment(): RxFragment?

    //显示加载控件
    fun showLoadingLayout()

    //显示错误信息
    fun showError(info: String?)

    //显示成功信息
    fun showSuccess(successInfo: String)

    //显示等待提示框
    fun showWaitDialog(content: String)

    //显示提示信息
    fun showInfo(info: String)

    //隐藏加载框
    fun hideDialog()

    //关闭Activity
    fun finishActivity()

    //稍后关闭Activity
    fun finishActivityLater()
}
