/*
 * Shows one order's details, lets the user copy its number, review it or open its logistics page,
 * and restarts or pays an unpaid order. The presenter loads the order from orderId and hands it
 * back through setOrderDetailData, which fills the views and caches it in orderInfo for the click
 * handlers. Paying goes through the presenter back into startPay, which saves the order id,
 * agreement and course type to SharedPreferences and then starts an Alipay, UnionPay or WeChat
 * payment by pay_type. The Alipay result comes back through mHander and the UnionPay result
 * through onActivityResult, and both read the saved order_from_type to pick the next screen.
 */
package com.lorlezo.module_my.fragment

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.OrderDetailData
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.help.PayResult
import com.lorlezo.lib_model.help.RecyclerDecorationHelper
import com.lorlezo.lib_model.util.Md5Util
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.Util
import com.lorlezo.module_my.R
import com.lorlezo.module_my.activity.MyOrderActivity
import com.lorlezo.module_my.adapter.AdapterOrderAddress
import com.lorlezo.module_my.contract.OrderDetailContract
import com.lorlezo.module_my.presenter.OrderDetailPresenter
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.unionpay.UPPayAssistEx
import java.util.TreeMap
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_order_detail.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as the View side of OrderDetailContract: the presenter pushes data in through
 * setOrderDetailData and starts payment through startPay.
 */
class OrderDetailFragment : BasePresenterFragment<String, OrderDetailContract.View, OrderDetailContract.Presenter>(), OrderDetailContract.View, View.OnClickListener {
    /**
     * Stays null until wechatPayIsOk first creates it, then is reused by startWechatPay for every
     * later WeChat payment.
     */
    private var wxApi: IWXAPI? = null

    private var mPresenter: OrderDetailPresenter = OrderDetailPresenter()
    /**
     * Returns the same instance that initData and the pay button call, so the base class and this
     * fragment drive one presenter.
     */
    override fun getPresenter(): IPresenter<OrderDetailContract.View> {
        return mPresenter
    }

    override fun orderIsOk(item: OrderDetailData) {

    }


    /**
     * Read from the "is_time_order" argument; when true the whole bottom bar is hidden, so the
     * order can't be paid or reviewed here.
     */
    private var is_time_out_order = false

    /**
     * Stays empty until initView reads the "order_item_order_id" argument, so initData only
     * requests the right order if initView has run first.
     */
    private var orderId = ""
    override fun initLayoutId(): Int {
        return R.layout.fragment_order_detail
    }

    override fun initView() {
        // Without arguments both fields keep their defaults, an empty id and false.
        arguments?.run {
            orderId = getString("order_item_order_id")
            is_time_out_order = getBoolean("is_time_order")
        }
        (mActivity as MyOrderActivity).setDefaultTitle("订单详情")
        order_detail_appraise.setOnClickListener(this)

        order_detail_copy.setOnClickListener(this)

        order_detail_logistical.setOnClickListener(this)

        if (is_time_out_order) {
            order_detail_bottom_layout.visibility = View.GONE
        }


        recyclerView_order.layoutManager = LinearLayoutManager(mActivity)
        // The divider is 1dp high and takes its colour from the module_course resources, not this
        // module's.
        recyclerView_order.addItemDecoration(RecyclerDecorationHelper(resources.getDimensionPixelSize(R.dimen.dp_1), resources.getColor(com.lorlezo.module_course.R.color.white_f8f8f8)))

        // The adapter starts empty and only gets address rows once setOrderDetailData runs.
        recyclerView_order.adapter = mAddressAdapter
        addListener()
    }

    @SuppressLint("CheckResult")
    private fun addListener() {
        // throttleFirst passes the first click in each 300 ms window and drops the rest. The route
        // is chosen by the button text, which setOrderDetailData sets from is_evaluate, so these
        // literals must match that text exactly.
        RxView.clicks(order_detail_appraise).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            if (order_detail_appraise.text == "已评价") {
                // Before the order has loaded, orderInfo is null and every extra passed here is
                // null.
                ARouter.getInstance().build("/find/GoodsAppraiseActivity").withString("goods_id", orderInfo?.goods_id).withInt("type", 2).navigation()

            } else {
                ARouter.getInstance().build("/my/AppraiseActivity")
                        .withString("order_item_order_id", orderInfo?.orderid)
                        .withString("order_item_order_time", orderInfo?.utime)
                        .withString("goods_id", orderInfo?.goods_id)
                        .withString("order_item_goods_img", orderInfo?.thumb_img).navigation()
            }
        }

