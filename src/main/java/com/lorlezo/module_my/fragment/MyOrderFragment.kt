/*
 * Shows the user's order list and lets them pay an unpaid order through one of three payment SDKs.
 * Loading, refreshing and paging go to MyOrderPresenter, which calls back with setOrderData,
 * refreshSuccess and loadMoreSuccess. A pay tap goes through the presenter to orderIsOk, which
 * picks the SDK by pay_type. Before launch it saves the order in payingOrder and its source type
 * in SharedPreferences, so the later Alipay handler or UnionPay onActivityResult can report the
 * order and choose where to navigate.
 */
package com.lorlezo.module_my.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.OrderData
import com.lorlezo.lib_model.help.PayResult
import com.lorlezo.lib_model.util.Md5Util
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.Util
import com.lorlezo.module_my.R
import com.lorlezo.module_my.activity.MyOrderActivity
import com.lorlezo.module_my.adapter.MyOrderAdapter
import com.lorlezo.module_my.contract.MyOrderContract
import com.lorlezo.module_my.presenter.MyOrderPresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.unionpay.UPPayAssistEx
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.util.TreeMap

/**
 * Acts as the contract's View, the adapter's item listener and the refresh layout's pull and
 * load-more listener, so all list events end up here.
 */
class MyOrderFragment: BasePresenterFragment<String, MyOrderContract.View, MyOrderContract.Presenter>(),
    MyOrderContract.View, MyOrderAdapter.OrderItemClickListener, OnRefreshListener, OnLoadMoreListener {
    /**
     * The base fragment reaches the presenter through this getter; every data request below still
     * calls mPresenter directly.
     */
    override fun getPresenter(): IPresenter<MyOrderContract.View> = mPresenter

    override fun initLayoutId(): Int = R.layout.fragment_my_order

    var mPresenter = MyOrderPresenter()
    var mAdapter = MyOrderAdapter()

    /**
     * The empty view shown when the adapter has no rows carries the "暂无订单" (no orders) message.
     */
    override fun initView() {
        super.initView()
        requireView().findViewById<RecyclerView>(R.id.personal_my_order_recycleview).layoutManager = LinearLayoutManager(mActivity)
        requireView().findViewById<RecyclerView>(R.id.personal_my_order_recycleview).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.personal_my_order_recycleview).setHasFixedSize(true)
        mAdapter.setOrderItemClickListener(this)
        mAdapter.setEmptyView(showLogoNullDataView("暂无订单"))
        requireView().findViewById<SmartRefreshLayout>(R.id.my_order_refresh_layout).setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.my_order_refresh_layout).setOnLoadMoreListener(this)
  }

    override fun initData() {
        mPresenter.getOrderList()
    }

    /**
     * Both branches reset the adapter timer before swapping the data, so old timers are cleared
     * before new rows show; an empty result clears the list and lets the empty view appear.
     */
    override fun setOrderData(orderLis: ArrayList<OrderData>) {
        if (orderLis.isEmpty()){
            mAdapter.resetTimer()
            mAdapter.setNewData(ArrayList())
        }else{
            mAdapter.resetTimer()
            mAdapter.setNewData(orderLis)
        }

    }

    /**
     * The cast makes this fragment usable only inside MyOrderActivity; any other host throws
     * ClassCastException.
     */
    override fun onItemClick(id: String,is_time_out:Boolean) {
        val fragment = OrderDetailFragment()
        val bundle = Bundle()
        bundle.putString("order_item_order_id", id)
        bundle.putBoolean("is_time_order", is_time_out)
        fragment.arguments = bundle
        (mActivity as MyOrderActivity).skipToFragment(this, fragment)
    }
    override fun onRefresh(refreshLayout: RefreshLayout) {
      mPresenter.refreshData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        mPresenter.loadMore()
    }
    /**
     * Stops the pull-to-refresh spinner started by onRefresh once the presenter reports the reload
     * finished.
     */
    override fun refreshSuccess() {
        requireView().findViewById<SmartRefreshLayout>(R.id.my_order_refresh_layout).finishRefresh()
    }

    /**
     * Stops the load-more footer started by onLoadMore.
     */
    override fun loadMoreSuccess() {
        requireView().findViewById<SmartRefreshLayout>(R.id.my_order_refresh_layout).finishLoadMore()
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and the raw result
     * string goes back to the main thread through mHander, tagged ALIPAY_FLAG.
     */
    fun startAliPay(payInfo: String) {
        val runnable = Runnable {
            val result = PayTask(mActivity).pay(payInfo, true)
            LogUtils.e("支付宝返回", result)
            val message = Message()
            message.what = ALIPAY_FLAG
            message.obj = result
            mHander.sendMessage(message)
        }
        val payThread = Thread(runnable)
        payThread.start()
    }

    /**
     * The result of this call comes back later in onActivityResult, not as a return value.
     */
    private fun startUnionPay(tn: String, model: String) {
        LogUtils.d("tn----->$tn,----->$model")
        UPPayAssistEx.startPay(mActivity, null, null, tn, model)
    }

    /**
     * Relies on wechatPayIsOk having built wxApi; if wxApi is still null, both safe calls do
     * nothing and no error is shown.
     */
    private fun startWechatPay(request: PayReq) {
        val wxKey = Util.getAppKey(mActivity, Util.APPKEYTYPE.WX_KEY)
        wxApi?.registerApp(wxKey)
        wxApi?.sendReq(request)
    }

    /**
     * Builds the WeChat API on first use. It returns false only when WeChat is not installed,
     * showing a toast; otherwise it returns true.
     */
    private fun wechatPayIsOk(): Boolean {
        if (null== wxApi) {
            val wxKey = Util.getAppKey(mActivity, Util.APPKEYTYPE.WX_KEY)
            wxApi = WXAPIFactory.createWXAPI(mActivity, wxKey)
        }
        if (null!= wxApi) {
            if (!wxApi!!.isWXAppInstalled) {
                ToastUtils.showShort("请先安装微信客户端!")
                return false
            }
        }
        return true
    }

    /**
     * TreeMap walks its keys in ascending order, so the pairs are joined sorted and the secret
     * comes last. For {b=2, a=1} the string is "a=1&b=2&key=<secret>", which is MD5-hashed and
     * uppercased.
     */
    private fun getSingeTwo(map: TreeMap<String, String>):String{
        val stringBuilder = StringBuilder()
        for (key in map.keys){
            LogUtils.d("--->key :$key--->value: ${map[key]}")
            stringBuilder.append("$key=${map[key]}")
            stringBuilder.append("&")
        }
        LogUtils.e("testtest", "二次签名排序:  $stringBuilder")
        stringBuilder.append("key=${Util.getAppKey(BaseApplication.instance!!.application, Util.APPKEYTYPE.WX_SECRET)}")
        val signString = Md5Util.getStringMD5(stringBuilder.toString())
        return signString.toUpperCase()
    }

    /**
     * payingOrder and the two preference values are written before any SDK starts, because the
     * success paths read them after the SDK returns. A blank courseType is stored as "0". pay_type
     * values other than "2", "3" and "4" do nothing.
     */
    override fun orderIsOk(item: OrderData) {
        LogUtils.d("-------立即支付回调 ---->${item.pay_type}")
        payingOrder = item
        SharedPreferencesUtil.getInstance().putValue("order_item_order_id", item.orderid)
        SharedPreferencesUtil.getInstance().putValue("order_from_type", if (item.courseType.isNullOrEmpty()){"0"}else{item.courseType})
        when(item.pay_type){
            "2" -> {
                // rsa_sign holds JSON whose "sign" field is the payload: an order string for
                // Alipay, a transaction number for UnionPay.
                val alipayJson = JSONObject(item.rsa_sign.toString())
                val orderSign =alipayJson.optString("sign")
                startAliPay(orderSign)
            }
            "3" -> {
                val unionJson = JSONObject(item.rsa_sign.toString())
                val tn = unionJson.optString("sign")
                startUnionPay(tn,"00")
            }
            "4" -> {
                if (wechatPayIsOk()){
                    LogUtils.d("testtest", "==支持微信支付===${item.rsa_sign}")
                    val wxPayReq = PayReq()
                    val orderSign = JSONObject(item.rsa_sign.toString()).optString("sign")
                    // For WeChat, the "sign" value is itself a JSON string, so it is parsed a
                    // second time to read the payment fields.
                    val wechatInfoJson = JSONObject(orderSign)
                    // The map keys are the lowercase request field names, so the sorted signing
                    // string uses the same values as wxPayReq.
                    val map = TreeMap<String, String>()
                    map["appid"] = wechatInfoJson.optString("appId")
                    map["partnerid"] =wechatInfoJson.optString("partnerId")
                    map["prepayid"] =wechatInfoJson.optString("prepayId")
                    map["package"] =wechatInfoJson.optString("package")
                    map["noncestr"] = wechatInfoJson.optString("nonceStr")
                    map["timestamp"] = wechatInfoJson.optString("timeStamp")
                    wxPayReq.appId = wechatInfoJson.optString("appId")
                    wxPayReq.partnerId = wechatInfoJson.optString("partnerId")
                    wxPayReq.prepayId = wechatInfoJson.optString("prepayId")
                    wxPayReq.packageValue = wechatInfoJson.optString("package")
                    wxPayReq.nonceStr = wechatInfoJson.optString("nonceStr")
                    wxPayReq.timeStamp = wechatInfoJson.optString("timeStamp")
                    wxPayReq.sign = getSingeTwo(map)
                    startWechatPay(wxPayReq)
                    LogUtils.d("testtest", "===跳转到微信支付===")
                }else{
                    LogUtils.d("testtest", "===不支持微信支付===")
                }
            }
        }
    }
    /**
     * Only the "REFRESH_MY_ORDER" event is handled here; it reloads the list, and other events go
     * only to the base class.
     */
    override fun receiveEvent(selectTagEvent: String) {
        super.receiveEvent(selectTagEvent)
        when (selectTagEvent) {
            "REFRESH_MY_ORDER" -> {
                mPresenter.refreshData()
            }
        }
    }
    /**
     * Payment does not start here: the order goes to the presenter's coupon check first.
     */
    override fun startPay(item: OrderData) {
        mPresenter.checkCouponIsUse(item.orderid,item)
    }

    /**
     * The no-argument Handler attaches to the looper of the thread that builds the fragment, so
     * the result is handled on that thread, not the payment thread.
     */
    private var mHander: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when(msg?.what){
                ALIPAY_FLAG -> {
                    val result = msg.obj as String
                    val payResult = PayResult(result)
                    payResult.result
                    val aliStatus = payResult.resultStatus
                    // "9000" is the only status treated as success. The order is reported, the
                    // user is sent to the order list when the stored source type is "0" and to the
                    // success screen otherwise, "pay_sucess" is broadcast, and the activity
                    // closes. "8000" shows a result-pending toast; every other status shows a
                    // failure toast.
                    if (TextUtils.equals(aliStatus, "9000")) {
                        payingOrder?.let { mPresenter.pushOrder(it) }
                        val fromType = SharedPreferencesUtil.getInstance().getValue("order_from_type", "0") as String
                        if (fromType == "0"){
                            ARouter.getInstance().build("/my/MyOrderActivity").navigation()
                        }else{
                            ARouter.getInstance().build("/my/PaySuccessActivity").navigation()
                        }
                        EventBus.getDefault().post("pay_sucess")
                        ToastUtils.showShort("支付成功")
                        mActivity.finish()
                    } else {
                        if (TextUtils.equals(aliStatus, "8000")) {
                            ToastUtils.showShort("支付结果确认中")
                        } else {
                            ToastUtils.showShort("支付失败")
                        }
                    }
                }
            }
        }
    }
    /**
     * A null Intent returns early. "success" repeats the Alipay success steps except closing the
     * activity; "fail" and "cancel" are only logged, and any other value is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        // UnionPay returns its result in the "pay_result" extra
        val str: String?= data!!.extras!!.getString("pay_result")
        when (str!!.toLowerCase()) {
            "success" -> {
                LogUtils.d("union pay success callback")
                payingOrder?.let { mPresenter.pushOrder(it) }
                val fromType = SharedPreferencesUtil.getInstance().getValue("order_from_type", "0") as String
                if (fromType == "0"){
                    ARouter.getInstance().build("/my/MyOrderActivity").navigation()
                }else{
                    ARouter.getInstance().build("/my/PaySuccessActivity").navigation()
                }
                EventBus.getDefault().post("pay_sucess")
                ToastUtils.showShort("支付成功")
            }

            "fail" -> LogUtils.d("union pay fail callback")

            "cancel" -> LogUtils.d("union pay cancel callback")
        }
    }
    /**
     * The what value that marks Alipay results in mHander; the handler reads it only when a
     * message arrives, after construction.
     */
    private val ALIPAY_FLAG: Int = 1
    // the order whose payment was started last
    private var payingOrder: OrderData? = null
    /**
     * Stays null until wechatPayIsOk first runs and is then reused for later WeChat payments.
     */
    private var wxApi: IWXAPI? = null
}
