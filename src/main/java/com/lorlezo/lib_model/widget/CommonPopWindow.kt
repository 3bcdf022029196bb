package com.lorlezo.lib_model.widget

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.PopupWindow

/**
 * Popup made by [CommonPopBuilder]; while showing it can dim the activity behind it. It wraps its
 * PopupWindow so that Java callers get a single showAtLocation(View, ...) to call.
 */
class CommonPopWindow internal constructor(
    private val context: Context,
    contentView: View,
    width: Int,
    height: Int,
    private val darkEnable: Boolean,
    private val backgroundAlpha: Float
) {

    /** The window on screen; the builder and the view listener set it up. */
    val popupWindow = PopupWindow(contentView, width, height)

    init {
        popupWindow.setOnDismissListener { setWindowAlpha(1f) }
    }

    fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        popupWindow.showAtLocation(parent, gravity, x, y)
        if (darkEnable) setWindowAlpha(backgroundAlpha)
    }

    fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        popupWindow.showAsDropDown(anchor, xoff, yoff, gravity)
        if (darkEnable) setWindowAlpha(backgroundAlpha)
    }

    private fun setWindowAlpha(alpha: Float) {
        val window = (context as? Activity)?.window ?: return
        val params = window.attributes
        params.alpha = alpha
        window.attributes = params
    }
}
