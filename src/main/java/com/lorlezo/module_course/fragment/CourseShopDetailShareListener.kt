/*
 * Reports the result of a share started through ShareUtils as a short toast, with one fixed
 * message each for success, failure and cancel.
 */
package com.lorlezo.module_course.fragment

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.util.ShareUtils

class CourseShopDetailShareListener : ShareUtils.ShareListener {

    /**
     * 分享成功回调
     */
    override fun onReuslt(type: ShareUtils.SHARE_TYPE?) {
        ToastUtils.showShort("分享成功")

    }

    /**
     * 分享失败回调
     */
    override fun onError(type: ShareUtils.SHARE_TYPE?, t: Throwable?) {
        val msg = "分享失败"
        ToastUtils.showShort(msg)
    }

    /**
     * 分享取消回调
     */
    override fun onCancel(type: ShareUtils.SHARE_TYPE?) {
        val msg = "分享取消"
        ToastUtils.showShort(msg)
    }

}
