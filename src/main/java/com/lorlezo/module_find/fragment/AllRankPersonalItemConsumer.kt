/*
 * A stateless RxJava consumer that opens "/my/UserHomePageActivity" through ARouter with avatar,
 * nickname, colleges, postgraduate, user id and official-flag extras.
 */
package com.lorlezo.module_find.fragment

import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.util.UserUtils
import io.reactivex.functions.Consumer

object AllRankPersonalItemConsumer : Consumer<Any> {
    /**
     * The emitted item o is ignored, and UserUtils is read again on every event, so the extras
     * reflect the values stored at tap time.
     */
    override fun accept(o: Any?) {
        ARouter.getInstance().build("/my/UserHomePageActivity")
                .withString("avatar", UserUtils.getUserIcon())
                .withString("nickname", UserUtils.getUserName())
                .withString("colleges_name", UserUtils.getUserCollegesName())
                .withString("postgraduate_name", UserUtils.getUserPostgraduateName())
                .withString("user_id", UserUtils.getUserID())
                .withString("is_official",UserUtils.getIsOfficial())
                .navigation()
    }
}
