/*
 * Loads exam questions, submits answers, posts comments with an optional picture, toggles
 * collection and records wrong answers for an exam screen, reporting results to the view held by
 * BasePresenter. Every network call runs on the IO scheduler and delivers to the Android main
 * thread, so every mView call happens on the UI thread. Two backends are chosen per call by
 * TiKuHelper.getIsHealth(TiKuHelper.tiKuType): a health branch and a sheet branch. Loaded
 * questions are shared through QuestionConstants.mSheetQuestionList, materials through the
 * "materials_list" MMKV key, and completion is announced to other screens with EventBus string
 * events.
 */
package com.lorlezo.module_tiku.presenter

import android.annotation.SuppressLint
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.QuestionConstants
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.MainModel
import com.lorlezo.lib_model.model.UploadModel
import com.lorlezo.lib_model.util.SpMMKVUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku.bean.FindExamDataStore
import com.lorlezo.module_tiku.contract.FindExamDetailContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * Depends on mView being attached, because every callback dereferences it without a check.
 */
class FindExamDetailPresenter : BasePresenter<FindExamDetailContract.View>(), FindExamDetailContract.Presenter {
    private val mainModel: MainModel = AllModelSingleton.mainModel

    private val uploadModel: UploadModel = AllModelSingleton.uploadModel
    /**
     * Shows a wait dialog, fetches the questions from the active backend, and either hands a
     * non-empty list to the view or shows a retry-later toast and closes the screen when the
     * result is null or empty.
     */
    @SuppressLint("CheckResult")
    override fun getExamList(exam_id: String, type: String) {
        mView.showWaitDialog("加载中")
        // Resets the stored materials to an empty JSON array first, so a health exam, which never
        // writes materials, cannot show materials left over from an earlier sheet exam.
        SpMMKVUtil.instance.putString("materials_list", GsonUtils.toJson(ArrayList<Any>()))
        if (TiKuHelper.getIsHealth(TiKuHelper.tiKuType)) {
            mainModel.getHealthFindExamList(exam_id,type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.hideDialog()
                    if (it != null) {
                        if (it.size == 0){
                            ToastUtils.showShort("题目上传中，请稍后重试")
                            mView.finishActivity()
                        }else{
                            // Published globally before showExamData, so code reading
                            // QuestionConstants.mSheetQuestionList during display sees the same
                            // list.
                            QuestionConstants.mSheetQuestionList = it
                            mView.showExamData(it)
                        }
                    }else{
                        ToastUtils.showShort("题目上传中，请稍后重试")
                        mView.finishActivity()
                    }
                },{
                    // On a network error the health branch only logs it and closes silently, while
                    // the sheet branch toasts the error text from WebManager.setThrowable.
                    LogUtils.d(it)
                    mView.hideDialog()
                    mView.finishActivity()
                    })
        }else {
            mainModel.getSheetQuestionList(exam_id, 0, 0, "0", "0")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        mView.hideDialog()
                        if (it != null) {
                            if (it.list.size == 0){
                                ToastUtils.showShort("题目上传中，请稍后重试")
                                mView.finishActivity()
                            }else{
                                QuestionConstants.mSheetQuestionList = it.list
                                // The sheet response carries its own materials, which replace the
                                // empty array written at the start.
                                SpMMKVUtil.instance.putString("materials_list", GsonUtils.toJson(it.material))
                                // Every user_answer is blanked so a retake starts unanswered even
                                // if the server returned earlier answers.
                                for (element in it.list) {
                                    element.user_answer = ""
                                }
                                // Cleared before display, so the view starts from an empty
                                // temporary answer list.
                                FindExamDataStore.instance.tempExamBeanList.clear()
                                mView.showExamData(it.list)
                            }
                        }else{
                            ToastUtils.showShort("题目上传中，请稍后重试")
                            mView.finishActivity()
                        }
                    }, {
                        ToastUtils.showShort(WebManager.setThrowable(it))
                        mView.hideDialog()
                        mView.finishActivity()
                    })
        }
    }

    /**
     * The wait dialog is hidden in every outcome; only a successful submit notifies the view and
     * posts "find_exam_commit_success", and the health branch does so only after submitUserAdd
     * finishes.
     */
    @SuppressLint("CheckResult")
    override fun submitAnswer(exam_id: String, score: String, answer: String) {
        mView.showWaitDialog("加载中")
        if (TiKuHelper.getIsHealth(TiKuHelper.tiKuType)){
            mainModel.submitHealthExamAnswer(exam_id,score,answer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // For health exams the answer submit is followed by a second call; the dialog
                    // is hidden at once, without waiting for that call.
                    submitUserAdd(exam_id)
                    mView.hideDialog()
                },{
                    mView.hideDialog()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        }else{
            mainModel.addSheetQuestionAnswer(answer,"1",exam_id,score)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        mView.submitAnswerSuccess()
                        mView.hideDialog()
                        EventBus.getDefault().post("find_exam_commit_success")
                    },{
                        mView.hideDialog()
                        ToastUtils.showShort(WebManager.setThrowable(it))
                    })
        }

    }

    /**
     * Both the success and the error callbacks call submitAnswerSuccess and post the same event,
     * so the screen reacts the same way whether or not this follow-up request succeeds.
     */
    private fun submitUserAdd(exam_id: String){
        mainModel.submitUserAdd(exam_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.submitAnswerSuccess()
                EventBus.getDefault().post("find_exam_commit_success")
            },{
                mView.submitAnswerSuccess()
                EventBus.getDefault().post("find_exam_commit_success")
            })
    }

    /**
     * An empty img_url skips the upload and posts the comment straight away; otherwise the file at
     * that local path is uploaded first and the value the upload emits is passed to addComment as
     * the image.
     */
    @SuppressLint("CheckResult")
    override fun uploadImg(position: Int,
                           question_id: String,
                           comment_id: String,
                           to_user_id: String,
                           content: String,
                           img_url: String,
                           province: String,
                           city: String,
                           xian: String,
                           user_id: String,
                           sheet_id: String) {
        if (img_url.isEmpty()) {
            addComment(position, question_id, comment_id, to_user_id, content, img_url, province, city, xian, UserUtils.userID, sheet_id)
        } else {
            // The local path becomes a single multipart part, and the upload result replaces
            // img_url in the comment request.
            uploadModel.uploadPics(filesToMultipartBody(img_url))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe({
                        // If the upload fails no comment is posted and the error text is shown.
                        addComment(position, question_id, comment_id, to_user_id, content, it, province, city, xian, UserUtils.userID, sheet_id)
                    }, {
                        ToastUtils.showShort(WebManager.setThrowable(it))
                    })
        }
    }

    /**
     * On success the view reloads its comments and a published toast is shown; on failure only a
     * failure toast appears, and the view is not told.
     */
    @SuppressLint("CheckResult")
    override fun addComment(position: Int,
                            question_id: String,
                            comment_id: String,
                            to_user_id: String,
                            content: String,
                            img_url: String,
                            province: String,
                            city: String,
                            xian: String,
                            user_id: String,
                            sheet_id: String) {
            mainModel.addSheetQuestionComment(question_id, sheet_id, comment_id, to_user_id, content, img_url, province, city, xian, UserUtils.userID)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        mView.updateComment()
                        ToastUtils.showShort("发布成功")
                    }, {
                        ToastUtils.showShort("发布失败")
                    })

    }

    /**
     * Builds a one-element list holding one part under the form field "img", named after the file,
     * with the whole file as its body; the file is not checked for existence here.
     */
    private fun filesToMultipartBody(filePath: String): MutableList<MultipartBody.Part> {
        val parts = mutableListOf<MultipartBody.Part>()
        val file = File(filePath)
        //表单类型
        val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        parts.add(MultipartBody.Part.createFormData("img", file.name, requestBody))
        return parts
    }

    /**
     * The same request serves both adding and cancelling; which one is decided by the collection
     * and cancel values passed through to the model.
     */
    @SuppressLint("CheckResult")
    override fun addOrCancelColl(sheet_id: String, collection: String, cancel: String) {
        mainModel.addSheetQuestionCollectList(sheet_id, collection, cancel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.finishView()//无论收藏取消收藏都直接退出页面
                    // Posted only on success, so listeners refresh their collected-question lists
                    // only after the server accepted the change.
                    EventBus.getDefault().post("sheet_coll_question_success")
                }, {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
    }

    /**
     * Fire-and-forget: a success changes nothing on screen, and only an error toast is visible.
     */
    @SuppressLint("CheckResult")
    override fun addWrongAnswer(answer: String, sheet_id: String) {
        mainModel.addSheetWrongAnswer(answer, sheet_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                }, {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
    }

    /**
     * Shows the user's existing comment only when the server returns at least one, using the first
     * entry; errors are swallowed with no message.
     */
    override fun getQuestionIsComment(question_id: String?) {
        mainModel.getIsSheetQuestionComment(question_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.isEmpty()){
                        //无笔记，什么也不用干
                    }else{
                        mView.showHaveMyComment(it[0])
                    }
                }, {
                })
                .apply {
                    // Unlike the other calls here, this subscription is handed to addDispose.
                    addDispose(this)
                }
    }


    override fun getExamTime() {

    }

    override fun refresh() {

    }
}
