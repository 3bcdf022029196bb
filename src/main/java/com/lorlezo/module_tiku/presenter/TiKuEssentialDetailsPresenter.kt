/*
 * Presenter for the question-bank detail screen that passes the view's actions (collections,
 * answers, wrong-answer cleanup and point comments) on to the main and upload models. Most
 * requests run on the IO scheduler and deliver their results to the view on the main thread.
 * Collection and answer calls hand the view the server's code string, or "202" when the request
 * fails. addAnswer first sends any stored doing record through addQuestionDoing. uploadImg chains
 * two steps: it uploads the picture when a path is given, then submits the comment with the
 * upload's result as the image value.
 */
package com.lorlezo.module_tiku.presenter

import android.annotation.SuppressLint

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.bean.tiku.EssentialBean
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.util.SharePreferencesUserUtil
import com.lorlezo.module_tiku.contract.TiKuEssentialsDetailsContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus

import java.io.File

class TiKuEssentialDetailsPresenter : BasePresenter<TiKuEssentialsDetailsContract.View>(), TiKuEssentialsDetailsContract.Presenter{


    override fun refresh() {
    }

    /**
     * Both models come from the shared singleton holder, are kept for the presenter's lifetime and
     * back every request below.
     */
    private val mainModel= AllModelSingleton.getMainModel()
    private val uploadModel = AllModelSingleton.getUploadModel()

    @SuppressLint("CheckResult")
    override fun addRandTestCollection(type: String, question_json: String) {
        // A null response shows nothing, and any error reports "202" through the same showCode
        // path, so the view handles a failed request like a server code.
        mainModel.addRandTestCollection(type,question_json)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { data ->
                    data?.let {
                        mView.showCode(it.code)
                    }
                },
                {
                   mView.showCode("202")
                }
            )
    }

    @SuppressLint("CheckResult")
    override fun clearRandTestCollection(type: String, question_id: String) {
        // Same result handling as adding a collection: the server's code on success, "202" on
        // error.
        mainModel.clearRandTestCollection(type,question_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { data ->
                    data?.let {
                        mView.showCode(it.code)
                    }
                },
                {
                    mView.showCode("202")
                }
            )
    }

    @SuppressLint("CheckResult")
    override fun addAnswer(answer: String) {
        // The doing record is sent before the answer, but the two requests run separately, so the
        // order in which they finish is not fixed.
        addQuestionDoing(4)
        mainModel.addAnswer(answer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { data ->
                            data?.let {
                                mView.showAnswerCode(it.code)
                                // The plain string "essential_update" is posted only after a
                                // non-null answer response, so subscribers are told only about
                                // answers that came back.
                                EventBus.getDefault().post("essential_update")
                            }
                        },
                        {
                            mView.showAnswerCode("202")
                        })
    }

    @SuppressLint("CheckResult")
    fun addQuestionDoing(sourceType:Int) {
        // The record stored for this source type is the payload, and a blank or whitespace-only
        // record sends no request.
        val questionDoingRecord = TiKuHelper.getQuestionDoingRecord(sourceType)
        if (StringUtils.isTrimEmpty(questionDoingRecord)) {
            return
        }
        // The source type goes out as its decimal string, so 4 becomes "4". There is no observeOn
        // here, so the success block runs on an IO thread, and the empty error handler drops
        // failures.
        mainModel.addQuestionRecord(sourceType.toString(),  questionDoingRecord!!, "0","0","", TiKuHelper.getTiKuType())
            .subscribeOn(Schedulers.io())
            .subscribe({ data ->
                var server_time = data.server_time
                // A blank server time falls back to "0", so a time "1700" with record "abc" is
                // stored as "1700;abc", while a blank one gives "0;abc".
                if (StringUtils.isTrimEmpty(server_time)) {
                    server_time = "0"
                }
                SharePreferencesUserUtil.getInstance().putValue(
                    TiKuHelper.getQuestionDoingKey(sourceType), "$server_time;$questionDoingRecord"
                )
            }, {})
    }

    @SuppressLint("CheckResult")
    override fun clearWrongAnswerRecord(essentialBean: EssentialBean, position: Int) {
        // On success, only the row at the given position is removed from the view. Failures show a
        // fixed toast instead.
        mainModel.cleanAnswerData(essentialBean.point_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    mView.updateDelView(position)
                },
                {
                    ToastUtils.showShort("连接失败，请稍后重试")
                })
    }

    @SuppressLint("CheckResult")
    override fun uploadImg(point_id: String, comment_id: String, to_user_id: String, content: String, province: String, city: String, xian: String, img_url: String) {
        LogUtils.d("------------->评论的 imgurl :${img_url}")
        // An empty path skips the upload and posts the comment with an empty image value.
        if (img_url.isEmpty()){
            addExaminationPointComment(point_id, "", content, province, city, xian)
        } else{
            uploadModel.uploadPics(filesToMultipartBody(img_url))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // The upload's result is passed on as the comment's image value.
                            addExaminationPointComment(point_id, it, content, province, city, xian)

                        },
                        {
                            // WebManager.setThrowable turns the error into the toast text. When
                            // the upload fails, no comment is sent.
                            ToastUtils.showShort(WebManager.setThrowable(it))
                        }
                )
        }
    }
    /**
     * Wraps exactly one file in a one-element list, with the form field "img" and the file's own
     * name as the filename.
     */
    private fun filesToMultipartBody(filePath: String): List<MultipartBody.Part> {
        val list = ArrayList<MultipartBody.Part>()
        val file = File(filePath)
        val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)


        val part = MultipartBody.Part.createFormData("img",  file.name, requestBody)
        list.add(part)
        return list
    }

    @SuppressLint("CheckResult")
    override fun addExaminationPointComment(point_id: String, img_url: String, content: String, province: String, city: String, xian: String) {
        // Success is reported to the view with no data. Failures are turned into toast text in the
        // same way as upload errors.
        mainModel.addExaminationPointComment(point_id,img_url,content,province,city,xian)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            mView.addCommitSuccess()
                        },{
                                ToastUtils.showShort(WebManager.setThrowable(it))
                    })

    }
    @SuppressLint("CheckResult")
    override fun removeExamPointWrongQuestion(question_id: String) {
        // Deletes the wrong question by id only; the list position is not sent to the server.
        mainModel.removeExamPointWrongQuestion(question_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // The view is updated at position 0 whatever the question's place;
                            // failures show a toast.
                            mView.updateDelView(0)
                        },{
                            ToastUtils.showShort(WebManager.setThrowable(it))
                        })
    }
}
