/*
 * Decides how a locked item gets unlocked and runs that flow. The fields are filled from an
 * UnlockBean by init (or the deprecated constructors), and the callback is set by listener; then
 * showUnlock picks a path. It returns early when the item is unlocked, opens the shop page when a
 * paid service_id exists, or switches on unlock_type to a share popup, a WeChat image share, an
 * app-market rating, a sign-up invite dialog or a direct unlock. The helper observes the activity
 * lifecycle: onResume finishes the market-rating check, and onDestroy detaches the observer.
 * Outcomes go to Callback from the share and market flows, and from the direct unlock.
 */
package com.lorlezo.lib_model.help

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ViewUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.Constants
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.bean.App.UnlockBean
import com.lorlezo.lib_model.dialog.OfficialAccountDialog
import com.lorlezo.lib_model.dialog.PickUpNewPeopleDialog
import com.lorlezo.lib_model.dialog.PositiveUnlockDialog
import com.lorlezo.lib_model.util.ShareUtils
import com.lorlezo.lib_model.util.WxTeacherServiceUtil
import com.lorlezo.lib_model.widget.CommonPopBuilder
import com.lorlezo.lib_model.widget.CommonPopWindow
import com.umeng.socialize.bean.SHARE_MEDIA

import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * A non-null context must be an AppCompatActivity, because init and several share calls cast it.
 * The class is also the ViewClickListener for the share popup it builds.
 */
class UnlockHelper(context: Context?) : LifecycleObserver, CommonPopBuilder.ViewClickListener {
    var shareDialog: CommonPopWindow? = null
    var positiveUnlockDialog: PositiveUnlockDialog? = null
    //学生领新欢迎弹窗
    var mPickUpDialog: PickUpNewPeopleDialog? = null
    var fragment: Fragment? = null
    var gzhDialog: OfficialAccountDialog? = null
    var glideManager: RequestManager? = null
    //是否已解锁
    var is_unlock: String? = "0"

    //需要解锁跳转的方式
    var unlock_type: String? = "1"

    //商品id
    var service_id: String? = ""

    //广告标题
    var unlock_title: String? = ""

    //广告图片
    var unlock_img: String? = ""

    //解锁头部
    var unlock_head: String? = ""

    //分享地址
    var unlock_share_url: String? = ""
    var invite_url: String? = ""
    var invite_num: String? = "0"

    var praise_title_a: String? = "0"

    var praise_title_b: String? = "0"

    var unlock_invite_num: String? = "0"

    var donw_time: String? = ""

    var wx_num: String? = ""

    var is_top: String = "1"

    var tabKey: String = ""

    /**
     * Set only after the market intent starts without throwing. While it is true, each onResume
     * re-checks the elapsed time, and only a success clears it.
     */
    var isPraiseShare = false//应用宝五星分享

    /**
     * Used by the three share-popup targets. It is the only share listener that forwards results
     * to callback; the official-account and sign-up shares only show toasts.
     */
    private val mShareListener: ShareUtils.ShareListener =
        object : ShareUtils.ShareListener {

            override fun onReuslt(type: ShareUtils.SHARE_TYPE) {
                callback?.onShareSuccess()
                ToastUtils.showShort("分享成功")
            }

            override fun onCancel(type: ShareUtils.SHARE_TYPE) {
                callback?.onShareCancel()
                ToastUtils.showShort("取消分享")
            }

            override fun onError(type: ShareUtils.SHARE_TYPE, arg1: Throwable) {
                callback?.onShareFailed()
                ToastUtils.showShort("分享失败")
            }
        }
    /**
     * Shown by goToWx when sharing the official-account image. A result here does not reach
     * callback.
     */
    internal val mShareGzhListener: ShareUtils.ShareListener =
        object : ShareUtils.ShareListener {

            override fun onReuslt(type: ShareUtils.SHARE_TYPE) {
                ToastUtils.showShort("正在启动微信")
            }

            override fun onCancel(type: ShareUtils.SHARE_TYPE) {
                ToastUtils.showShort("取消分享")
            }

            override fun onError(type: ShareUtils.SHARE_TYPE, arg1: Throwable) {
                ToastUtils.showShort("分享失败")
            }
        }
    /**
     * Used by the sign-up invite share, which reports only by toast.
     */
    private val mPickUpShareListener: ShareUtils.ShareListener =
        object : ShareUtils.ShareListener {
            override fun onReuslt(type: ShareUtils.SHARE_TYPE) {
                ToastUtils.showShort("分享成功")
            }

