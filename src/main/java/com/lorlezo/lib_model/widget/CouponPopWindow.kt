/*
 * Builds and shows a bottom popup for choosing one coupon. Builder.build inflates the layout and
 * fills two CouponAdapter lists: usable rows with selection, unusable rows dimmed. Tapping a tab
 * swaps the matching adapter into the one RecyclerView. Submit passes the usable adapter's
 * selection to OnSubmitClickListener and dismisses. The window dims its Activity while showing and
 * restores full opacity on dismiss.
 */
package com.lorlezo.lib_model.widget

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.bean.find.CouponItemBean

/**
 * Bottom popup to pick the coupon of an order: the usable coupons (one can be chosen, or none)
 * and, on the second tab, the ones that can't be used. Built with [newBuilder].
 */
class CouponPopWindow private constructor(
        private val context: Context,
        contentView: View,
        width: Int,
        height: Int,
        private val darkEnable: Boolean,
        private val backgroundAlpha: Float
) : PopupWindow(contentView, width, height) {

    /** Binds the popup's own views after it is built. */
    interface ViewClickListener {
        fun getChildView(view: View, layoutResId: Int)
    }

    /** Told the chosen coupon (null for none) when the user confirms. */
    fun interface OnSubmitClickListener {
        fun onSubmit(coupon: CouponItemBean?)
    }

    init {
        // Restores the activity to full opacity on any dismissal, including outside touches.
        // PopupWindow keeps a single dismiss listener, so a caller's setOnDismissListener would
        // replace this reset.
        setOnDismissListener { setWindowAlpha(1f) }
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        // Dims only after super returns, so a failed show leaves the activity undimmed.
        if (darkEnable) setWindowAlpha(backgroundAlpha)
    }

    private fun setWindowAlpha(alpha: Float) {
        // Only an Activity context has a window to dim. With any other context, dimming does
        // nothing.
        val window = (context as? Activity)?.window ?: return
        val params = window.attributes
        params.alpha = alpha
        window.attributes = params
    }

    /** Coupon rows; on the usable tab a tap selects the coupon, a second tap clears it. */
    private class CouponAdapter(private val selectable: Boolean) : BaseQuickAdapter<CouponItemBean, BaseViewHolder>(R.layout.item_coupon) {
        /**
         * Compared by id rather than identity, so a nowCoupon object from another list still
         * checks the matching row.
         */
        var selected: CouponItemBean? = null

        override fun convert(helper: BaseViewHolder, item: CouponItemBean?) {
            helper.setText(R.id.tv_coupon_less, "¥${item?.less ?: "0"}")
            helper.setText(R.id.tv_coupon_title, item?.title)
            helper.setText(R.id.tv_coupon_time, "${item?.start_time ?: ""} - ${item?.end_time ?: ""}")
            helper.setText(R.id.tv_coupon_explanation, if (selectable) item?.explanation_simple else item?.msg)
            val check = helper.getView<CheckBox>(R.id.cb_coupon_select)
            check.visibility = if (selectable) View.VISIBLE else View.GONE
            check.isChecked = item != null && item.id == selected?.id
            // Unusable rows are drawn half transparent, hide the checkbox and ignore taps.
            helper.itemView.alpha = if (selectable) 1f else 0.5f
            helper.itemView.setOnClickListener {
                if (selectable && item != null) {
                    // Tapping the selected coupon again clears it, so submit can send null for no
                    // coupon.
                    selected = if (item.id == selected?.id) null else item
                    // Each bind recomputes its checkbox from selected, so every row is rebound to
                    // uncheck the previously chosen one.
                    notifyDataSetChanged()
                }
            }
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
         * The lists default to empty, so build works without the list setters, and the tabs then
         * show zero counts.
         */
        private var useList: List<CouponItemBean> = ArrayList()
        private var unUseList: List<CouponItemBean> = ArrayList()
        private var nowCoupon: CouponItemBean? = null
        private var submitListener: OnSubmitClickListener? = null

        fun setView(layoutResId: Int) = apply { this.layoutResId = layoutResId }

        fun setBackgroundDrawable(drawable: Drawable?) = apply { background = drawable }

        fun setSize(width: Int, height: Int) = apply {
            this.width = width
            this.height = height
        }

        fun setOutsideTouchable(touchable: Boolean) = apply { outsideTouchable = touchable }

        fun setBackgroundDarkEnable(enable: Boolean) = apply { darkEnable = enable }

        fun setViewOnClickListener(listener: ViewClickListener?) = apply { this.listener = listener }

        fun setBackgroundAlpha(alpha: Float) = apply { this.alpha = alpha }

        fun setUseCoupon(list: List<CouponItemBean>) = apply { useList = list }

        fun setUnUseCoupon(list: List<CouponItemBean>) = apply { unUseList = list }

        fun setNowCoupon(coupon: CouponItemBean?) = apply { nowCoupon = coupon }

        fun setSubmitClickLis(listener: OnSubmitClickListener?) = apply { submitListener = listener }

        fun build(context: Context): CouponPopWindow {
            val view = LayoutInflater.from(context).inflate(layoutResId, null)
            val window = CouponPopWindow(context, view, width, height, darkEnable, alpha)
            window.setBackgroundDrawable(background)
            window.isOutsideTouchable = outsideTouchable
            // Focus is always on here, whatever the builder holds, so the popup receives key
            // events such as back.
            window.isFocusable = true

            val useAdapter = CouponAdapter(true)
            useAdapter.selected = nowCoupon
            // ArrayList(...) copies, so later changes to the caller's list don't alter the rows
            // shown. The tab counts use the lists' sizes at build time.
            useAdapter.setNewData(ArrayList(useList))
            val unUseAdapter = CouponAdapter(false)
            unUseAdapter.setNewData(ArrayList(unUseList))

            // rv_coupon, both tabs and tv_coupon_submit are used without null checks, so the
            // layout must contain them. The close view is optional.
            val recyclerView = view.findViewById<RecyclerView>(R.id.rv_coupon)
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = useAdapter
            val useTab = view.findViewById<TextView>(R.id.tv_coupon_use_tab)
            val unUseTab = view.findViewById<TextView>(R.id.tv_coupon_unuse_tab)
            useTab.text = "可用优惠券(${useList.size})"
            unUseTab.text = "不可用优惠券(${unUseList.size})"
            useTab.isSelected = true
            useTab.setOnClickListener {
                useTab.isSelected = true
                unUseTab.isSelected = false
                recyclerView.adapter = useAdapter
            }
            unUseTab.setOnClickListener {
                useTab.isSelected = false
                unUseTab.isSelected = true
                recyclerView.adapter = unUseAdapter
            }
            view.findViewById<View>(R.id.tv_coupon_submit).setOnClickListener {
                // Always reads the usable adapter, so the choice still counts while the unusable
                // tab is shown.
                submitListener?.onSubmit(useAdapter.selected)
                window.dismiss()
            }
            view.findViewById<View>(R.id.iv_coupon_close)?.setOnClickListener { window.dismiss() }
            // Called last, so the listener's bindings can replace the default clicks set above.
            listener?.getChildView(view, layoutResId)
            return window
        }
    }

    companion object {
        /**
         * Builder's constructor is internal, so code outside the module starts here.
         */
        fun newBuilder(): Builder = Builder()
    }
}
