/*
 * Binds each OrderData to one order row: it fills the text and image fields, styles the status and
 * the buttons by pay_status, and sends clicks to the registered OrderItemClickListener or to
 * routes. The repay button's label is set during binding, and its click handler later reads that
 * label back to choose an action. The adapter keeps countdown helpers in two places: in a view tag
 * on the timer TextView, so a recycled row can cancel its old countdown, and in timerHelperList,
 * so resetTimer can cancel all of them at once. A listener must be set before any clicks, or
 * clicks on rows and on "立即支付" do nothing.
 */
package com.lorlezo.module_my.adapter

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.bean.find.OrderData
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.help.TimeDownHelper
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.module_my.R
import com.wind.me.xskinloader.SkinManager
import java.util.concurrent.TimeUnit

/**
 *描述：我的订单适配器
 */

class MyOrderAdapter : BaseQuickAdapter<OrderData, BaseViewHolder>(R.layout.adapter_my_order) {

    /**
     * Only one listener is held, and every call goes through ?.apply, so while this is null the
     * row click and the pay click are ignored.
     */
    private var listener: OrderItemClickListener? = null

    interface OrderItemClickListener {
        /**
         * is_time_out is true only when the order's pay_status is "3".
         */
        fun onItemClick(id: String, is_time_out: Boolean)
        fun startPay(item: OrderData)
    }

    /**
     * Replaces any earlier listener.
     */
    fun setOrderItemClickListener(listener: OrderItemClickListener) {
        this.listener = listener
    }

    /**
     * Keeps every countdown started in convert so resetTimer can cancel them. Each rebind of a row
     * cancels and replaces that row's previous entry.
     */
    var timerHelperList: ArrayList<TimeDownHelper> = arrayListOf()

