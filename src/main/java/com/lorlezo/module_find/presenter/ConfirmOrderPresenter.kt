/*
 * Drives a confirm-order screen. It checks the view's payment type and address, creates the order
 * through FindModel, and then hands the returned signed data to the view's Alipay, UnionPay or
 * WeChat start method based on pay_type. Every request runs on the io scheduler and delivers its
 * result on the Android main thread before it touches mView or shows toasts. addressList is
 * rebuilt before each request that serializes it. getCouponUnList reuses the coupon list cached by
 * an earlier getCouponList call. orderID and payingOrder hold the last order that pay received.
 */
package com.lorlezo.module_find.presenter

import android.annotation.SuppressLint

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.bean.find.AddOrderData
import com.lorlezo.lib_model.bean.find.AddressData
import com.lorlezo.lib_model.bean.find.CouponItemBean
import com.lorlezo.lib_model.bean.find.DeliveryAddressBean
import com.lorlezo.lib_model.bean.find.GoodsDetailData
import com.lorlezo.lib_model.bean.find.GoodsOneItemData
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.FindModel
import com.lorlezo.lib_model.util.Md5Util
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.Util
import com.lorlezo.module_find.contract.ConfirmOrderContract
import com.tencent.mm.opensdk.modelpay.PayReq

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.Serializable
import java.util.TreeMap

import org.json.JSONObject

