package com.lorlezo.lib_model.bean.tiku

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * One exam inside a SheetExamData group, with its schedule, scores and texts; Serializable so it
 * travels to the exam introduction screen as "find_exam_data".
 */
data class SheetExamChapte(
        var exam_id: String? = "",
        var name: String? = "",
        var category_name: String? = "",
        var button_type: String? = "",
        var cache_topic_num: String? = "",
        var cache_total_score: String? = "",
        var cache_user_num: String? = "",
        var careful: String? = "",//注意事项
        var current_time: String? = "",//当前时间
        var date_start: String? = "",//开放时间
        var desc: String? = "",
        var exam_time: String? = "",//做卷时间（分钟）
        var explain: String? = "",
        var score: String? = ""
) : MultiItemEntity, Serializable {
    /**
     * Type 1 marks a child row under a SheetExamData.
     */
    override fun getItemType(): Int {
        return 1
    }
}
