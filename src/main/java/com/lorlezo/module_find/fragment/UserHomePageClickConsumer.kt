/*
 * Opens the current user's home page through ARouter whenever a click stream emits; the emitted
 * value itself is ignored.
 */
package com.lorlezo.module_find.fragment

import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.util.UserUtils
import io.reactivex.functions.Consumer

object UserHomePageClickConsumer : Consumer<Any?> {
    override fun accept(o: Any?) {
        // User details are read from UserUtils on every call, so each click passes the values
        // current at that moment.
        ARouter.getInstance().build("/my/UserHomePageActivity")
                .withString("avatar", UserUtils.getUserIcon())
                .withString("nickname", UserUtils.getUserName())
                .withString("colleges_name", UserUtils.getUserCollegesName())
                .withString("postgraduate_name", UserUtils.getUserPostgraduateName())
                .withString("user_id", UserUtils.getUserID())
                .withString("is_official", UserUtils.getIsOfficial())
                .navigation()
    }
}
