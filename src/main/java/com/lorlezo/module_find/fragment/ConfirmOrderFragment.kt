/*
 * Drives an order-confirmation screen. initView reads the chosen goods, quantity, purchase limit
 * and selected spec items from the host activity's intent, then wires the quantity steppers, the
 * delivery-address list and the payment rows. initData fills the goods header and hands off to
 * setAddressAndDelivery to sum the prices. Prices flow in a fixed chain: quantity or address
 * changes go through calculateBuyNum, which either requests freight (answered by
 * calculateTotalDeliveryPrice) or calls calculateGoodsTotalPrice directly; that computes the
 * pre-coupon total and requests coupons, and showCouponList applies the first coupon through
 * calculateGoodsCouponPrice. The submit button calls the presenter's addOrder, the start* methods
 * launch Alipay, UnionPay or WeChat Pay, and results come back through mHander, onActivityResult
 * or receiveEvent.
 */
package com.lorlezo.module_find.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.AddressData
import com.lorlezo.lib_model.bean.find.CouponItemBean
import com.lorlezo.lib_model.bean.find.FeeRuleData
import com.lorlezo.lib_model.bean.find.GoodsDetailData
import com.lorlezo.lib_model.bean.find.GoodsOneItemData
import com.lorlezo.lib_model.bean.find.GrounpRule
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.help.PayResult
import com.lorlezo.lib_model.help.RecyclerDecorationHelper
import com.lorlezo.lib_model.util.FormatUtils
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.Util
import com.lorlezo.lib_model.widget.CouponPopWindow
import com.lorlezo.lib_model.widget.ShopSureAddressWindow
import com.lorlezo.module_find.R
import com.lorlezo.module_find.adapter.AdapterShopAddress
import com.lorlezo.module_find.contract.ConfirmOrderContract
import com.lorlezo.module_find.presenter.ConfirmOrderPresenter
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.unionpay.UPPayAssistEx

import org.greenrobot.eventbus.EventBus

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Implements the contract's View so the presenter can call back with addresses, freight, coupon
 * lists and payment payloads, and implements OnClickListener to handle its own rows by view id.
 */
class ConfirmOrderFragment : BasePresenterFragment<String, ConfirmOrderContract.View, ConfirmOrderContract.Preseneter>(), ConfirmOrderContract.View, android.view.View.OnClickListener {

