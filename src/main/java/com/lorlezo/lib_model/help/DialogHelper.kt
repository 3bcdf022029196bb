/*
 * Shows a HintDialog with the given content and button texts and reports the user's choice to a
 * callback: true for confirm and false for cancel. The default arguments give a generic
 * confirmation prompt.
 */
package com.lorlezo.lib_model.help

import android.content.Context
import com.lorlezo.lib_model.dialog.HintDialog

object DialogHelper {
    fun showDialog(
        context: Context,
        content: String = "是否确认？",
        cancel: String = "取消",
        confirm: String = "确认",
        listener: (result: Boolean) -> Unit
    ) {
        val dialog = HintDialog(
            context, HintDialog.ConfrimButtonListener {
                listener(true)
            },
            HintDialog.CancelButtonListener {
                listener(false)
            }
        )
        dialog.setContent(content)
        dialog.setCancelText(cancel)
        dialog.setConfirmText(confirm)
        dialog.show()
    }
    /**
     * Same as the overload above, plus cancelEnable. That single flag sets both whether the dialog
     * can be cancelled and whether touching outside it cancels it.
     */
    fun showDialog(
        context: Context,
        content: String = "是否确认？",
        cancel: String = "取消",
        confirm: String = "确认",
        cancelEnable: Boolean = true,
        listener: (result: Boolean) -> Unit
    ) {
        val dialog = HintDialog(
            context, HintDialog.ConfrimButtonListener {
                listener(true)
            },
            HintDialog.CancelButtonListener {
                listener(false)
            }
        )
        dialog.setContent(content)
        dialog.setCancelText(cancel)
        dialog.setConfirmText(confirm)
        dialog.setCanceledOnTouchOutside(cancelEnable)
        dialog.setCancelable(cancelEnable)
        dialog.show()
    }
}
