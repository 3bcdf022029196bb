package com.lorlezo.lib_model.dialog

import android.app.AlertDialog
import android.content.Context

/**
 * Confirm prompt that carries a piece of data and hands it to the listener on confirm.
 */
class BlueCommonDialog<T>(context: Context, private val listener: ConfrimDataButtonListener<T>) : AlertDialog(context) {

    /** Told the data when the user confirms. */
    interface ConfrimDataButtonListener<T> {
        fun onButtonClick(data: T)
    }

    /** Asks to confirm the given message; on confirm the listener gets data. */
    fun show(message: CharSequence, data: T) {
        setMessage(message)
        setButton(BUTTON_NEGATIVE, "取消") { _, _ -> dismiss() }
        setButton(BUTTON_POSITIVE, "确定") { _, _ -> listener.onButtonClick(data) }
        show()
    }
}
