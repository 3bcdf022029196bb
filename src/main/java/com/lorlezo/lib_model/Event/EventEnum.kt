/*
 * Names app events as enum constants, each able to carry a payload in its value field.
 */
package com.lorlezo.lib_model.Event

enum class EventEnum {
    /**
     * 首页点击打卡跳到detail
     */
    DAKA,
    /**
     * 刷新购买完成详情页日历
     */
    COURSE_DETAIL_COURSE_DATE_REFRESH,
    /**
     * 视频课刷新纠错笔记数量
     */
    COURSE_DETAIL_COURSE_NUM_REFRESH,

    /**
     * 首页刷新
     */
    COURSE_HOME_ALL_COURSE_REFRESH,
    /**
     * 文本问题界面字体大小变化，全屏字体大小变化
     */
    QUESTION_DETAIL_FONT_SIZE_CHANGE,

    /**
     * 课程课件加载完成 可以播放的时候
     */
    COURSE_BUY_VIDEO_LIST_WEB_PLAY,
    /**
     * 课程课件
     */
    COURSE_BUY_VIDEO_LIST_WEB_RECIVE_PLAY_STATE,
    COURSE_BUY_VIDEO_LIST_WEB_RECIVE_INIT,
    /**
     * 刷新错题中心
     */
    WRONG_DATE_REFRESH,
    /**
     * 更新考点数据服务评论数量
     */
    UPDATE_SHEET_COMMENT_COUNT,
    /**
     * 课程详情去学习
     */
    COURSE_GO_STUDY,
    GET_NEXT_COURSE_TIME;

    /**
     * Each constant is one shared instance, so a value set on DAKA is seen everywhere DAKA is used
     * and stays until replaced.
     */
    var value: Any? = null
}
