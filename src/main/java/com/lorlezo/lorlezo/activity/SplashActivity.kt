/*
 * Splash screen that first checks whether it was opened from a push notification. The payload
 * comes from the launch intent's data URI or its "JMessageExtra" extra. If that text parses as
 * JSON, it routes straight to the home page with the notification extras; otherwise startPage runs
 * the normal splash flow. That flow sends users to the welcome page, goes to main at once when
 * offline, or requests start data and runs a one-second countdown through TimeHandler. Lifecycle
 * callbacks and the skip button share isPause with the handler, and each exit to main goes through
 * PermissionManager.storageAndcalendar before mPresenter.goToMain.
 */
package com.lorlezo.lorlezo.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.util.Patterns
import android.view.View
import android.webkit.URLUtil
import android.widget.LinearLayout

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lorlezo.R
import com.lorlezo.lorlezo.contract.SplashContract
import com.lorlezo.lorlezo.presenter.SplashPresenter
import com.lorlezo.lib_model.base.activity.BasePresenterActivity
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.App.StartImages
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.help.PermissionManager
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.RestartUtils
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.Util

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_splash.*

import me.jessyan.autosize.internal.CancelAdapt

import org.json.JSONException
import org.json.JSONObject

@Route(path = "/app/SplashActivity")
class SplashActivity : BasePresenterActivity<String?, SplashContract.View, SplashContract.Presenter>(), SplashContract.View,CancelAdapt {
    /**
     * Set by onResume/onPause and by the skip click; while true the handler keeps ticking but
     * stops decrementing current.
     */
    var isPause: Boolean = false
    private val TAG = SplashActivity::class.java.simpleName
    private val KEY_MSGID = "msg_id"
    private val KEY_WHICH_PUSH_SDK = "rom_type"
    private val KEY_TITLE = "n_title"
    private val KEY_CONTENT = "n_content"
    private val KEY_EXTRAS = "n_extras"
    var mPresenter= SplashPresenter()
    /**
     * Seconds left. An unpaused countdown shows 5, then 4, 3, 2, 1 and reaches 0 on the fifth
     * tick, where it stops rescheduling and heads to main.
     */
    private var current: Long = 5
    private var isInit=false
    /**
     * Created with the activity; its pending messages are cleared in onDestroy.
     */
    private var mHandler= TimeHandler(this)
    override fun getPresenter(): IPresenter<SplashContract.View> {
        return mPresenter
    }
    override fun initLayout(): Int {
        return R.layout.activity_splash
    }
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        RestartUtils.getInstance().setAppStatus(2)
        super.onCreate(savedInstanceState)
        // When the activity is launched on top of an existing task (for example a launcher tap
        // while the app runs), it closes without showing the splash.
        if (!isTaskRoot) {
            finish()
            return
        }
        // Reapplies the stored night or day mode before any splash content is shown.
        if(NightModeUtil.isNightMode()){
            NightModeUtil.setNightMode()
        }else{
            NightModeUtil.setDayMode()
        }
        handleOpenClick()
    }

    override fun onResume() {
        super.onResume()
        isPause=false
    }

    override fun onPause() {
        super.onPause()
        isPause=true
    }

    override fun onDestroy() {
        // Dropping the queued delayed message stops further ticks from touching a destroyed
        // activity.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override val context: Context
        get() = mActivity

    // Counts the splash timer down once per second while the page is not paused
    class TimeHandler(activity: SplashActivity) : Handler() {
        /**
         * A weak reference keeps queued delayed messages from holding a finished activity in
         * memory.
         */
        private var weakReference: WeakReference<SplashActivity> = WeakReference(activity)
        private var isShowBg=false
        override fun handleMessage(msg: Message?) {
            val splash= weakReference.get()
            if(splash!=null){
                // While paused the count holds but a message is still queued, since current stays
                // above 0, so counting resumes after onResume.
                if(!splash.isPause){
                    splash.current--
                }
                splash.tv_time.text = "剩余 " + splash.current
                if (splash.current > 0) {
                    splash.mHandler.sendMessageDelayed(Message.obtain(), 1000)
                } else {
                    // At zero no further message is queued, so this branch runs once per
                    // countdown.
                    PermissionManager.storageAndcalendar(splash) {
                        splash.mPresenter.goToMain()
                    }
                }
            }
            super.handleMessage(msg)
        }
    }
    private fun startPage() {
        rl_left_time.visibility = View.GONE
        val mScreenWidth = ScreenUtils.getAppScreenWidth()
        // Keeps a 1080x1920 aspect ratio; a 720 px wide screen gives a 1280 px tall ad area.
        val mScreenHeight = mScreenWidth*1920/1080
        var params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(mScreenWidth, mScreenHeight)
        ll_ad_con.layoutParams = params
        Glide.with(this).load(R.drawable.icon_logo_splash).apply(GlideHelp.roundedCornersOptions()).into(iv_logo_splash)
        Glide.with(this).load(R.drawable.icon_title_img_splash).apply(GlideHelp.roundedCornersOptions()).into(iv_title_img)
        tv_time.text = "剩余 " + current
        // The default of true sends a fresh install, or any user who has not accepted the privacy
        // policy, to the welcome page.
        var isOnce = SharedPreferencesUtil.getInstance().getValue("isOnce", true) as Boolean
        if (isOnce || !Util.getUserAgreePrivacyPolicy()) {
            ARouter.getInstance().build("/app/WelcomeActivity").navigation()
            finishActivity()
        } else {
            // Offline, no start data is requested and no countdown starts; the return also skips
            // the is_oppo_verify reset and the skip-button listener below.
            if (!NetworkUtils.isConnected()) {
                PermissionManager.storageAndcalendar(this@SplashActivity) {
                    tv_time.isEnabled = false
                    mPresenter.goToMain()
                }
                return
            } else {
                // The response comes back through loadADImage and getExamine; the countdown starts
                // alongside it without waiting.
                mPresenter.getStartData()
                mHandler.sendMessageDelayed(Message.obtain(), 1000)
            }
        }

        // Reset to "0" on each normal splash; getExamine overwrites it with the server value.
        SharedPreferencesUtil.getInstance().putValue("is_oppo_verify", "0")
        // throttleFirst accepts one click per 300 ms window; isPause freezes the countdown while
        // the permission flow runs.
        RxView.clicks(rl_left_time).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            isPause=true
            PermissionManager.storageAndcalendar(this) {
                mPresenter.goToMain()
            }
        }
    }
    override fun getExamine(str: String) {
        LogUtils.aTag("str--------->",str)
        SharedPreferencesUtil.getInstance().putValue("is_oppo_verify", str)
    }
    override fun loadADImage(startImages: StartImages) {
        LogUtils.i("devtag","启动图-->"+startImages.img_url)
        // Without an image URL the app goes to main directly, without the permission wrapper used
        // elsewhere.
        if (startImages.img_url.isNullOrEmpty()) {
            mPresenter.goToMain()
        } else {
            // The skip/countdown area is only shown once there is an ad image to display.
            rl_left_time.visibility = View.VISIBLE
            Glide.with(mActivity).load(startImages.img_url)
                    .listener(object : RequestListener<Drawable> {
                        // Hides the bottom bar on failure; returning false lets Glide carry on
                        // with its default handling.
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                            ll_bottom.visibility = View.GONE
                            return false
                        }

                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            ll_bottom.visibility = View.VISIBLE
                            return false
                        }
                    })
                    .apply(GlideHelp.splashOptions())
                    .into(iv_splash_ad)
            // A tap opens start_url in a VIEW intent only if it is non-empty and passes either the
            // web URL pattern or URLUtil's check; otherwise the tap does nothing and the countdown
            // continues.
            RxView.clicks(iv_splash_ad).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                val adUrl = startImages.start_url
                if (adUrl.isNotEmpty() && (Patterns.WEB_URL.matcher(adUrl).matches() || URLUtil.isValidUrl(adUrl))) {
                    var intent = Intent()
                    intent.action = "android.intent.action.VIEW"
                    intent.data = Uri.parse(adUrl)
                    ActivityUtils.startActivity(intent)
                }
            }
        }
    }
    private fun handleOpenClick() {
        LogUtils.d(TAG, "用户点击打开了通知")
        var data: String? = null
        // The data URI takes priority; the "JMessageExtra" extra is read only when that gives
        // nothing.
        if (intent.data != null) {
            data = intent.data.toString()
        } else {
            LogUtils.d(TAG, "data 为null")
        }
        if(TextUtils.isEmpty(data)){
            if (intent.extras != null) {
                data=intent.extras.getString("JMessageExtra")
            }
        }
        Log.w(TAG, "msg content is $data")
        if(TextUtils.isEmpty(data)){
            startPage()
        }else{
            try {
                // Text that is not valid JSON throws here and falls through to the catch, which
                // runs the normal splash.
                val jsonObject = JSONObject(data)
                val msgId = jsonObject.optString(KEY_MSGID)
                // optInt yields 0 when rom_type is missing, which getPushSDKName reports as
                // "jpush".
                val whichPushSDK = jsonObject.optInt(KEY_WHICH_PUSH_SDK)
                val title = jsonObject.optString(KEY_TITLE)
                val content = jsonObject.optString(KEY_CONTENT)
                val extrasStr = jsonObject.optString(KEY_EXTRAS)
                // Only n_extras is forwarded to the home page, as "jpush_json_str"; msg_id, title,
                // content and rom_type are just logged below.
                ARouter.getInstance().build("/app/HomePageActivity")
                        .withString("jpush_json_str",extrasStr)
                        .navigation(mActivity,object :NavCallback(){
                    override fun onArrival(postcard: Postcard?) {
                        // The splash is finished only once the route has arrived, so it stays up
                        // until navigation succeeds.
                        finishActivity()
                    }
                })

                val msg = StringBuilder()
                msg.append("msgId:" + msgId.toString()).append("\n")
                    .append("title:" + title.toString()).append("\n")
                    .append("content:" + content.toString()).append("\n")
                    .append("extras:" + extrasStr.toString()).append("\n")
                    .append("platform:" + getPushSDKName(whichPushSDK))
                LogUtils.e(TAG, msg)
            } catch (e: JSONException) {
                Log.w(TAG, "parse notification error")
                // a data URI that is no notification payload (an ordinary deep link) takes the normal splash path
                startPage()
            }
        }
    }

    /**
     * 根据通知中的 rom_type 值返回下发该消息的推送通道名称
     */
    private fun getPushSDKName(whichPushSDK: Int): String {

        var name: String
        // Codes 6, 7 and any other unlisted value fall to the else branch, giving "jpush" just
        // like 0; for example 2 gives "huawei" and 8 gives "fcm".
        when (whichPushSDK) {
            0 -> // 不是集成第三方推送SDK推送的消息
                name = "jpush"

            1 -> // 小米手机使用小米推送
                name = "xiaomi"

            2 -> // 华为手机使用华为推送
                name = "huawei"

            3 -> //魅族
                name = "meizu"

            4 -> //oppo
                name = "oppo"

            5 -> //vivo
                name = "vivo"

            8 -> //谷歌
                name = "fcm"

            else -> name = "jpush"
        }

        return name
    }
}