    /**
     * Gives the base class the same mPresenter instance that every call in this fragment uses.
     */
    override fun getPresenter(): IPresenter<ConfirmOrderContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_confirm_order
    }

    //在Fragment的根布局中查找View
    private fun <T : View> fragmentView(id: Int): T = view!!.findViewById(id)

    /**
     * Set once in initView from the intent. Most pricing and ordering paths read goods_id from it
     * with !!, so they depend on initView having run first.
     */
    var goodsInfo: GoodsDetailData? = null
    /**
     * Accumulated with += in setAddressAndDelivery as the sum, over oneList, of each item's
     * discount price, or its list price when the discount is empty. That method does not reset it,
     * so a second call adds the items again.
     */
    var goodsPrice = 0.0F//多规格商品价格
    /**
     * Summed the same way from list prices only. It is displayed as the original price and takes
     * no part in the total.
     */
    var originalPrice = 0.0F//原价
    /**
     * Read from goodsInfo.offline_coupons in initData and subtracted once from the order total,
     * not once per unit.
     */
    var preferentialPrice = 0.0F//优惠价
    /**
     * Replaced by either calculateTotalDeliveryPrice overload and added once to the total. It
     * stays 0 until a freight reply arrives.
     */
    var totalDeliveryPrice = 0.0F//总运费
    /**
     * Holds the pre-coupon total after calculateGoodsUnCouponPrice and the post-coupon total after
     * calculateGoodsCouponPrice. Order submission sends whichever of the two ran last, formatted
     * to two decimals.
     */
    var totalPrice = 0.0F//总价格
    /**
     * Snapshot of the pre-coupon total. The coupon deduction is subtracted from it, and it is the
     * amount sent when asking for the coupon popup's lists.
     */
    var noCouponPrice = 0.0F//未使用优惠券的价格
    /**
     * Its id is sent with the order; null means no coupon is applied.
     */
    var nowCoupon: CouponItemBean? = null//当前选中的优惠券
    private var wxApi: IWXAPI? = null
    /**
     * Holds "2", "3" or "4" for the Alipay, UnionPay and WeChat rows, as set by changePayType, and
     * is returned by getPayType.
     */
    var selectPayType = "0"//选中的支付方式

    var mPresenter = ConfirmOrderPresenter()

    @SuppressLint("CheckResult")
    override fun initView() {
        super.initView()
        // The casts on the serializable extras throw if those extras are absent. A missing max
        // count falls back to Integer.MAX_VALUE, which means no limit.
        currentNum = mActivity.intent.getIntExtra("shop_buy_num", 0)
        goodsInfo = mActivity.intent.getSerializableExtra("shop_select_goods_info") as GoodsDetailData
        selectStr = mActivity.intent.getStringExtra("shop_select_goods_str")
        maxBuyCount = mActivity.intent.getIntExtra("shop_max_buy_count", Integer.MAX_VALUE)
        // Cleared before refilling so that a repeated initView does not duplicate the spec items.
        oneList.clear()
        oneList.addAll(mActivity.intent.getSerializableExtra("shop_select_one_list") as ArrayList<GoodsOneItemData>)

        // throttleFirst drops taps that come within 500 ms of the last accepted one, so a rapid
        // double tap changes the count by only one.
        RxView.clicks(fragmentView<TextView>(R.id.confirm_order_reduce_num))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // The lower bound of 1 is checked here and again inside calculateBuyNum.
                    if (currentNum > 1) {
                        calculateBuyNum(0, false, 0)
                    }
                }

        RxView.clicks(fragmentView<TextView>(R.id.confirm_order_add_num))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Checked here as well as inside calculateBuyNum, so the max-count toast shows
                    // even when calculateBuyNum would not run its own branch.
                    if (currentNum < maxBuyCount) {
                        calculateBuyNum(1, false, 0)
                    } else {
                        ToastUtils.showShort("已经达到最大购买数量")
                    }
                }

        // These rows and the buy button all route to onClick, which picks the action by view id.
        fragmentView<RelativeLayout>(R.id.confirm_order_address_layout).setOnClickListener(this)
        fragmentView<RelativeLayout>(R.id.confirm_order_alipay_pay_layout).setOnClickListener(this)
        fragmentView<RelativeLayout>(R.id.confirm_order_wechat_pay_layout).setOnClickListener(this)
        fragmentView<RelativeLayout>(R.id.confirm_order_union_pay_layout).setOnClickListener(this)
        fragmentView<RelativeLayout>(R.id.confirm_order_coupon_layout).setOnClickListener(this)
        fragmentView<TextView>(R.id.confirm_order_buy_now).setOnClickListener(this)
        mAdapter = AdapterShopAddress()
        fragmentView<RecyclerView>(R.id.rv_address).layoutManager = LinearLayoutManager(mActivity)
        // The divider colour between address rows follows night mode; the spacing is the same in
        // both modes.
        if (NightModeUtil.isNightMode()) {
            fragmentView<RecyclerView>(R.id.rv_address).addItemDecoration(RecyclerDecorationHelper(resources.getDimensionPixelSize(R.dimen.dp_12), resources.getColor(R.color.gray_333333)))
        } else {
            fragmentView<RecyclerView>(R.id.rv_address).addItemDecoration(RecyclerDecorationHelper(resources.getDimensionPixelSize(R.dimen.dp_12), resources.getColor(R.color.gray_f5f5f5)))
        }

        // A change duration of 0 makes row updates after count edits apply immediately, without
        // the default change animation.
        fragmentView<RecyclerView>(R.id.rv_address).itemAnimator?.changeDuration = 0
        fragmentView<RecyclerView>(R.id.rv_address).adapter = mAdapter
        // The footer holding the add-address row is inflated once. calculateBuyNum later attaches
        // it or removes it depending on the quantity.
        mFooterView = LayoutInflater.from(mActivity).inflate(R.layout.footer_shop_address, null)
        mAddAddress = mFooterView.findViewById(R.id.ll_add_address)
        RxView.clicks(mAddAddress)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Each address ships at least one unit, so the number of addresses may not
                    // exceed currentNum. For example, buying 3 with 3 rows already listed shows
                    // the limit toast. A maxBuyCount of 0 also blocks adding.
                    if (maxBuyCount == 0 || mAdapter.data.size >= currentNum) {
                        ToastUtils.showShort("已达到最大地址数,无法添加新的收货地址")
                    } else {
                        // Request code 2 marks this as adding a new address, so onActivityResult
                        // appends the result. The ids already listed are passed as JSON.
                        ARouter.getInstance().build("/find/AddressManagerActivity")
                                .withString("address_list", Gson().toJson(mAdapter.getAddressIds()))
                                .navigation(mActivity, 2)
                    }
                }
        // Tapping a row remembers its position and opens the picker with request code 1, so the
        // picked address replaces that row.
        mAdapter.setAddressClick { position ->
            nowAddressClickPosition = position
            ARouter.getInstance().build("/find/AddressManagerActivity")
                    .withString("address_list", Gson().toJson(mAdapter.getAddressIds()))
                    .navigation(mActivity, 1)
        }
        // Type 3 only syncs a lone row's count with currentNum and then reruns the freight or
        // price recompute.
        mAdapter.setchangeBuyNumListener {
            calculateBuyNum(3, true, 0)
        }
        // Per-row counts stay at least 1. The adapter row is changed first, and with isAdapter
        // true calculateBuyNum leaves currentNum alone and only recomputes freight or price.
        mAdapter.setminusNumListener { position, num ->
            if (num > 1) {
                mAdapter.minusNumByPosition(position)
                calculateBuyNum(0, true, position)
            }
        }
        // A single row may hold at most currentNum units. Whether the rows add up to currentNum is
        // checked only when the buy button is pressed.
        mAdapter.setAddNumListener { position, num ->
            if (num < currentNum) {
                mAdapter.addNumByPosition(position)
                calculateBuyNum(1, true, position)
            } else {
                ToastUtils.showShort("已达是最大了")
            }
        }
        // Alipay is the default selection.
        changePayType(2)
    }

    /**
     * Runs only when goodsInfo is set. It fills the goods header, the optional group-rule row and
     * the discount row, then starts the price chain through setAddressAndDelivery.
     */
    override fun initData() {
        goodsInfo?.let {
            Glide.with(mActivity).load(it.thumb_url).apply(GlideHelp.roundedCornersOptions()).into(fragmentView<ImageView>(R.id.confirm_order_goods_img))
            fragmentView<TextView>(R.id.confirm_order_goods_name).text = it.goods_name
            fragmentView<TextView>(R.id.confirm_order_goods_select_info).text = selectStr
            fragmentView<TextView>(R.id.confirm_order_buy_num).text = currentNum.toString()
            if (!it.grounp_rule_str.isNullOrEmpty()) {
                fragmentView<RelativeLayout>(R.id.confirm_order_group_rule_layout).visibility = View.VISIBLE
                fragmentView<TextView>(R.id.confirm_order_group_rule).text = it.grounp_rule_str
            } else {
                fragmentView<RelativeLayout>(R.id.confirm_order_group_rule_layout).visibility = View.GONE
            }
            // A value of "0" counts as no discount and hides the row; any other value is parsed
            // with toFloat.
            if (!it.offline_coupons.isNullOrEmpty() && it.offline_coupons != "0") {
                fragmentView<RelativeLayout>(R.id.confirm_order_preferential_layout).visibility = View.VISIBLE
                it.offline_coupons?.let {
                    // Shown with two decimals; for example, "5" displays as -¥5.00.
                    fragmentView<TextView>(R.id.confirm_order_preferential).text = "-¥" + String.format("%.2f", it.toFloat())
                    preferentialPrice = it.toFloat()
                }
            } else {
                fragmentView<RelativeLayout>(R.id.confirm_order_preferential_layout).visibility = View.GONE
            }
            setAddressAndDelivery()
        }
    }

    /**
     * 设置地址 邮费 商品价格
     */
    private fun setAddressAndDelivery() {
        // The is_address and is_delivery_price flags are overwritten on each iteration, so the
        // last spec item decides both.
        for (i in oneList.indices) {
            isAddress = oneList[i].is_address == "1"
            isDeliveryPrice = oneList[i].is_delivery_price == "1"
            // Example: one item priced 10 with discount 8 and another priced 20 with no discount
            // give goodsPrice 28 and originalPrice 30.
            goodsPrice += if (TextUtils.isEmpty(oneList[i].price_discount)) {
                oneList[i].price!!.toFloat()
            } else {
                oneList[i].price_discount!!.toFloat()
            }
            originalPrice += oneList[i].price!!.toFloat()
        }
        fragmentView<TextView>(R.id.confirm_order_goods_price).text = FormatUtils.formatPrice("¥" + FormatUtils.formatFloatPrice(goodsPrice))
        // For goods bought per address, the presenter is asked for the default address. Otherwise
        // the address row is hidden and no freight request follows from this path.
        if (isAddress) {
            mPresenter.getDefaultAddress()
        } else {
            fragmentView<RelativeLayout>(R.id.confirm_order_address_layout).visibility = View.GONE
        }
        fragmentView<TextView>(R.id.confirm_order_original_price).text = FormatUtils.formatPrice("¥$originalPrice")
        // Runs straight away, before any address or freight is known, so the first total is
        // computed with totalDeliveryPrice at 0.
        calculateGoodsTotalPrice()
    }

    /**
     * 计算购买数量
     * isAdapter:   数量改变是否是同购买地址adapter产生的(是 不再处理地址adapter; 否 需要地址adapter变化)
     * adapterP:    购买数量改变的Item的位置
     * type:        0 减少, 1 增加, 2 添加地址后, 3 增加或减少地址Item的数量
     */
    private fun calculateBuyNum(type: Int, isAdapter: Boolean, adapterP: Int) {
        // Types 0 and 1 change currentNum only when the change came from the top stepper. Changes
        // that came from the adapter have already updated their row and fall through to the
        // recompute below.
        when (type) {
            0 -> {
                if (!isAdapter && currentNum > 1) {
                    // Decreasing trims the rows when they outnumber the new count, so there is
                    // never more than one row per unit; for example, going from 3 to 2 with 3 rows
                    // triggers removeOtherData(2).
                    currentNum--
                    if (mAdapter.data.size > currentNum) {
                        mAdapter.removeOtherData(currentNum)
                    }
                    // With a single address row, that row's count follows the top stepper.
                    if (mAdapter.data.size == 1) {
                        mAdapter.minusNumFirstPosition()
                    }
                    fragmentView<TextView>(R.id.confirm_order_buy_num).text = currentNum.toString()
                }
            }
            1 -> {
                if (!isAdapter) {
                    // A maxBuyCount of 0 blocks every increase.
                    if (maxBuyCount != 0 && currentNum < maxBuyCount) {
                        currentNum++
                        if (mAdapter.data.size == 1) {
                            mAdapter.addNumFirstPosition()
                        }
                        fragmentView<TextView>(R.id.confirm_order_buy_num).text = currentNum.toString()
                    } else {
                        ToastUtils.showShort("已达到最大购买数量")
                    }
                }
            }
            // Type 2, used after an address is added, changes no count and only reaches the footer
            // handling and the recompute below.
            2 -> {

            }
            3 -> {
                if (mAdapter.data.size == 1) {
                    mAdapter.data[0].buy_num = currentNum
                }
            }
        }
        if (isAddress) {
            // At quantity 1 only one address is possible, so the footer is removed and
            // changeFirstToOne runs. Above 1 the footer is added if it is absent.
            if (currentNum == 1) {
                if (mAdapter.footerLayoutCount > 0) {
                    mAdapter.changeFirstToOne()
                    mAdapter.removeAllFooterView()
                }
            } else if (currentNum > 1) {
                if (mAdapter.footerLayoutCount < 1) mAdapter.addFooterView(mFooterView)
            }
            // Without a chosen address no freight can be quoted, so the total is computed
            // directly. Otherwise freight is requested for all rows, and the freight reply
            // recomputes the total.
            if (currentAddress == null) {
                calculateGoodsTotalPrice()
            } else {
                mPresenter.getDeliveryPrice(goodsInfo!!.goods_id, mAdapter.getData(), oneList)
            }
        } else {
            calculateGoodsTotalPrice()
        }
    }

    /**
     * Recomputes the pre-coupon total first, because the coupon request sends that amount and the
     * coupon reply subtracts from noCouponPrice.
     */
    private fun calculateGoodsTotalPrice() {
        calculateGoodsUnCouponPrice()
        mPresenter.getCouponList(totalPrice.toString(), goodsInfo?.goods_id!!)
    }

    /**
     * 计算优惠券之前的价格
     */
    private fun calculateGoodsUnCouponPrice() {
        totalPrice = 0.0F
        totalPrice = goodsPrice * currentNum
        //根据购买数量计算阶梯价
        var dealPrice = goodsPrice
        groupRuleList.clear()
        goodsInfo?.grounp_rule?.let {
            groupRuleList.addAll(it)
        }
        for (i in groupRuleList.indices) {
            // min and max must be numeric strings, since parseInt throws on anything else.
            val max = Integer.parseInt(groupRuleList[i].max!!)
            val min = Integer.parseInt(groupRuleList[i].min!!)
            if (min <= currentNum) {
                if (max >= currentNum) {
                    LogUtils.d("当前的折扣---> " + groupRuleList[i].price + "  价格--->" + totalPrice)
                    dealPrice = groupRuleList[i].price!!.toFloat()
                }
            }
        }
        totalPrice = goodsPrice * currentNum
        LogUtils.d("总运费 ---------->$totalDeliveryPrice")
        // Adds 0.001 before HALF_UP rounding to two places, so float error just below a half-cent
        // still rounds up. Example: dealPrice 8, currentNum 6, discount 5 and freight 12 give 48 -
        // 5 + 12 = 55.00.
        totalPrice = BigDecimal((dealPrice * currentNum - preferentialPrice + totalDeliveryPrice).toDouble().plus(0.001)).setScale(2, RoundingMode.HALF_UP).toDouble().toFloat()
        // Kept so that a coupon change can be reapplied without rerunning this pricing.
        noCouponPrice = totalPrice
        fragmentView<TextView>(R.id.confirm_order_pay_total_price).text = FormatUtils.formatPrice("¥$totalPrice")
        // The freight row is shown or hidden according to the flag taken from the last spec item.
        if (isDeliveryPrice) {
            fragmentView<RelativeLayout>(R.id.confirm_order_delivery_layout).visibility = View.VISIBLE
            fragmentView<TextView>(R.id.confirm_order_delivery).text = "¥$totalDeliveryPrice"
        } else {
            fragmentView<RelativeLayout>(R.id.confirm_order_delivery_layout).visibility = View.GONE
        }
    }

    /**
     * Dispatches clicks by view id. The buy branch checks that multi-address counts are consistent
     * before an order is placed.
     */
    override fun onClick(v: android.view.View?) {
        when (v?.id) {
            R.id.confirm_order_add_num -> {
                if (currentNum < maxBuyCount) {
                    calculateBuyNum(1, false, 0)
                } else {
                    ToastUtils.showShort("已经达到最大购买数量")
                }
            }
            R.id.confirm_order_reduce_num -> {
                calculateBuyNum(0, false, 0)
            }
            // Request code 1 is handled as a replacement at nowAddressClickPosition, or as an
            // append while that position is still -1.
            R.id.confirm_order_address_layout -> {
                ARouter.getInstance().build("/find/AddressManagerActivity").navigation(mActivity, 1)
            }
            R.id.confirm_order_buy_now -> {
                // With several addresses, the per-row counts must add up to currentNum, and a
                // bottom popup asks for confirmation; its confirm button submits through
                // ShopSureAddressClickListener. With zero or one row the order is submitted
                // directly.
                if (mAdapter.data.size > 1) {
                    if (mAdapter.getTotalNum() != currentNum) {
                        ToastUtils.showShort("购买数量和邮寄物品数量不一致")
                        return
                    }
                    ShopSureAddressWindow.newBuilder()
                            .setView(R.layout.pop_shop_address)
                            .setBackgroundDrawable(BitmapDrawable())
                            .setSize(-1, -2)
                            .setViewOnClickListener(ShopSureAddressClickListener(this))
                            .setOutsideTouchable(false)
                            .setBackgroundDarkEnable(true)
                            .setBackgroundAlpha(0.6f)
                            .setAnimationStyle(R.style.anim_shop_address)
                            .setAddressData(mAdapter.data)
                            .build(mActivity)
                            .showAsBottom(fragmentView<RelativeLayout>(R.id.rl_layout))
                } else {
                    goodsInfo?.let {
                        // The amount is totalPrice formatted with Locale.US, so the decimal
                        // separator is always a dot. Four empty strings fill positional arguments.
                        mPresenter.addOrder(it, add_id, totalDeliveryPrice.toString(), currentNum.toString(), String.format(Locale.US, "%.2f", totalPrice), "", "", "", "", preferentialPrice.toString(), mAdapter.data, nowCoupon?.id)
                    }
                }
            }
            R.id.confirm_order_alipay_pay_layout -> {
                changePayType(2)
            }
            R.id.confirm_order_union_pay_layout -> {
                changePayType(3)
            }
            R.id.confirm_order_wechat_pay_layout -> {
                changePayType(4)
            }
            R.id.confirm_order_coupon_layout -> {
                // Uses noCouponPrice so that a coupon already applied does not lower the amount
                // the coupons are checked against.
                mPresenter.getCouponUnList(noCouponPrice.toString(), goodsInfo?.goods_id!!)
            }
        }
    }

    /**
     * Ticks exactly one of the three checkboxes for types 2, 3 and 4; any other value only updates
     * selectPayType.
     */
    private fun changePayType(switchType: Int) {
        selectPayType = switchType.toString()
        when (switchType) {
            2 -> {
                fragmentView<CheckBox>(R.id.confirm_order_union_pay_right_check).isChecked = false
                fragmentView<CheckBox>(R.id.confirm_order_wechat_pay_right_check).isChecked = false
                fragmentView<CheckBox>(R.id.confirm_order_alipay_right_check).isChecked = true
            }
            3 -> {
                fragmentView<CheckBox>(R.id.confirm_order_alipay_right_check).isChecked = false
                fragmentView<CheckBox>(R.id.confirm_order_wechat_pay_right_check).isChecked = false
                fragmentView<CheckBox>(R.id.confirm_order_union_pay_right_check).isChecked = true
            }
            4 -> {
                fragmentView<CheckBox>(R.id.confirm_order_alipay_right_check).isChecked = false
                fragmentView<CheckBox>(R.id.confirm_order_union_pay_right_check).isChecked = false
                fragmentView<CheckBox>(R.id.confirm_order_wechat_pay_right_check).isChecked = true
            }
        }
    }

    /**
     * resultCode 2 means the address picker returned a selection, and the request code tells a
     * replacement (1) from an addition (2). Any other result that carries data is read as a
     * pay_result reply, which the branches log as UnionPay.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 2) {
            when (requestCode) {
                1 -> {
                    // The cast requires the select_Address_info extra; a missing extra throws.
                    setAddressInfo(data?.getSerializableExtra("select_Address_info") as AddressData, false)
                }
                2 -> {
                    setAddressInfo(data?.getSerializableExtra("select_Address_info") as AddressData, true)
                }
            }
            LogUtils.d("requestCode  ${requestCode}  select info--->${data?.getSerializableExtra("select_Address_info") as AddressData}")
        } else {
            if (data == null) {
                return
            }
            val str = data.extras?.getString("pay_result")
            // Only success has follow-up: the order being paid is pushed, the user is routed by
            // order_from_type ("0" opens the order list, anything else the success page), and
            // pay_sucess is posted, the same string receiveEvent handles by finishing the
            // activity.
            when (str?.toLowerCase()) {
                "success" -> {
                    LogUtils.d("union pay success callback")
                    mPresenter.payingOrder?.let { mPresenter.pushOrder(it) }
                    val type = SharedPreferencesUtil.getInstance().getValue("order_from_type", "0") as String
                    if (type == "0") {
                        ARouter.getInstance().build("/my/MyOrderActivity").navigation()
                    } else {
                        ARouter.getInstance().build("/my/PaySuccessActivity").navigation()
                    }
                    EventBus.getDefault().post("pay_sucess")
                    ToastUtils.showShort("支付成功")
                }
                "fail" -> LogUtils.d("union pay fail callback")
                "cancel" -> LogUtils.d("union pay cancel callback")
            }
        }
    }

    /**
     * Set from the last spec item in setAddressAndDelivery and true until then. addressIsOk and
     * the freight decisions read it.
     */
    var isAddress = true//是否是地址购买
    var isDeliveryPrice = true//是否收取运费

    /**
     * Stores the address and gives it a starting count when it has none: all units if it is the
     * first row, otherwise 1. For example, buying 4 with an empty list gives buy_num 4. The single
     * address row is then swapped for the list, the row is added or replaced, and freight is
     * requested.
     */
    override fun setAddressInfo(addressInfo: AddressData, isAddNew: Boolean) {
        currentAddress = addressInfo
        if (currentAddress?.buy_num == 0) {
            if (mAdapter.data.size == 0) {
                currentAddress?.buy_num = currentNum
            } else {
                currentAddress?.buy_num = 1
            }
        }
        fragmentView<RelativeLayout>(R.id.confirm_order_address_layout).visibility = View.GONE
        fragmentView<TextView>(R.id.tv_address_line_top).visibility = View.VISIBLE
        fragmentView<TextView>(R.id.tv_address_line_bottom).visibility = View.VISIBLE
        fragmentView<RecyclerView>(R.id.rv_address).visibility = View.VISIBLE

        //判断要完全替换地址 还是增加地址
        if (isAddNew) {
            // Adding a row goes through calculateBuyNum type 2, so the footer and price are
            // refreshed.
            mAdapter.addData(addressInfo)
            calculateBuyNum(2, false, 0)
        } else {
            // -1 means no row was tapped, so the picked address is appended rather than replacing
            // a row.
            if (nowAddressClickPosition == -1) {
                mAdapter.addData(addressInfo)
            } else {
                mAdapter.changeAddress(nowAddressClickPosition, addressInfo)
            }
        }
        //获得邮费
        add_id = addressInfo.addr_id
        // Freight is requested for all rows only when the goods are bought per address and charge
        // freight; otherwise the freight row is hidden.
        if (isAddress && isDeliveryPrice) {
            mPresenter.getDeliveryPrice(goodsInfo!!.goods_id, mAdapter.getData(), oneList)
        } else {
            fragmentView<RelativeLayout>(R.id.confirm_order_delivery_layout).visibility = View.GONE
        }
    }

    override fun getPayType(): String {
        return selectPayType
    }

    /**
     * Each of the three payment-outcome strings closes the host activity; any other string is
     * ignored.
     */
    override fun receiveEvent(selectTagEvent: String) {
        when (selectTagEvent) {
            "pay_sucess" -> {
                mActivity.finish()
            }
            "wx_pay_cancel" -> {
                mActivity.finish()
            }
            "wx_pay_success" -> {
                mActivity.finish()
            }
        }
    }

    /**
     * Goods bought per address need at least one row before an order is placed; all other goods
     * pass.
     */
    override fun addressIsOk(): Boolean {
        if (isAddress) {
            return mAdapter.data.size > 0
        }
        return true
    }

    /**
     * Returns the spec items from the previous screen, serialised as JSON.
     */
    override fun getSelectGoodsInfo(): String {
        return Gson().toJson(oneList)
    }

    /**
     * The what tag that marks Alipay results in mHander.
     */
    private val ALIPAY_FLAG = 1
    /**
     * Built with no explicit Looper, so it binds to the thread that constructs the fragment. The
     * Alipay result produced on a worker thread is therefore handled on that thread, where toasts
     * and navigation run.
     */
    private val mHander = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                ALIPAY_FLAG -> {
                    // msg.obj is the raw string returned by PayTask.pay, which PayResult splits
                    // into the result and the status.
                    val payResult = PayResult(msg.obj as String)
                    val resultInfo = payResult.result// 同步返回需要验证的信息
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showShort("支付成功")
                        // On success the order being paid is pushed, then the user is routed by
                        // order_from_type and pay_sucess is posted, as on the UnionPay path.
                        mPresenter.payingOrder?.let { mPresenter.pushOrder(it) }
                        val type = SharedPreferencesUtil.getInstance().getValue("order_from_type", "0") as String
                        if (type == "0") {
                            ARouter.getInstance().build("/my/MyOrderActivity").navigation()
                        } else {
                            ARouter.getInstance().build("/my/PaySuccessActivity").navigation()
                        }
                        EventBus.getDefault().post("pay_sucess")
                    } else {
                        // Status "8000" only shows a toast and leaves the screen open. Any other
                        // non-success status shows a failure toast, opens the order list and
                        // finishes the activity.
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.showShort("支付结果确认中")
                        } else {
                            ToastUtils.showShort("支付失败")
                            ARouter.getInstance().build("/my/MyOrderActivity").navigation()
                            mActivity.finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * PayTask.pay blocks until Alipay returns, so it runs on a new thread and posts the raw result
     * back to mHander.
     */
    override fun startAliPay(payInfo: String) {
        val payRunnable = Runnable {
            val alipay = PayTask(mActivity)
            val result = alipay.pay(payInfo, true)
            LogUtils.e("支付宝返回", result)
            val msg = Message()
            msg.what = ALIPAY_FLAG
            msg.obj = result
            mHander.sendMessage(msg)
        }
        Thread(payRunnable).start()
    }

    override fun startUnionPay(tn: String, model: String) {
        LogUtils.d("tn----->$tn,----->$model")
        // Passes null for the two middle arguments. onActivityResult reads a pay_result extra for
        // the outcome.
        UPPayAssistEx.startPay(mActivity, null, null, tn, model)
    }

    /**
     * wechatPayIsOk must run first, because it creates wxApi; while wxApi is null, both calls are
     * skipped.
     */
    override fun startWechatPay(request: PayReq) {
        val app_id = Util.getAppKey(mActivity, Util.APPKEYTYPE.WX_KEY)
        wxApi?.registerApp(app_id)
        wxApi?.sendReq(request)
    }

    /**
     * Creates the WeChat API lazily with the app key, and refuses payment with a toast when the
     * WeChat app is not installed.
     */
    override fun wechatPayIsOk(): Boolean {
        if (wxApi == null) {
            val app_id = Util.getAppKey(mActivity, Util.APPKEYTYPE.WX_KEY)
            wxApi = WXAPIFactory.createWXAPI(mActivity, app_id)
        }
        if (wxApi != null && !wxApi!!.isWXAppInstalled) {
            ToastUtils.showShort("请先安装微信客户端!")
            return false
        }
        return true
    }

    //获得选中的地址运费
    private fun getDeliveryWithAddress() {
        var isMax = false
        var selectFee: FeeRuleData? = null
        val feeRuleLabel = goodsInfo?.fee_rule_label
        if (feeRuleLabel != null) {
            for (i in feeRuleLabel.indices) {
                val max = Integer.parseInt(feeRuleLabel[i].max!!)
                val min = Integer.parseInt(feeRuleLabel[i].min!!)
                if (min <= currentNum) {
                    if (max >= currentNum) {
                        isMax = true
                        selectFee = feeRuleLabel[i]
                    }
                }
            }
        }
        if (isMax) {
            if (selectFee?.is_delivery_price == "0") {
                if (selectFee.province_id.contains(currentAddress?.province_id)) {
                    mPresenter.getDeliveryWithAddress(goodsInfo!!.goods_id, currentAddress!!.province_id, currentAddress!!.city_id)
                } else {
                    totalDeliveryPrice = if (selectFee.is_delivery_price.isNullOrEmpty()) {
                        0.0F
                    } else {
                        selectFee.is_delivery_price!!.toFloat()
                    }
                    calculateGoodsTotalPrice()
                }
            } else {
                mPresenter.getDeliveryWithAddress(goodsInfo!!.goods_id, currentAddress!!.province_id, currentAddress!!.city_id)
            }
        } else {
            mPresenter.getDeliveryWithAddress(goodsInfo!!.goods_id, currentAddress!!.province_id, currentAddress!!.city_id)
        }
    }

    /**
     * Weight-based freight. For each spec item with positive weight, the fee is price + max(0,
     * int(weight * currentNum - first_weight)) * additional_price; items without weight add the
     * flat price. Example: weight 0.5, currentNum 6, first_weight 1, additional 2 and price 10
     * give int(3 - 1) = 2, so 10 + 4 = 14. Fees are summed over the items, and the total is then
     * recomputed.
     */
    override fun calculateTotalDeliveryPrice(price: String, first_weight: String, additional_price: String) {
        totalDeliveryPrice = 0.0F
        for (item in oneList) {
            val unit_price = if (item.price_discount.isNullOrEmpty()) {
                item.price
            } else {
                item.price_discount
            }
            if (item.weight!!.toFloat() > 0) {
                totalDeliveryPrice += ((item.weight!!.toFloat() * currentNum - first_weight.toFloat()).toInt().coerceAtLeast(0) * additional_price.toFloat() + price.toFloat())
            } else if (price.isNotEmpty()) {
                totalDeliveryPrice += price.toFloat()
            }
        }
        LogUtils.d("  获取运费成功 计算总价格 ----->$totalDeliveryPrice")
        calculateGoodsTotalPrice()
    }

    /**
     * Flat freight overload: the quoted price replaces the running freight, and the total is
     * recomputed.
     */
    override fun calculateTotalDeliveryPrice(price: String) {
        totalDeliveryPrice = price.toFloat()
        calculateGoodsTotalPrice()
    }

    /**
     * The first coupon in the reply is preselected and its less value becomes the deduction; an
     * empty list clears the coupon and sets the deduction to "0".
     */
    override fun showCouponList(list: List<CouponItemBean>) {
        if (list.isNotEmpty() && list.isNotEmpty()) {
            nowCoupon = list[0]
            lessMoneny = if (TextUtils.isEmpty(list[0].less)) {
                "0"
            } else {
                list[0].less!!
            }
        } else {
            nowCoupon = null
            lessMoneny = "0"
        }
        hideDialog()
        calculateGoodsCouponPrice()
    }

    var selectStr = ""//选中的商品属性
    var add_id = "0"//地址ID

    //显示优惠券选择弹窗
    override fun showCouponPop(useList: List<CouponItemBean>, unUseList: List<CouponItemBean>) {
        // Shows usable and unusable coupons with the current one marked. On submit the pick, which
        // may be null, replaces nowCoupon and its less value, or "0", becomes the deduction.
        CouponPopWindow.newBuilder()
                .setView(R.layout.pop_coupon)                        //设置ContentView
                .setBackgroundDrawable(BitmapDrawable())                                         //设置背景
                .setSize(-1, -2)                                    //设置宽高
                .setOutsideTouchable(false)                                                      //PopupWindow的范围之外点击不消失
                .setBackgroundDarkEnable(true)                                                   //开启背景颜色变黑
                .setViewOnClickListener(CouponPopViewClickListener())                            //View的点击事件监听
                .setBackgroundAlpha(0.6f)   //设置背景透明度
                .setUseCoupon(useList)   //添加可用的优惠券列表
                .setUnUseCoupon(unUseList)   //添加不可用的优惠券列表
                .setNowCoupon(nowCoupon)   //当前已选的优惠券
                .setSubmitClickLis(CouponPopWindow.OnSubmitClickListener {
                    nowCoupon = it
                    lessMoneny = if (it != null && !it.less.isNullOrEmpty()) {
                        it.less!!
                    } else {
                        "0"
                    }
                    // The pre-coupon step runs first, so noCouponPrice is current before the new
                    // deduction is applied.
                    calculateGoodsUnCouponPrice()
                    calculateGoodsCouponPrice()
                }).build(mActivity)
                .showAtLocation(fragmentView<RelativeLayout>(R.id.rl_layout), Gravity.BOTTOM, 0, 0)
    }

    /**
     * Kept as a string; "0" also serves as the no-coupon marker in calculateGoodsCouponPrice.
     */
    private var lessMoneny = "0"  //优惠券抵扣的金额

    //计算使用优惠券后的价格
    @SuppressLint("SetTextI18n")
    private fun calculateGoodsCouponPrice() {
        // The label reads "do not use" when coupons exist but none is applied, "none available"
        // when the presenter's coupon list is empty, and otherwise shows the deduction with a
        // count of 1.
        if (lessMoneny == "0" && mPresenter.getCouponList().size > 0) {
            fragmentView<TextView>(R.id.tv_coupon_no).visibility = View.VISIBLE
            fragmentView<TextView>(R.id.tv_coupon_no).text = "不使用"
            fragmentView<TextView>(R.id.tv_coupon_money).visibility = View.GONE
            fragmentView<TextView>(R.id.tv_coupon_num).visibility = View.GONE
        } else if (lessMoneny == "0") {
            fragmentView<TextView>(R.id.tv_coupon_no).visibility = View.VISIBLE
            fragmentView<TextView>(R.id.tv_coupon_no).text = "暂无可用"
            fragmentView<TextView>(R.id.tv_coupon_money).visibility = View.GONE
            fragmentView<TextView>(R.id.tv_coupon_num).visibility = View.GONE
        } else {
            fragmentView<TextView>(R.id.tv_coupon_no).visibility = View.GONE
            fragmentView<TextView>(R.id.tv_coupon_money).visibility = View.VISIBLE
            fragmentView<TextView>(R.id.tv_coupon_money).text = "-" + FormatUtils.formatPrice("\u00a5" + lessMoneny)
            fragmentView<TextView>(R.id.tv_coupon_num).visibility = View.VISIBLE
            fragmentView<TextView>(R.id.tv_coupon_num).text = "已选" + "\u0031" + "张"
        }
        // Example: noCouponPrice 55.00 and less "10" give 45.00. The 0.0001 nudge keeps HALF_UP
        // rounding from losing a cent to float error.
        totalPrice = noCouponPrice - lessMoneny.toFloat()
        totalPrice = BigDecimal(totalPrice.toDouble().plus(0.0001)).setScale(2, RoundingMode.HALF_UP).toDouble().toFloat()
        val priceStr = "¥${String.format("%.2f", totalPrice)}"
        val ss = SpannableString(priceStr)
        // Enlarges the text from after the currency sign up to the last two characters; for
        // "¥45.00" the span covers "45." and leaves "00" at normal size. Without a dot, everything
        // after the sign is enlarged.
        if (ss.contains(".")) {
            ss.setSpan(RelativeSizeSpan(2f), 1, ss.length - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            ss.setSpan(RelativeSizeSpan(2f), 1, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        fragmentView<TextView>(R.id.confirm_order_pay_total_price).text = ss
    }

    //优惠券弹窗的View点击回调
    private class CouponPopViewClickListener : CouponPopWindow.ViewClickListener {

        override fun getChildView(view: android.view.View, layoutResId: Int) {

        }

    }

    //确认地址弹窗的点击回调
    private class ShopSureAddressClickListener(TmpConfirmOrderFragment: ConfirmOrderFragment) : ShopSureAddressWindow.ViewClickListener {
        /**
         * Holds the fragment so that the confirm button reads its current order state at tap time.
         */
        var fragment = TmpConfirmOrderFragment
        override fun getChildView(view: android.view.View?, layoutResId: Int) {
            // Wires the popup's confirm button, throttled to 300 ms, to the same addOrder call as
            // the single-address path, built from the fragment's fields at that moment.
            view?.findViewById<TextView>(R.id.shop_sure_address_dialog_sure)?.let {
                RxView.clicks(it).throttleFirst(300, TimeUnit.MILLISECONDS)
                        .subscribe {
                            fragment.goodsInfo?.let { goods_data ->
                                fragment.mPresenter.addOrder(goods_data, fragment.add_id, fragment.totalDeliveryPrice.toString(), fragment.currentNum.toString(), String.format(Locale.US, "%.2f", fragment.totalPrice), "", "", "", "", fragment.preferentialPrice.toString(), fragment.mAdapter.data, fragment.nowCoupon?.id)
                            }
                        }
            }
        }
    }

    /**
     * Created in initView. Holds one row per delivery address, each row with its own buy_num.
     */
    lateinit var mAdapter: AdapterShopAddress
    private lateinit var mFooterView: android.view.View
    private lateinit var mAddAddress: LinearLayout
    /**
     * Last address picked. Once it is set, calculateBuyNum requests freight instead of pricing
     * directly.
     */
    private var currentAddress: AddressData? = null//当前地址
    /**
     * Row being edited; -1 means a picked address is appended.
     */
    private var nowAddressClickPosition = -1//当前点击了那个地址的修改

    /**
     * Overwritten in initView from shop_buy_num, which falls back to 0 when the extra is absent.
     */
    var currentNum = 1//商品当前数量
    /**
     * Integer.MAX_VALUE means no limit; 0 blocks both increases and new addresses.
     */
    private var maxBuyCount = Integer.MAX_VALUE
    /**
     * Spec items chosen on the previous screen. They set the unit price, the address and freight
     * flags, and the weight-based freight.
     */
    var oneList = arrayListOf<GoodsOneItemData>()
    /**
     * Refilled from goodsInfo.grounp_rule on every pre-coupon pricing pass.
     */
    var groupRuleList = arrayListOf<GrounpRule>()

}
