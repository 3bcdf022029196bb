package com.lorlezo.lib_model.bean.tiku

/**
 * The questions of one sheet (or of its collected/wrong part) and the reading materials they
 * refer to.
 */
data class SheetQuestionBean(
        var list: ArrayList<ItemSheetQuestionDetailsBean> = ArrayList(),
        var material: List<MaterialsBean>? = ArrayList()
)
