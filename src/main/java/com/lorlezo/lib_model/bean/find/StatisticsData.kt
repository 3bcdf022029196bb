/*
 * Holds the same string count fields as StatisticsChapter, plus a list of chapters and a list of
 * StatisticsQuestion entries.
 */
package com.lorlezo.lib_model.bean.find

import java.util.ArrayList

/**
 * Each chapter_list entry carries its own set of these count fields.
 */
data class StatisticsData(
        var chapter_list:ArrayList<StatisticsChapter> = arrayListOf(),
        var no_count:String = "0",
        var question_list:ArrayList<StatisticsQuestion> = arrayListOf(),
        var question_num:String = "0",
        var right_count:String = "0",
        var right_percent:String = "0",
        var score_number:String = "0",
        var wrong_count:String = "0"
)
