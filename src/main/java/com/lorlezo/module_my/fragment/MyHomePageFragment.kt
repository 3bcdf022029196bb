package com.lorlezo.module_my.fragment

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.lorlezo.lib_model.base.fragment.BaseFragment
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.widget.CircleImageView
import com.lorlezo.module_my.R

/**
 * "我的" tab of the home page: the user's avatar and nickname, and the entries of the personal
 * area. Entries that need an account open the login screen first.
 */
class MyHomePageFragment : BaseFragment(), View.OnClickListener {

    override fun initLayoutId(): Int = R.layout.fragment_my_home_page

    override fun initView() {
        intArrayOf(R.id.my_home_user_layout, R.id.my_home_collection, R.id.my_home_order, R.id.my_home_coupon,
                R.id.my_home_message, R.id.my_home_comment, R.id.my_home_follow, R.id.my_home_setting)
                .forEach { mView.findViewById<View>(it).setOnClickListener(this) }
        showUserInfo()
    }

    private fun showUserInfo() {
        val nickName = mView.findViewById<TextView>(R.id.my_home_user_name)
        if (UserUtils.isOnlyLogin()) {
            nickName.text = UserUtils.getUserName()
            Glide.with(this).load(UserUtils.getUserIcon()).apply(GlideHelp.defaultNoCacheOptions())
                    .into(mView.findViewById<CircleImageView>(R.id.my_home_user_icon))
        } else {
            nickName.text = "点击登录"
            mView.findViewById<CircleImageView>(R.id.my_home_user_icon).setImageResource(R.drawable.default_icon)
        }
    }

    override fun onClick(v: View?) {
        // Settings open without an account; every other entry asks to log in first.
        if (v?.id == R.id.my_home_setting) {
            ARouter.getInstance().build("/my/SettingActivity").navigation()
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
        ARouter.getInstance().build(path).navigation()
    }

    /** Profile and login changes posted elsewhere redraw the header. */
    override fun receiveEvent(selectTagEvent: String) {
        when (selectTagEvent) {
            "modify_user_icon_success", "modify_user_nick_name", "modify_user_info_success",
            "login_success", "logout_success" -> showUserInfo()
        }
    }
}
