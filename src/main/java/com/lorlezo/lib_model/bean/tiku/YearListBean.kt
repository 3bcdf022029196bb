package com.lorlezo.lib_model.bean.tiku

import java.io.Serializable

/**
 * The bank's structure and lock lists: chapter locks, random-practice locks, years, test centres,
 * the random-exam state and the newer chapter/year lock lists.
 */
data class YearListBean(
        var chapter: List<ChapterLockBean>?,
        var disorder_chapter: List<DisorderChapterBean>?,
        var year: List<YearBean>?,
        var test_center: List<TestCenterBean>?,
        var rand_question: RandQuestion?,
        var chapter_new: List<LockChapterBean>?,
        var year_new: List<LockYearBean>?
) : Serializable {

    /**
     * Whether the random exam has been answered, and when.
     */
    data class RandQuestion(
            var is_answer: String?,
            var answer_time: String?
    ) : Serializable
}
