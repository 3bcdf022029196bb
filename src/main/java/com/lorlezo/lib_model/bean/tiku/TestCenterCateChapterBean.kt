package com.lorlezo.lib_model.bean.tiku

import com.lorlezo.lib_model.help.ChapterHelper
import java.io.Serializable

/**
 * A test-centre category with its chapters; cate_num / chapter_num are the user's counted points
 * (favourites or wrong answers) in it, as strings.
 */
data class TestCenterCateChapterBean(
        var id: String? = "",
        var chapter_id: String = "",
        var title: String = "",
        var sort: String? = "",
        var layer: String? = "",
        var total_num: String? = "",
        var cate_num: String? = "",
        var chapter_list: List<ChapterListBean> = ArrayList()
) : Serializable {

    /** Level of the chapter in the test map: the cached tree keeps it in layer. */
    val chapter_level: String?
        get() = layer

    /** The chapter's ids at each level, indexed by ChapterBean.TYPE_*_LEVEL. */
    val chapterCombinationIds: List<String>
        get() = ChapterHelper.getChapterCombinationId(chapter_id).map { it.toString() }

    /** A chapter of the category. */
    data class ChapterListBean(
            var chapter_id: String = "",
            var cate_id: String? = "",
            var title: String? = "",
            var type: String? = "",
            var chapter_num: String? = ""
    ) : Serializable
}
