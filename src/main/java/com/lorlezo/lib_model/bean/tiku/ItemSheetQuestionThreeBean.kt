package com.lorlezo.lib_model.bean.tiku

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One row of a level-"2" (three-level) sheet list, parsed from SheetQuestionListBean.cate_info.list
 * and shown in a multi-type list; no caller reads its fields.
 */
class ItemSheetQuestionThreeBean : MultiItemEntity {
    override fun getItemType(): Int {
        return 0
    }
}
