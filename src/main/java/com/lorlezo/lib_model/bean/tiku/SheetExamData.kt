package com.lorlezo.lib_model.bean.tiku

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One group of a health exam sheet: its name and the exams in it, shown as a parent row that
 * expands into SheetExamChapte rows.
 */
data class SheetExamData(
        var name: String? = "",
        var list: List<SheetExamChapte>? = ArrayList()
) : AbstractExpandableItem<SheetExamChapte>(), MultiItemEntity {

    override fun getSubItems(): List<SheetExamChapte> {
        return list ?: ArrayList()
    }

    /**
     * Type 0 marks a group row; SheetExamChapte returns 1.
     */
    override fun getItemType(): Int {
        return 0
    }

    override fun getLevel(): Int {
        return 0
    }
}
