package com.lorlezo.lib_model.contract

import com.lorlezo.lib_model.base.interfaces.IBaseRefreshView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.personal.MyMessageData

/**
 * My messages: a paged list whose items open the question, comment, video, FAQ, circle post or
 * exam point they are about.
 */
interface MyMessageContract {

    interface View : IBaseRefreshView<String> {
        fun setMyMsg(list: List<MyMessageData>)
        fun moreMyMsg(list: List<MyMessageData>)
        fun hideRefreshLayout()
        fun loadMoreFinish()
    }

    interface Presenter : IPresenter<View> {
        fun getMyMessage()
        fun getMoreMyMessage()
        fun goDetails(item: MyMessageData)
        fun goComment(item: MyMessageData)
        fun getVideoDetails(videoId: String)
        fun getFaqContent(faqId: String)
        fun getCircleInfo(circleId: String)
        fun getPointInfo(isNight: String, pointId: String)
    }
}
