/*
 * Builds the settings screen: initView wires every settings row to onClick, which opens other
 * screens by ARouter path, starts the app-store link, opens the share popup or asks to confirm
 * logout. Logout is a chain: the HintDialog created in initView calls back onButtonClick, which
 * uploads local answer history first and only then logs out, closes the activity and posts an
 * EventBus event. The share popup is built on first use and cached in shareDialog; the builder
 * then calls getChildView, whose buttons route through shareWXAndQQ to ShareUtils with the shared
 * mShareListener.
 */
package com.lorlezo.module_my.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.Constants
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.dialog.HintDialog
import com.lorlezo.lib_model.help.SQLTiKuHelper
import com.lorlezo.lib_model.util.ShareUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.widget.CommonPopBuilder
import com.lorlezo.lib_model.widget.CommonPopWindow
import com.lorlezo.module_my.R
import com.lorlezo.module_my.contract.SettingConstract
import com.lorlezo.module_my.presenter.SettingPresenter
import kotlinx.android.synthetic.main.fragment_setting.*

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

/**
 * @description 设置
 */
class SettingFragment : BasePresenterFragment<String, SettingConstract.View, SettingConstract.Presenter>(),
        SettingConstract.View, View.OnClickListener, HintDialog.ConfrimButtonListener, CommonPopBuilder.ViewClickListener {
    /**
     * Stays null until initView runs; it is built with this fragment as its confirm listener, so
     * its confirm button lands in onButtonClick.
     */
    var mDialog: HintDialog? = null
    /**
     * Built on the first share tap, then reused for every later tap.
     */
    var shareDialog: CommonPopWindow? = null
    var presenter: SettingPresenter = SettingPresenter()
    /**
     * Hands the single presenter instance to the base fragment.
     */
    override fun getPresenter(): IPresenter<SettingConstract.View> = presenter
    override fun initLayoutId(): Int {
        return R.layout.fragment_setting
    }

    override fun initView() {
        setting_function_introduction_layout.setOnClickListener(this)
        setting_to_score_layout.setOnClickListener(this)
        setting_share_layout.setOnClickListener(this)
        setting_feedBack_layout.setOnClickListener(this)
        setting_user_agreement_layout.setOnClickListener(this)
        setting_about_layout.setOnClickListener(this)
        setting_logout_btn.setOnClickListener(this)
        setting_develope_layout.setOnClickListener(this)
        mDialog = HintDialog(mActivity, this)
    }

    /**
     * One listener serves all three share targets, so the toast text depends only on the outcome,
     * never on the channel type.
     */
    private val mShareListener = object : ShareUtils.ShareListener {
        override fun onReuslt(type: ShareUtils.SHARE_TYPE) {
            ToastUtils.showShort("分享成功")
        }

        override fun onError(type: ShareUtils.SHARE_TYPE, arg1: Throwable) {
            ToastUtils.showShort("分享失败")
        }

        override fun onCancel(type: ShareUtils.SHARE_TYPE) {
            ToastUtils.showShort("分享取消")
        }

    }

    override fun onClick(v: View?) {
        // A null view or an id not listed here matches no branch, and the click does nothing.
        when (v?.id) {
            R.id.setting_function_introduction_layout -> {
                //功能介绍
                ARouter.getInstance().build("/my/FunctionIntroductionActivity")
                        .withString("title", "功能介绍")
                        .withString("url", Constants.functionIntroduceUrl)
                        .navigation()
            }
            R.id.setting_feedBack_layout -> {
                ARouter.getInstance().build("/my/FeedBackActivity").navigation()
            }
            R.id.setting_user_agreement_layout -> {
                //跳转到web页面
                ARouter.getInstance().build("/module_model/WebViewActivity")
                        .withString("web_view_title", "用户协议及隐私政策").withString("web_view_url", Constants.userAgreementUrl).navigation()
            }
            R.id.setting_about_layout -> {
                ARouter.getInstance().build("/my/AboutActivity").navigation()

            }
            R.id.setting_to_score_layout -> {
                toMarket("")
            }
            R.id.setting_share_layout -> {
                showShareDialog()
            }
            R.id.setting_logout_btn -> {
                //退出登录
                if (NetworkUtils.isConnected()) {
                    // The dialog is shown first and its text set right after, on the same
                    // instance.
                    mDialog?.show()
                    mDialog?.setContent("是否确定退出登录")
                } else {
                    ToastUtils.showShort("离线状态禁止退出")
                }
            }
            R.id.setting_develope_layout -> {
                //跳转到Activity
                ARouter.getInstance().build("/my/DelevopActivity").navigation()
            }
        }
    }


    /**
     * The logout steps sit inside the commit callback, so the user is logged out only once
     * commitQuestionHistory reports back; the wait dialog covers that gap. After finishing the
     * activity, the string "logout_success" is posted for any EventBus subscriber.
     */
    override fun onButtonClick() {
        //确认退出登录
        showWaitDialog("正在提交本地答题记录")
        SQLTiKuHelper.commitQuestionHistory {
            hideDialog()
            UserUtils.logOut()
            ToastUtils.showShort("退出登录成功")
            mActivity.finish()
            EventBus.getDefault().post("logout_success")
        }

    }

    private fun toMarket(marketPkg: String) {
        val uri = Uri.parse("market://details?id=" + AppUtils.getAppPackageName())
        val it = Intent(Intent.ACTION_VIEW, uri)

        // Only an exact match on this model string pins the intent to one store package; every
        // other device lets the system choose an app.
        if ("Redmi 8A" == Build.MODEL) {//适配小米手机
            it.setPackage("com.xiaomi.market")
        }

        // Needed so the store opens as its own task instead of inside this activity's task.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // If no installed app handles the market link, startActivity throws; the error is only
        // printed and the user sees nothing.
        try {
            mActivity.startActivity(it)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showShareDialog() {
        // Lazy build: the window keeps its listener and layout, so later calls just show it again.
        if (shareDialog == null) {
            shareDialog = CommonPopBuilder()
                    .setView(R.layout.pop_share_wx_qq)
                    .setBackgroundDrawable(BitmapDrawable())
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setViewOnClickListener(this)
                    .setOutsideTouchable(false)
                    .setBackgroundDarkEnable(true)
                    .setBackgroundAlpha(0.6f)
                    .setTitle("")
                    .setSonTitle("")
                    .build(mActivity)
        }
        // Anchored to the bottom of the root layout with no offset.
        shareDialog?.showAtLocation(setting_root_layout, Gravity.BOTTOM, 0, 0)

    }

    /**
     * Called by the popup builder with the inflated share layout; the subscriptions' disposables
     * are not kept, which the lint suppression covers.
     */
    @SuppressLint("CheckResult")
    override fun getChildView(popupWindow: PopupWindow, view: View, mLayoutResId: Int) {
        // throttleFirst passes the first tap and drops any tap within the next 300 ms, so a double
        // tap does not fire twice.
        RxView.clicks(view!!.findViewById<View>(R.id.tv_cancel))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    popupWindow?.dismiss()
                }
        RxView.clicks(view.findViewById<View>(R.id.ll_wx_friend))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    // The share call starts before the popup is dismissed.
                    shareWXAndQQ(ShareUtils.SHARE_TYPE.WEIXIN)
                    popupWindow?.dismiss()
                }
        RxView.clicks(view.findViewById<View>(R.id.ll_wx_around))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    shareWXAndQQ(ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE)
                    popupWindow?.dismiss()
                }
        RxView.clicks(view.findViewById<View>(R.id.ll_qq_class))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    shareWXAndQQ(ShareUtils.SHARE_TYPE.QQ)
                    popupWindow?.dismiss()
                }
    }

    /**
     * Maps the chosen type to the matching ShareUtils call; all three send the same title,
     * content, image and link from Constants.
     */
    private fun shareWXAndQQ(v: ShareUtils.SHARE_TYPE) {
        when (v) {
            ShareUtils.SHARE_TYPE.QQ -> {
                ShareUtils.shareQQ(mActivity, Constants.shareTitle,
                        Constants.shareContent, Constants.shareImageUrl, Constants.shareUrl,
                        mShareListener)
            }
            ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE -> {
                ShareUtils.shareWeiXinCircle(mActivity, Constants.shareTitle,
                        Constants.shareContent, Constants.shareImageUrl, Constants.shareUrl,
                        mShareListener)
            }
            ShareUtils.SHARE_TYPE.WEIXIN -> {
                ShareUtils.shareWeiXin(mActivity, Constants.shareTitle,
                        Constants.shareContent, Constants.shareImageUrl, Constants.shareUrl,
                        mShareListener)
            }
        }
    }
}
