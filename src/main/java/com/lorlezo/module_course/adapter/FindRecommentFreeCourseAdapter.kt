/*
 * Binds recommended free-course goods with a rounded thumbnail, name and learner count, dims the
 * thumbnail in night mode, and opens the course purchase page on tap for logged-in users.
 */
package com.lorlezo.module_course.adapter

import android.annotation.SuppressLint
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.bean.find.FindRecommentGoods
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_course.R
import java.util.concurrent.TimeUnit

class FindRecommentFreeCourseAdapter : BaseQuickAdapter<FindRecommentGoods, BaseViewHolder>(R.layout.adapter_find_recomment_free_course) {
    @SuppressLint("CheckResult")
    override fun convert(helper: BaseViewHolder, item: FindRecommentGoods?) {
        val icon = helper.getView<ImageView>(R.id.find_recomment_free_goods_icon)
        Glide.with(mContext).load(item?.thumb_url).apply(GlideHelp.roundedCornersOptions()).into(icon)
        // Alpha is set in both branches because views are recycled; a thumbnail dimmed earlier
        // would otherwise keep 0.5 in day mode.
        if (NightModeUtil.isNightMode()) {
            icon.alpha = 0.5f
        } else {
            icon.alpha = 1.0f
        }
        helper.setText(R.id.find_recomment_free_goods_name, item?.goods_name)
        // If item or free_num is null the template prints the text "null" before the suffix.
        helper.setText(R.id.find_recomment_free_num, "${item?.free_num}人学习")
        RxView.clicks(helper.itemView)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe {
                    // When the user is not logged in the tap does nothing here.
                    if (UserUtils.isLogin()) {
                        // Passes media_id as cate_id and goods_id as service_id to the purchase
                        // page.
                        ARouter.getInstance().build("/course/CourseBuyActivity")
                                .withString("cate_id", item?.media_id)
                                .withString("is_chapter", item?.is_chapter)
                                .withString("cate_name", item?.goods_name)
                                .withString("service_id", item?.goods_id)
                                .navigation()
                    }
                }
    }
}