class ConfirmOrderPresenter : BasePresenter<ConfirmOrderContract.View>(),
    ConfirmOrderContract.Preseneter {

    /**
     * Starts empty. getCouponList replaces it with the server result, or with a new empty list if
     * the request fails.
     */
    private var mCouponList: List<CouponItemBean> = ArrayList()
    private val model: FindModel = AllModelSingleton.getFindModel()
    private val PARTNER = "YOUR_ALIPAY_PARTNER_ID"//合作者身份ID
    private val SELLER = "13000000000"//卖家支付宝账号
    private val UNION_MODE = "00"

    /**
     * Stays "" until pay runs, so getOrderID returns an empty string before any order has been
     * created.
     */
    private var orderID = ""

    /** The order being paid: put_order tells the server when its payment succeeded. */
    var payingOrder: AddOrderData? = null

    /**
     * Does nothing.
     */
    override fun refresh() {

    }


    /**
     * Checks the pay type and address before any network call. On failure it shows a toast and
     * returns, so no order is sent. On success it passes the created order to pay.
     */
    @SuppressLint("CheckResult")
    override fun addOrder(
        goodsData: GoodsDetailData,
        addr_id: String, fee: String, goods_quantity: String, order_amount: String,
        user_code: String, code_discount: String,
        code_user_id: String, goods_rebate_mony: String, offline_coupons: String,
        address: List<AddressData>, coupon_receive_id: String?
    ) {
        // Serializes the group rule to one JSON string. This happens before the checks, so it runs
        // even when the method returns early.
        val group = Gson().toJson(goodsData.grounp_rule)
        // A pay type of "0" is treated as no type chosen.
        if (mView.getPayType() == "0") {
            ToastUtils.showShort("请选择支付类型")
            return
        }
        if (!mView.addressIsOk()) {
            ToastUtils.showShort("请选择地址")
            return
        }
        // addressList is shared with getDeliveryPrice. Without clearing it, entries from an
        // earlier call would be sent again. For example, two addresses with buy_num 2 and 1
        // produce two entries with quantity "2" and "1".
        addressList.clear()
        for (item in address) {
            val address = DeliveryAddressBean()
            address.addr_id = item.addr_id
            address.quantity = item.buy_num.toString()
            addressList.add(address)
        }
        // Every argument is passed by position, and most are Strings. Swapping two of them still
        // compiles, so the order must match FindModel.addOrder's parameters. The literals "1", "1"
        // and "0" fill fixed slots.
        model.addOrder(
            mView.getPayType(),
            goodsData.service_type, "1", "1",
            goods_quantity, goodsData.goods_id, goodsData.goods_name,
            order_amount, goodsData.discount_range, mView.getSelectGoodsInfo(), goodsData.valid_time.toString(),
            goodsData.valid_date.toString(),
            "0",
            fee,
            addr_id,
            group, goodsData.coupon.toString(), user_code, code_discount, code_user_id, goods_rebate_mony, offline_coupons,
            Gson().toJson(addressList), coupon_receive_id
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // pay saves the order state and starts payment. The order's ctime is then stored
                // with the orderid as its key.
                pay(it)
                SharedPreferencesUtil.getInstance().putValue(it.orderid, it.ctime)
            }, {
                // WebManager.setThrowable turns the error into the toast text.
                ToastUtils.showShort(WebManager.setThrowable(it))
            })
    }

    @SuppressLint("CheckResult")
    override fun getDefaultAddress() {
        // Failures are ignored. A null data field leaves the view unchanged.
        model.getDefaultAddress().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                it.data?.let { address -> mView.setAddressInfo(address, false) }
            }, {
            })
    }

    /**
     * Sends the fields of an existing AddOrderData again, serializing goods_info to JSON. The
     * response code chooses a toast. Codes not listed in the when block show nothing.
     */
    @SuppressLint("CheckResult")
    override fun pushOrder(addOrderData: AddOrderData) {
        model.pushOrder(
            addOrderData.pay_type,
            addOrderData.service_type,
            addOrderData.type,
            addOrderData.`is_test_order`,
            addOrderData.goods_quantity,
            addOrderData.goods_id,
            addOrderData.goods_name,
            addOrderData.order_amount,
            addOrderData.discount,
            Gson().toJson(addOrderData.goods_info),
            addOrderData.valid_time,
            addOrderData.valid_date,
            addOrderData.`is_charge`,
            addOrderData.fee,
            addOrderData.addr_id,
            addOrderData.orderid
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                when (it.code) {
                    "2" -> ToastUtils.showShort("没有可支付的订单")
                    "3" -> ToastUtils.showShort("生成购买码失败")
                    "4" -> ToastUtils.showShort("邀请人不存在")
                    "5" -> ToastUtils.showShort("邀请码无效")
                    "6" -> ToastUtils.showShort("支付类型为0元购，支付成功")
                    "7" -> ToastUtils.showShort("邮寄地址id为空")
                    "8" -> ToastUtils.showShort("优惠码获取失败")
                    "9" -> ToastUtils.showShort("优惠码使用失败")
                    "10" -> ToastUtils.showShort("运费获取失败")
                    "18" -> ToastUtils.showShort("驳回支付")
                    "12" -> ToastUtils.showShort("优惠码不能为空")
                    "13" -> ToastUtils.showShort("优惠码和课程无关")
                    "14" -> ToastUtils.showShort("抵用券不存在")
                    "15" -> ToastUtils.showShort("抵用券和课程不匹配")
                    "16" -> ToastUtils.showShort("抵用券不能使用了")
                    "17" -> ToastUtils.showShort("订单生成失败")
                }
            }, {
                ToastUtils.showShort(WebManager.setThrowable(it))
            })
    }

    /**
     * Stores the order in fields and shared preferences before branching, so this state is saved
     * even when pay_type matches no branch. "2" starts Alipay, "3" starts UnionPay and "4" starts
     * WeChat, each using data that rsa_sign carries as JSON text.
     */
    private fun pay(data: AddOrderData) {
        payingOrder = data
        // A null orderid is stored as "".
        orderID = data.orderid ?: ""
        SharedPreferencesUtil.getInstance().putValue("order_item_order_id", data.orderid)
        SharedPreferencesUtil.getInstance().putObject("agreement_bean", data.`agreement` as Serializable?)
        SharedPreferencesUtil.getInstance().putValue("order_from_type", data.courseType)
        when (data.`pay_type`) {
            "2" -> {
                val jsonObject = JSONObject(data.rsa_sign.toString())
                // optString returns "" instead of throwing when the sign key is missing.
                val rsa2 = jsonObject.optString("sign")
                mView.startAliPay(rsa2)
            }
            "3" -> {
                LogUtils.d("----->" + "data : " + JSONObject(data.rsa_sign.toString()).optString("sign"))
                val preId = JSONObject(data.rsa_sign.toString()).optString("sign")
                mView.startUnionPay(preId, UNION_MODE)
            }
            "4" -> {
                // When the view reports that WeChat pay is not supported, the method only writes a
                // log line. No request is built and no toast is shown.
                val isPaySupported: Boolean = mView.wechatPayIsOk()
                if (isPaySupported) {
                    LogUtils.d("testtest", "==支持微信支付===" + data.rsa_sign)
                    val req = PayReq()
                    val json = JSONObject(data.rsa_sign.toString())

                    // sorted parameters for the client-side signature
                    val map = TreeMap<String, String>()
                    // The signing keys are lowercase, while the JSON keys are camelCase. The
                    // TreeMap sorts them as appid, noncestr, package, partnerid, prepayid,
                    // timestamp.
                    map.put("appid", json.optString("appId"))
                    map.put("partnerid", json.optString("partnerId"))
                    map.put("prepayid", json.optString("prepayId"))
                    map.put("package", json.optString("package"))
                    map.put("noncestr", json.optString("nonceStr"))
                    map.put("timestamp", json.optString("timeStamp"))

                    // These are the same values that were put in the map, so the sign is computed
                    // over exactly the fields sent in the request.
                    req.appId = json.optString("appId")
                    req.partnerId = json.optString("partnerId")
                    req.prepayId = json.optString("prepayId")
                    req.packageValue = json.optString("package")
                    req.nonceStr = json.optString("nonceStr")
                    req.timeStamp = json.optString("timeStamp")
                    req.sign = getSingeTwo(map)
                    mView.startWechatPay(req)
                    LogUtils.d("testtest", "===跳转到微信支付===")
                } else {
                    LogUtils.d("testtest", "===不支持微信支付===")
                }
            }
        }
    }

    /**
     * Joins the entries in TreeMap key order as key=value&, appends key= and the app key, then
     * hashes the result. For example, entries a=1 and b=2 become "a=1&b=2&key=" followed by the
     * key, and that string is hashed.
     */
    private fun getSingeTwo(map: TreeMap<String, String>): String {
        val stringBuilder = StringBuilder()
        for (key in map.keys) {
            val value = map[key]
            LogUtils.d("--->" + "key :" + key + "--->" + "value: " + value)
            stringBuilder.append("$key=$value")
            stringBuilder.append("&")
        }
        // The app key comes last, after the trailing '&'. BaseApplication.instance must be set, or
        // the !! operator throws.
        stringBuilder.append("key=" + Util.getAppKey(
            BaseApplication.instance!!.application,
            Util.APPKEYTYPE.WX_SECRET
        ))
        val string = stringBuilder.toString()
        // Md5Util's digest is uppercased before it becomes the request's sign.
        return Md5Util.getStringMD5(string).toUpperCase()
    }

    /**
     * Shared by addOrder and getDeliveryPrice. Each of them clears and refills it before
     * serializing.
     */
    val addressList = ArrayList<DeliveryAddressBean>()

    @SuppressLint("CheckResult")
    override fun getDeliveryWithAddress(goods_id: String, province_id: String, city_id: String) {
        model.getDeliveryWithAddress(goods_id, province_id, city_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Passes the base price, first weight and additional price, and leaves the total
                // to the view.
                mView.calculateTotalDeliveryPrice(it.price, it.first_weight, it.additional_price)
            }, {
                ToastUtils.showShort(WebManager.setThrowable(it))
            })
    }


    /**
     * Returns the orderid from the last call to pay, or "".
     */
    override fun getOrderID(): String {
        return orderID
    }

    @SuppressLint("CheckResult")
    override fun getDeliveryPrice(goods_id: String, address: List<AddressData>, goods_info: ArrayList<GoodsOneItemData>) {
        // Rebuilds addressList the same way addOrder does, so the fee covers the current addresses
        // and quantities.
        addressList.clear()
        for (item in address) {
            val address = DeliveryAddressBean()
            address.addr_id = item.addr_id
            address.quantity = item.buy_num.toString()
            addressList.add(address)
        }
        model.getDeliveryPrice(goods_id, Gson().toJson(addressList), Gson().toJson(goods_info))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Only the fee is passed here, unlike the three-value call in
                // getDeliveryWithAddress.
                mView.calculateTotalDeliveryPrice(it.fee)
            }, {
                ToastUtils.showShort(WebManager.setThrowable(it))
            })
    }

    /**
     * Requests page 1 with size 2000 and flag "0". Both outcomes cache a list and call
     * showCouponList, so the view always receives a list.
     */
    override fun getCouponList(money: String, goodsId: String) {
        model.getCouponList(money, goodsId, "0", 1, 2000).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                mCouponList = it
                mView.showCouponList(mCouponList)
            }, {
                mCouponList = ArrayList()
                mView.showCouponList(mCouponList)
            })
    }

    /**
     * Returns the cached list, which is empty before the first load.
     */
    override fun getCouponList(): List<CouponItemBean> {
        return mCouponList
    }

    /**
     * Shows the wait dialog first. Both the success and error paths hide it.
     */
    override fun getCouponUnList(money: String, goodsId: String) {
        mView.showWaitDialog("加载中")
        model.getCouponList(money, goodsId, "1", 1, 2000).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                mView.hideDialog()
                // Pairs the list cached by getCouponList with the newly fetched one. If
                // getCouponList has not run, the first list is empty.
                mView.showCouponPop(mCouponList, it)
            }, {
                mView.hideDialog()
                mView.showCouponPop(mCouponList, ArrayList())
            })
    }
}
