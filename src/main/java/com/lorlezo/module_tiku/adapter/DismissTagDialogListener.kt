/*
 * Shared dismiss listener that calls dismiss again on the dismissed dialog.
 */
package com.lorlezo.module_tiku.adapter

import android.content.DialogInterface

private object DismissTagDialogListener : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface) {
        di.dismiss()
    }

}
