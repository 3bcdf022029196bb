/*
 * Handles one fetched daily-practice question set by replacing the contents of the shared
 * QuestionConstants.mDailyPracticeList with this single item and then opening the daily-practice
 * detail route through ARouter. The list is filled before navigation starts, and the route gets
 * position 0, is_wrong false and isFind true, with the category name as title and the category id
 * as exam_id.
 */
package com.lorlezo.lib_comment.presenter

import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.QuestionConstants
import com.lorlezo.lib_model.bean.tiku.DailyPracticeQuestionListData

import io.reactivex.functions.Consumer

internal object DailyDetailInfoConsumer : Consumer<DailyPracticeQuestionListData> {
    override fun accept(data: DailyPracticeQuestionListData) {
        // Clearing first leaves exactly one entry, so the position 0 passed below points at this
        // data.
        QuestionConstants.mDailyPracticeList.clear()
        QuestionConstants.mDailyPracticeList.add(data)
        ARouter.getInstance().build("/tiku/DailyPracticeDetailActivity")
                .withString("title", data.cate_name)
                .withInt("position", 0)
                .withBoolean("is_wrong", false)
                .withString("exam_id", data.cate_id)
                .withBoolean("isFind", true)
                .navigation()
    }

}
