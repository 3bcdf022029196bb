/*
 * A single shared dismiss listener whose callback calls dismiss on the dialog that reported being
 * dismissed.
 */
package com.lorlezo.module_tiku.fragment

import android.content.DialogInterface

internal object ShowAddTagDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface) {
        di.dismiss()
    }
}
