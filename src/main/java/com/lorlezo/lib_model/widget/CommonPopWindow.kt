package com.lorlezo.lib_model.widget

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.PopupWindow

/**
 * PopupWindow made by [CommonPopBuilder]; while showing it can dim the activity behind it.
 */
class CommonPopWindow internal constructor(
    private val context: Context,
    contentView: View,
    width: Int,
    height: Int,
    private val darkEnable: Boolean,
    private val backgroundAlpha: Float
) : PopupWindow(contentView, width, height) {

    init {
        setOnDismissListener { setWindowAlpha(1f) }
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        if (darkEnable) setWindowAlpha(backgroundAlpha)
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        super.showAsDropDown(anchor, xoff, yoff, gravity)
        if (darkEnable) setWindowAlpha(backgroundAlpha)
    }

    private fun setWindowAlpha(alpha: Float) {
        val window = (context as? Activity)?.window ?: return
        val params = window.attributes
        params.alpha = alpha
        window.attributes = params
    }
}
