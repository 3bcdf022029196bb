/*
 * Presenter for a lecture detail screen that shows a web page and lets the user collect it, open
 * its comment lists and post comments with an optional picture. refresh() must run first: it reads
 * the ItemTextBooksChildBean from the intent into mTextBooksChildBean, and every other action
 * reads that field. collClick and getCommentCount also change the bean's is_collection and
 * is_comment values in place. Posting goes from uploadImg, which uploads a local picture when
 * needed, to addComment, which sends the comment and then raises the cached comment count in the
 * local database.
 */
package com.lorlezo.module_tiku.presenter

import android.annotation.SuppressLint
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.utils.TextUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.Event.TextBooksCollectEvent
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.tiku.ItemTextBooksChildBean
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean
import com.lorlezo.lib_model.greendao.gen.CountBeanDao
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.IMModel
import com.lorlezo.lib_model.model.MainModel
import com.lorlezo.lib_model.model.UploadModel
import com.lorlezo.lib_model.util.FormatUtils
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.SharePreferencesUserUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku.contract.TiKuWebQuestionDetailsContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus

class TiKuWebQuestionDetailsPresenter : BasePresenter<TiKuWebQuestionDetailsContract.View>(), TiKuWebQuestionDetailsContract.Presenter{
    var model: MainModel = AllModelSingleton.getMainModel() //获取服务器数据
    var uploadModel: UploadModel = AllModelSingleton.getUploadModel()
    var mIntent: Intent? = null
    var mTextBooksChildBean: ItemTextBooksChildBean? = null
    var mainModel: MainModel = AllModelSingleton.getMainModel()
    var mImModel: IMModel = AllModelSingleton.getIMModel()
    /**
     * Used only for uploadLecturePic; mImModel handles collection and comment requests.
     */
    var mImUploadModel: IMModel = AllModelSingleton.getImModelUpload()

    override fun refresh() {

        mIntent = mView.getIntent()

        if (mIntent != null) {
            // The safe cast gives null when the extra is missing or has another type, so the block
            // below is skipped and the view keeps its defaults.
            mTextBooksChildBean = mIntent?.getSerializableExtra("textbooksBean") as? ItemTextBooksChildBean
        }
        if(mTextBooksChildBean!= null){
            // Falls back to lecture_title when title is null or empty.
            mView.showTitle(if(TextUtils.isEmpty(mTextBooksChildBean?.title)){
                mTextBooksChildBean?.lecture_title
            }else{
                mTextBooksChildBean?.title
            })
            // In night mode, "&is_night=1" is appended to the url as an extra query parameter.
            mView.showWebContent(if (NightModeUtil.isNightMode()) {
                mTextBooksChildBean?.url + "&is_night=1"
            } else {
                mTextBooksChildBean?.url
            })
            // Only the exact string "1" counts as collected; null or any other value shows as not
            // collected.
            mView.showColl(mTextBooksChildBean?.is_collection == "1")
            // Null or empty values are shown as "0"; the !! cannot throw here because null was
            // ruled out by the condition.
            mView.showCommentCount(if (mTextBooksChildBean?.commentCount.isNullOrEmpty())"0"
            else mTextBooksChildBean?.commentCount!!)
            mView.isComment(if (mTextBooksChildBean?.is_comment.isNullOrEmpty())"0"
            else mTextBooksChildBean?.is_comment!!)
        }
    }

