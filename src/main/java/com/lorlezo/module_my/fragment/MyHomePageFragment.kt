package com.lorlezo.module_my.fragment

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.App.UpdateAppBean
import com.lorlezo.lib_model.bean.personal.TimeDownData
import com.lorlezo.lib_model.bean.tiku.TiKuMessage
import com.lorlezo.lib_model.dialog.UpdateAppDialog
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.util.CustomerUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.widget.CircleImageView
import com.lorlezo.module_my.R
import com.lorlezo.module_my.contract.MyHomePageContract
import com.lorlezo.module_my.presenter.MyHomePagePresenter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * "我的" tab of the home page: the user's avatar and nickname, the exam countdown, and the entries
 * of the personal area. Entries that need an account open the login screen first.
 */
class MyHomePageFragment : BasePresenterFragment<String, MyHomePageContract.View, MyHomePageContract.Presenter>(),
        MyHomePageContract.View, View.OnClickListener {

    private val mPresenter = MyHomePagePresenter()

    override fun getPresenter(): IPresenter<MyHomePageContract.View> = mPresenter

    override fun initLayoutId(): Int = R.layout.fragment_my_home_page

    override fun initView() {
        intArrayOf(R.id.my_home_user_layout, R.id.my_home_collection, R.id.my_home_order, R.id.my_home_coupon,
                R.id.my_home_message, R.id.my_home_comment, R.id.my_home_follow, R.id.my_home_customer, R.id.my_home_setting)
                .forEach { mView.findViewById<View>(it).setOnClickListener(this) }
        showUserInfo()
    }

    private fun showUserInfo(login: Boolean = UserUtils.isOnlyLogin()) {
        val nickName = mView.findViewById<TextView>(R.id.my_home_user_name)
        if (login) {
            nickName.text = UserUtils.getUserName()
            Glide.with(this).load(UserUtils.getUserIcon()).apply(GlideHelp.defaultNoCacheOptions())
                    .into(mView.findViewById<CircleImageView>(R.id.my_home_user_icon))
        } else {
            nickName.text = "点击登录"
            mView.findViewById<CircleImageView>(R.id.my_home_user_icon).setImageResource(R.drawable.default_icon)
        }
    }

    /** The days left until the current bank's exam. */
    override fun setUnloginTime(data: TimeDownData) {
        val examTime = (data.ctime.toLongOrNull() ?: return) * 1000
        val days = Math.max(0L, (examTime - System.currentTimeMillis() + 86399999L) / 86400000L)
        mView.findViewById<TextView>(R.id.my_home_exam_time).apply {
            text = "距离考试（${data.ctime_txt}）还有${days}天"
            visibility = View.VISIBLE
        }
    }

    override fun showUpdateApp(updateBean: UpdateAppBean?, canClose: Boolean) {
        updateBean ?: return
        val dialog = UpdateAppDialog(mActivity, updateBean.version_downurl, updateBean.version_content, canClose)
        dialog.show()
        dialog.resetLayoutParams()
    }

    override fun onClick(v: View?) {
        // Settings and customer service open without an account; every other entry asks to log in first.
        if (v?.id == R.id.my_home_setting) {
            ARouter.getInstance().build("/my/SettingActivity").navigation()
            return
        }
        if (v?.id == R.id.my_home_customer) {
            CustomerUtils.getCustomer(mActivity)
            return
        }
        if (!UserUtils.isLogin()) {
            return
        }
        val path = when (v?.id) {
            R.id.my_home_user_layout -> "/my/EditUserInfoActivity"
            R.id.my_home_collection -> "/my/MyCollectionActivity"
            R.id.my_home_order -> "/my/MyOrderActivity"
            R.id.my_home_coupon -> "/my/MyCouponActivity"
            R.id.my_home_message -> "/my/MyMessageActivity"
            R.id.my_home_comment -> "/my/MyCommentActivity"
            R.id.my_home_follow -> "/my/MyFollowActivity"
            else -> return
        }
        // "my comments" from the me tab also lists the experience and circle comments (where_from 1)
        ARouter.getInstance().build(path).withInt("where_from", if (v?.id == R.id.my_home_comment) 1 else 0).navigation()
    }

    /** Profile and login changes posted elsewhere redraw the header; a login elsewhere ends this one. */
    override fun receiveEvent(selectTagEvent: String) {
        when (selectTagEvent) {
            "modify_user_icon_success", "modify_user_nick_name", "modify_user_info_success",
            "login_success", "logout_success" -> showUserInfo()
            "be_knocked_down" -> showUserInfo(false)
        }
    }

    /** Another bank chosen: its exam countdown. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTiKuChange(event: TiKuMessage) {
        if (event.message == "EventBus_ti_ku") {
            mView.findViewById<View>(R.id.my_home_exam_time).visibility = View.GONE // none until the new bank's comes
            mPresenter.getUnLoginTimeDown()
        }
    }
}
