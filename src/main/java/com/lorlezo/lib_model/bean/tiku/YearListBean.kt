package com.lorlezo.lib_model.bean.tiku

import java.io.Serializable

/**
 * The bank's structure and lock lists: chapter locks, random-practice locks, years, test centres,
 * the random-exam state and the newer chapter/year lock lists.
 */
data class YearListBean(
        val chapter: List<ChapterLockBean>?,
        val disorder_chapter: List<DisorderChapterBean>?,
        val year: List<YearBean>?,
        val test_center: List<TestCenterBean>?,
        val rand_question: RandQuestion?,
        val chapter_new: List<LockChapterBean>?,
        val year_new: List<LockYearBean>?
) : Serializable {

    /**
     * Whether the random exam has been answered, and when.
     */
    data class RandQuestion(
            @get:JvmName("getIs_answer") var is_answer: String?,
            var answer_time: String?
    ) : Serializable
}
