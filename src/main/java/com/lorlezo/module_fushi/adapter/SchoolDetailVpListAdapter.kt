package com.lorlezo.module_fushi.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.fushi.SchoolDetailItemBean
import com.lorlezo.module_fushi.R

/**
 * Pages of one school-detail block (one page per tab): the entry's name and year over the names
 * of the entries below it. [parent] is the block the pages belong to.
 */
class SchoolDetailVpListAdapter(private val parent: SchoolDetailItemBean.Info) :
        BaseQuickAdapter<SchoolDetailItemBean, BaseViewHolder>(R.layout.item_school_detail_vp) {

    override fun convert(helper: BaseViewHolder, item: SchoolDetailItemBean?) {
        val name = item?.info?.name.takeUnless { it.isNullOrEmpty() } ?: parent.name
        val year = item?.info?.year ?: ""
        helper.setText(R.id.tv_vp_title, if (year.isEmpty() || name.contains(year)) name else "$name $year")
        helper.setText(R.id.tv_vp_content, item?.list?.joinToString("\n") { it.info.name } ?: "")
    }
}
