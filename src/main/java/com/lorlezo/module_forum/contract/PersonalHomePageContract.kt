/*
 * Declares the View and Presenter pair for a user's profile page. The Presenter fetches user info
 * by to_user_id and sends like and follow requests as String maps, and the View receives user
 * info, result codes, follow state and a follow count.
 */
package com.lorlezo.module_forum.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.CircleUserInfoBean
import com.lorlezo.lib_model.bean.Forum.ToUserIdFollow

interface PersonalHomePageContract {
    interface View : IBaseView {
        fun showUserInfo(circleUserInfoBean: CircleUserInfoBean)
        fun showDataIcon(code: String, type: String)
        fun showDataFollow(code: String, type: String)
        fun showToUserIdFollow(mToUserIdFollow: ToUserIdFollow)
        fun showFollowNumber(followNumber: String)
    }


    interface Presenter : IPresenter<View> {
        fun getCircleIcon(map: HashMap<String, String>, type: String)
        fun getCircleUserInfo(to_user_id: String)
        fun addFollow(map: HashMap<String, String>)
        fun delFollow(map: HashMap<String, String>)
    }
}