            override fun onCancel(type: ShareUtils.SHARE_TYPE) {
                ToastUtils.showShort("取消分享")
            }

            override fun onError(type: ShareUtils.SHARE_TYPE, arg1: Throwable) {
                ToastUtils.showShort("分享失败")
            }
        }


    var context: Context? = null

    /**
     * A null value is treated as true by showUnlock, so a service_id alone is enough to route to
     * the shop page.
     */
    var is_pay: Boolean? = null

    var callback: Callback? = null

    var d: Disposable? = null


    /**
     * Registering as an observer is what lets onResume and onDestroy run. If context is null, no
     * lifecycle callbacks fire and showUnlock does nothing.
     */
    init {
        this.context = context
        if (context != null) {
            (context as AppCompatActivity).lifecycle.addObserver(this)
        }
    }

    /**
     * Sets the same fields as init plus the callback, so it behaves like
     * UnlockHelper(context).init(bean, isPay).listener(callback).
     */
    @Deprecated("使用 UnlockHelper(context).init(...).showUnlock()替代，防止内存溢出")
    constructor(
        context: Context?,
        bean: UnlockBean,
        isPay: Boolean? = true,
        callback: Callback
    ) : this(context) {
        LogUtils.d("devlog", "UnlockHelper.constructor", "解锁类", GsonUtils.toJson(bean))
        this.is_unlock = bean.is_unlock
        this.unlock_type = bean.unlock_type
        this.service_id = bean.service_id
        this.unlock_title = bean.unlock_title
        this.unlock_img = bean.unlock_img
        this.unlock_head = bean.unlock_head
        this.unlock_share_url = bean.unlock_share_url
        this.invite_url = bean.invite_url
        this.invite_num = bean.invite_num
        this.praise_title_a = bean.praise_title_a
        this.praise_title_b = bean.praise_title_b
        this.unlock_invite_num = bean.unlock_invite_num
        this.donw_time = bean.down_time
        this.wx_num = bean.wx_num
        this.is_pay = isPay
        this.callback = callback
    }

    /**
     * Takes every field separately instead of from an UnlockBean. Otherwise it follows the same
     * assignment order as the bean constructor.
     */
    @Deprecated("使用 UnlockHelper(context).init(...).showUnlock()替代，防止内存溢出")
    constructor(
        context: Context?,
        is_unlock: String?,
        unlock_type: String?,
        service_id: String?,
        unlock_title: String?,
        unlock_img: String?,
        unlock_head: String?,
        unlock_share_url: String?,
        invite_url: String?,
        invite_num: String?,
        praise_title_a: String?,
        praise_title_b: String?,
        unlock_invite_num: String?,
        donw_time: String?,
        wx_num: String?,
        is_pay: Boolean?,
        callback: Callback
    ) : this(context) {
        this.is_unlock = is_unlock
        this.unlock_type = unlock_type
        this.service_id = service_id
        this.unlock_title = unlock_title
        this.unlock_img = unlock_img
        this.unlock_head = unlock_head
        this.unlock_share_url = unlock_share_url
        this.invite_url = invite_url
        this.invite_num = invite_num
        this.praise_title_a = praise_title_a
        this.praise_title_b = praise_title_b
        this.unlock_invite_num = unlock_invite_num
        this.donw_time = donw_time
        this.wx_num = wx_num
        this.is_pay = is_pay
        this.callback = callback
    }

    /**
     * Copies each unlock field from the bean, with bean.down_time going into donw_time. It leaves
     * callback untouched, so listener must be chained separately. It returns this so showUnlock
     * can be chained.
     */
    fun init(bean: UnlockBean, isPay: Boolean? = true): UnlockHelper {
        LogUtils.d("devlog", "UnlockHelper.constructor", "解锁类", GsonUtils.toJson(bean))
        this.is_unlock = bean.is_unlock
        this.unlock_type = bean.unlock_type
        this.service_id = bean.service_id
        this.unlock_title = bean.unlock_title
        this.unlock_img = bean.unlock_img
        this.unlock_head = bean.unlock_head
        this.unlock_share_url = bean.unlock_share_url
        this.invite_url = bean.invite_url
        this.invite_num = bean.invite_num
        this.praise_title_a = bean.praise_title_a
        this.praise_title_b = bean.praise_title_b
        this.unlock_invite_num = bean.unlock_invite_num
        this.donw_time = bean.down_time
        this.wx_num = bean.wx_num
        this.is_pay = isPay
        return this
    }

