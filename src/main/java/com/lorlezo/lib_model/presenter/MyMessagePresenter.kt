/*
 * Drives a paged message list and turns a tapped message into navigation to a matching screen.
 * getMyMessage restarts at page 1 and getMoreMyMessage continues from pageNum; both ask for 10
 * items and advance pageNum only when a page comes back non-empty. goDetails branches on the
 * message's t_type, and goComment branches on its type and, for type "3", also on t_type. Each
 * branch either routes straight through ARouter or first fetches data from a model and then routes
 * on the main thread. The fetching branches show a wait dialog and hide it on both success and
 * error.
 */
package com.lorlezo.lib_model.presenter

import android.annotation.SuppressLint
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.lorlezo.lib_model.QuestionConstants
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.Forum.AnswerQuestionBean
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.bean.personal.MyMessageData
import com.lorlezo.lib_model.bean.tiku.EssentialBean
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.contract.MyMessageContract
import com.lorlezo.lib_model.greendao.gen.ChapterBeanDao
import com.lorlezo.lib_model.greendao.gen.QuestionBeanDao
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.ForumModel
import com.lorlezo.lib_model.model.IMModel
import com.lorlezo.lib_model.model.MainModel
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.UserUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class MyMessagePresenter : BasePresenter<MyMessageContract.View>(), MyMessageContract.Presenter {

    private var mainModel: MainModel
    private var imModel: IMModel
    private var pointModel: ForumModel

    init {
        mainModel = AllModelSingleton.getMainModel()
        imModel = AllModelSingleton.getIMModel()
        pointModel = AllModelSingleton.getCircleModel()
    }

    /**
     * Next page to request, counted from 1. After getMyMessage returns a non-empty first page it
     * is 2, so the following getMoreMyMessage asks for page 2.
     */
    var pageNum = 1

    override fun refresh() {
        getMyMessage()
    }

    @SuppressLint("CheckResult")
    override fun getMyMessage() {
        // Resetting before the request makes a refresh start from the first page however far
        // loading more had gone.
        pageNum = 1
        mainModel.getMyMessage(pageNum.toString(), "10")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<ArrayList<MyMessageData>> {
                    // The view receives the page even when it is empty; only the pageNum update
                    // depends on the size.
                    mView.setMyMsg(it)
                    // An empty page leaves pageNum unchanged, so the next load-more asks for the
                    // same page number again instead of moving past the end.
                    if (it.size > 0) {
                        pageNum++
                    }
                    mView.hideRefreshLayout()
                }, Consumer<Throwable> {
                    // Errors show a toast built by WebManager.setThrowable and still end the
                    // refresh indicator, leaving pageNum as it was.
                    ToastUtils.showShort(WebManager.setThrowable(it))
                    mView.hideRefreshLayout()
                })
    }

    @SuppressLint("CheckResult")
    override fun getMoreMyMessage() {
        // Uses pageNum as left by the last non-empty load. If nothing has loaded yet it is still
        // 1, so page 1 is requested.
        mainModel.getMyMessage(pageNum.toString(), "10")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<ArrayList<MyMessageData>> {
                    mView.moreMyMsg(it)
                    if (it.size > 0) {
                        pageNum++
                    }
                    mView.loadMoreFinish()
                }, Consumer<Throwable> {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                    mView.loadMoreFinish()
                })
    }

    override fun goDetails(item: MyMessageData) {
        // The t_type values "1", "2", "3", "4", "5", "6" and "9" each pick a destination; any
        // other value does nothing.
        when (item.t_type) {
            "1" -> {
                val list = ArrayList<QuestionBean>()
                // Looks up the question in the local greenDAO database by id and by the current
                // question-bank type. unique() returns null when no row matches and throws if more
                // than one does.
                var questionBean: QuestionBean? = SqLiteHelper.getInstance().daoSession
                        .questionBeanDao.queryBuilder()
                        .where(QuestionBeanDao.Properties.Question_id.eq(item.t_id),
                                QuestionBeanDao.Properties.QuestionTiType.eq(TiKuHelper.getTiKuType()))
                        .build().unique()
                // When the question is not stored locally, the tap does nothing.
                if (null != questionBean) {
                    // The title falls back to an empty string when no chapter row matches.
                    var title = ""
                    val chapterBean = SqLiteHelper.getInstance().daoSession
                            .chapterBeanDao.queryBuilder()
                            .where(ChapterBeanDao.Properties.QuestionType.eq(TiKuHelper.getTiKuType()), ChapterBeanDao.Properties.Chapter_id.eq(questionBean.chapter_id))
                            .build().unique()
                    if (null != chapterBean) {
                        title = chapterBean.title
                    }
                    list.add(questionBean)
                    // The single-question list is stored in QuestionConstants before navigating,
                    // and the screen is opened with position 0, the index of that one entry.
                    QuestionConstants.setQuestionList(list)
                    ARouter.getInstance()
                            .build("/module_tiku/TiKuQuestionDetailsActivity")
                            .withInt("position", 0)
                            .withInt("source_type", 1)
                            .withInt("type", 0)
                            .withString("chapter_id", questionBean.chapter_id)
                            .withString("year", questionBean.year)
                            .withString("chapter_parent_id", questionBean.chapter_parent_id)
                            .withString("like", "0")
                            .withString("title", title)
                            .withString("year_unit", "")
                            .navigation()
                }
            }
            "2" ->
                ARouter.getInstance()
                        .build("/module_forum/ExperienceItemDetailsActivity")
                        .withString("experience_id", item.t_id)
                        .navigation()
            "3" ->
                ARouter.getInstance()
                        .build("/module_forum/AnswerQuestionMeActivity")
                        .withString("faq_content_id", item.t_id)
                        .navigation()
            "4" ->
                getCircleInfo(item.t_id)
            "5" ->
                getVideoDetails(item.t_id)
            "6" -> {
                // The isNight argument is "1" in night mode and "0" otherwise.
                if (NightModeUtil.isNightMode()) {
                    getPointInfo("1", item.t_id)
                } else {
                    getPointInfo("0", item.t_id)
                }
            }
            "9" -> {
                ARouter.getInstance()
                        .build("/course/CourseLiveListActivity")
                        .withBoolean("is_all", true)
                        .navigation()
            }
        }
    }

    override fun goComment(item: MyMessageData) {
        // Branches on item.type rather than t_type. Type "1" does nothing, "2" opens the circle,
        // "3" opens the reply screen, and "4" fetches the FAQ content first.
        when (item.type) {
            "1" -> {

            }
            "2" -> {
                getCircleInfo(item.t_id)
            }
            "3" -> {
                when (item.t_type) {
                    "1" -> {
                        // All t_type cases under type "3" open the same reply screen and differ in
                        // the comment_from_type code (10, 70, 90, 80, 50, 60) and in which ids
                        // they pass.
                        ARouter.getInstance()
                                .build("/tiku/QuestionBankReplyCommentActivity")
                                .withInt("comment_from_type", 10)
                                .withString("user_id", item.from_user_id)
                                .withString("user_id", item.from_user_id)
                                .withString("comment_id", item.parent_id)
                                .withInt("comment_from_type", 10)
                                .navigation()
                    }
                    "2" -> {
                        ARouter.getInstance()
                                .build("/tiku/QuestionBankReplyCommentActivity")
                                .withString("user_id", item.from_user_id)
                                .withString("comment_id", item.parent_id)
                                .withInt("comment_from_type", 70)
                                .navigation()
                    }
                    "3" -> {
                        // Types "1" to "4" pass the sender's id with parent_id as the comment id.
                        ARouter.getInstance()
                                .build("/tiku/QuestionBankReplyCommentActivity")
                                .withString("user_id", item.from_user_id)
                                .withString("comment_id", item.parent_id)
                                .withInt("comment_from_type", 90)
                                .navigation()
                    }
                    "4" -> {
                        ARouter.getInstance()
                                .build("/tiku/QuestionBankReplyCommentActivity")
                                .withString("user_id", item.from_user_id)
                                .withString("comment_id", item.parent_id)
                                .withInt("comment_from_type", 80)
                                .withBoolean("is_case", false)
                                .navigation()
                    }
                    "5" -> {
                        // This case passes the current user's id from UserUtils and
                        // item.comment_id instead of the sender and parent ids.
                        ARouter.getInstance()
                                .build("/tiku/QuestionBankReplyCommentActivity")
                                .withInt("comment_from_type", 50)
                                .withString("user_id", UserUtils.getUserID())
                                .withString("comment_id", item.comment_id)
                                .navigation()
                    }
                    "6" -> {
                        // This case passes the sender's id but, like case "5", takes the comment
                        // id from comment_id.
                        ARouter.getInstance()
                                .build("/tiku/QuestionBankReplyCommentActivity")
                                .withString("user_id", item.from_user_id)
                                .withString("comment_id", item.comment_id)
                                .withInt("comment_from_type", 60)
                                .withBoolean("is_case", false)
                                .navigation()
                    }
                }
            }
            "4" -> {
                getFaqContent(item.t_id)
            }
        }
    }
    @SuppressLint("CheckResult")
    override fun getVideoDetails(videoId: String) {
        mView.showWaitDialog("加载中")
        // Fetches the video record by id. On success the whole record goes to the player as a JSON
        // string made by Gson, with its cate_name passed separately.
        imModel.getgetVodInfoById(videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<ItemVideoDetailsBean> {
                    ARouter.getInstance()
                            .build("/course/NetVideoPlayActivity")
                            .withBoolean("isComment", true)
                            .withString("videoDetails", Gson().toJson(it))
                            .withString("cate_name", it.cate_name)
                            .navigation()
                    // The dialog is hidden after navigation is started, on both the success and
                    // error paths.
                    mView.hideDialog()
                }, Consumer<Throwable> {
                    mView.hideDialog()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
    }
    @SuppressLint("CheckResult")
    override fun getFaqContent(faqId: String){
        mView.showWaitDialog("加载中")
        // Navigation uses faq_id from the fetched answer, not the faqId passed in.
        mainModel.faqContentInfo(faqId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<AnswerQuestionBean> {
                    ARouter.getInstance().build("/module_forum/MyAnswerQuestionDetailsActivity")
                            .withString("faq_content_id", it.faq_id)
                            .navigation()
                    mView.hideDialog()
                }, Consumer<Throwable> {
                    mView.hideDialog()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
    }
    @SuppressLint("CheckResult")
    override fun getCircleInfo(circleId: String) {
        // Routes directly with the given id; unlike the other get methods it makes no request and
        // shows no dialog.
        ARouter.getInstance().build("/module_forum/CircleItemDetailsActivity")
                .withString("circle_id", circleId)
                .navigation()
    }

    @SuppressLint("CheckResult")
    override fun getPointInfo(isNight: String, pointId: String) {
        mView.showWaitDialog("加载中")
        mainModel.getPointInfo(isNight, pointId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<ArrayList<EssentialBean>> {
                    // An empty result means the point no longer exists, and only a toast is shown.
                    if (it.size > 0) {
                        // The first entry is flagged with find = true, and the whole list is saved
                        // in SharedPreferences under "essential_list" before the detail screen
                        // opens at position 0, titled with that entry's chapter_name.
                        it[0].find = true
                        SharedPreferencesUtil.getInstance().putObject("essential_list", it)
                        ARouter.getInstance()
                                .build("/module_tiku/TiKuEssentialDetailsActivity")
                                .withString("title", it[0].chapter_name)
                                .withInt("position", 0)
                                .withInt("type", 0)
                                .navigation()
                    } else {
                        ToastUtils.showShort("此题已经删除")
                    }
                    mView.hideDialog()
                } ,Consumer<Throwable>{
                    mView.hideDialog()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
    }
}
