/*
 * A note-writing PopupWindow assembled by Builder. build inflates the layout and creates the popup
 * at the chosen size. It then applies the background, outside-touch and focus flags, and finally
 * passes the popup and its root view to the listener for binding. With darkening enabled,
 * showAtLocation lowers the owning activity's window alpha. The dismiss listener set at
 * construction puts the alpha back to 1. The keyboard mode is fixed at construction so the popup
 * works together with the soft input.
 */
package com.lorlezo.module_tiku.widget

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow

/**
 * Popup for writing a note: it rises above the soft keyboard and can dim the activity behind it.
 * Made by [Builder], which hands the inflated views to a [ViewClickListener] to bind.
 */
class CommonPopWindowNote private constructor(
    private val activity: Activity,
    contentView: View,
    width: Int,
    height: Int,
    private val darkEnable: Boolean
) : PopupWindow(contentView, width, height) {

    /** Binds the popup's views; layoutResId tells which layout they come from. */
    interface ViewClickListener {
        fun getChildView(popupWindow: PopupWindow, view: View, layoutResId: Int)
    }

    init {
        // SOFT_INPUT_ADJUST_RESIZE together with INPUT_METHOD_NEEDED lets the popup's window
        // resize for the keyboard instead of lying under it.
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        inputMethodMode = INPUT_METHOD_NEEDED
        // This restores full opacity on every dismiss, even when no darkening was applied. A
        // caller that sets its own dismiss listener replaces this one, and the alpha then stays
        // where showAtLocation left it.
        setOnDismissListener { setWindowAlpha(1f) }
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        // Only showAtLocation dims, because it is the only show method overridden here;
        // showAsDropDown leaves the activity at full alpha.
        if (darkEnable) setWindowAlpha(DARK_ALPHA)
    }

    private fun setWindowAlpha(alpha: Float) {
        // The attributes are read, changed and assigned back, since assigning window.attributes is
        // what makes the window apply the new alpha.
        val params = activity.window.attributes
        params.alpha = alpha
        activity.window.attributes = params
    }

    class Builder internal constructor() {
        /**
         * Stays 0 until setView is called; build inflates whatever id it holds.
         */
        private var layoutResId = 0
        private var background: Drawable? = null
        /**
         * Defaults: full width, content height, outside touch and focus on, and no darkening.
         */
        private var width = ViewGroup.LayoutParams.MATCH_PARENT
        private var height = ViewGroup.LayoutParams.WRAP_CONTENT
        private var listener: ViewClickListener? = null
        private var outsideTouchable = true
        private var focusable = true
        private var darkEnable = false

        fun setView(layoutResId: Int) = apply { this.layoutResId = layoutResId }

        fun setBackgroundDrawable(drawable: Drawable?) = apply { background = drawable }

        fun setSize(width: Int, height: Int) = apply {
            this.width = width
            this.height = height
        }

        fun setViewOnClickListener(listener: ViewClickListener?) = apply { this.listener = listener }

        fun setOutsideTouchable(touchable: Boolean) = apply { outsideTouchable = touchable }

        fun setFocusable(focusable: Boolean) = apply { this.focusable = focusable }

        fun setBackgroundDarkEnable(enable: Boolean) = apply { darkEnable = enable }

        fun build(activity: Activity): CommonPopWindowNote {
            // The layout is inflated without a parent, so its root layout params are not applied;
            // the width and height given to the popup decide its size.
            val view = LayoutInflater.from(activity).inflate(layoutResId, null)
            val popup = CommonPopWindowNote(activity, view, width, height, darkEnable)
            popup.setBackgroundDrawable(background)
            popup.isOutsideTouchable = outsideTouchable
            popup.isFocusable = focusable
            // The listener runs after every flag has been applied, so any change it makes to the
            // popup it receives takes precedence.
            listener?.getChildView(popup, view, layoutResId)
            return popup
        }
    }

    companion object {
        private const val DARK_ALPHA = 0.5f

        /**
         * JvmStatic lets Java call newBuilder() on the class itself; the Builder constructor is
         * internal.
         */
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
