package com.lorlezo.lib_model.bean.tiku

import java.io.Serializable

/**
 * The mock-exam groups of one category: the category itself and its groups of papers.
 */
data class SheetGroupBean(
        var category_info: CategoryInfo,
        var cate_info: List<CateInfo>
) : Serializable
