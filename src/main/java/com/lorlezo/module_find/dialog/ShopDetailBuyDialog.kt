/*
 * Shows a bottom purchase dialog. setData flattens the goods' three-level option tree into a list
 * of labelled choices; the user taps one and sets a count. The confirm button either asks the
 * listener to check an earlier purchase or goes straight to the order page. The chosen option is
 * kept in the adapter and buyNum in the dialog, and showSelected redraws the count, label and
 * price after any change. The count is capped by the chosen option's limit from maxCount.
 */
package com.lorlezo.module_find.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.find.GoodsDetailData
import com.lorlezo.lib_model.bean.find.GoodsOneItemData
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.util.FormatUtils
import com.lorlezo.module_find.R

/**
 * Bottom dialog to pick a goods option and a count before ordering. With a [CheckAlreadyBuy]
 * listener the chosen option is first checked for an earlier purchase, and the listener calls
 * [goToNext] to go on to the order page.
 */
class ShopDetailBuyDialog(context: Context) : AppCompatDialog(context, R.style.ShopBuyDialog) {

    /** Asked to check an earlier purchase of the chosen option. */
    interface CheckAlreadyBuy {
        fun checkBuy(propertyId: String)
    }

    /** One purchasable option with the names of the levels above it. */
    private class Option(val label: String, val item: GoodsOneItemData)

    /**
     * The layout is inflated once here, so setData can run before the dialog is shown and still
     * find its views.
     */
    private val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_shop_detail_buy, null)
    private val optionAdapter = OptionAdapter()
    private var goodsDetailData: GoodsDetailData? = null
    private var checkAlreadyBuy: CheckAlreadyBuy? = null
    private var whereFrom = 0
    /**
     * buyNum stays at 1 or more: changeNum rejects lower values and setData resets it to 1.
     */
    private var buyNum = 1

    init {
        setContentView(view)
        view.findViewById<RecyclerView>(R.id.rv_buy_option).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = optionAdapter
        }
        view.findViewById<View>(R.id.iv_buy_close).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.tv_buy_reduce).setOnClickListener { changeNum(buyNum - 1) }
        view.findViewById<View>(R.id.tv_buy_add).setOnClickListener { changeNum(buyNum + 1) }
        view.findViewById<View>(R.id.tv_buy_sure).setOnClickListener { sure() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pins the dialog to the bottom edge at full screen width, with its height fitted to the
        // content.
        window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /** 0: opened from the goods page, 1: from the review list. */
    fun setWhereFrom(whereFrom: Int) {
        this.whereFrom = whereFrom
    }

    fun setCheckAlreadyBuyListener(listener: CheckAlreadyBuy) {
        checkAlreadyBuy = listener
    }

    fun setData(data: GoodsDetailData) {
        goodsDetailData = data
        Glide.with(context).load(data.thumb_url).apply(GlideHelp.roundedCornersOptions())
                .into(view.findViewById<ImageView>(R.id.iv_buy_goods_img))
        view.findViewById<TextView>(R.id.tv_buy_goods_name).text = data.goods_name
        val options = ArrayList<Option>()
        // Only the leaves of the tree become options. A first or second level with an empty child
        // list adds nothing.
        data.one_list.forEach { one ->
            one.two_list.forEach { two ->
                two.three_list.forEach { item ->
                    val label = listOf(one.name, two.name, item.property_name).filter { it.isNotEmpty() }.joinToString(" ")
                    options.add(Option(label, item))
                }
            }
        }
        // A single option is preselected so the user can confirm at once; otherwise the user must
        // pick one.
        optionAdapter.selected = if (options.size == 1) options[0] else null
        optionAdapter.setNewData(options)
        buyNum = 1
        showSelected()
    }

    /** Opens the order page for the chosen option and count. */
    fun goToNext() {
        // Does nothing before setData has run or while no option is chosen.
        val data = goodsDetailData ?: return
        val option = optionAdapter.selected ?: return
        ARouter.getInstance().build("/find/ConfirmOrderActivity")
                .withInt("shop_buy_num", buyNum)
                .withString("shop_select_goods_str", option.label)
                .withSerializable("shop_select_one_list", arrayListOf(option.item))
                .withInt("shop_max_buy_count", maxCount(option.item))
                .withSerializable("shop_select_goods_info", data)
                .navigation()
        dismiss()
    }

    private fun sure() {
        val option = optionAdapter.selected
        if (option == null) {
            ToastUtils.showShort("请选择规格")
            return
        }
        val listener = checkAlreadyBuy
        // The earlier-purchase check runs only when the dialog was opened from the goods page and
        // a listener is set. From the review list it goes straight on.
        if (whereFrom == 0 && listener != null) {
            listener.checkBuy(option.item.property_id)
        } else {
            goToNext()
        }
    }

    /** A count-limited option ("is_count" 1) allows at most its "count" items. */
    private fun maxCount(item: GoodsOneItemData): Int =
            if (item.is_count == "1") item.count.toIntOrNull() ?: 0 else Int.MAX_VALUE

    private fun changeNum(num: Int) {
        val option = optionAdapter.selected
        val max = if (option == null) Int.MAX_VALUE else maxCount(option.item)
        // Example with a limit of 3 and buyNum 3: "+" asks for 4, shows the limit toast and keeps
        // 3. At 1, "-" asks for 0 and returns without redrawing.
        when {
            num < 1 -> return
            num > max -> ToastUtils.showShort("已经达到最大购买数量")
            else -> buyNum = num
        }
        showSelected()
    }

    private fun showSelected() {
        val option = optionAdapter.selected
        view.findViewById<TextView>(R.id.tv_buy_num).text = buyNum.toString()
        view.findViewById<TextView>(R.id.tv_buy_goods_select).text = option?.label ?: "请选择规格"
        // Uses the option's discount price, or its normal price when the discount is empty. With
        // no option chosen it shows the goods' discounted range.
        val price = option?.item?.let { if (it.price_discount.isNullOrEmpty()) it.price else it.price_discount }
                ?: goodsDetailData?.price_discount_range ?: ""
        view.findViewById<TextView>(R.id.tv_buy_goods_price).text = FormatUtils.formatPrice(price)
    }

    /** The options; a tap chooses one. */
    private inner class OptionAdapter : BaseQuickAdapter<Option, BaseViewHolder>(R.layout.item_shop_buy_option) {
        var selected: Option? = null

        override fun convert(helper: BaseViewHolder, item: Option?) {
            val text = helper.getView<TextView>(R.id.tv_buy_option)
            text.text = item?.label
            // Identity comparison marks exactly the selected Option object, since Option does not
            // define equals.
            text.isSelected = item != null && item === selected
            helper.itemView.setOnClickListener {
                if (item != null) {
                    selected = item
                    val max = maxCount(item.item)
                    // Switching to an option with a lower limit lowers the count to that limit,
                    // but not below 1. For example, count 5 becomes 2 with a limit of 2, and 1
                    // with a limit of 0.
                    if (buyNum > max) buyNum = maxOf(1, max)
                    // All rows are rebound so the previous choice loses its mark.
                    notifyDataSetChanged()
                    showSelected()
                }
            }
        }
    }
}