    fun listener(callback: Callback): UnlockHelper {
        this.callback = callback
        return this
    }

    /**
     * The checks run in order, and the earliest match wins. For example, with is_unlock "0",
     * service_id "12" and is_pay null, the shop page opens and unlock_type is ignored. With is_pay
     * false, the same input falls through to the unlock_type switch.
     */
    fun showUnlock() {
        context?.let {
            if (is_unlock == "1") {
                return
            }
            // A service_id of "0" is treated the same as an empty one, meaning no purchasable
            // item.
            if (!service_id.isNullOrEmpty() && service_id != "0" && (is_pay ?: true)) {
                ARouter.getInstance().build("/find/ShopDetailActivity")
                    .withString("goods_id", service_id).withInt("is_shop", 1).navigation()
                return
            }

            when (unlock_type) {
                "0" -> {
                    // The only branch that unlocks without showing any UI. It does nothing when no
                    // callback is set.
                    callback?.onDirectUnlock()
                }
                "10" -> {
                    showWxService()
                }
                "40" -> {
                    showMarketDialog()
                }
                "30" -> {
                    showShareGzhDialog()
                }
                "20" -> {
                    showRegister()
                }
                "1" -> {
                    showShareDialog()
                }

                else -> {
                    // Values outside the handled set reach here, including a null unlock_type.
                    ToastUtils.showShort("未知解锁类型:${unlock_type}")
                }
            }

        }


    }

    private fun showWxService() {
        context?.let {
            // Passes the image, WeChat number and down time straight to the utility. The result is
            // not reported to callback.
            WxTeacherServiceUtil.showWxService(it, unlock_img, wx_num, donw_time)
        }
    }

    private fun showMarketDialog() {
        // A new dialog replaces the field on each call, and resetPositiveUnlockDialog later
        // re-lays out only the instance stored there. Layout params are reset after show.
        positiveUnlockDialog = PositiveUnlockDialog(context, unlock_img, praise_title_a, praise_title_b)
        positiveUnlockDialog?.show()
        positiveUnlockDialog?.resetLayoutParams()
        positiveUnlockDialog?.setOnClickListener(object : PositiveUnlockDialog.OnClickListener {
            override fun onClick() {
                goApplicationMarket()
            }
        })

    }

    /**
     * Re-applies layout params to whichever of the three stored dialogs is currently showing and
     * skips the others. The share popup is not included.
     */
    fun resetPositiveUnlockDialog() {
        if (positiveUnlockDialog != null && positiveUnlockDialog!!.isShowing) {
            positiveUnlockDialog?.resetLayoutParams()
        }
        if (mPickUpDialog != null && mPickUpDialog!!.isShowing) {
            mPickUpDialog?.resetLayoutParams()
        }
        if (gzhDialog != null && gzhDialog!!.isShowing) {
            gzhDialog?.resetLayoutParams()
        }
    }

    private fun goApplicationMarket() {
        try {
            // The timestamp is written before the market is opened, so onResume can measure how
            // long the user stayed away.
            SPUtils.getInstance().put("praise_share_time", TimeUtils.getNowMills())
            val uri: Uri =
                Uri.parse("market://details?id=" + AppUtils.getAppPackageName())
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // Only this exact Build.MODEL string pins the intent to a specific market package.
            // Other models let the system choose a handler.
            if ("Redmi 8A" == Build.MODEL) {
                intent.setPackage("com.xiaomi.market")
            }
            // Required to start an activity from a Context that may not be an activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context!!.startActivity(intent)
            isPraiseShare = true
        } catch (exception: Exception) {
            ToastUtils.showShort("请下载应用宝进行好评解锁!")
            callback?.onMarketFailed()
            isPraiseShare = false
        }
    }

