/*
 * Holds route path strings for the app shell and for screens across several feature groups, as
 * compile-time constants on one object with no state and no methods. Each value has the form
 * /group/Name, and the first segment sets its group, not the section comment above it: /app,
 * /module_model, /module_fushi, /module_forum, /module_tiku and /lib_model all appear here. A
 * caller hands one of these strings to the navigation lookup, so it must match the path declared
 * on the target screen exactly.
 */
package com.lorlezo.lib_model.arouter

/**
 * Every member is a const val, so its string is inlined into each use at compile time and can
 * serve as an annotation argument. After a path changes, every module that reads it must be
 * rebuilt, or it keeps the old text.
 */
object ARouterApp {
    const val SplashActivity = "/app/SplashActivity"
    const val WelcomeActivity = "/app/WelcomeActivity"//欢迎界面
    const val HomePageActivity = "/app/HomePageActivity" //首页
    const val BeKnockedDownActivity = "/app/BeKnockedDownActivity"//被踢下线
    const val CommonCommentActivity = "/app/CommonCommentActivity" //通用评价页面

    /**
     * These two use the /module_model prefix, unlike the /app entries above them, even though they
     * sit in the same block.
     */
    const val WebViewActivity = "/module_model/WebViewActivity"
    const val PhotoViewActivity = "/module_model/PhotoViewActivity"

//------------------模块------------------------
    //----------------测算服务-------------------
    const val ChushiBaoKaoActivity = "/module_fushi/ChushiBaoKaoActivity" //初试报考测算
    const val FuShiHomeActivity = "/module_fushi/FuShiHomeActivity" //复试分数测算
    const val SchoolListActivity = "/module_fushi/SchoolListActivity" //学校列表
    const val SchoolMajorDetailActivity = "/module_fushi/SchoolMajorDetailActivity" //学校专业页面

    //-----------------学生圈-----------------------
    const val AddCircleTabActivity = "/module_forum/AddCircleTabActivity"
    const val AnswerQuestionCommentActivity = "/module_forum/AnswerQuestionCommentActivity"
    const val AnswerQuestionDetailsActivity = "/module_forum/AnswerQuestionDetailsActivity"
    const val AnswerQuestionMeActivity = "/module_forum/AnswerQuestionMeActivity"
    const val CommentAnswerQuestionActivity = "/module_forum/CommentAnswerQuestionActivity"
    const val CommentExperienceActivity = "/module_forum/CommentExperienceActivity"
    const val EditingExperienceTabActivity = "/module_forum/EditingExperienceTabActivity"

    const val ExperienceItemDetailsActivity = "/module_forum/ExperienceItemDetailsActivity"
    const val ForumSearchActivity = "/module_forum/ForumSearchActivity"
    const val MyAnswerQuestionDetailsActivity = "/module_forum/MyAnswerQuestionDetailsActivity"
    const val PersonalHomePageActivity = "/module_forum/PersonalHomePageActivity"
    const val SendCircleDetailsActivity = "/module_forum/SendCircleDetailsActivity"
    const val SendQuestionDetailsActivity = "/module_forum/SendQuestionDetailsActivity"

    //-----------------题库-----------------------
    const val CircleItemDetailsActivity = "/module_forum/CircleItemDetailsActivity"
    const val CircleSendColumnActivity = "/module_forum/CircleSendColumnActivity"
    const val ForumSearchCircleActivity = "/module_forum/ForumSearchCircleActivity"
    const val DispensingNewsActivity = "/module_tiku/DispensingNewsActivity"
    const val ElectiveExamActivity = "/module_tiku/ElectiveExamActivity"//精选考试
    const val ErrorCorrectionActivity = "/module_tiku/ErrorCorrectionActivity"//纠错
    const val MyWrongActivity = "/module_tiku/MyWrongActivity"
    const val NewsDetailActivity = "/module_tiku/NewsDetailActivity"//新闻详情
    const val TiKuAnswerCardActivity = "/module_tiku/TiKuAnswerCardActivity"//考试页的答题卡
    const val TiKuAnswerCardRandomActivity = "/module_tiku/TiKuAnswerCardRandomActivity"//随机的答题卡页面
    /**
     * The value continues on the next line and is a single string like its neighbours.
     */
    const val TiKuAnswerCardExamActivity =
        "/module_tiku/TiKuAnswerCardExamActivity"//智能组卷，个人实力，预测考题
    const val TiKuEssentialCardActivity = "/module_tiku/TiKuEssentialCardActivity"//要点答题卡
    const val TiKuMyNotesActivity = "/module_tiku/TiKuMyNotesActivity"
    const val TiKuMyNotesListActivity = "/module_tiku/TiKuMyNotesListActivity"
    const val TiKuNotesActivity = "/module_tiku/TiKuNotesActivity"
    const val TiKuQuestionDetailsActivity = "/module_tiku/TiKuQuestionDetailsActivity"//要点
    const val TiKuRandomActivity = "/module_tiku/TiKuRandomActivity"//随机做题
    const val TiKuScoreActivity = "/module_tiku/TiKuScoreActivity"
    const val TiKuSearchActivity =
        "/module_tiku/TiKuSearchActivity" //题库搜索activity
    const val TiKuSheetActivity = "/module_tiku/TiKuSheetActivity"
    const val TiKuSheetAnswerCardActivity = "/module_tiku/TiKuSheetAnswerCardActivity"
    const val TiKuSheetCollectActivity = "/module_tiku/TiKuSheetCollectActivity"
    const val TiKuSheetMoreActivity = "/module_tiku/TiKuSheetMoreActivity"
    const val TiKuSheetQuestionDetailsActivity = "/module_tiku/TiKuSheetQuestionDetailsActivity"
    const val TiKuSheetWrongActivity = "/module_tiku/TiKuSheetWrongActivity"
    const val TiKuWriteNotesActivity = "/module_tiku/TiKuWriteNotesActivity"
    const val TiKuWriteNotesEditTextActivity = "/module_tiku/TiKuWriteNotesEditTextActivity"
    const val TiKuEssentialDetailsActivity = "/module_tiku/TiKuEssentialDetailsActivity"  //快速记要点详情
    const val TiKuSheetDetailsActivity = "/module_tiku/TiKuSheetDetailsActivity"  //试卷详情
    const val TiKuExamSheetDetailsActivity = "/module_tiku/TiKuExamSheetDetailsActivity"  //模考试卷详情
    const val TiKuExamQuestionDetailsActivity = "/module_tiku/TiKuExamQuestionDetailsActivity"  //一次真题答题页
    /**
     * This entry has the /lib_model prefix, the same as LeaveMessageActivity under the lib_model
     * heading, though it is listed among the question-bank paths.
     */
    const val GraduateSchoolActivity = "/lib_model/GraduateSchoolActivity"

    //-------------lib_model----------------------
    const val LeaveMessageActivity = "/lib_model/LeaveMessageActivity" //留言页


}
