package com.lorlezo.lib_model.util

/**
 * Day / night mode: the choice is stored under "isNightMode", the key the screens read; they redraw
 * themselves on the "night_mode_change" event posted after a switch.
 */
object NightModeUtil {

    private const val KEY = "isNightMode"

    @JvmStatic
    fun isNightMode(): Boolean =
            SharedPreferencesUtil.getInstance().getValue(KEY, false) as Boolean

    @JvmStatic
    fun setNightMode() {
        SharedPreferencesUtil.getInstance().putValue(KEY, true)
    }

    @JvmStatic
    fun setDayMode() {
        SharedPreferencesUtil.getInstance().putValue(KEY, false)
    }
}