    /**
     * The Disposable returned by the RxView subscribe below is not kept, so the CheckResult lint
     * warning is suppressed.
     */
    @SuppressLint("CheckResult")
    override fun convert(helper: BaseViewHolder, item: OrderData?) {
        helper.setText(R.id.adapter_order_id, item?.orderid)
        Glide.with(mContext).load(item?.img_url)
            .apply(GlideHelp.roundedCornersOptions())
            .into(helper.getView<ImageView>(R.id.adapter_order_goods_img))
        helper.setText(R.id.adapter_order_order_amount, item?.goods_price)
        // With a null item or quantity, Kotlin string concatenation shows "xnull".
        helper.setText(R.id.adapater_order_buy_mun, "x" + item?.goods_quantity)
        helper.setText(R.id.adapter_order_goods_name, item?.goods_name)
        helper.setText(R.id.adapter_order_goods_desc, item?.goods_property)
        helper.setText(R.id.adapter_order_valid_time,item?.valid_time)
        // The "实付:" prefix is 3 characters, so each span starts at index 3. For example "实付:12.50"
        // has length 8, so the span covers indices 3 to 6 ("12.") and "50" stays at normal size.
        val spannableString = SpannableString("实付:" + item?.order_amount)
        if (spannableString.contains(".")){
            spannableString.setSpan(
                RelativeSizeSpan(1.3f),
                3,
                spannableString.length - 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }else{
            // With no decimal point, everything after the prefix is enlarged to the end, including
            // "null" when the amount is missing.
            spannableString.setSpan(
                RelativeSizeSpan(1.3f),
                3,
                spannableString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        helper.setText(R.id.adapter_order_total_price, spannableString)
        helper.setText(R.id.adapter_order_delivery, "(含运费" + item?.fee + ")")
        // Only "0" shows the appraise prompt in the darker gray; any other value, including null,
        // shows it as already evaluated.
        if (item?.is_evaluate == "0") {
            helper.getView<TextView>(R.id.adapter_order_appraise).text = "评价晒单"
            SkinManager.get().setTextViewColor(
                helper.getView<TextView>(R.id.adapter_order_appraise),
                R.color.gray_333333
            )
        } else {
            helper.getView<TextView>(R.id.adapter_order_appraise).text = "已评价"
            SkinManager.get().setTextViewColor(
                helper.getView<TextView>(R.id.adapter_order_appraise),
                R.color.gray_999999
            )
        }
        // The pay_status "0" branch below hides this view again, so it must run after this step.
        if (item?.view_type == "1") {
            helper.getView<TextView>(R.id.adapter_order_logistical).visibility = View.VISIBLE
        } else {
            helper.getView<TextView>(R.id.adapter_order_logistical).visibility = View.GONE
        }
        // throttleFirst lets the first click through and drops further clicks for the next 300 ms.
        RxView.clicks(helper.getView(R.id.adapter_order_logistical))
            .throttleFirst(300, TimeUnit.MILLISECONDS)//忽略300毫秒内的重复点击
            .subscribe(MyOrderWebViewConsumer(item))

        // Values other than "0" to "3" match no branch, and these views keep whatever state they
        // already had.
        when (item?.pay_status) {
            //支付状态：0：未付款1：成功2：失败3：关闭
            "0" -> {
                helper.setText(R.id.adapter_order_status, "未付款")
                SkinManager.get().setTextViewColor(
                    helper.getView<TextView>(R.id.adapter_order_status),
                    R.color.red_ed6b67
                )
                helper.getView<TextView>(R.id.adapter_order_appraise).visibility = View.GONE
                helper.getView<TextView>(R.id.adapter_order_logistical).visibility = View.GONE
                helper.getView<LinearLayout>(R.id.adapter_order_repay_layout).visibility =
                    View.VISIBLE
            }
            "1" -> {
                helper.setText(R.id.adapter_order_status, "交易成功")
                SkinManager.get().setTextViewColor(
                    helper.getView<TextView>(R.id.adapter_order_status),
                    R.color.blue_3982f7
                )
                // The logistics button keeps the visibility set from view_type above.
                helper.getView<LinearLayout>(R.id.adapter_order_repay_layout).visibility = View.GONE
                helper.getView<TextView>(R.id.adapter_order_appraise).visibility = View.VISIBLE
            }
            "2" -> {
                helper.setText(R.id.adapter_order_status, "支付失败")
                SkinManager.get().setTextViewColor(
                    helper.getView<TextView>(R.id.adapter_order_status),
                    R.color.gray_333333
                )
                // The repay layout visibility is not set here, so it keeps its earlier state on
                // this holder.
                helper.getView<TextView>(R.id.adapter_order_appraise).visibility = View.GONE
            }
            "3" -> {
                helper.setText(R.id.adapter_order_status, "订单已关闭")
                SkinManager.get().setTextViewColor(
                    helper.getView<TextView>(R.id.adapter_order_status),
                    R.color.red_ed6b67
                )
                helper.getView<TextView>(R.id.adapter_order_appraise).visibility = View.GONE
                helper.getView<LinearLayout>(R.id.adapter_order_repay_layout).visibility = View.GONE
            }
        }
        helper.getView<LinearLayout>(R.id.my_order_adapter_item_layout)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    listener?.apply {
                        // item and orderid must be non-null here because of the !! operator.
                        onItemClick(item?.orderid!!, item?.pay_status == "3")
                    }
                }
            })
        helper.getView<TextView>(R.id.adapter_order_appraise)
            .setOnClickListener(MyOrderAppraiseClickListener(helper, item))
        // The tag holds the countdown this holder started for its previous row. It is cancelled
        // and removed from the list so that it cannot keep updating the view now bound to this
        // item.
        val timerView = helper.getView<TextView>(R.id.order_timer_dowm)
        (timerView.getTag(R.id.order_timer_dowm) as? TimeDownHelper)?.let {
            it.cancle()
            timerHelperList.remove(it)
        }
        // The tag is cleared so that rows which skip the countdown path carry no stale helper.
        timerView.setTag(R.id.order_timer_dowm, null)
        // The stored value is read as a time in seconds under this order's id, because it is
        // compared with currentTimeMillis / 1000.
        val orderTimeStr = SharedPreferencesUtil.getInstance().getValue(item?.orderid ?: "", "").toString()
        if (orderTimeStr.length > 0) {
            // If more than 86,400 seconds (24 hours) have passed since the stored time, the pay
            // label and timer layout are shown but no countdown is started.
            if (System.currentTimeMillis() / 1000 - orderTimeStr.toLong() > 24 * 60 * 60) {
                helper.getView<TextView>(R.id.adapter_order_repay).text = "立即支付"
                helper.getView<LinearLayout>(R.id.order_timer_down_layout).visibility =
                    View.VISIBLE
            } else {
                // Remaining seconds: with a stored time of 1000 and now at 50000, 49000 seconds
                // have elapsed, so temp = 86400 − 49000 = 37400, passed on as 37,400,000 ms.
                val temp: Long =
                    24 * 60 * 60 - (System.currentTimeMillis() / 1000 - orderTimeStr.toLong())
                LogUtils.d("temp timer----->" + temp + "  , ---->" + temp / 3600)
                var timer: TimeDownHelper =
                    TimeDownHelper(helper.getView<TextView>(R.id.order_timer_dowm), "#ED6B67", temp * 1000)
                helper.getView<TextView>(R.id.adapter_order_repay).text = "立即支付"
                helper.getView<LinearLayout>(R.id.order_timer_down_layout).visibility =
                    View.VISIBLE
                // The new countdown is added to the list for resetTimer and tagged on the view so
                // the next bind of this holder can cancel it.
                timer.startTimer()
                timerHelperList.add(timer)
                timerView.setTag(R.id.order_timer_dowm, timer)
            }

        } else {
            // With no stored time, the button offers to restart the purchase, and the countdown
            // area is hidden.
            helper.getView<TextView>(R.id.adapter_order_repay).text = "重新发起"
            helper.getView<LinearLayout>(R.id.order_timer_down_layout).visibility =
                View.GONE
            helper.getView<TextView>(R.id.adapter_order_repay).visibility = View.VISIBLE
        }
        // The action depends on the button text at click time, so these literals must match the
        // labels set above. "重新发起" opens the shop detail route with goods_id and is_shop 0; "立即支付"
        // hands the item to startPay, and item must be non-null there.
        helper.getView<TextView>(R.id.adapter_order_repay)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (helper.getView<TextView>(R.id.adapter_order_repay).text == "重新发起") {
                        ARouter.getInstance().build("/find/ShopDetailActivity")
                            .withString("goods_id", item?.goods_id)
                            .withInt("is_shop", 0)
                            .navigation()
                    } else if (helper.getView<TextView>(R.id.adapter_order_repay).text == "立即支付") {
                        listener?.apply {
                            startPay(item!!)
                        }
                    }
                }

            })
    }

    /**
     * 重置时间
     */
    fun resetTimer(){
        LogUtils.e("order_timer", "resetTimer")
        // Each tracked helper is cancelled before the list is cleared; clearing alone would drop
        // the references without cancelling them.
        for (timer in timerHelperList){
            timer.cancle()
        }
        timerHelperList.clear()
    }

}