        // Copies the order number as shown in the view, so it is empty until data has loaded.
        RxView.clicks(order_detail_copy).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            val cm = mActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // 将文本内容放到系统剪贴板里。
            cm.primaryClip = ClipData.newPlainText("lable", order_detail_order_id.text)
            ToastUtils.showShort("已复制订单号")
        }

        // Opens the shared web view on the order's view_url. The button is visible only when
        // view_type is "1".
        RxView.clicks(order_detail_logistical).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            ARouter.getInstance().build("/module_model/WebViewActivity")
                    .withString("web_view_url", orderInfo?.view_url)
                    .withString("web_view_title", "物流信息")
                    .navigation()
        }
    }


    override fun initData() {
        // The presenter answers through setOrderDetailData, which fills the views and caches the
        // order.
        mPresenter.getOrderDetail(orderId)
    }

    /**
     * Routes the same three actions by view id as the RxView subscriptions in addListener.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.order_detail_copy -> {
                val cm = mActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // 将文本内容放到系统剪贴板里。
                cm.primaryClip = ClipData.newPlainText("lable", order_detail_order_id.text)
                ToastUtils.showShort("已复制订单号")
            }
            R.id.order_detail_appraise -> {
                if (order_detail_appraise.text == "已评价") {
                    ARouter.getInstance().build("/find/GoodsAppraiseActivity").withString("goods_id", orderInfo?.goods_id).withInt("type", 2).navigation()

                } else {
                    ARouter.getInstance().build("/my/AppraiseActivity")
                            .withString("order_item_order_id", orderInfo?.orderid)
                            .withString("order_item_order_time", orderInfo?.utime)
                            .withString("goods_id", orderInfo?.goods_id)
                            .withString("order_item_goods_img", orderInfo?.thumb_img).navigation()
                }
            }
            R.id.order_detail_logistical -> {
                ARouter.getInstance().build("/module_model/WebViewActivity")
                        .withString("web_view_url", orderInfo?.view_url)
                        .withString("web_view_title", "物流信息")
                        .navigation()
            }
        }
    }

    /**
     * Caches the last loaded order so the click handlers can read goods_id, orderid, utime,
     * thumb_img and view_url. It is null until the first load.
     */
    private var orderInfo: OrderDetailData? = null
    private var mAddressAdapter = AdapterOrderAddress()
    override fun setOrderDetailData(orderData: OrderDetailData) {
        orderInfo = orderData
        // A null or empty address list hides the list. Otherwise the adapter replaces its rows
        // with the new list.
        if (orderData.address.isNullOrEmpty()) {
            recyclerView_order.visibility = View.GONE
        } else {
            mAddressAdapter.setNewData(orderData?.address)
        }

        Glide.with(mActivity).load(orderData?.thumb_img).apply(GlideHelp.roundedCornersOptions()).into(order_detail_goods_img)
        order_detail_goods_name.text = orderData?.goods_name
        order_detail_goods_desc.text = orderData?.goods_property
        order_detail_order_id.text = orderData?.orderid
        order_detail_pay_time.text = orderData?.utime               // 支付时间

        // An optional row is hidden when its text is null or empty. The same pattern repeats below
        // for the delivery code and group rule rows.
        if (orderData.valid_time.isNullOrEmpty()) {
            order_detail_valid_layout.visibility = View.GONE
        } else {
            order_detail_valid_layout.visibility = View.VISIBLE
            order_detail_valid_time.text = orderData?.valid_time           //有效期
        }

        if (orderData.delivery_code.isNullOrEmpty() || orderData.delivery_code == "0") {
            //如果这个字段没有数据则不显示  （0为没有核销码）
            order_detail_delivery_code_layout.visibility = View.GONE
        } else {
            order_detail_delivery_code_layout.visibility = View.VISIBLE
            order_detail_delivery_code.text = orderData?.delivery_code     //核销码
        }

        /* pay_type
           2=支付宝支付,3=银联支付,4=微信支付,10=兑换
         */
        when (orderData?.pay_type) {
            "2" -> {
                order_detail_pay_type.text = "支付宝"
            }
            "3" -> {
                order_detail_pay_type.text = "银联"
            }
            "4" -> {
                order_detail_pay_type.text = "微信"
            }
            "10" -> {
                order_detail_pay_type.text = "兑换"
            }
            else -> {
                order_detail_pay_type.text = ""
            }
        }

        if (orderData.grounp_rule_str.isNullOrEmpty()) {
            order_detail_group_rule_layout.visibility = View.GONE
        } else {
            order_detail_group_rule_layout.visibility = View.VISIBLE
            order_detail_group_rule_tv.text = orderData?.grounp_rule_str      //拼团规则
        }

        // The text is parsed as a float, so "0.00" hides the row and "5" shows it. Text that is
        // not a number throws NumberFormatException.
        if (orderData.coupon.isEmpty() || orderData.coupon.toFloat() <= 0) {
            order_detail_discount_layout.visibility = View.GONE
        } else {
            order_detail_discount_layout.visibility = View.VISIBLE
            order_detail_discount_tv.text = orderData?.coupon                 //优惠信息
        }

        if (orderData.coupon_less.isEmpty() || orderData.coupon_less.toFloat() <= 0) {
            order_detail_coupon_layout.visibility = View.GONE
        } else {
            order_detail_coupon_layout.visibility = View.VISIBLE
            // For coupon_less "10" this shows "-¥10".
            order_detail_coupon_tv.text = "-¥" + orderData?.coupon_less             // 优惠券抵消
        }

        order_detail_goods_price.text = orderData?.goods_price
        // For goods_quantity "2" this shows "x2".
        order_detail_goods_num.text = "x" + orderData?.goods_quantity
        order_detail_goods_delivery.text = orderData?.fee
        order_detail_order_price.text = orderData?.order_amount

        // The labels set here are the exact strings both appraise click handlers compare against.
        if(orderData?.is_evaluate=="1"){
            order_detail_appraise.text = "已评价"
        }else{
            order_detail_appraise.text="晒单评价"
        }

        // view_type 为 1 时显示物流信息按钮
        if(orderData?.view_type=="1"){
            order_detail_logistical.visibility = View.VISIBLE
        }else{
            order_detail_logistical.visibility = View.GONE
        }

        // 交易状态（0=未付款,1=已付款,2=交易成功,3=交易关闭4=交易取消）
        when (orderData?.pay_status) {
            "0" -> {
                // Reads a start time in seconds stored under the order id. For a stored 1000 and a
                // current time of 87500, the gap is 86500, which is over 86400 (24 hours), so the
                // button offers to start again. A gap of 86400 or less offers to pay now, and a
                // missing value also offers to start again. A non-numeric stored value makes
                // toLong throw.
                val time_out = SharedPreferencesUtil.getInstance().getValue(orderData.orderid, "").toString()
                if (time_out.isNotEmpty()) {
                    val out_time_value = System.currentTimeMillis() / 1000 - time_out.toLong()
                    if (out_time_value > 24 * 60 * 60) {
                        order_detail_buy_now.text = "重新发起"
                    } else {
                        order_detail_buy_now.text = "立即支付"
                    }
                } else {
                    order_detail_buy_now.text = "重新发起"
                }
                order_detail_appraise.visibility = View.GONE
            }
            "1" -> {
                order_detail_buy_now.visibility = View.GONE
                order_detail_appraise.visibility = View.VISIBLE
                order_detail_pay_time_layout.visibility = View.VISIBLE  // 支付时间

            }
            "2" -> {

            }
            "3" -> {

            }
        }

        // The listener is replaced on every load and captures this orderData. It chooses a branch
        // by the text set in the pay_status block above, and any other text does nothing.
        order_detail_buy_now.setOnClickListener {
            if (order_detail_buy_now.text == "重新发起") {
                // Sends the user back to the goods page to place a new order.
                ARouter.getInstance().build("/find/ShopDetailActivity").withString("goods_id", orderData.goods_id).withInt("is_shop", 0).navigation()
            } else if (order_detail_buy_now.text == "立即支付") {
                // Asks the presenter to check the order's coupon. startPay is the contract
                // callback through which payment actually begins.
                mPresenter.checkCouponIsUse(orderData.orderid, orderData)
            }
        }
    }


    @SuppressLint("HandlerLeak")
    private var mHander = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)

            when (msg?.what) {
                // ALIPAY_FLAG is declared after mHander, but handleMessage only runs after
                // construction, so the field is set by then.
                ALIPAY_FLAG -> {
                    val result = msg.obj as String
                    val payResult = PayResult(result)
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    val resultInfo = payResult.result// 同步返回需要验证的信息

                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。支付宝同步返回支付成功

                        val from_type = SharedPreferencesUtil.getInstance().getValue("order_from_type","0") as String
                        if (from_type == "0") {
                            ARouter.getInstance().build("/my/MyOrderActivity").navigation()
                        } else {
                            ARouter.getInstance().build("/my/PaySuccessActivity").navigation()
                        }

                        // Listeners elsewhere must match this event string exactly as spelled.
                        EventBus.getDefault().post("pay_sucess")
                        ToastUtils.showShort("支付成功")
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtils.showShort("支付结果确认中")
                        // 该笔订单的支付结果可能会延迟到账，最终支付成功请以服务端异步通知为准
                    } else {
                        // 同步返回支付失败，请以服务端异步通知的状态为准
                        ToastUtils.showShort("支付失败")
                    }
                    return
                }
                else -> return
            }
        }
    }
    /**
     * 支付宝支付结果的消息标识
     */
    private val ALIPAY_FLAG = 1


    @Throws(JSONException::class)
    override fun startPay(item: OrderDetailData) {
        LogUtils.d("-------立即支付回调 ---->" + item.pay_type)
        SharedPreferencesUtil.getInstance().putValue("order_item_order_id",item?.orderid)
        SharedPreferencesUtil.getInstance().putObject("agreement_bean",item.agreement)
        SharedPreferencesUtil.getInstance().putValue("order_from_type", item.courseType)
        when (item.pay_type) {
            "2" -> {
                //调起支付宝支付
                val alipay_sign = JSONObject(item?.rsa_sign.toString()).optString("sign")
                startAliPay(alipay_sign)
            }
            "3" -> {
                //调起银联支付
                val unionPays = JSONObject(item?.rsa_sign.toString()).optString("sign")
                startUnionPay(unionPays, "00")
            }
            "4" -> {
                if (wechatPayIsOk()) {
                    LogUtils.d("testtest", "==支持微信支付===" + item.rsa_sign)
                    val req = PayReq()
                    val mWxSing = JSONObject(item?.rsa_sign.toString()).optString("sign")
                    val jsonObj = JSONObject(mWxSing)
                    // TreeMap keeps the keys in ascending order (appid, noncestr, package,
                    // partnerid, prepayid, timestamp), which is the order getSingeTwo joins them
                    // in.
                    val params1 = TreeMap<String, String>()
                    params1["appid"] = jsonObj.optString("appId")
                    params1["partnerid"] = jsonObj.optString("partnerId")
                    params1["prepayid"] = jsonObj.optString("prepayId")
                    params1["package"] = jsonObj.optString("package")
                    params1["noncestr"] = jsonObj.optString("nonceStr")
                    params1["timestamp"] = jsonObj.optString("timeStamp")
                    req.appId = jsonObj.optString("appId")
                    req.partnerId = jsonObj.optString("partnerId")
                    req.prepayId = jsonObj.optString("prepayId")
                    req.packageValue = jsonObj.optString("package")
                    req.nonceStr = jsonObj.optString("nonceStr")
                    req.timeStamp = jsonObj.optString("timeStamp")
                    // The request's sign is computed here from these six fields, not taken from
                    // the server's JSON.
                    req.sign = getSingeTwo(params1).toString()
                    startWechatPay(req)
                    LogUtils.d("testtest", "===跳转到微信支付===")
                } else {
                    LogUtils.d("testtest", "===不支持微信支付===")
                }
            }
        }
    }


    fun startAliPay(payInfo: String) {
        // PayTask.pay blocks until Alipay returns, so it runs on a new thread and its result is
        // passed to mHander as a message.
        val payRunnable = Runnable {
            val alipay = PayTask(mActivity)
            // 调用支付接口，获取支付结果
            val result = alipay.pay(payInfo, true)
            LogUtils.e("支付宝返回",result)

            val msg = Message()
            msg.what = ALIPAY_FLAG
            msg.obj = result
            mHander.sendMessage(msg)
        }

        // 必须异步调用
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * 调起银联支付
     */
    private fun startUnionPay(tn: String, model: String) {
        //通过sing 调起银联支付

        LogUtils.d("tn----->$tn,----->$model")

        /***************************************************
         * 参数说明：
         *
         * context ：当前应用的Activity上下文     例如:YourActivity.this
         * serverMode ："00" - 启动银联正式环境
         * "01" - 连接银联测试环境
         *
         */
        UPPayAssistEx.startPay(mActivity, null, null, tn, model)
    }


    /**
     * 调用微信支付
     */
    private fun startWechatPay(request: PayReq) {
        // The key is registered again before every request. This is only reached after
        // wechatPayIsOk has created wxApi.
        val app_key = Util.getAppKey(mActivity, Util.APPKEYTYPE.WX_KEY)
        wxApi?.registerApp(app_key)
        wxApi?.sendReq(request)
    }







    /**
     * Creates wxApi on first use. Returns false with a toast when WeChat isn't installed, and
     * returns true otherwise.
     */
    private fun wechatPayIsOk(): Boolean {
        var isOk = true
        if (null == wxApi) {
            val app_key = Util.getAppKey(mActivity, Util.APPKEYTYPE.WX_KEY)
            wxApi = WXAPIFactory.createWXAPI(mActivity, app_key)
        }
        if (wxApi != null && !wxApi!!.isWXAppInstalled) {
            ToastUtils.showShort("请先安装微信客户端!")
            isOk = false
        }

        return isOk
    }


    //微信支付处理
    private fun getSingeTwo(params: TreeMap<String, String>): String {
        // Joins the sorted pairs as "k=v&", appends "key=" plus the WX_SECRET value, then takes
        // the uppercase MD5. For a=1 and b=2 with a secret S, the hashed text is "a=1&b=2&key=S".
        // A null MD5 result makes the !! throw.
        val sortedParams = StringBuilder()

        for (key in params.keys) {
            LogUtils.d("--->key :$key--->value: " + params[key])
            sortedParams.append("$key=" + params[key])
            sortedParams.append("&")
        }
        LogUtils.e("testtest", "二次签名排序:  $sortedParams")
        var signTwo = sortedParams.append("key=" + Util.getAppKey(BaseApplication.instance!!.application, Util.APPKEYTYPE.WX_SECRET)).toString()
        signTwo = Md5Util.getStringMD5(signTwo)
        return signTwo!!.toUpperCase()
    }



    /**
     * Handles the UnionPay result. A null intent is ignored. The extras and "pay_result" are
     * assumed present, since a missing one throws on !! or toLowerCase. Matching is
     * case-insensitive, so "SUCCESS" counts as success.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) return
        val pay_result = data.getExtras()!!.getString("pay_result")
        val result = pay_result
        // Only "success" navigates. "fail" and "cancel" only log, and any other value does
        // nothing.
        when (result.toLowerCase()) {
            "fail" -> LogUtils.d("union pay fail callback")
            "cancel" -> LogUtils.d("union pay cancel callback")
            "success" -> {
                LogUtils.d("union pay success callback")
                val from_type = SharedPreferencesUtil.getInstance().getValue("order_from_type","0") as String
                if (from_type == "0") {
                    ARouter.getInstance().build("/my/MyOrderActivity").navigation()
                } else {
                    ARouter.getInstance().build("/my/PaySuccessActivity").navigation()
                }
                EventBus.getDefault().post("pay_sucess")
                ToastUtils.showShort("支付成功")
                // Finishes the host activity after navigating, so the user doesn't return to this
                // unpaid detail page.
                mActivity.finish()
            }
        }
    }

}
