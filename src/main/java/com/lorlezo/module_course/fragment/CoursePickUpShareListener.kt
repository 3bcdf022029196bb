/*
 * Tells the user the share outcome with a short toast for success, error or cancellation. The
 * share type and any error are ignored.
 */
package com.lorlezo.module_course.fragment

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.util.ShareUtils

class CoursePickUpShareListener internal constructor():ShareUtils.ShareListener{
    override fun onReuslt(type: ShareUtils.SHARE_TYPE?) {
        ToastUtils.showShort("分享成功")
    }

    override fun onError(type: ShareUtils.SHARE_TYPE?, throwable: Throwable?) {
        ToastUtils.showShort("分享失败")
    }

    override fun onCancel(type: ShareUtils.SHARE_TYPE?) {
        ToastUtils.showShort("分享取消")
    }
}
