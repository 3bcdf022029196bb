/*
 * Gathers question-bank route paths as compile-time constants under the /tiku prefix, except the
 * last entry, which uses /module_tiku. Several values sit on a second line after the equals sign,
 * which leaves the string itself unchanged.
 */
package com.lorlezo.lib_model.arouter

object ARouterTiKu {
    //---------题库--------------------------
    const val CommentActivity =
        "/tiku/CommentActivity" //题库评论
    const val CustomsClearanceTextbooksActivity =
        "/tiku/CustomsClearanceTextbooksActivity" //教材学习
    const val DaKaRiLiActivity = "/tiku/DaKaRiLiActivity"
    const val DaKaShareActivity = "/tiku/DaKaShareActivity"
    const val DailyParcticeCardActivity = "/tiku/DailyParcticeCardActivity"
    const val DailyPracticeDetailActivity = "/tiku/DailyPracticeDetailActivity"
    const val ExamLookBackActivity = "/tiku/ExamLookBackActivity"
    const val ExamStatisticsActivity = "/tiku/ExamStatisticsActivity"
    const val FindExamActivity = "/tiku/FindExamActivity"
    const val FindExamAnswerCardActivity = "/tiku/FindExamAnswerCardActivity"
    const val FindExamDetailActivity = "/tiku/FindExamDetailActivity"
    /**
     * These two carry the same trailing note, but their path strings differ, so each target is
     * still addressed on its own.
     */
    const val FindExamIntroduceActivity = "/tiku/FindExamIntroduceActivity"//题库说明
    const val HealthFindExamIntroduceActivity = "/tiku/HealthFindExamIntroduceActivity"//题库说明
    const val HistoryCaseWrongAndCollActivity = "/tiku/HistoryCaseWrongAndCollActivity"
    const val LoginActivity = "/tiku/LoginActivity"
    const val MockaoGroupActivity = "/tiku/MockaoGroupActivity"
    const val MokaoEndPageActivity = "/tiku/MokaoEndPageActivity"
    const val MyCollectActivity = "/tiku/MyCollectActivity"
    const val PerfectUserInfoActivity = "/tiku/PerfectUserInfoActivity"
    const val QuestionBankReplyCommentActivity =
        "/tiku/QuestionBankReplyCommentActivity"//题库回复评论
    const val QuestionBuyActivity =
        "/tiku/QuestionBuyActivity"
    const val TiKuMyCollectSubjectFragment = "/tiku/TiKuMyCollectSubjectFragment"
    /**
     * This path starts /module_tiku, not /tiku, so it falls in the same group as the /module_tiku
     * entries in ARouterApp rather than with the others in this object.
     */
    const val TiKuWebQuestionDetailsActivity = "/module_tiku/TiKuWebQuestionDetailsActivity"  //web真题答题页
}