    private fun showShareGzhDialog() {
        gzhDialog = OfficialAccountDialog(context, unlock_img)
        gzhDialog?.show()
        gzhDialog?.resetLayoutParams()
        gzhDialog?.setOnClickListener(object : OfficialAccountDialog.OnClickListener {
            override fun onClick() {
                // The click path guards on a non-empty image, so goToWx is reached only with a
                // usable URL here.
                if (!unlock_img.isNullOrEmpty()) {
                    goToWx(unlock_img!!)
                } else {
                    ToastUtils.showShort("分享图片不存在")
                }

            }

        })
    }

    private fun showShareDialog() {
        // Registers this helper as the builder's ViewClickListener. getChildView below matches
        // R.layout.pop_share_wx_qq to wire the buttons.
        shareDialog = CommonPopBuilder()
            .setView(R.layout.pop_share_wx_qq)
            .setBackgroundDrawable(BitmapDrawable())
            .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .setViewOnClickListener(this)
            .setBackgroundDarkEnable(true)
            .setBackgroundAlpha(0.6f)
            .setTitle("分享可免费解锁")
            .build(context)
        // Anchors the popup to the first child of the activity's content frame and shows it along
        // the bottom edge.
        val rootView =
            (context as AppCompatActivity).findViewById<ViewGroup>(android.R.id.content)
                .getChildAt(0)
        shareDialog?.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
    }


    /**
     * Each button ignores repeat taps within 300 ms of the first one. For example, taps at 0 ms
     * and 200 ms produce a single share. Each share target starts its share before dismissing the
     * popup.
     */
    override fun getChildView(mPopupWindow: PopupWindow, view: View, mLayoutResId: Int) {
        when (mLayoutResId) {
            R.layout.pop_share_wx_qq -> {
                RxView.clicks(view.findViewById(R.id.tv_cancel))//取消
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe {
                        mPopupWindow.dismiss()
                    }
                RxView.clicks(view.findViewById(R.id.ll_wx_friend))//分享到微信好友
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe {
                        shareWXAndQQ(ShareUtils.SHARE_TYPE.WEIXIN)
                        mPopupWindow.dismiss()
                    }
                RxView.clicks(view.findViewById(R.id.ll_wx_around))//分享到朋友圈
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe {
                        shareWXAndQQ(ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE)
                        mPopupWindow.dismiss()
                    }
                RxView.clicks(view.findViewById(R.id.ll_qq_class))//qq群
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe {
                        shareWXAndQQ(ShareUtils.SHARE_TYPE.QQ)
                        mPopupWindow.dismiss()
                    }

            }
        }
    }


    /**
     * When unlock_img is empty, all three targets fall back to Constants.shareImageUrl with the
     * same title, head and URL. Any other SHARE_TYPE does nothing.
     */
    private fun shareWXAndQQ(v: ShareUtils.SHARE_TYPE) {
        if (v == ShareUtils.SHARE_TYPE.QQ) {
            if (!StringUtils.isEmpty(unlock_img)) {
                ShareUtils.shareQQ(
                    context as AppCompatActivity,
                    unlock_title,
                    unlock_head,
                    unlock_img,
                    unlock_share_url,
                    mShareListener
                )
            } else {
                ShareUtils.shareQQ(
                    context as AppCompatActivity,
                    unlock_title,
                    unlock_head,
                    Constants.shareImageUrl,
                    unlock_share_url,
                    mShareListener
                )
            }
        } else if (v == ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE) {
            if (!StringUtils.isEmpty(unlock_img)) {
                ShareUtils.shareWeiXinCircle(
                    context as AppCompatActivity,
                    unlock_title,
                    unlock_head,
                    unlock_img,
                    unlock_share_url,
                    mShareListener
                )
            } else {
                ShareUtils.shareWeiXinCircle(
                    context as AppCompatActivity,
                    unlock_title,
                    unlock_head,
                    Constants.shareImageUrl,
                    unlock_share_url,
                    mShareListener
                )
            }
        } else if (v == ShareUtils.SHARE_TYPE.WEIXIN) {
            if (!StringUtils.isEmpty(unlock_img)) {
                ShareUtils.shareWeiXin(
                    context as AppCompatActivity,
                    unlock_title,
                    unlock_head,
                    unlock_img,
                    unlock_share_url,
                    mShareListener
                )
            } else {
                ShareUtils.shareWeiXin(
                    context as AppCompatActivity,
                    unlock_title,
                    unlock_head,
                    Constants.shareImageUrl,
                    unlock_share_url,
                    mShareListener
                )
            }

        }
    }

