/*
 * Defines the fixed keys that label events passed between parts of the app. Every key is a String
 * except VIDEO_COMMENT_NUM_CHANGME, which is an Int. Any code matching on these keys sees only the
 * value, so a key is recognised only where the same constant or the identical value is used.
 * ESSENTIAL_UPDATE and ESSENTIAL_ADD_ANSWER_SUCCESS share one value, so nothing that matches on
 * the value can tell those two apart. Values are compared whole and case sensitively, so keys that
 * share a prefix or differ only in case never match each other.
 */
package com.lorlezo.lib_model.Event

/**
 * Each member is a const val, so its value is a compile-time constant copied into the code that
 * reads it; changing a value here reaches other modules only after they are recompiled too. A new
 * key given a value that already exists becomes indistinguishable from the old one.
 */
object EventCode {
    /**
     * 跳转至科目首页
     */
    const val EVENT_BUS_TAB = "EventBus_Tab"

    /**
     * Its value begins with the whole value of EVENT_BUS_TAB, so any check by prefix rather than
     * full equality would treat this key as EVENT_BUS_TAB too.
     */
    const val EVENT_BUS_TAB_CIRCLE = "EventBus_Tab_Circle"

    /**
     * 跳转至题库
     */
    const val TI_KU_Q_H = "EventBus_ti_ku"

    /**
     * 上传新的评论数量
     */
    const val VIDEO_COMMENT_NUM_CHANGME = 10001

    /**
     * 获取科目数据完成
     */
    const val SUBJECT_UPDATE = "subject_update"

    /**
     * 获取科目数据完成
     */
    const val SUBJECT_UPDATE_COL = "subject_update_col"

    /**
     * 获取年份数据完成
     */
    const val YEAR_UPDATE = "year_update"

    /**
     * 获取考点数据完成
     */
    const val ESSENTIAL_UPDATE = "essential_update"

    /**
     * 考点添加回答成功，与 ESSENTIAL_UPDATE 共用同一事件值
     */
    const val ESSENTIAL_ADD_ANSWER_SUCCESS = "essential_update"

    /**
     * 获取新题数据完成
     */
    const val RANDOM_UPDATE = "random_update"

    /**
     * 获取往期试卷数据完成
     */
    const val RANDOM_EXAM_UPDATE = "random_exam_update"

    /**
     * 收藏刷新
     */
    const val COLLECT_EX_UPDATE = "collect_ex_update"

    /**
     * Its value differs from those of COLLECT_EX_UPDATE, CIRCLE_COLLECT and CIRCLE_COLLECTION, so
     * matching one of these keys never matches the others.
     */
    const val COLLECT_CIRCLE_UPDATE = "collect_circle_update"

    /**
     * 去登录
     */
    const val BE_KNOCKED_DONW = "be_knocked_down"

    /**
     * 跳转考点首页
     */
    const val GOPAGE_SHEET_HOME = "jump_sheet_home"

    /**
     * 白天黑夜模式改变
     */
    const val NIGHT_MODE_CHANGE = "night_mode_change"

    /**
     * Distinct from COLLECT_EX_UPDATE and COLLECT_CIRCLE_UPDATE despite the similar name, so code
     * matching those keys does not match this one.
     */
    const val COLL_HOME_GROUP = "coll_home_group"

    /**
     * 会员是否到期事件
     */
    const val UNLOCK_CHANGE = "unlock_change"

    /**
     * 跳转到试卷首页
     */
    const val JUMP_TIKU_HOME = "jump_tiku_home"

    /**
     * 返回答疑广场
     */
    const val JUMP_ANSWER_LIST = "jump_answer_list"

    /**
     * 返回帖子广场
     */
    const val JUMP_POST_LIST = "jump_post_list"

    /**
     * 返回心得广场
     */
    const val JUMP_EXPERIENCE_LIST = "jump_experience_list"

    /**
     * 返回发现界面题集广场
     */
    const val JUMP_FIND_RECOMMEND_LIST = "jump_find_recommend_list"

    /**
     * 返回题库题集广场
     */
    const val JUMP_TIKU_MOKAO = "jump_tiku_mokao"

    /**
     * 跳转到商城列表
     */
    const val JUMP_SHOP_LIST = "jump_shop_list"

    /**
     * 跳转到个人中心
     */
    const val JUMP_PERSON_CENTER = "jump_person_center"

    /**
     * 跳转到我的题库
     */
    const val JUMP_QUSETION_LIST = "jump_question_list"

