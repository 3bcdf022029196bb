package com.lorlezo.lib_model.help

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.BaseObjectDto

// Result checks and error reporting of the raw server answers the helpers handle themselves.

/** True when the server answered with the success code. */
internal fun BaseObjectDto<*>.isSuccess(): Boolean = code == WebManager.SUCCESS_CODE

/** True when the server answered with the success code. */
internal fun BaseListObjectDto<*>.isSuccess(): Boolean = code == WebManager.SUCCESS_CODE

/** Shows the server's message as a short toast; an empty message shows nothing. */
internal fun makeToast(message: String?) {
    if (!message.isNullOrEmpty()) {
        ToastUtils.showShort(message)
    }
}

/** Logs a failed request and tells the user why it failed. */
internal fun onError(throwable: Throwable) {
    RxUtils.loadingData(throwable)
}
