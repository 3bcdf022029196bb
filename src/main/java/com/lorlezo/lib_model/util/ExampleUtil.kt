package com.lorlezo.lib_model.util

/**
 * Small helpers of the forum and question-bank screens.
 */
object ExampleUtil {

    /**
     * The full-size picture of a thumbnail URL (drops the "_thumb" name suffix).
     */
    @JvmStatic
    fun getBigPic(url: String?): String = (url ?: "").replace("_thumb.", ".")

    /**
     * Labels of the year filters, in the order of Constants.SELECT_5 ... SELECT__5.
     */
    @JvmStatic
    fun getTiKuPreparation(): MutableList<String> =
            mutableListOf("近5年", "近10年", "近12年", "近15年", "近25年", "去除近3年", "去除近5年")
}
