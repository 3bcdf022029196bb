/*
 * Checks the listed runtime permissions through PermissionUtils. If all are already held, the
 * action runs at once; otherwise the user is asked and the action runs after they are granted. A
 * denial shows a short toast asking the user to enable them in settings.
 */
package com.lorlezo.lib_model.help

import android.Manifest
import android.content.Context

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils

/**
 * Asks for runtime permissions and runs the action once they are granted.
 */
object PermissionManager {

    @JvmStatic
    fun storageAndcalendar(context: Context?, granted: () -> Unit) {
        request(granted, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
    }

    @JvmStatic
    fun storage(context: Context?, granted: () -> Unit) {
        request(granted, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @JvmStatic
    fun camera(context: Context?, granted: () -> Unit) {
        request(granted, Manifest.permission.CAMERA)
    }

    private fun request(granted: () -> Unit, vararg permissions: String) {
        // When every permission is already held, the action runs synchronously and no request
        // dialog appears.
        if (PermissionUtils.isGranted(*permissions)) {
            granted()
            return
        }
        // Otherwise the action runs later from onGranted, and does not run at all if the user
        // refuses.
        PermissionUtils.permission(*permissions)
                .callback(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        granted()
                    }

                    override fun onDenied() {
                        ToastUtils.showShort("请在设置中开启相关权限")
                    }
                })
                .request()
    }
}
