/*
 * Binds each re-test home item into the fushi home layout: the status picks which right-side view
 * is shown, Glide loads the image, and the title and introduction fill the two text views. A
 * throttled click on the item view opens the ChushiBaoKaoActivity route, but only for items whose
 * status is "1".
 */
package com.lorlezo.module_fushi.adapter

import android.annotation.SuppressLint
import android.widget.ImageView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.bean.fushi.ReTestHomeItemData
import com.lorlezo.module_fushi.R

class ReTestHomeAdapter() :
        BaseQuickAdapter<ReTestHomeItemData, BaseViewHolder>(R.layout.adapter_fushi_home) {

    @SuppressLint("CheckResult")
    override fun convert(helper: BaseViewHolder, item: ReTestHomeItemData?) {
        // With BaseViewHolder.setGone the second argument means visible. Status "1" shows
        // right_icon and hides right_hint_info. Any other status, including a null item, does the
        // reverse.
        if ("1" == item?.status) {
            helper.setGone(R.id.right_icon, true)
            helper.setGone(R.id.right_hint_info, false)
        } else {
            helper.setGone(R.id.right_icon, false)
            helper.setGone(R.id.right_hint_info, true)
        }
        Glide.with(mContext).load(item?.img).into(helper.getView<ImageView>(R.id.imageView))
        helper.setText(R.id.tv_title, item?.title)
        helper.setText(R.id.tv_child_title, item?.introduction)
        // A new subscription is made on every bind. throttleFirst keeps only the first click in
        // each 300 ms window, so a double tap navigates once.
        RxView.clicks(helper.getView(R.id.item_view))
                .throttleFirst(300, java.util.concurrent.TimeUnit.MILLISECONDS)
                .subscribe {
                    if ("1" == item?.status) {
                        ARouter.getInstance().build("/module_fushi/ChushiBaoKaoActivity").navigation()
                    }
                }
    }
}
