/*
 * Pairs a refreshable home-page view with a presenter: the presenter fetches counts by user_id and
 * the follow state by to_user_id, then hands each result to one of the view's setters.
 */
package com.lorlezo.lib_comment.contract

import com.lorlezo.lib_model.base.interfaces.IBaseRefreshView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.personal.IsFollowData

/**
 * A user's home page: follower and comment counts, follow / unfollow, and the user's comments.
 */
interface UserHomepageContract {

    interface View : IBaseRefreshView<String> {
        /**
         * Counts arrive as nullable strings, not as numbers.
         */
        fun setFollowCount(followCount: String?)
        fun setCommentCount(commentCount: String?)
        fun setIsFollow(isFollow: IsFollowData)
    }

    interface Presenter : IPresenter<View> {
        fun getFollowCount(user_id: String)
        fun getCommentCount(user_id: String)
        fun getIsFollow(to_user_id: String)
        fun addFollow(to_user_id: String)
        fun delFollow(to_user_id: String)
    }
}
