package com.lorlezo.lib_model.help

import android.app.Activity
import android.content.Context

/**
 * Customer-service chat helper: keeps the application context and the stack of screens that show
 * chat notifications.
 */
class HxHelper private constructor() {

    var appContext: Context? = null
        private set

    private val activityList = ArrayList<Activity>()

    fun init(context: Context) {
        appContext = context.applicationContext ?: context
    }

    fun pushActivity(activity: Activity) {
        if (!activityList.contains(activity)) {
            activityList.add(0, activity)
        }
    }

    fun popActivity(activity: Activity) {
        activityList.remove(activity)
    }

    /** The screen on top, or null. */
    fun getTopActivity(): Activity? = activityList.firstOrNull()

    companion object {
        private val lazyInstance by lazy { HxHelper() }

        @JvmStatic
        fun getInstance(): HxHelper = lazyInstance
    }
}
