package com.lorlezo.lib_model.bean.tiku

import java.io.Serializable

/**
 * The question category of a paper's chapter list: its id and title.
 */
data class SheetQuestionCateInfo(
        var cate_id: String?,
        var title: String?
) : Serializable
