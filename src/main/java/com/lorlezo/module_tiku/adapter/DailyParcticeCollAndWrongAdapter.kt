package com.lorlezo.module_tiku.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.tiku.DailyParcticeCollAndWrongData
import com.lorlezo.module_tiku.R

/**
 * Daily-practice papers with collected or wrong questions: the paper name and its question count.
 */
class DailyParcticeCollAndWrongAdapter : BaseQuickAdapter<DailyParcticeCollAndWrongData, BaseViewHolder>(R.layout.item_daily_coll_and_wrong) {

    override fun convert(helper: BaseViewHolder, item: DailyParcticeCollAndWrongData) {
        helper.setText(R.id.tv_name, item.name)
        helper.setText(R.id.tv_count, "${item.question_list.size}题")
    }
}
