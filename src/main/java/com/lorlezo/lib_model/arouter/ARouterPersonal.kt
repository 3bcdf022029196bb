/*
 * Holds the personal-centre group's route paths as compile-time constants. Each value is /my/
 * followed by exactly the constant's own name, so a screen's path can be read straight off the
 * identifier.
 */
package com.lorlezo.lib_model.arouter

object ARouterPersonal {
    //---------个人中心--------------------------

    const val AboutActivity = "/my/AboutActivity"
    const val AppraiseActivity = "/my/AppraiseActivity"
    const val CommentWriteNoteActivity = "/my/CommentWriteNoteActivity"
    /**
     * The path text matches the constant name character for character. Changing one without the
     * other would leave the identifier and the path out of step.
     */
    const val DelevopActivity = "/my/DelevopActivity"
    const val EditUserInfoActivity = "/my/EditUserInfoActivity"
    const val EditUserInfoSingleActivity = "/my/EditUserInfoSingleActivity"
    const val EditWorkUnitHospitalActivity = "/my/EditWorkUnitHospitalActivity"
    const val FeedBackActivity = "/my/FeedBackActivity"
    const val FunctionIntroductionActivity = "/my/FunctionIntroductionActivity"
    const val MyCollectionActivity = "/my/MyCollectionActivity"
    const val MyCommentActivity = "/my/MyCommentActivity"
    const val MyCouponActivity = "/my/MyCouponActivity"
    const val MyFollowActivity = "/my/MyFollowActivity"
    const val MyMessageActivity = "/my/MyMessageActivity"
    const val MyOrderActivity = "/my/MyOrderActivity"
    const val PaySuccessActivity = "/my/PaySuccessActivity"
    const val ReplyCommentActivity = "/my/ReplyCommentActivity"
    const val SelectWorkDepartmentActivity = "/my/SelectWorkDepartmentActivity"
    const val SelectWorkPlaceProvinceActivity = "/my/SelectWorkPlaceProvinceActivity"
    const val SettingActivity = "/my/SettingActivity"
    const val UserHomePageActivity = "/my/UserHomePageActivity"
}
