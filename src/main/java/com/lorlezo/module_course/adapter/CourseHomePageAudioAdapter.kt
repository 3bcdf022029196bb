/*
 * Binds audio course entries to rows, marking the row whose id matches the category saved as the
 * last played audio. Each bind reads the audioPlayHistory preference and parses it with Gson into
 * CoursePlayHistoryBean, then compares its cate_id with the item id. Only is_expire "0" counts as
 * active: active items open the course audio list through ARouter. Other items show an expired
 * label and a toast on tap.
 */
package com.lorlezo.module_course.adapter

import android.annotation.SuppressLint

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.bean.course.CoursePlayHistoryBean
import com.lorlezo.lib_model.bean.course.ItemMp3ClassBean
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.module_course.R
import com.wind.me.xskinloader.SkinManager

import java.util.concurrent.TimeUnit

class CourseHomePageAudioAdapter : BaseQuickAdapter<ItemMp3ClassBean, BaseViewHolder>(R.layout.item_course_home_audio_page) {
    @SuppressLint("CheckResult")
    override fun convert(helper: BaseViewHolder, item: ItemMp3ClassBean?) {
        helper.setText(R.id.tv_title,item?.getTitle())
        // Read on every bind, so a change to the saved history shows once rows are rebound.
        val lasthistory = SharedPreferencesUtil.getInstance().getValue("audioPlayHistory", "")
         if (lasthistory != ""){
             val mHisTory = Gson().fromJson(SharedPreferencesUtil.getInstance().getValue("audioPlayHistory", "").toString(), CoursePlayHistoryBean::class.java)
             // Only the row for the last played category shows the history marker; every other
             // branch hides it, which also clears it on recycled rows.
             if(mHisTory.cate_id == item?.getId()){
                 helper.setVisible(R.id.tv_history,true)
             }else{
                 helper.setVisible(R.id.tv_history,false)
             }
         }else{
             helper.setVisible(R.id.tv_history,false)
         }
        // A null or empty is_expire fails this test and takes the expired branch.
        if (!item?.is_expire().isNullOrEmpty() && (item?.is_expire()).equals("0")) {
            helper.setText(R.id.tv_time, "有效期至: ${item?.getEnd_time()}")
            SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.gray_333333)

            RxView.clicks(helper.itemView)
                    .throttleFirst(300L, TimeUnit.MILLISECONDS)//限制点击间隔时间
                    .subscribe {
                        // Throttled to the first tap per 300 ms; unlike the hidden-course route,
                        // no service_id is passed.
                        ARouter.getInstance().build("/course/CourseAudioListActivity")
                                .withString("cate_name", item?.getTitle())
                                .withString("id", item?.getId())
                                .withString("is_chapter", item?.is_chapter())
                                .withString("from","homePage")
                                .navigation()
                    }
        } else {
            helper.setText(R.id.tv_time, "已过期")
            SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.gray_cccccc)

            RxView.clicks(helper.itemView)
                    .throttleFirst(300L, TimeUnit.MILLISECONDS)//限制点击间隔时间
                    .subscribe {
                        ToastUtils.showShort("已过期")
                    }
        }
    }
}
