package com.lorlezo.lib_model.util

/**
 * Count-down text of exams.
 */
object DateHelper {

    /** Seconds (as text) to "hh:mm:ss"; text that is not a number gives "00:00:00". */
    @JvmStatic
    fun secToTime(time: String?): String {
        val seconds = time?.trim()?.toLongOrNull() ?: 0L
        if (seconds <= 0) return "00:00:00"
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
    }

    /** Seconds to "hh:mm:ss". */
    @JvmStatic
    fun secToTime(time: Long): String = secToTime(time.toString())
}
