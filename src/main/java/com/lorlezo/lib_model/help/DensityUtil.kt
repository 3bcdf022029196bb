package com.lorlezo.lib_model.help

import android.content.Context

/**
 * dp conversion and a small text count used to indent chapter levels.
 */
object DensityUtil {

    @JvmStatic
    fun dip2px(context: Context, dpValue: Float): Int =
            (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()

    /**
     * Level of a chapter id such as "1-2-3": the number of "-" separators.
     */
    @JvmStatic
    fun countOccurrences(text: String): Int = text.count { it == '-' }
}
