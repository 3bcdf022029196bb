/*
 * Binds each school row by loading its image into iv_school_img with GlideHelp's default options
 * and setting its name. The item may be null, in which case a null image source and a null name
 * are passed on.
 */
package com.lorlezo.module_fushi.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.fushi.ReTestSchoolItemData
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.module_fushi.R

/**
 * Rows of the re-exam school list: logo and name.
 */
class SchoolListAdapter : BaseQuickAdapter<ReTestSchoolItemData, BaseViewHolder>(R.layout.item_school_list) {

    override fun convert(helper: BaseViewHolder, item: ReTestSchoolItemData?) {
        Glide.with(mContext).load(item?.img).apply(GlideHelp.defaultOptions())
                .into(helper.getView<ImageView>(R.id.iv_school_img))
        helper.setText(R.id.tv_school_name, item?.name)
    }
}
