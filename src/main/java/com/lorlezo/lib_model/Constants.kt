package com.lorlezo.lib_model

/**
 * App-wide constants: year filters, share texts, page URLs and names.
 */
object Constants {

    // question-bank year filter ("ti_ku_like"): the newest 5/10/12/15/25 years, or all but the newest 3/5
    const val SELECT_5 = 5
    const val SELECT_10 = 10
    const val SELECT_12 = 12
    const val SELECT_15 = 15
    const val SELECT_25 = 25
    const val SELECT__3 = -3
    const val SELECT__5 = -5

    // play states sent to the course catalogue: 1 playing, 2 paused
    const val VIDEO_LIST_RECIVE_PLAY_STATE1 = 1
    const val VIDEO_LIST_RECIVE_PLAY_STATE2 = 2

    // prefix of the push alias
    const val APP_NAME_PUSH = "lorlezo"

    // folder name of downloaded media
    const val MEDIA_DIR_NAME = "lorlezo"

    // text of the comment being written, restored when the reply dialog reopens
    @JvmField
    var COMMENT_INPUT_CONTENT = ""

    @JvmField
    val shareTitle = "医考题库"

    @JvmField
    val shareContent = "刷题、课程、资料，备考一站搞定"

    @JvmField
    val shareUrl = WebConstants.BASE_URL + "index.php/Share/index"

    @JvmField
    val shareImageUrl = WebConstants.BASE_URL + "static/share_logo.png"

    @JvmField
    val explainUrl = WebConstants.BASE_URL + "index.php/Help/commentExplain"

    @JvmField
    val functionIntroduceUrl = WebConstants.BASE_URL + "index.php/Help/functionIntroduce"

    @JvmField
    val userAgreementUrl = getUserAgreementUrl()

    fun getShareImageUrl(): String = shareImageUrl

    /**
     * Agreement page: type "1" the user agreement, "2" the privacy policy.
     */
    @JvmOverloads
    fun getUserAgreementUrl(type: String = "1"): String =
            WebConstants.BASE_URL + "index.php/Help/agreement?type=" + type

    fun getCircleSheQuUrl(): String = WebConstants.BASE_URL + "index.php/Help/circleRule"
}
