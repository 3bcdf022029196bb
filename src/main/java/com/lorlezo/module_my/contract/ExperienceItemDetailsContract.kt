/*
 * Declares presenter calls for collecting, sharing, commenting on, digging and loading one
 * experience, plus uploading multipart image parts. The view gets string codes for collect, share
 * and comment, a URL string for uploads, a Boolean digg state and an ExperienceInfoBean.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.ExperienceInfoBean
import okhttp3.MultipartBody

interface ExperienceItemDetailsContract {
    interface View : IBaseView {
        fun showData(code: String)
        fun showDataShare(code: String)
        fun showUploadPics(url: String)
        fun showCommentData(code: String)
        fun showDigg(isDigg: Boolean)
        fun showExperienceInfo(mExperienceInfoBean: ExperienceInfoBean)
    }

    interface Presenter : IPresenter<View> {

        fun experienceCollection(map: HashMap<String, String>)
        fun experienceShare(map: HashMap<String, String>)

        fun uploadPics(multipartBody: MutableList<MultipartBody.Part>)
        fun addComment(map: HashMap<String, String>)
        fun diggArticle(id: String, isDigg: Boolean)
        fun experienceInfo(experience_id: String)
    }
}
