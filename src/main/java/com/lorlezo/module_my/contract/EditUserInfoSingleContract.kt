package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

/**
 * Contract for the single screen that edits the nickname and the avatar together.
 */
interface EditUserInfoSingleContract {
    interface View : IBaseView {
        fun setIcon(url: String)
        fun setNick(userName: String)
        fun showTips(tips: String)
        /** The nickname typed on the screen. */
        fun getUserNickName(): String
        fun modifySuccess()
    }

    interface Presenter : IPresenter<View> {
        /** Shows the stored avatar and nickname. */
        fun getUserInfo()
        /** Checks the typed nickname and sends it, uploading a newly picked avatar first. */
        fun modifyUserNickAndIcon()
        /** Keeps the picked image path until the nickname is submitted. */
        fun modifyUserIcon(imgPath: String)
        fun commitUserInfo()
    }
}
