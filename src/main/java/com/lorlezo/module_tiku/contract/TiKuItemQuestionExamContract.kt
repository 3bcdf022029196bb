/*
 * Defines the view/presenter contract for an exam variant of the question page, a narrower form of
 * TiKuItemQuestionContract. It drops the answer, explanation, tag list and media members, and its
 * option adapter takes no canShowAnswer or isTrueTitle. Instead, the hide calls for the answer
 * layouts receive canShowAnswer and isMaterialsList directly. Submission shows up on both sides:
 * submitAnswer and the submit click handlers on the presenter, and showSubmitButton and
 * onSubmitAnswer on the view.
 */
package com.lorlezo.module_tiku.contract

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.webkit.WebView

import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.base.interfaces.IView
import com.lorlezo.lib_model.bean.tiku.ImgViewBean
import com.lorlezo.lib_model.bean.tiku.OptionBean
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionTagBean
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean
import com.lorlezo.lib_model.widget.highlight_text.SelectData

interface TiKuItemQuestionExamContract {
    interface View : IView {
        fun setQuestionType(questionName: String)
        /**
         * Both flags go to the view, so it picks the resulting layout from them rather than from
         * separate show calls.
         */
        fun hideFillInTypeLayout(canShowAnswer : Boolean,isMaterialsList:Boolean)
        fun hideOtherTypeLayout(canShowAnswer : Boolean,isMaterialsList:Boolean)
        fun hideCailiaoImage()
        fun hidecailiaoLayout()
        fun showCailiaoLayout()
        fun showCailiaoImage(material_img_url: String)
        fun showCailiaoTitle(cailiaoTitle: String)
        fun setTextSize(textSize: Float)
        fun hideTitleImage()
        fun showTitleImage(image: String)
        /**
         * Has no canShowAnswer or isTrueTitle parameters, unlike the other question contracts.
         */
        fun setOptionAdapterData(
            userAnswerBean: UserAnswerBean?, correctAnswer: String, textSize: Float,
            optionList: List<OptionBean>
        )

        fun optionDataSetChanged()
        fun hideDetailLayout(type: String)
        fun notifyChange()
        fun showSubmitButton(type: Boolean)
        fun showLayoutDetail()
        fun showImageGPreview(images: List<ImgViewBean>, imgPosition: Int)
        /**
         * The submit signal reaches the view with an Int viewType; its values are not defined
         * here.
         */
        fun onSubmitAnswer(viewType : Int)
        fun showTopExplain(stringBuilder: SpannableStringBuilder)
        fun showMaterialsTag(selectDataList: MutableList<SelectData>)
    }

    interface Presenter : IPresenter<View> {
        fun setData()
        fun submitAnswer()
        fun showAnswerTitle(it: WebView, isRecovery: Boolean)
        /**
         * Mirrors View.setOptionAdapterData plus the clicked position, with fontChange in place of
         * textSize.
         */
        fun setOptionClick(
            userAnswerBean: UserAnswerBean?, correctAnswer: String, fontChange: Float,
            listOptions: List<OptionBean>, position: Int
        )

        fun setSubmitAnswerClick()
        fun getTitleImage(): String?
        fun setSelectList(selected: Set<Int>?, list: List<TiKuQuestionTagBean>)
        fun setSubmitOtherAnswerClick(isRight: Boolean)
        fun setMaterialsTagChange(selectDataList: List<SelectData>?)
        fun changeConfiguration()
        /**
         * arguments is nullable, so implementations must handle a missing Bundle.
         */
        fun setBundle(arguments: Bundle?)
    }
}
