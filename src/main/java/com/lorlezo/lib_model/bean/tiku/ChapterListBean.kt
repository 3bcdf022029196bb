package com.lorlezo.lib_model.bean.tiku

import java.io.Serializable

/**
 * Incremental chapter sync. The delete list arrives either as plain ids or as DeleteBean objects,
 * so it is kept untyped and parsed by the caller; update holds the chapters to store.
 */
data class ChapterListBean(
        var delete: List<Any>?,
        var update: List<ChapterBean>?,
        var time: String?
) : Serializable {

    /**
     * A chapter to delete, in the object form of the delete list.
     */
    data class DeleteBean(
            var chapter_id: String?
    ) : Serializable
}
