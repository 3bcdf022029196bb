package com.lorlezo.lib_model.bean.tiku

/**
 * Information of one question sheet; the exam sheet screen reads its comment count.
 */
data class SheetInfoBean(
        var comment_count: String? = ""//评论人数
)
