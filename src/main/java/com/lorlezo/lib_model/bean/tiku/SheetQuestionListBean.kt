package com.lorlezo.lib_model.bean.tiku

import com.google.gson.JsonArray

/**
 * The question list of one sheet category. Its items depend on cate_info.is_level, so
 * cate_info.list stays raw JSON and the caller parses it into the matching item bean.
 */
data class SheetQuestionListBean(
        var cate_info: CateInfo = CateInfo()
) {
    /**
     * is_level "0" holds questions, "1" two-level and "2" three-level chapter items.
     */
    data class CateInfo(
            var is_level: String? = null,
            var list: JsonArray? = null
    )
}
