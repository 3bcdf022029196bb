/*
 * Contract for a question page variant whose presenter receives the launch Bundle directly in
 * setData instead of through a separate setBundle call. The view keeps the answer, explanation,
 * tag, comment and media members of TiKuItemQuestionContract. It has no cailiao or fill-in layout
 * calls and no showSource or showTopExplain. Styled text again arrives pre-built as Spanned or
 * SpannableStringBuilder.
 */
package com.lorlezo.module_tiku.contract

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned

import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.base.interfaces.IView
import com.lorlezo.lib_model.bean.tiku.ImgViewBean
import com.lorlezo.lib_model.bean.tiku.OptionBean
import com.lorlezo.lib_model.bean.tiku.TiKuMediaBean
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionTagBean
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean

interface TiKuItemWebQuestionContract {
    /**
     * All members return Unit; the view only displays what the presenter pushes.
     */
    interface View : IView {
        fun setQuestionType(questionName: String)

        fun showVideoImg(img: String)
        fun hideVideoImg()

        fun showVideoMessage(bean: TiKuMediaBean)
        fun showStar(difficulty: Float)
        fun hideStar()
        fun hideTitleImage()
        fun showTitleImage(url: String)
        fun showTvCount(stringBuilder: Spanned)
        fun hideTvCount()
        fun hideQuestionSyllabus()
        fun showQuestionSyllabus(stringBuilder: Spanned)
        fun showRecovery(text: SpannableStringBuilder)
        fun hideRecovery()
        fun showRestore(text: SpannableStringBuilder)
        fun hideRestore()
        fun setTextSize(textSize: Float)
        fun showIvAnswer(stringBuilder: Spanned)
        fun hideIvAnswer()
        fun hideExplain()
        /**
         * userAnswerBean may be null; the other arguments are non-null and match
         * Presenter.setOptionClick minus position.
         */
        fun setOptionAdapterData(
            userAnswerBean: UserAnswerBean?, correctAnswer: String, textSize: Float, canShowAnswer: Boolean,
            isTrueTitle: Boolean, optionList: List<OptionBean>
        )

        fun optionDataSetChanged()
        fun showDetailLayout()
        fun hideDetailLayout(type: String)
        fun hideTagList()
        fun showTagList(sheetList: List<TiKuQuestionTagBean>, textSize: Float)
        /**
         * Takes a String, so the presenter formats the count before handing it over.
         */
        fun showCommentCount(commentCount: String)
        fun notifyChange()
        fun hideTagLayout()
        fun showExplain(stringBuilder: SpannableStringBuilder)
        fun showImageGPreview(images: List<ImgViewBean>, imgPosition: Int)
        fun showAddTagDialog(position: Int, list: List<TiKuQuestionTagBean>?)
    }

    interface Presenter : IPresenter<View> {
        fun getQuestionMedia()
        /**
         * The Bundle may be null and must be handled here, since this contract has no setBundle.
         */
        fun setData(arguments: Bundle?)

        /**
         * Nullable in and out, like getSelected; callers must check for null.
         */
        fun getMVals(sheetList: List<TiKuQuestionTagBean>?): Array<String>?

        fun getSelected(sheetList: List<TiKuQuestionTagBean>?): MutableSet<Int>?
        fun setOnCommentClick()
        fun updateCommentNum()
        fun setOnErrorCorrectionClick()
        /**
         * Same parameters as View.setOptionAdapterData plus the clicked position.
         */
        fun setOptionClick(
            userAnswerBean: UserAnswerBean?, correctAnswer: String, fontChange: Float,
            canShowAnswer: Boolean, isTrueTitle: Boolean, listOptions: List<OptionBean>,
            position: Int
        )

        fun setSubmitAnswerClick()
        fun getTitleImage(): String?
        fun addTagList(position: Int, list: List<TiKuQuestionTagBean>)
        /**
         * Accepts the Set<Int> type that getSelected returns.
         */
        fun setSelectList(selected: Set<Int>?, list: List<TiKuQuestionTagBean>)
        fun showTag()
        /**
         * android.view.View is spelled out because View here means the nested contract interface.
         */
        fun getQuestionImg(view: android.view.View,parentPosition:Int,img_position:Int,imgType:Int,question_id:String)
    }
}
