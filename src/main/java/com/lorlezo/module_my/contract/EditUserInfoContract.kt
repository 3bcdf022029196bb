/*
 * Pairs a user-info editing view with a presenter that has one modify method per field, most
 * taking an id and a display name. It also has lookups for verification codes, school data and
 * work time. modifyUserNick takes no argument, while the view exposes userNickName. Results come
 * back through the view's success callbacks, setSchoolData, showVerifyDialog and showWorkTime.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.login.SchoolData
import com.lorlezo.lib_model.bean.login.VerifyCodeData
import com.lorlezo.lib_model.bean.personal.WorkHour

interface EditUserInfoContract {
    interface View : IBaseView {
        fun modifyUserIconSuccess()
        fun modifySuccess()
        fun hideLoadDialog()
        val userNickName: String
        fun setSchoolData(schoolData: SchoolData)
        fun showVerifyDialog(verifyData: VerifyCodeData)
        fun showWorkTime(workHours: ArrayList<WorkHour>)
    }

    interface Presenter : IPresenter<View> {
        fun modifyUserIcon(filePath: String)
        fun modifyUserNick()
        fun modifyUserPostgraduateTime(time: String)
        fun modifyUserPsd(code: String, pwd: String,  phone:String)
        fun modifyUserWorkUnit(id: String, name: String)
        fun modifyUserHospital(id: String, name: String)
        fun modifyUserWorkSection(id: String, name: String)
        fun modifyUserMajor(id: String, name: String)
        fun modifyUserXueli(id: String, name: String)
        fun modifyUserWorkTime(id: String, name: String)
        fun modifyUserColleges(id: String, name: String)
        fun modifyUserPostgraduate(id: String, name: String)
        fun modifyUserPostgraduateMajor(id: String, name: String)
        fun getVerifyCode()
        /**
         * Takes the verification code as input, while getVerifyCode takes none; showVerifyDialog
         * is the view method that receives VerifyCodeData.
         */
        fun getMsgCode(verifyCode: String)
        fun getSchoolData()
        fun getXYZYWorkTime()
    }
}
