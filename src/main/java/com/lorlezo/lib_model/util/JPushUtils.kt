package com.lorlezo.lib_model.util

import android.content.Context

import cn.jpush.android.api.JPushInterface

/**
 * Push registration helpers.
 */
object JPushUtils {

    // sequence number of alias requests
    private var sequence = 0

    /** Binds the device to the push alias. */
    @JvmStatic
    fun setAlias(context: Context, alias: String) {
        sequence++
        JPushInterface.setAlias(context, sequence, alias)
    }
}