    /**
     * 跳转到我的课程回放
     */
    const val JUMP_COURSE_LIST = "jump_course_list"

    /**
     * 跳转到即将播出
     */
    const val JUMP_COURSE_LIST_LATER = "jump_course_list_later"

    /**
     * 跳转到正在直播
     */
    const val JUMP_COURSE_LIVE = "jump_course_live"

    /**
     * 跳转到课程购买
     */
    const val JUMP_COURSE_SHOP = "jump_course_shop"

    /**
     * 视频播放结束隐藏手势布局
     */
    const val VIDEO_CANCEL_HIDE = "video_cancel_hide"

    /**
     * The value is head_close, not a lowercase copy of the name, so code comparing raw strings
     * must use head_close or, better, this constant.
     */
    const val HEAD_CHOOSE_CLOSE = "head_close"

    /**
     * 首页点击打卡跳到detail
     */
    const val DAKA = "daka"

    /**
     * 详情页去学习
     */
    const val DETAIL_GO_STUDY = "DETAIL_GO_STUDY"

    /**
     * 新题界面添加批注
     */
    const val UPDATE_NOTE_COUNT_HAVE = "update_note_count_have"
    /**
     * 新题界面无批注
     */
    const val UPDATE_NOTE_COUNT_NO = "update_note_count_no"

    /**
     * 心得收藏点击
     */
    const val EXPERIENCE_CLICK_COLLECT = "experience_click_collect"

    /**
     * Has its own value, so it matches neither ESSENTIAL_UPDATE nor RANDOM_UPDATE even though its
     * name combines the two.
     */
    const val UPDATE_ESSENTIAL_RANDOM = "update_essential_random"

    /**
     * 心得收藏刷新列表
     */
    const val EXPERIENCE_COLLECT = "experience_collect"

    /**
     * 网校首页bus code
     */
    const val APP_INIT_SUCCESS = "APP_INIT_SUCCESS"

    /**
     * 网校首页是否显示广告
     */
    const val SHOW_HOME_AD = "show_home_ad"

    /**
     * 文本中心解释模块 添加评论（默认）
     */
    const val TEXT_CENTER_COMMENT_ADD = "text_center_comment_add"

    /**
     * 文本中心解释模块 评论-1
     */
    const val TEXT_CENTER_COMMENT_MINUS = "text_center_comment_minus"
    /**
     * 刷新笔记列表
     */
    const val REFRESH_COMMENT_LIST = "refresh_comment_list"

    /**
     * 更新做题统计
     */
    const val UPDATE_RANDOM_SUB_RANDOM = "update_random_sub_random"

    /**
     * Starts a group of three UPDATE_DAILY_PRACTICE keys, each with a separate value, so a handler
     * for one of them matches only that one.
     */
    const val UPDATE_DAILY_PRACTICE_RECORD = "update_daily_practice_recore"
    const val UPDATE_DAILY_PRACTICE_COLLECT = "update_daily_practice_collect"
    /**
     * Separate from UPDATE_QUESTION_COMMENT and from the DAILYPRACTICE comment keys further down,
     * whose values all differ.
     */
    const val UPDATE_DAILY_PRACTICE_QUESTION_COMMENT  = "update_daily_practice_question_comment"

    /**
     * 每日一练清空错题
     */
    const val CLEAR_DAILY_PRACTICE_WRONG_ANSWER = "clear_daily_practice_wrong_answer"

    /**
     * 学员交流或心得下面增加评论,修改之前文本中心发评论逻辑
     */
    const val COMMENT_EXPERIENCE_ADD = "comment_experience_add"
    /**
     * Counterpart of COMMENT_EXPERIENCE_ADD with its own value, so the circle case and the
     * experience case can be handled apart.
     */
    const val COMMENT_CIRCLE_ADD = "comment_circle_add"

    /**
     * 学员交流或心得下面增加评论点赞
     */
    const val CIRCLE_OPPOSITION = "circle_opposition"

    /**
     * 学员交流或心得下面增加评论取消点赞
     */
    const val CIRCLE_GIVE_UP = "circle_give_up"
    /**
     * CIRCLE_COLLECTION and the next key, CIRCLE_COLLECT, differ only by a suffix; because values
     * are compared whole, using one in place of the other matches nothing.
     */
    const val CIRCLE_COLLECTION = "circle_collection"
    /**
     * Its value is a prefix of CIRCLE_COLLECTION's value, so only full equality keeps the two
     * apart.
     */
    const val CIRCLE_COLLECT = "circle_collect"

