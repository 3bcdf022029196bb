/*
 * Declares the contract for a question detail screen that shows web content. showWebContent and
 * showTitle accept null values. The presenter handles the comment count, collection toggling
 * through collClick, and comment posting, and uploadImg takes the same ten parameters as
 * addComment. getIntent gives the presenter the values the screen was opened with.
 */
package com.lorlezo.module_tiku.contract

import android.content.Intent

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean

interface TiKuWebQuestionDetailsContract {

    interface View : IBaseView {
        fun showWebContent(url: String?)
        fun showTitle(title: String?)
        fun showCommentCount(commentCount: String)
        fun showColl(isColl: Boolean)
        fun updateComment(position:Int)
        /**
         * Comment state arrives as a String, unlike showColl, which takes a Boolean.
         */
        fun isComment(isComment:String)
        fun getIntent(): Intent
    }

    interface Presenter : IPresenter<View> {
        fun getCommentCount(isAdd: Boolean)
        fun addComment(
            position:Int,
            question_id: String,
            comment_id: String,
            to_user_id: String,
            content: String,
            img_url: String,
            province: String,
            city: String,
            xian: String,
            user_id: String
        )

        fun collClick()
        fun goAllComment()
        fun goMyComment()
        fun uploadImg(
            position:Int,
            question_id: String,
            comment_id: String,
            to_user_id: String,
            content: String,
            img_url: String,
            province: String,
            city: String,
            xian: String,
            user_id: String
        )
        /**
         * Because the result is a Set, equal UserAnswerBean entries appear only once.
         */
        fun getUserAnswerListRandom(): Set<UserAnswerBean>
    }
}
