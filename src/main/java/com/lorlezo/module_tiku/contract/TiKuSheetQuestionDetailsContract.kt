/*
 * Declares the contract for a paged question detail screen, where each page is addressed by a
 * position and a question_id. The presenter handles comments (with or without an uploaded image),
 * tags, question media, collection and clearing of wrong questions. The view is updated per
 * position through methods such as updateComment, addTagListView and updateDelView. Several
 * presenter methods return values directly: cached answers, collection state and the whole answer
 * set, so callers can read them without a callback.
 */
package com.lorlezo.module_tiku.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean
import com.lorlezo.lib_model.bean.tiku.QuestionCommentNoteBean
import com.lorlezo.lib_model.bean.tiku.QuestionImgBean
import com.lorlezo.lib_model.bean.tiku.SheetCollectionQuestionBean
import com.lorlezo.lib_model.bean.tiku.SheetUserAnswerCacheBean
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionTagBean
import com.lorlezo.module_tiku.adapter.TiKuSheetQuestionViewPagerAdapter

interface TiKuSheetQuestionDetailsContract {

    interface View : IBaseView {
        fun getIsQuestionComment(list:List<QuestionCommentNoteBean>)
        fun updateComment(position:Int)
        fun back()
        fun updateCollectionView(bean: SheetCollectionQuestionBean)
        /**
         * Carries the tapped android.view.View along with the page position, image index and
         * image_type, so the view can tell which image on which page to update.
         */
        fun updateQuestionImg(
            view: android.view.View,
            position: Int,
            img_position: Int,
            image_type: Int,
            bean: QuestionImgBean
        )

        fun addTagListView(position:Int)
        fun updateDelView(position:Int)
        fun updateCountList()
    }

    interface Presenter : IPresenter<View> {
        fun getIsQuestionComment(question_id: String)
        fun back(sheet_id: String)
        /**
         * uploadImg and addComment take the same eleven parameters in the same order, so an
         * implementation can pass them through unchanged.
         */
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
            user_id: String,
            sheet_id: String
        )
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
            user_id: String,
            sheet_id: String
        )
        /**
         * Tag results go to the adapter listener passed in, not to a method of the View.
         */
        fun getTagList(position:Int,question_id: String,lis:TiKuSheetQuestionViewPagerAdapter.OnUpdateTagListListener)
        fun addTagList(position:Int,question_id: String,list:List<TiKuQuestionTagBean>)
        /**
         * The return type is nullable, so callers must handle a question that has no cached
         * answer; getUserCollect below works the same way.
         */
        fun getUserAnswer(question_id: String): SheetUserAnswerCacheBean?
        fun getUserCollect(question_id: String): SheetCollectionQuestionBean?
        fun getQuestionMedia(
            position: Int,
            chapter_p_id: String,
            chapter_id: String,
            question_id: String,
            media_id: String,
            lis: TiKuSheetQuestionViewPagerAdapter.onTiKuVideoDetailsListener
        )
        fun deleteWrongQuestion(question_id: String)
        /**
         * The page position goes with the bean, which matches the position-based update methods
         * the View exposes.
         */
        fun clearWrongAnswerRecord(questionBean: ItemSheetQuestionDetailsBean, position: Int)
        fun setCollection(collectionQuestionBean: SheetCollectionQuestionBean)
        /**
         * Because the result is a Set, answer beans that are equal appear only once.
         */
        fun getUserAnswerList(): Set<SheetUserAnswerCacheBean>
        /**
         * Returns a non-null SheetUserAnswerCacheBean for the answer just recorded, so the caller
         * can use it at once.
         */
        fun addRecordLocal(answer: String, sheet_id: String, questionBean: ItemSheetQuestionDetailsBean): SheetUserAnswerCacheBean
    }
}
