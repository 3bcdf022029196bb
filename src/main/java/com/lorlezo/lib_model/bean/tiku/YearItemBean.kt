package com.lorlezo.lib_model.bean.tiku

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A year row of the wrong / favourite / note lists: the year, how many questions or notes it has,
 * and its units (sub-items). The note tree also fills title, name, section and child rows.
 */
class YearItemBean(
        var year: String? = "",
        var number: Int = 0
) : AbstractExpandableItem<YearUnitBean>(), MultiItemEntity {
    var yearUnitBeans: MutableList<YearUnitBean> = ArrayList()
    var question_type: List<QuestionTypeBean>? = null

    var title: String = ""
    var name: String = ""
    var section: String = ""
    var chapter_id: String = ""
    var is_show: String = "0"
    var is_select: Boolean = false
    var child: ArrayList<YearItemBean> = ArrayList()

    /** Year rows are type 1 of the year adapter; units are type 2. */
    override fun getItemType(): Int = 1

    override fun getLevel(): Int = 0
}
