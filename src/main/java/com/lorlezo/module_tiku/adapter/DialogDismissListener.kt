package com.lorlezo.module_tiku.adapter

import android.content.DialogInterface

/**
 * Dismiss listener of the add-tag dialog: makes sure the dialog is dismissed.
 */
internal class DialogDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        dialog.dismiss()
    }
}