    override fun collClick() {
        if(mTextBooksChildBean!= null){
            mView.showWaitDialog("加载中")
            // The collection request uses lecture_id and falls back to id only when lecture_id is
            // null or empty. The comment screens below use the opposite order.
            val disposable = mImModel.setLectureCollection(if(mTextBooksChildBean?.lecture_id.isNullOrEmpty()){
                mTextBooksChildBean!!.id
            }else{
                mTextBooksChildBean?.lecture_id
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            Consumer {
                                // 切换收藏状态
                                if(mTextBooksChildBean?.is_collection == "1"){
                                    // The state is flipped locally after the request succeeds, not
                                    // read from the response. Any value other than "1", including
                                    // null, becomes "1".
                                    mTextBooksChildBean?.is_collection = "0"
                                }else{
                                    mTextBooksChildBean?.is_collection = "1"
                                }
                                mView.showColl(mTextBooksChildBean?.is_collection == "1")
                                // Other screens learn the new state through this event, which is
                                // keyed by id, not lecture_id.
                                EventBus.getDefault().post(TextBooksCollectEvent( mTextBooksChildBean?.id, mTextBooksChildBean?.is_collection))
                                mView.hideDialog()
                            },
                            Consumer {
                                //错误回调
                                mView.hideDialog()
                                ToastUtils.showShort(WebManager.setThrowable(it)) })
            // The subscription is registered with the base presenter's addDispose.
            addDispose(disposable)
        }else{
            // Without a bean no request is sent.
            ToastUtils.showShort("收藏失败")
        }

    }

    override fun goAllComment() {
        ARouter.getInstance()
                .build("/app/CommonCommentActivity")
                .withString("question_id", if(TextUtils.isEmpty(mTextBooksChildBean?.id)){
                    mTextBooksChildBean?.lecture_id
                }else{
                    mTextBooksChildBean?.id
                })
                .withInt("comment_from_type",40)
                .navigation()
    }


    override fun goMyComment() {
        ARouter.getInstance()
                .build("/app/CommonCommentActivity")
                .withString("question_id", if(TextUtils.isEmpty(mTextBooksChildBean?.id)){
                    mTextBooksChildBean?.lecture_id
                }else{
                    mTextBooksChildBean?.id
                })
                .withInt("comment_from_type",41)
                .navigation()
    }
    override fun getUserAnswerListRandom(): Set<UserAnswerBean> {
        // When nothing is stored under "userAnswerRandom", the result is an empty set instead of
        // null.
        return (SharePreferencesUserUtil.getInstance().getObject("userAnswerRandom") as Set<UserAnswerBean>?) ?: emptySet()
    }


    /**
     * Wraps one file in a single-element list as a form part named "img", using the file's own
     * name.
     */
    private fun filesToMultipartBody(filePath: String): List<MultipartBody.Part> {
        val parts: MutableList<MultipartBody.Part> = ArrayList()
        val file = File(filePath)
        val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val part = MultipartBody.Part.createFormData("img", file.name, requestBody)
        parts.add(part)
        return parts
    }

    @SuppressLint("CheckResult")
    override fun addComment(position:Int, question_id: String, comment_id: String, to_user_id: String, content: String, img_url: String, province: String, city: String, xian: String, user_id: String) {
        val disposable = mImModel
                .addLectureComment(question_id
                        , comment_id, to_user_id, content
                        , img_url, province
                        , city, xian, UserUtils.getUserID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ({it1 ->
                    mView.updateComment(position)
                    if(!TextUtils.isEmpty(question_id)){
                        // Looks up the cached count row matching both the question and the current
                        // TiKuHelper type; unique() yields null when there is no such row.
                        val countBean = SqLiteHelper.getInstance().userDaoSession.countBeanDao.queryBuilder()
                                .where(CountBeanDao.Properties.Question_id.eq(question_id), CountBeanDao.Properties.Question_ti_type.eq(TiKuHelper.getTiKuType()))
                                .unique()
                        if(countBean!=null && countBean.comment_count!= null && !TextUtils.isEmpty(countBean.comment_count)){
                            // For example, a stored "4" becomes "5" and the row is written back.
                            // Rows with a missing or empty count are left unchanged, and no event
                            // is posted for them.
                            countBean.comment_count = (countBean.comment_count.toInt() + 1).toString()
                            SqLiteHelper.getInstance().userDaoSession.countBeanDao.insertOrReplace(countBean)
                            EventBus.getDefault().post("update_question_comment")
                        }
                    }
                    // The success toast is shown whether or not a local row was updated.
                    ToastUtils.showShort("发布成功")
                },{
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        addDispose(disposable)
    }

    override fun uploadImg(position:Int, question_id: String, comment_id: String, to_user_id: String, content: String, img_url: String, province: String, city: String, xian: String, user_id: String) {
        // There are three cases. An http URL is formatted and posted directly. An empty string
        // posts without an image. Anything else is treated as a local file path that must be
        // uploaded first.
        if (!StringUtils.isTrimEmpty(img_url) && img_url.startsWith("http")) {
            // 已是网络图片，直接发表
            addComment(position,question_id, comment_id, to_user_id, content, FormatUtils.formatCommentImgUrl(img_url), province, city, xian, UserUtils.getUserID())
        } else if(img_url.isEmpty()){
            addComment(position,question_id, comment_id, to_user_id, content, img_url, province, city, xian, UserUtils.getUserID())
        }else {
            // 先上传本地图片，再发表
            val disposable = mImUploadModel
                    .uploadLecturePic(filesToMultipartBody(img_url))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            Consumer {
                                // The upload result is passed on as img_url, so the comment is
                                // posted only after the upload succeeds. If the upload fails, only
                                // a toast is shown.
                                addComment(position,question_id, comment_id, to_user_id, content, it, province, city, xian,UserUtils.getUserID())
                            },
                            Consumer {
                                ToastUtils.showShort(WebManager.setThrowable(it))
                            })
            addDispose(disposable)
        }

    }

    /**
     * Null or empty commentCount counts as 0.
     */
    override fun getCommentCount(isAdd:Boolean) {
        val commentCount = if (mTextBooksChildBean?.commentCount.isNullOrEmpty()) 0
        else mTextBooksChildBean?.commentCount!!.toInt()
        if(isAdd){
            // For example, a stored "7" is shown as "8". The bean's commentCount is not updated,
            // so repeated calls keep showing the same stored value plus one.
            mView.showCommentCount((commentCount + 1).toString())
        }else{
            // When isAdd is false, the count shown is left alone and only the bean's is_comment
            // flag is reset.
            mTextBooksChildBean?.is_comment = "0"
        }
    }


}
