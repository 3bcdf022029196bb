/*
 * Builds fragments through ARouter routes, passing the goods id, shop flag and appraisal options
 * as extras. For a fragment route, navigation() returns the instance with those extras set as its
 * arguments.
 */
package com.lorlezo.lib_model.util

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import java.io.Serializable

object FragmentUtils {
    fun getCourseAppraiseFragment(
        goods_id: String,
        is_shop: String,
        appraiseType: String
    ): Fragment {
        return ARouter.getInstance().build("/course/main")
            .withString("goods_id", goods_id)
            .withInt("is_shop", is_shop.toInt())
            .withString("appraise_type", appraiseType)
            .navigation() as Fragment
    }

    fun getGoodsAppraiseParentFragment(
        goods_id: String,
        is_shop: String,
        isCourseAppraise: Boolean,
        selectGoodsInfo: Serializable?,
        type:Int
    ): Fragment {
        return ARouter.getInstance().build("/find/GoodsAppraiseParentFragment")
            .withString("goods_id", goods_id)
            .withInt("is_shop", is_shop.toInt())
            .withBoolean("is_course_appraise", isCourseAppraise)
            .withInt("type", type)
            .withSerializable("shop_select_goods_info", selectGoodsInfo)
            .navigation() as Fragment
    }
}
