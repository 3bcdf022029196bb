/*
 * Presenter for the daily practice detail screen: it submits answers, collects questions, records
 * wrong answers, posts comments and prepares video playback for a question. Each action calls a
 * model on the IO scheduler and handles the result on the main thread. Success is sent to the view
 * or to a listener, and failure is shown as a toast built by WebManager.setThrowable. A comment
 * that has a local image uploads the file first and then posts the comment with the returned URL.
 * A video request fetches media details, then STS credentials, and hands the bean to the adapter
 * listener once a VidSts is attached.
 */
package com.lorlezo.module_tiku.presenter

import android.annotation.SuppressLint
import android.text.TextUtils
import com.aliyun.player.source.VidSts
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.tiku.TiKuMediaBean
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.IMModel
import com.lorlezo.lib_model.model.MainModel
import com.lorlezo.lib_model.model.UploadModel
import com.lorlezo.lib_model.util.FormatUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku.adapter.DailyPracticeDetailAdapter
import com.lorlezo.module_tiku.contract.DailyPracticeDetailContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class DailyPracticeDetailPresenter : BasePresenter<DailyPracticeDetailContract.View>(),
    DailyPracticeDetailContract.Presenter {

    /**
     * All three models come from AllModelSingleton, so this presenter uses the same instances as
     * other callers of that singleton.
     */
    private val mainiModel: MainModel = AllModelSingleton.getMainModel()
    private val uploadModel: UploadModel = AllModelSingleton.getUploadModel()
    private val imModel: IMModel = AllModelSingleton.getIMModel()
    /**
     * Replaced with a new VidSts on each successful getVidSts call, so it holds the credentials of
     * the most recent video request.
     */
    private var mVidSts: VidSts? = null

    override fun refresh() {
    }

    @SuppressLint("CheckResult")
    override fun submitAnswer(exam_id: String, score: String, answer: String) {
        mainiModel.dailySubmitAnswer(exam_id, score, answer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    ToastUtils.showShort("提交成功")
                    mView.submitAnswerSuccess()
                }, {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                }).run { addDispose(this) }
    }

    @SuppressLint("CheckResult")
    override fun collParcticeQuestion(exam_id: String, question_id: String) {
        mainiModel.collParcticeQuestion(exam_id, question_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The server result is passed unchanged to the view, which decides whether the
                    // question is now collected or uncollected.
                    mView.collOrCancleSuccess(it)
                }, {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                }).run { addDispose(this) }
    }

    /**
     * The comment image is routed three ways by img_url, and in every branch the user id sent is
     * UserUtils.getUserID(), not the user_id argument.
     */
    override fun uploadImg(
            position: Int,
            question_id: String,
            comment_id: String,
            to_user_id: String,
            content: String,
            img_url: String,
            province: String,
            city: String,
            xian: String,
            user_id: String
    ) {
        if (!TextUtils.isEmpty(img_url) && img_url.startsWith("http")) {
            addDailyPracticeComment(
                    topic_id = question_id,
                    comment_id = comment_id,
                    to_user_id = to_user_id,
                    content = content,
                    img_url = FormatUtils.formatCommentImgUrl(img_url),
                    province = province,
                    city = city,
                    xian = xian,
                    user_id = UserUtils.getUserID()
            )
        }else if(img_url.isEmpty()){
            // An empty img_url means a text-only comment, which is posted with the empty string as
            // its image.
            addDailyPracticeComment(
                    topic_id = question_id,
                    comment_id = comment_id,
                    to_user_id = to_user_id,
                    content = content,
                    img_url = img_url,
                    province = province,
                    city = city,
                    xian = xian,
                    user_id = UserUtils.getUserID()
            )
        } else {
            // Any other value, such as "/storage/a.jpg", is taken as a local file path, and the
            // comment is posted only after the upload succeeds.
            uploadModel.uploadPics(filesToMultipartBody(img_url))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // it is the upload result, which is used directly as the comment's image
                        // URL.
                        addDailyPracticeComment(
                                topic_id = question_id,
                                comment_id = comment_id,
                                to_user_id = to_user_id,
                                content = content,
                                img_url = it,
                                province = province,
                                city = city,
                                xian = xian,
                                user_id = UserUtils.getUserID()
                        )
                    }, {
                        // If the upload fails, no comment is posted.
                        ToastUtils.showShort(WebManager.setThrowable(it))
                    }).run { addDispose(this) }
        }
    }

    /**
     * Wraps the single file at filePath in a one-element part list, using the file's own name as
     * the part filename.
     */
    private fun filesToMultipartBody(filePath: String): List<MultipartBody.Part> {
        val list = ArrayList<MultipartBody.Part>()
        val file = File(filePath)
        val mFile = RequestBody.create(
                MediaType.parse("multipart/form-data"),
                file
        )
        // The server reads the image from the form field "img".
        list.add(MultipartBody.Part.createFormData("img", file.name, mFile))
        return list
    }

    @SuppressLint("CheckResult")
    override fun addDailyParcitceWrongAnswer(exam_id: String, wrong_answer: String) {
        // The success callback is empty, so the view gets no notice when a wrong answer is
        // recorded.
        mainiModel.addDailyParcticeWrongAnswer(exam_id, wrong_answer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                }, {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
    }

    @SuppressLint("CheckResult")
    override fun addDailyPracticeComment(
            topic_id: String,
            comment_id: String,
            to_user_id: String,
            content: String,
            img_url: String,
            province: String,
            city: String,
            xian: String,
            user_id: String
    ) {
        // All nine fields are passed to the model in the same order in which they were received.
        mainiModel.addDailyPracticeComment(topic_id, comment_id, to_user_id, content, img_url, province, city, xian, user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.addCommentSuccess()
                }, {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                }).run { addDispose(this) }
    }

    @SuppressLint("CheckResult")
    override fun getMediaInfo(
            position: Int,
            media_id: String,
            listener: DailyPracticeDetailAdapter.onTiKuVideoDetailsListener
    ) {
        mainiModel.getMediaDetailInfo(media_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // An empty media_id means the video is missing, so no credentials are
                    // requested and the view shows an error.
                    if(it.media_id.length > 0){
                        // The vid given to the player is the bean's aliyun_id, not its media_id.
                        getVidSts(it.aliyun_id, position, it, listener)
                    }else{
                        mView.showError("视频不存在")
                    }
                }, {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                }).run { addDispose(this) }
    }

    @SuppressLint("CheckResult")
    fun getVidSts(
            videoId: String,
            position: Int,
            tiKuMediaBean: TiKuMediaBean,
            lis: DailyPracticeDetailAdapter.onTiKuVideoDetailsListener
    ) {
        // Credentials are fetched anew on each call, and getMediaInfo calls this for every found
        // video.
        imModel.getVidSts().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The VidSts combines the video id with the STS key id, secret and security
                    // token from the response.
                    mVidSts = VidSts()
                    mVidSts?.vid = videoId
                    mVidSts?.accessKeyId = it.credentials.AccessKeyId
                    mVidSts?.securityToken = it.credentials.SecurityToken
                    mVidSts?.accessKeySecret = it.credentials.AccessKeySecret
                    // The listener receives the same bean it was given, now carrying vid_sts, and
                    // can start playback from it.
                    tiKuMediaBean.vid_sts = (mVidSts)
                    lis.tikuVideoDetails(tiKuMediaBean)
                }, {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
                .run { addDispose(this) }
    }

    @SuppressLint("CheckResult")
    override fun clearWrongAnswerRecorder(question_id: String) {
        mainiModel.clearDailyWrongAnswerRecorder(question_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only the view is notified; any local wrong-answer state is left for the view
                    // to update.
                    mView.clearWrongAnswerSuccess()
                },{
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
                .run { addDispose(this) }
    }
}
