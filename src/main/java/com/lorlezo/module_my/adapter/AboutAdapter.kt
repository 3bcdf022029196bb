/*
 * Binds each UserAbout entry to one row of adapter_about_item, showing its qq_name and qq_num in
 * two text views.
 */
package com.lorlezo.module_my.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.personal.UserAbout
import com.lorlezo.module_my.R
import android.widget.TextView

/**
 *描述：关于页面adapter
 */

class AboutAdapter : BaseQuickAdapter<UserAbout, BaseViewHolder>(R.layout.adapter_about_item) {
    /**
     * Runs for every bound row, recycled ones included, so both text views are overwritten each
     * time.
     */
    override fun convert(helper: BaseViewHolder, item: UserAbout) {
        helper.getView<TextView>(R.id.qq_group_text).text = item.qq_name
        helper.getView<TextView>(R.id.qq_group_number_text).text = item.qq_num
    }
}
