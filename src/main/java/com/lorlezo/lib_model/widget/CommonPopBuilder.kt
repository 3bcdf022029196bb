package com.lorlezo.lib_model.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.lorlezo.lib_model.R

/**
 * Builder for [CommonPopWindow]: inflates a layout, sizes the popup and hands the views to a
 * [ViewClickListener] to bind.
 */
class CommonPopBuilder {

    /** Binds the inflated popup views; [mLayoutResId] tells which layout they come from. */
    interface ViewClickListener {
        fun getChildView(mPopupWindow: PopupWindow, view: View, mLayoutResId: Int)
    }

    private var layoutResId = 0
    private var background: Drawable? = null
    private var width = ViewGroup.LayoutParams.WRAP_CONTENT
    private var height = ViewGroup.LayoutParams.WRAP_CONTENT
    private var listener: ViewClickListener? = null
    private var darkEnable = false
    private var alpha = 1f
    private var outsideTouchable = true
    private var focusable = true
    private var title: String? = null
    private var sonTitle: String? = null

    fun setView(layoutResId: Int) = apply { this.layoutResId = layoutResId }

    fun setBackgroundDrawable(drawable: Drawable?) = apply { background = drawable }

    fun setSize(width: Int, height: Int) = apply {
        this.width = width
        this.height = height
    }

    fun setViewOnClickListener(listener: ViewClickListener?) = apply { this.listener = listener }

    fun setBackgroundDarkEnable(enable: Boolean) = apply { darkEnable = enable }

    fun setBackgroundAlpha(alpha: Float) = apply { this.alpha = alpha }

    fun setOutsideTouchable(touchable: Boolean) = apply { outsideTouchable = touchable }

    fun setFocusable(focusable: Boolean) = apply { this.focusable = focusable }

    /** Text for the popup's title_textView, if its layout has one. */
    fun setTitle(title: String?) = apply { this.title = title }

    /** Text for the popup's tv_son_title, shown only when not empty. */
    fun setSonTitle(sonTitle: String?) = apply { this.sonTitle = sonTitle }

    fun build(context: Context?): CommonPopWindow {
        requireNotNull(context) { "CommonPopBuilder needs a context" }
        val view = LayoutInflater.from(context).inflate(layoutResId, null)
        val popup = CommonPopWindow(context, view, width, height, darkEnable, alpha)
        popup.setBackgroundDrawable(background)
        popup.isOutsideTouchable = outsideTouchable
        popup.isFocusable = focusable
        title?.let { view.findViewById<TextView>(R.id.title_textView)?.text = it }
        sonTitle?.let { text ->
            view.findViewById<TextView>(R.id.tv_son_title)?.apply {
                this.text = text
                visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
            }
        }
        listener?.getChildView(popup, view, layoutResId)
        return popup
    }
}
