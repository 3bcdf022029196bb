package com.lorlezo.lib_model.help

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils

/**
 * Common error handling of Rx requests.
 */
object RxUtils {

    /**
     * A failed load: logged and shown as a short toast.
     */
    @JvmStatic
    fun loadingData(throwable: Throwable) {
        LogUtils.e(throwable)
        ToastUtils.showShort(WebManager.setThrowable(throwable))
    }
}
