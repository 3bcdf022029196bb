/*
 * Builder.build inflates the chosen layout and wraps it in the window with the set size,
 * background, touch and animation options. It lists the addresses in rv_sure_address and wires the
 * close view. showAsBottom then shows the window at the bottom of the parent's window, dimming the
 * Activity if asked. Any dismissal restores full opacity.
 */
package com.lorlezo.lib_model.widget

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.bean.find.AddressData

/**
 * Bottom popup that lists the delivery addresses of an order with the count going to each, for a
 * last check before paying. Built with [newBuilder].
 */
class ShopSureAddressWindow private constructor(
        private val context: Context,
        contentView: View,
        width: Int,
        height: Int,
        private val darkEnable: Boolean,
        private val backgroundAlpha: Float
) : PopupWindow(contentView, width, height) {

    /** Binds the popup's buttons; a listener overrides the form it needs. */
    interface ViewClickListener {
        /**
         * Both forms have empty defaults and build calls both, so a listener overrides only the
         * one it needs.
         */
        fun getChildView(view: View?, layoutResId: Int) {}

        fun getChildView(window: PopupWindow?, view: View, layoutResId: Int) {}
    }

    init {
        // Resets opacity on every dismissal. Setting another dismiss listener would replace this
        // reset.
        setOnDismissListener { setWindowAlpha(1f) }
    }

    /** Shows the popup at the bottom of the window that holds the view. */
    fun showAsBottom(parent: View) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0)
        // Dims only after the show call returns, and only when the context is an Activity.
        if (darkEnable) setWindowAlpha(backgroundAlpha)
    }

    private fun setWindowAlpha(alpha: Float) {
        val window = (context as? Activity)?.window ?: return
        val params = window.attributes
        params.alpha = alpha
        window.attributes = params
    }

    /** One address row: receiver, phone, full address and the count sent there. */
    private class AddressAdapter(list: List<AddressData>) : BaseQuickAdapter<AddressData, BaseViewHolder>(R.layout.item_shop_sure_address, list) {
        override fun convert(helper: BaseViewHolder, item: AddressData?) {
            // Null fields print as empty text, and a null buy_num as x0, so partly filled
            // addresses still bind.
            helper.setText(R.id.tv_sure_address_name, "${item?.addr_name ?: ""}  ${item?.addr_mobile ?: ""}")
            // The four address parts are joined with no separator.
            helper.setText(R.id.tv_sure_address_detail, "${item?.addr_province ?: ""}${item?.addr_city ?: ""}${item?.addr_region ?: ""}${item?.addr_detail ?: ""}")
            helper.setText(R.id.tv_sure_address_num, "x${item?.buy_num ?: 0}")
        }
    }

    class Builder internal constructor() {
        private var layoutResId = 0
        private var background: Drawable? = null
        private var width = ViewGroup.LayoutParams.MATCH_PARENT
        private var height = ViewGroup.LayoutParams.WRAP_CONTENT
        private var listener: ViewClickListener? = null
        private var outsideTouchable = true
        private var darkEnable = false
        private var alpha = 1f
        /**
         * 0 means unset; build applies any other style id.
         */
        private var animationStyle = 0
        private var addressList: List<AddressData> = ArrayList()

        fun setView(layoutResId: Int) = apply { this.layoutResId = layoutResId }

        fun setBackgroundDrawable(drawable: Drawable?) = apply { background = drawable }

        fun setSize(width: Int, height: Int) = apply {
            this.width = width
            this.height = height
        }

        fun setViewOnClickListener(listener: ViewClickListener?) = apply { this.listener = listener }

        fun setOutsideTouchable(touchable: Boolean) = apply { outsideTouchable = touchable }

        fun setBackgroundDarkEnable(enable: Boolean) = apply { darkEnable = enable }

        fun setBackgroundAlpha(alpha: Float) = apply { this.alpha = alpha }

        fun setAnimationStyle(style: Int) = apply { animationStyle = style }

        fun setAddressData(list: List<AddressData>) = apply { addressList = list }

        fun build(context: Context): ShopSureAddressWindow {
            val view = LayoutInflater.from(context).inflate(layoutResId, null)
            val window = ShopSureAddressWindow(context, view, width, height, darkEnable, alpha)
            window.setBackgroundDrawable(background)
            window.isOutsideTouchable = outsideTouchable
            // Focus is fixed on regardless of the builder, so the popup receives key events such
            // as back.
            window.isFocusable = true
            if (animationStyle != 0) window.animationStyle = animationStyle
            // Both the list and the close view are optional, so layouts without them still build.
            view.findViewById<RecyclerView>(R.id.rv_sure_address)?.let {
                it.layoutManager = LinearLayoutManager(context)
                it.adapter = AddressAdapter(addressList)
            }
            view.findViewById<View>(R.id.iv_sure_address_close)?.setOnClickListener { window.dismiss() }
            // The view-only form runs before the form that also gets the window.
            listener?.getChildView(view, layoutResId)
            listener?.getChildView(window, view, layoutResId)
            return window
        }
    }

    companion object {
        fun newBuilder(): Builder = Builder()
    }
}
