package com.lorlezo.lib_model.util

/**
 * Remembers whether the app went through the splash screen in this process (2) or was restored by
 * the system (-1), so restored screens can restart the app.
 */
class RestartUtils private constructor() {

    private var appStatus: Int = STATUS_FORCE_KILLED

    fun getAppStatus(): Int = appStatus

    fun setAppStatus(status: Int) {
        appStatus = status
    }

    companion object {
        const val STATUS_FORCE_KILLED = -1
        const val STATUS_NORMAL = 2

        private val lazyInstance by lazy { RestartUtils() }

        @JvmStatic
        fun getInstance(): RestartUtils = lazyInstance
    }
}
