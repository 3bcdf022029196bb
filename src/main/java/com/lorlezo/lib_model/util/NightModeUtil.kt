package com.lorlezo.lib_model.util

import androidx.appcompat.app.AppCompatDelegate

/**
 * Day / night mode: the choice is stored under "is_night_mode" and applied through AppCompat.
 */
object NightModeUtil {

    private const val KEY = "is_night_mode"

    @JvmStatic
    fun isNightMode(): Boolean =
            SharedPreferencesUtil.getInstance().getValue(KEY, false) as Boolean

    @JvmStatic
    fun setNightMode() {
        SharedPreferencesUtil.getInstance().putValue(KEY, true)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
    }

    @JvmStatic
    fun setDayMode() {
        SharedPreferencesUtil.getInstance().putValue(KEY, false)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }
}