    /**
     * 学员交流或心得下面增加评论删除
     */
    const val CIRCLE_DELETE = "circle_delete"

    /**
     * 学员交流或心得下面增加评论点赞
     */
    const val COMMENT_CIRCLE_OPPOSITION = "comment_circle_opposition"

    /**
     * 学员交流或心得下面增加评论取消点赞
     */
    const val COMMENT_CIRCLE_GIVE_UP = "comment_circle_give_up"

    /**
     * 学员交流或心得界面，做修改操作后，返回通知列表界面
     */
    const val REFRESH_CIRCLE_DETAIL_DEL = "refresh_circle_detail_del"

    /**
     * 学员交流或心得界面，做修改操作后，返回通知列表界面
     */
    const val REFRESH_CIRCLE_DETAIL_ADD = "refresh_circle_detail_add"

    /**
     * Written in upper case, unlike most values; string equality is case sensitive, so
     * course_buy_refresh in lower case would not match.
     */
    const val COURSE_BUY_REFRESH = "COURSE_BUY_REFRESH"


    /**
     * 登录成功
     */
    const val LOGIN_SUCCESS = "login_success"
    /**
     * Paired with LOGIN_SUCCESS above; the two values differ, so code that must react to both
     * needs both keys.
     */
    const val LOGOUT_SUCCESS = "logout_success"


    /**
     * 注册成功
     */
    const val REGISTER_SUCCESS = "register_success"

    /**
     * 完善用户信息
     */
    const val PERFECT_USER_INFO_SUCCESS = "perfect_user_info_success"

    /**
     * 网络恢复，自动同步数据
     */
    const val NETWORK_CONNECTED = "NETWORK_CONNECTED"
    /**
     * 网络中断，自动同步数据
     */
    const val NETWORK_DISCONNECTED = "NETWORK_DISCONNECTED"

    /**
     * 支付成功
     */
    const val PAY_SUCCESS = "pay_sucess"

    /**
     * 微信支付成功
     */
    const val WX_PAY_SUCCESS = "wx_pay_success"

    /**
     * 微信支付取消
     */
    const val WX_PAY_CANCEL = "wx_pay_cancel"

    const val COURSE_SHOP_DETAIL_DESC = "course_shop_detail_desc"

    /**
     * 评论发送成功
     */
    const val COMMENT_SEND_SUCCESS = "comment_send_success"

    /**
     * 答疑添加评论成功
     */
    const val DAYI_ADD_COMMENT_SUCCESS = "DAYI_ADD_COMMENT_SUCCESS"

    /**
     * 文本中心全屏刷新评论列表
     */
    const val REFRESH_LECTURE_COMMENT_ADD  = "refresh_lecture_comment_add"
    /**
     * Delete counterpart of REFRESH_LECTURE_COMMENT_ADD; adding and deleting are separate keys
     * rather than one key carrying a flag.
     */
    const val REFRESH_LECTURE_COMMENT_DEL  = "refresh_lecture_comment_del"


    /**
     * 添加答疑点赞
     */
    const val ADD_FOLLOW  = "addFollow"

    /**
     * 取消添加点赞
     */
    const val DEL_FOLLOW  = "delFollow"

    /**
     * 分享成功
     */
    const val SHARE_SUCCESS  = "share_success"


    /**
     * 批注成功
     */
    const val SHEET_WRITE_NOTE_SUCCESS  = "sheet_write_note_success"

    /**
     * 错题本移除成功
     */
    const val SHEET_DELETE_WRONG_QUESTION_SUCCESS  = "sheet_delete_wrong_question_success"

    /**
     * 错题本收藏成功
     */
    const val SHEET_COLL_QUESTION_SUCCESS  = "sheet_coll_question_success"


    /**
     * 全屏评论数变化
     */
    const val UPDATE_QUESTION_COMMENT  = "update_question_comment"


    /**
     * 精选考试提交成功
     */
    const val FIND_EXAM_COMMIT_SUCCESS  = "find_exam_commit_success"


    /**
     * 修改昵称
     */
    const val MODIFY_USER_NICK_NAME_SUCCESS  = "modify_user_nick_name"

    /**
     * 修改考研时间
     */
    const val MOIFY_POSTGRADUATE_TIME_SUCCESS = "moify_postgraduate_time_success"


    /**
     * 清空考点做题记录
     */
    const val REFRESH_SHEET_INFO  = "sheet_clear_answer_record"


