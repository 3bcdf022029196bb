/*
 * Spells a numeric exam part as a Chinese numeral; text that is not a number, and values from 100
 * up, come back as given.
 */
package com.lorlezo.lib_model.help

/**
 * Chinese numerals of exam parts ("1" -> "一").
 */
object CalabashUtil {

    private val NUMERALS = arrayOf("零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十")

    @JvmStatic
    fun initTestPartChineseName(part: String): String {
        val n = part.trim().toIntOrNull() ?: return part
        return when {
            n in 0..10 -> NUMERALS[n]
            n < 20 -> "十" + NUMERALS[n - 10]
            // Example: 35 gives 三十五, and 40 gives 四十 with no units digit.
            n < 100 -> NUMERALS[n / 10] + "十" + (if (n % 10 == 0) "" else NUMERALS[n % 10])
            else -> part
        }
    }
}
