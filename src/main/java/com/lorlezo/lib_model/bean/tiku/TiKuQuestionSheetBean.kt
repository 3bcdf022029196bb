package com.lorlezo.lib_model.bean.tiku

/**
 * A category of the question-sheet page with its sheets; show_num is how many sheets the page
 * shows, and is_more "1" adds an "all (sheet_num)" link.
 */
data class TiKuQuestionSheetBean(
        var cate_id: String? = "",
        var cate_title: String? = "",
        var is_more: String? = "",
        var sheet_num: String? = "",
        var show_num: String = "",
        var sheet_list: MutableList<TiKuQuestionSheetMoreBean>? = null
)
