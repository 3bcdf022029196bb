package com.lorlezo.lib_model.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.alibaba.android.arouter.launcher.ARouter

/**
 * Application delegate in the hot-fix style: the host Application is passed in with the launch
 * flags, and the app code reaches it through instance / context(). Keeps the open activities so
 * that exitAllActivity can close them.
 */
open class BaseApplication(
        application: Application?,
        val tinkerFlags: Int,
        val tinkerLoadVerifyFlag: Boolean,
        val applicationStartElapsedTime: Long,
        val applicationStartMillisTime: Long,
        val tinkerResultIntent: Intent?
) {

    @JvmField
    val application: Application = application!!

    private val activities = ArrayList<Activity>()

    init {
        instance = this
    }

    fun getApplication(): Application = application

    open fun onCreate() {
        instance = this
        // Routes must be registered before any screen navigates.
        ARouter.init(application)
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activities.add(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                activities.remove(activity)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    /**
     * Finishes every open activity.
     */
    fun exitAllActivity() {
        for (activity in ArrayList(activities)) {
            if (!activity.isFinishing) {
                activity.finish()
            }
        }
        activities.clear()
    }

    companion object {
        @JvmField
        var instance: BaseApplication? = null

        /** Whether the question-bank home tip may still be shown in this run. */
        @JvmField
        var tipsShowMap: Boolean = true

        @JvmStatic
        fun getInstance(): BaseApplication? = instance

        @JvmStatic
        fun context(): Context = instance!!.application
    }
}
