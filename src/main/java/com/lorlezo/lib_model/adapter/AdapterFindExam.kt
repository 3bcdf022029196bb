package com.lorlezo.lib_model.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.bean.find.FindExamData

/**
 * Rows of the mock exam list: the exam's explanation, its open period and whether it is locked.
 */
class AdapterFindExam : BaseQuickAdapter<FindExamData, BaseViewHolder>(R.layout.item_find_exam) {

    override fun convert(helper: BaseViewHolder, item: FindExamData) {
        helper.setText(R.id.tv_find_exam_explain, item.explain)
        helper.setText(R.id.tv_find_exam_time, "${item.date_start} - ${item.date_end}")
        helper.setText(R.id.tv_find_exam_state, if (item.is_unlock == "0") "未解锁" else "")
    }
}
