/*
 * Binds hidden course entries to rows whose behavior depends on is_expire, where only "0" counts
 * as active. Active rows show the end date, open the course video list through ARouter on tap and
 * show a cancel button. Any other value, including null or empty, shows an expired label, shows a
 * toast on tap and hides the cancel button. The cancel button hands the row's item to the
 * cancel-hide listener.
 */
package com.lorlezo.module_course.adapter

import android.annotation.SuppressLint
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.bean.course.ItemGratisClassBean
import com.lorlezo.module_course.R
import com.wind.me.xskinloader.SkinManager

import java.util.concurrent.TimeUnit

class CourseHideAdapter : BaseQuickAdapter<ItemGratisClassBean, BaseViewHolder>(R.layout.item_course_hide) {

    /**
     * Receives the item whose hiding should be cancelled; both setters assign it.
     */
    private var mCancelHideListener: ((ItemGratisClassBean?) -> Unit)? = null

    fun getMCancelHideListener(): ((ItemGratisClassBean?) -> Unit)? = mCancelHideListener

    fun setMCancelHideListener(lis: ((ItemGratisClassBean?) -> Unit)?) {
        mCancelHideListener = lis
    }

    fun setCancelHideListener(lis: ((ItemGratisClassBean?) -> Unit)?) {
        mCancelHideListener = lis
    }

    @SuppressLint("CheckResult")
    override fun convert(helper: BaseViewHolder, item: ItemGratisClassBean?) {
        helper.setText(R.id.tv_title, item?.title)
        // A null or empty is_expire fails this test, so such items take the expired branch.
        if (!item?.is_expire.isNullOrEmpty() && (item?.is_expire).equals("0")) {
            helper.setText(R.id.tv_time, "有效期至: ${item?.end_time}")
            SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.gray_333333)

            // Throttled to the first tap per 300 ms so quick repeat taps do not open the screen
            // twice; passes title, id, chapter flag, service id and a fixed homePage origin.
            RxView.clicks(helper.itemView)
                    .throttleFirst(300L, TimeUnit.MILLISECONDS)//限制点击间隔时间
                    .subscribe {
                        ARouter.getInstance().build("/course/CourseVideoListActivity")
                                .withString("cate_name", item?.title)
                                .withString("id", item?.id)
                                .withString("is_chapter", item?.is_chapter)
                                .withString("service_id", item?.service_id)
                                .withString("from","homePage")
                                .navigation()
                    }
            helper.setGone(R.id.tv_cancel, true)
        } else {
            helper.setText(R.id.tv_time, "已过期")
            SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.gray_cccccc)

            RxView.clicks(helper.itemView)
                    .throttleFirst(300L, TimeUnit.MILLISECONDS)//限制点击间隔时间
                    .subscribe {
                        ToastUtils.showShort("已过期")
                    }

            helper.setGone(R.id.tv_cancel, false)
        }

        // Subscribed on every row, but the button is only visible on active rows.
        RxView.clicks(helper.getView<View>(R.id.tv_cancel))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)//限制点击间隔时间
                .subscribe {
                    mCancelHideListener?.invoke(item)
                }

    }
}
