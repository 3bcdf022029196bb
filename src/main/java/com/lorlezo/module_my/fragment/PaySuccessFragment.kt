/*
 * Shows the purchase-complete screen. On view setup it reads a cached agreement bean and order id
 * from SharedPreferences, reveals the agreement section only when that bean's agreement flag is
 * "1", and wires buttons that route home, to the order list or to a web view of the agreement. It
 * then posts a "COURSE_BUY_REFRESH" event. Later the presenter drives the QR-code block through
 * showQRCode and hideQRCode, so that block keeps its layout state until one of them is called.
 */
package com.lorlezo.module_my.fragment

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.AgreementBean
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.module_my.R
import com.lorlezo.module_my.contract.PaySuccessContract
import com.lorlezo.module_my.presenter.PaySuccessPresenter

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

class PaySuccessFragment : BasePresenterFragment<String, PaySuccessContract.View, PaySuccessContract.Presenter>(), PaySuccessContract.View {


    private var mPresenter = PaySuccessPresenter()
    private var orderId = ""
    private var agreementBean: AgreementBean? = null

    override fun getPresenter(): IPresenter<PaySuccessContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_pay_success
    }

    override fun initView() {
        // A missing key skips this block. A stored object of another type makes the cast throw;
        // the exception is caught and printed, agreementBean stays null and the agreement section
        // stays hidden.
        SharedPreferencesUtil.getInstance().getObject("agreement_bean")?.run {
            try {
                agreementBean = this as AgreementBean?
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        SharedPreferencesUtil.getInstance().getValue("order_item_order_id", "")?.run {
            try {
                orderId = this as String
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Writing the literal first means a null agreement field simply fails the comparison.
        if (agreementBean != null && "1" == agreementBean!!.agreement) {
            requireView().findViewById<ScrollView>(R.id.sv_agreement).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.agreement_info_content).text =
                Html.fromHtml(agreementBean?.agreement_intro)
            // The text is parsed as HTML so that part of it renders in the given highlight colour.
            requireView().findViewById<TextView>(R.id.look_agreement_tv).text =
                Html.fromHtml("您可以去<font color='#3982f7'>查看协议</font>")
        }
        requireView().findViewById<TextView>(R.id.pay_success_go_to_course)
            .setOnClickListener {
                // The home route is requested first, then "jump_course_list" is posted, and
                // finally the host activity finishes, so this screen does not stay on the back
                // stack.
                ARouter.getInstance().build("/app/HomePageActivity").navigation()
                EventBus.getDefault().post("jump_course_list")
                mActivity.finish()
            }
        requireView().findViewById<TextView>(R.id.pay_success_go_to_order_detail)
            .setOnClickListener { ARouter.getInstance().build("/my/MyOrderActivity").navigation() }
        // throttleFirst lets the first tap through and drops any further taps for 300 ms, so taps
        // at 0 and 150 ms open one page. The handler is attached even when the agreement section
        // is hidden, and with agreementBean null the URL extra is null.
        RxView.clicks(requireView().findViewById<TextView>(R.id.look_agreement_tv))
            .throttleFirst(300,TimeUnit.MILLISECONDS)
            .subscribe {
                ARouter.getInstance().build("/module_model/WebViewActivity")
                    .withString("web_view_title", "协议条款")
                    .withString("web_view_url", agreementBean?.agreement_addr).navigation()
            }
        // This is posted on every initView run, including when the view is recreated.
        EventBus.getDefault().post("COURSE_BUY_REFRESH")
    }

    override fun showQRCode(imgUrl: String) {
        // The container is made visible before Glide starts loading, so it shows while the image
        // is still loading.
        requireView().findViewById<LinearLayout>(R.id.ll_qrcode_con).visibility = View.VISIBLE
        Glide.with(mActivity).load(imgUrl).apply(GlideHelp.defaultOptions())
            .into(requireView().findViewById<ImageView>(R.id.teacher_code_img))
    }

    override fun hideQRCode() {
        requireView().findViewById<LinearLayout>(R.id.ll_qrcode_con).visibility = View.GONE
    }

}
