/*
 * Opens a followed user's home page on click, passing avatar, nickname, school fields, to_user_id
 * as user_id and the official flag as ARouter extras.
 */
package com.lorlezo.module_my.adapter

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.bean.personal.MyFollowData

class MyFollowClickListener(val item: MyFollowData?) : View.OnClickListener {
    override fun onClick(view: View?) {
        // With a null item every extra is null, but navigation still happens.
        ARouter.getInstance().build("/my/UserHomePageActivity")
            .withString("avatar", item?.avatar)
            .withString("nickname", item?.nickname)
            .withString("colleges_name", item?.colleges_name)
            .withString("postgraduate_name", item?.postgraduate_name)
            .withString("user_id", item?.to_user_id)
            .withString("is_official", item?.is_official)
            .navigation()
    }
}
