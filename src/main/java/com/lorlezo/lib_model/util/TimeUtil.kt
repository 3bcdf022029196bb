package com.lorlezo.lib_model.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Time helpers: clock, today's start, durations and dates as text.
 */
object TimeUtil {

    @JvmStatic
    fun currentTimeMillis(): Long = System.currentTimeMillis()

    /** Milliseconds of today's 00:00. */
    @JvmStatic
    fun getTodayTimes(): Long {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    /** Seconds as "mm:ss", or "hh:mm:ss" from one hour on. */
    @JvmStatic
    fun secToTime(time: Int): String {
        if (time <= 0) return "00:00"
        val hour = time / 3600
        val minute = time % 3600 / 60
        val second = time % 60
        return if (hour > 0) String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second)
        else String.format(Locale.CHINA, "%02d:%02d", minute, second)
    }

    /** Milliseconds as "mm:ss". */
    @JvmStatic
    fun timeParse(duration: Long): String {
        val seconds = duration / 1000
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60)
    }

    /** A server time in seconds as "yyyy-MM-dd HH:mm". */
    @JvmStatic
    fun getStringByLongDate(seconds: Long): String =
            SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(seconds * 1000))
}
