/*
 * Declares the contract between a question page's view and its presenter. The presenter decides
 * which parts of a question appear and builds their styled text. The view only toggles and fills
 * widgets, so text reaches it already formatted as Spanned or SpannableStringBuilder. Most view
 * calls come as show/hide pairs for one section each. Because Presenter is typed IPresenter<View>,
 * a presenter for this contract can only be attached to this View.
 */
package com.lorlezo.module_tiku.contract

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.webkit.WebView

import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.base.interfaces.IView
import com.lorlezo.lib_model.bean.tiku.ImgViewBean
import com.lorlezo.lib_model.bean.tiku.OptionBean
import com.lorlezo.lib_model.bean.tiku.TiKuMediaBean
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionTagBean
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean
import com.lorlezo.lib_model.widget.highlight_text.SelectData

interface TiKuItemQuestionContract {
    /**
     * Every member returns Unit, so nothing flows back from the view to the presenter through this
     * interface.
     */
    interface View : IView {
        fun setQuestionType(questionName: String)
        fun showFillInTypeLayout()

        fun hideFillInTypeLayout()
        fun showOtherTypeLayout()
        fun hideOtherTypeLayout()
        fun hideCailiaoImage()
        fun hidecailiaoLayout()
        fun showCailiaoLayout()
        fun showCailiaoImage(material_img_url: String)
        fun showCailiaoTitle(cailiaoTitle: String)
        fun showRecovery(text: SpannableStringBuilder)
        fun hideRecovery()
        fun showRestore(text: SpannableStringBuilder)
        fun hideRestore()
        fun setTextSize(textSize: Float)
        fun showIvAnswer(stringBuilder: Spanned)
        fun hideIvAnswer()
        fun showSource(stringBuilder: SpannableStringBuilder)
        fun hideSource()
        fun hideExplain()
        fun showExplain(stringBuilder: SpannableStringBuilder)
        fun showVideoImg(img: String)
        fun hideVideoImg()
        fun showVideoMessage(bean: TiKuMediaBean)
        fun showStar(difficulty: Float)
        fun hideStar()
        fun hideTitleImage()
        fun showTitleImage(image: String)
        fun showTvCount(stringBuilder: Spanned)
        fun hideTvCount()
        fun hideQuestionSyllabus()
        fun showQuestionSyllabus(stringBuilder: Spanned)
        /**
         * Takes the same option state that Presenter.setOptionClick receives, minus the clicked
         * position. userAnswerBean is nullable, so the implementation must render options when no
         * answer object exists.
         */
        fun setOptionAdapterData(
            userAnswerBean: UserAnswerBean?, correctAnswer: String, textSize: Float, canShowAnswer: Boolean,
            isTrueTitle: Boolean, optionList: List<OptionBean>
        )
        fun optionDataSetChanged()
        fun showDetailLayout()
        /**
         * Takes a String type, while showDetailLayout takes none; the interface does not define
         * what each value means.
         */
        fun hideDetailLayout(type : String)
        fun hideTagList()
        /**
         * Takes the text size together with the tag list rather than depending on an earlier
         * setTextSize call.
         */
        fun showTagList(sheetList: List<TiKuQuestionTagBean>, textSize: Float)
        fun showCommentCount(count: String)
        fun notifyChange()
        fun hideTagLayout()
        fun showTopExplain(stringBuilder: SpannableStringBuilder)
        fun showImageGPreview(images: List<ImgViewBean>, imgPosition: Int)
        /**
         * list is nullable here, while Presenter.addTagList takes a non-null list with the same
         * position parameter.
         */
        fun showAddTagDialog(position: Int, list: List<TiKuQuestionTagBean>?)
        fun showMaterialsTag(selectDataList: MutableList<SelectData>)
        fun showLayoutDetail()

    }

    interface Presenter : IPresenter<View> {
        fun getQuestionMedia()
        fun setData()

        /**
         * Takes a nullable list and may return null, as getSelected does, so callers must
         * null-check both results.
         */
        fun getMVals(sheetList: List<TiKuQuestionTagBean>?): Array<String>?

        fun getSelected(sheetList: List<TiKuQuestionTagBean>?): MutableSet<Int>?
        fun showAnswerTitle(it: WebView, isRecovery: Boolean)
        fun setOnCommentClick()
        fun updateCommentNum()
        fun setOnErrorCorrectionClick()
        /**
         * Has View.setOptionAdapterData's parameters plus the clicked position, so an
         * implementation can pass the same values straight to the adapter; fontChange fills the
         * textSize slot.
         */
        fun setOptionClick(
            userAnswerBean: UserAnswerBean?, correctAnswer: String, fontChange: Float,
            canShowAnswer: Boolean, isTrueTitle: Boolean, listOptions: List<OptionBean>,
            position: Int
        )

        fun setSubmitAnswerClick()
        fun updateDifficulty()
        /**
         * The result is nullable, but View.showTitleImage takes a non-null String, so callers must
         * check it before passing it on.
         */
        fun getTitleImage(): String?
        fun addTagList(position: Int, list: List<TiKuQuestionTagBean>)
        /**
         * selected has the same Set<Int> element type that getSelected returns, so a selection
         * read from one can be handed to the other.
         */
        fun setSelectList(selected: Set<Int>?, list: List<TiKuQuestionTagBean>)
        fun showTag()
        /**
         * Nullable, like getTitleImage, while View.showCailiaoImage needs a non-null String.
         */
        fun getCailiaoImage(): String?
        fun setSubmitOtherAnswerClick(isRight: Boolean)
        fun setMaterialsTagChange(selectDataList: List<SelectData>?)
        fun setIsSee(boolean: Boolean)
        fun changeConfiguration()
        fun setBundle(arguments: Bundle?)
        /**
         * android.view.View is written in full because View inside this contract names the nested
         * interface.
         */
        fun getQuestionImg(view: android.view.View,parentPosition:Int,img_position:Int,imgType:Int,question_id:String)
    }
}
