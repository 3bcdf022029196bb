/*
 * Receives callbacks from the WeChat SDK. onCreate builds an IWXAPI from the app's WX key and
 * passes the launching intent to handleIntent; later intents arrive through onNewIntent and go
 * through the same api. Results come back in onResp, which reads only pay responses and then
 * finishes the activity. onReq does nothing.
 */
package com.lorlezo.xiyizyys.wxapi

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.Event.EventCode
import com.lorlezo.lib_model.util.Util
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

/**
 * The screen WeChat hands a payment's answer to: paid posts "wx_pay_success", cancelled "wx_pay_cancel",
 * any other answer shows 支付失败; then it closes.
 */
class WXPayEntryActivity : AppCompatActivity(), IWXAPIEventHandler {
    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, Util.getAppKey(this, Util.APPKEYTYPE.WX_KEY))
        // When handleIntent returns false, the screen is closed here instead of waiting for onResp
        // to finish it.
        if (!api.handleIntent(intent, this)) finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return the newest intent, which is the one handleIntent then
        // dispatches.
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            when (resp.errCode) {
                // Success and cancel go out as EventBus events that other screens can subscribe
                // to; the failure case only shows a toast.
                BaseResp.ErrCode.ERR_OK -> EventBus.getDefault().post(EventCode.WX_PAY_SUCCESS)
                BaseResp.ErrCode.ERR_USER_CANCEL -> EventBus.getDefault().post(EventCode.WX_PAY_CANCEL)
                else -> ToastUtils.showShort("支付失败")
            }
        }
        // finish runs for every response, whether it is a pay response or not.
        finish()
    }
}
