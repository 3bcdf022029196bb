/*
 * Links one question item's view to its presenter. The View is a flat set of show/hide toggles and
 * setters for each region: material, title, options, answer, explanation, video, source, tags and
 * detail. The Presenter takes the argument Bundle and reacts to option clicks, tag edits, comments
 * and submission. It sends formatted Spanned or SpannableStringBuilder text back. IPresenter binds
 * the Presenter to this View type.
 */
package com.lorlezo.module_tiku.contract

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.webkit.WebView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.base.interfaces.IView
import com.lorlezo.lib_model.bean.tiku.ImgViewBean
import com.lorlezo.lib_model.bean.tiku.SheetQuestionOptionBean
import com.lorlezo.lib_model.bean.tiku.TiKuMediaBean
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionTagBean
import com.lorlezo.lib_model.widget.highlight_text.SelectData

interface ItemMockaoContract {

    /**
     * Many regions come as show/hide pairs, such as the answer layout,
     * showCailiaoImage/hideCailiaoImage, the submit button, the syllabus, restoren, recovery and
     * source. An implementation has to honour both calls of each pair.
     */
    interface View : IView{
        fun showAnswerLayout()
        fun hideAnswerLayout()
        fun showTopHeader()
        fun showTopLayout()
        fun showCailiaoLayout()
        fun hidecailiaoLayout()
        fun showCailiaoImage(url: String)
        fun hideCailiaoImage()
        fun showCailiaoTitle(title: String)
        fun showSubmitButton()
        fun hideSubmitButton()
        fun setTitle(title: String)
        fun showTitleImage(image: String)
        fun showQuestionSyllabus(sy: Spanned)
        fun hideQuestionSyllabus()
        /**
         * Everything the option list needs comes in one call. userAnswer, rightAnswer, type and
         * listOptions are all nullable, so the view must handle null for each of them.
         */
        fun showOptionAdapter(userAnswer: String?, isLookBack: Boolean, rightAnswer: String?, fontChange: Float, type: String?, listOptions: MutableList<SheetQuestionOptionBean>?)
        /**
         * Both hide calls take isAnswer and isLookBack, so what gets hidden can depend on those
         * two flags.
         */
        fun hideOtherTypeLayout(isAnswer: Boolean, isLookBack: Boolean)
        fun hideFillInTypeLayout(isAnswer: Boolean, isLookBack: Boolean)
        fun showRightAnswer(right_answer: Spanned)
        fun showExplain(explain: SpannableStringBuilder)
        fun hideRestoren()
        fun showRestoren(restoren: SpannableStringBuilder)
        fun showVideoMessage(video: TiKuMediaBean)
        fun notifiyOptionChange()
        fun setCommentNum(num: String)
        fun hideVideoImg()
        fun showVideoImg(url: String?)
        fun setQuestionType(type: String)
        fun setDiffDes(diffDes: Spanned)
        /**
         * Tags reach the view as a MutableList of SelectData and come back through
         * Presenter.setMaterialsTagChange, whose list may be null.
         */
        fun showMaterialsTag(tagList: MutableList<SelectData>)
        fun showRecovery(ecovery: SpannableStringBuilder)
        fun hideRecovery()
        fun hideTopJC()
        fun hideSource()
        fun showSource(source: SpannableStringBuilder)
        fun setDiff(diff: String)
        fun showTopExplain(explain: SpannableStringBuilder)
        fun hideIvAnswer()
        fun setTextSize(size: Float)
        fun hideDetailLayout()
        fun nextQuestion()
        fun showImageGPreview(images: List<ImgViewBean>, imgPosition: Int)
    }

    interface Presenter : IPresenter<View>{
        /**
         * The Bundle is nullable, so implementations must cope with having no arguments.
         */
        fun setBundle(arguments: Bundle?)
        fun getQuestionMedia()
        /**
         * Both image getters return nullable Strings. showCailiaoImage and showTitleImage take
         * non-null values, so a caller has to rule out null before passing the result on.
         */
        fun getCailiaoImage():String?
        fun getTitleImage():String?
        fun onOptionItemClick(position: Int)
        /**
         * Receives the WebView object itself rather than a value, so the presenter acts on that
         * view directly.
         */
        fun showAnswerTitle(webView: WebView, isShow:Boolean)
        fun setMaterialsTagChange(selectDataList: List<SelectData>?)
        fun goQuestionComment()
        fun submitAnswer()
        /**
         * The set is nullable, and the list is out-projected. Implementations can read
         * TiKuQuestionTagBean items from it but cannot add to it.
         */
        fun setSelectList(set: Set<Int>?, list: MutableList<out TiKuQuestionTagBean>)
        fun setQuestionData()
        fun changeConfiguration()
        fun setOnErrorCorrectionClick()
        fun setSubmitAnswerClick()

    }
}
