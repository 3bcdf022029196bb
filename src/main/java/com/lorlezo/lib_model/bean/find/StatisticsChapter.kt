/*
 * Holds one chapter's statistics: counts, a percent and a score, all kept as strings, plus a list
 * of StatisticsQType entries.
 */
package com.lorlezo.lib_model.bean.find

import java.util.ArrayList

/**
 * Every field has a default, so this can be built with no arguments.
 */
data class StatisticsChapter(
        var chapter_id:String = "0",
        var chapter_title:String = "0",
        var no_count:String = "0",
        var q_type:ArrayList<StatisticsQType> = arrayListOf(),
        var question_num:String = "0",
        var right_count:String = "0",
        var right_percent:String = "0",
        var score_number:String = "0",
        var wrong_count:String = "0"
)