    private fun goToWx(img_url: String) {
        LogUtils.e("devlog", "UnlockHelper.goToWx", img_url)
        // Checks whether the WeChat package has a launch intent before trying to share, and stops
        // with a toast if it does not.
        if (context!!.packageManager.getLaunchIntentForPackage("com.tencent.mm") == null) {
            ToastUtils.showShort("您还未下载微信客户端")
            return
        }
        if (TextUtils.isEmpty(img_url)) {
            // Shares the default image by URL instead of downloading it first.
            ShareUtils.sharePicWeiXin(context as AppCompatActivity, Constants.shareImageUrl, mShareGzhListener)
        } else {
            // The activity's RequestManager is paused and then resumed, so the new request always
            // starts even on a repeat tap.
            glideManager?.pauseRequests()
            this.glideManager = Glide.with(context as AppCompatActivity)
            glideManager?.resumeRequests()
            // Loads the image as a Bitmap through Glide, so the WeChat share receives the decoded
            // image rather than its URL.
            glideManager?.asBitmap()?.load(img_url)?.into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    LogUtils.d("devlog", this, "UnlockHelper.onResourceReady", "图片下载完成")
                    // A recycled bitmap can no longer be drawn, so the share is skipped and
                    // nothing is reported.
                    if (resource.isRecycled)
                        return
                    // 下载好的图片在主线程分享到微信
                    ViewUtils.runOnUiThread {
                        ShareUtils.sharePicWeiXin(context as AppCompatActivity, resource, mShareGzhListener)
                    }
                }
            })
        }
    }

    private fun showRegister() {
        // Null or empty counts are replaced with "0" before being passed on. For example,
        // unlock_invite_num null and invite_num "3" become "0" and "3".
        mPickUpDialog = PickUpNewPeopleDialog(
            context,
            unlock_img,
            if (unlock_invite_num.isNullOrEmpty()) "0" else unlock_invite_num,
            if (invite_num.isNullOrEmpty()) {
                "0"
            } else {
                invite_num
            }
        )
        // The invite shares invite_url rather than unlock_share_url, and reports only through
        // mPickUpShareListener's toasts.
        mPickUpDialog?.setShareListener {
            ShareUtils.shareWeiXin(
                context as AppCompatActivity,
                unlock_title,
                unlock_head,
                unlock_img,
                invite_url,
                mPickUpShareListener
            )
        }
        mPickUpDialog?.show()
        mPickUpDialog?.resetLayoutParams()
    }

    /**
     * Runs when the user returns from the market. For example, with the time saved at T, a resume
     * at T+3000 ms fails the 5000 ms check and calls onMarketFailed while the flag stays set. A
     * later resume at T+6000 ms counts as success and clears the flag.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(owner: LifecycleOwner) {
        LogUtils.e("devlog", "unlock", "组件生命周期ON_RESUME")
        if (isPraiseShare) {
            // The stored time comes from goApplicationMarket. Other parts of the program may also
            // write this preference key.
            if (TimeUtils.getNowMills() - SPUtils.getInstance()
                    .getLong("praise_share_time") > 5000
            ) {
                isPraiseShare = false
                callback?.onMarketSuccess()
                LogUtils.e("devlog", "unlock", "应用市场解锁成功")
            } else {
                callback?.onMarketFailed()
            }
        }
    }

    /**
     * Removes the observer added in init. No further lifecycle calls reach this helper after the
     * activity is destroyed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner) {
        LogUtils.e("devlog", "unlock", "组件生命周期ON_DESTROY")
        // 移除生命周期监听
        context?.let {
            (context as AppCompatActivity).lifecycle.removeObserver(this)
        }
    }

    /**
     * Implementers must supply onMarketSuccess and onShareSuccess. Every other method has an empty
     * default, so those outcomes are ignored unless overridden.
     */
    interface Callback {
        //应用市场解锁成功
        fun onMarketSuccess()

        //应用市场解锁失败
        fun onMarketFailed() {}

        //分享解锁成功
        fun onShareSuccess()

        //分享解锁取消
        fun onShareCancel() {}

        //分享解锁失败
        fun onShareFailed() {}

        //直接解锁
        fun onDirectUnlock() {}
    }
}
