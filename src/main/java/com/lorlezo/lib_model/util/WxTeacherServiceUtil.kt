/*
 * Opens the WeChat teacher-service dialog at once, built either from separate image URL, number
 * and time values or from a Kefu object.
 */
package com.lorlezo.lib_model.util

import android.app.Activity
import android.content.Context
import com.lorlezo.lib_model.bean.personal.Kefu
import com.lorlezo.lib_model.dialog.WXTeacherServiceDialog

object WxTeacherServiceUtil {

    /**
     * 显示微信老师服务弹窗
     */
    fun showWxService(context: Context, imgUrl: String?, number: String?, time: String?) {
        WXTeacherServiceDialog(context, imgUrl, number, time).show()
    }

    /**
     * 显示微信老师服务弹窗
     */
    fun showWxService(activity: Activity,kefuInfo: Kefu) {
        WXTeacherServiceDialog(activity, kefuInfo).show()
    }

}