    /**
     * 清空消息列表
     */
    const val CLEAR_SYSTEM_NEW_MESSAGE  = "clear_system_new_message"

    /**
     * 收到新消息
     */
    const val RECEIVER_NEW_MESSAGE = "receiver_new_message"

    /**
     * 刷新考点
     */
    const val REFRESH_SHEET_HOME  = "refresh_sheet_home"

    /**
     * 显示引导页
     */
    const val GUIDE_SHOW  = "guide_show"

    /**
     * 商城轮播视频播放暂停
     */
    const val SHOP_BANNER_VIDEO_PAUSE  = "shop_banner_video_pause"
    /**
     * 网校首页 引导页显示
     */
    const val HOME_GUIDE_SHOW  = "HOME_GUIDE_SHOW"
    /**
     * 课程购买成功
     */
    const val COURSE_UNLOCK_SUCCESS  = "course_unlock_success"

    /**
     * 当前页面是首页，需要将视频选中
     */
    const val UPDATE_VIDEO_HISTORY = "update_video_history"

    /**
     * 修改用户信息
     */
    const val MODIFY_USER_INFO_SUCCESS  = "modify_user_info_success"
    /**
     * Its value is a prefix of MODIFY_USER_INFO_SUCCESS's value, so only full equality tells the
     * two apart.
     */
    const val MODIFY_USER_INFO  = "modify_user_info"

    /**
     * 修改头像
     */
    const val MODIFY_USER_ICON_SUCCESS  = "modify_user_icon_success"

    /**
     * 选择工作科室成功
     */
    const val SELECT_WORK_DEPARTMENT_SUCCESS  = "select_work_department_success"


    /**
     * 题本添加评论
     */
    const val SHEET_QUESTION_ADD_COMMENT_SUCCESS  = "sheet_question_add_comment_success"


    /**
     * 每日一练刷新是否有批注
     */
    const val DAILYPRACTICE_ADD_COMMENT_SUCCESS  = "dailypractice_add_comment_success"
    /**
     * 每日一练刷新是否有批注
     */
    const val DAILYPRACTICE_DEL_COMMENT_SUCCESS  = "dailypractice_del_comment_success"


    /**
     * 课程解锁
     */
    const val VIDEO_SHARE_UNLOCK_SUCCESS  = "video_share_unlock_success"

    /**
     * 直播分享解锁成功
     */
    const val LIVE_SHARE_UNLOCK_SUCCESS = "liveo_share_unlock_success"


    /**
     * 题库界面刷新学习进度
     */
    const val REFRESH_LEARNING_PROGRESS  = "refresh_learning_progress"


    /**
     * 音频列表数据变化
     */
    const val AUDIO_LIST_DATA_CHANGED  = "audio_list_data_changes"


    /**
     * 视频下载完成后完成更新数据
     */
    const val VIDEO_LIST_DATA_CHANGED  = "video_list_data_changes"

    /**
     * 视频下载的相关消息
     */
    const val VIDEO_DOWN_START  = "video_down_start"
    /**
     * VIDEO_DOWN_START and the four keys from here on give each video download or removal step its
     * own value; the AUDIO_DOWN keys below repeat the same pattern.
     */
    const val VIDEO_DOWN_UPDATE  = "video_down_update"
    const val VIDEO_DOWN_DELETE_SUCCESS  = "video_down_delete_success"
    const val VIDEO_DOWN_SUCCESS  = "video_down_success"
    /**
     * VIDEO_LOCAL_DELETE_SUCCESS and VIDEO_DOWN_DELETE_SUCCESS have different values, so matching
     * one delete case never matches the other.
     */
    const val VIDEO_LOCAL_DELETE_SUCCESS  = "video_local_delete_success"

    /**
     * 视频课购买
     */
    const val VIDEO_MARKET_UNLOCK  = "video_market_unlock"

    /**
     * 音频下载的相关消息
     */
    const val AUDIO_DOWN_START  = "audio_down_start"
    /**
     * These use the same step names as the video keys, but every value starts with audio, so no
     * audio key equals any video key.
     */
    const val AUDIO_DOWN_UPDATE  = "audio_down_update"
    const val AUDIO_DOWN_DELETE_SUCCESS  = "audio_down_delete_success"
    const val AUDIO_LOCAL_DELETE_SUCCESS  = "audio_local_delete_success"
    const val AUDIO_DOWN_SUCCESS  = "audio_down_success"


    /**
     * 我的订单刷新数据
     */
    const val REFRESH_MY_ORDER  = "REFRESH_MY_ORDER"

}
