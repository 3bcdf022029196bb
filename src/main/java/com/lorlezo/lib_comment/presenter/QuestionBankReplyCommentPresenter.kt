/*
 * Shows the replies under one comment and sends each comment action to a backend model picked from
 * the integer form type that the view reports. The actions are list, digg, oppos, collect, delete,
 * report, add and edit. Each action reads mView.getFormType(), chooses a model call by value or
 * range, runs it on the io scheduler and handles the result on the Android main thread.
 * getAllComment, refreshData and loadMoreData share the paging state (currentPage, isRefresh,
 * isLoadMore, noMore) and the accumulated list mList. The uploadImg overloads decide whether a
 * local image must be uploaded first, then chain into addComment or editComment, and those reload
 * page 1 through refreshData on success.
 */
package com.lorlezo.lib_comment.presenter

import android.annotation.SuppressLint

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_comment.contract.QuestionBanReplyCommentContract
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.comment.QuestionBankCommentData
import com.lorlezo.lib_model.bean.comment.QuestionBankCommentItem
import com.lorlezo.lib_model.bean.comment.ReportData
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.ForumModel
import com.lorlezo.lib_model.model.UploadModel
import com.lorlezo.lib_model.util.FormatUtils
import com.lorlezo.lib_model.util.UserUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus

/**
 * mView comes from BasePresenter and is read each time an action runs rather than cached, so every
 * action uses the form type and IDs the view reports at that moment.
 */
class QuestionBankReplyCommentPresenter : BasePresenter<QuestionBanReplyCommentContract.View>(),
        QuestionBanReplyCommentContract.Presenter {

    /**
     * Set true only by refreshData and false by loadMoreData; it tells getAllComment whether to
     * call refreshSuccess on the view when the reply arrives.
     */
    private var isRefresh: Boolean = false
    /**
     * Chooses between append and replace in getAllComment; loadMoreData sets it and refreshData
     * clears it.
     */
    private var isLoadMore: Boolean = false
    /**
     * Set when a load-more page comes back shorter than PAGE_SIZE. While it is true, loadMoreData
     * sends no request, and only refreshData clears it again.
     */
    private var noMore: Boolean = false
    private val mainModel = AllModelSingleton.getMainModel()
    private val circleModel = AllModelSingleton.getCircleModel()
    /**
     * One-based page number, sent as a String to most endpoints and as an Int to the experience
     * and 90..94 list endpoints.
     */
    private var currentPage = 1
    /**
     * Kept as a String because most endpoints take strings; the Int endpoints and the short-page
     * check convert it with toInt(), giving 20.
     */
    private var PAGE_SIZE = "20"
    /**
     * Holds every reply loaded from page 1 up to currentPage, and is handed to the view as the
     * same instance each time.
     */
    private var mList = ArrayList<QuestionBankCommentItem>()

    /**
     * Loads one page of replies for mView.getCommentID() and merges it into mList according to the
     * flags that refreshData or loadMoreData set last. Only the model call differs per form type;
     * all branches feed the same subscriber. A form type that matches no branch leaves observable
     * null, so no request is made and the view is not touched. The flags are not reset here, so a
     * direct call behaves like the last refresh or load-more did.
     */
    @SuppressLint("CheckResult")
    override fun getAllComment() {
        var observable: Observable<*>? = null
        when (mView.getFormType()) {
            in 10..16 -> {
                // Only this range sends the user ID and a TiKuHelper type. The type is
                // getHistoryCaseType() when the view says it was opened from a history case and
                // getTiKuType() otherwise, a choice repeated throughout the other methods.
                observable = mainModel
                        .getCommentIDListInfo(
                                UserUtils.getUserID(),
                                mView.getCommentID(),
                                currentPage.toString(),
                                PAGE_SIZE,
                                if (mView.isFromHistoryCase()) TiKuHelper.getHistoryCaseType() else TiKuHelper.getTiKuType()
                        )
            }
            in 20..23 -> {
                observable = mainModel
                        .getDayCommentIdListInfo(
                                mView.getCommentID(),
                                currentPage.toString(),
                                PAGE_SIZE
                        )
            }
            in 30..32 -> {
                observable = mainModel
                        .getCommentIdListInfo(
                                mView.getCommentID(),
                                currentPage.toString(),
                                PAGE_SIZE
                        )
            }
            in 40..42 -> {
                // mImModel is declared further down. Like the other fields it is initialized
                // during construction, before any method can run, so its later position does not
                // matter.
                observable = mImModel
                        .getCommentIdListInfo(
                                mView.getCommentID(),
                                currentPage.toString(),
                                PAGE_SIZE
                        )
            }
            50 -> {
                observable = mImModel
                        .getCourseCommentIDList(
                                UserUtils.getUserID(),
                                mView.getCommentID(),
                                currentPage.toString(),
                                PAGE_SIZE
                        )
            }
            // None of the ranges overlap, so the order of branches does not change which one runs;
            // 35 lies outside 30..32 and has its own sheet endpoint.
            35 -> {
                observable = mainModel
                        .getSheetCommentListInfo(
                                UserUtils.getUserID(),
                                mView.getCommentID(),
                                currentPage.toString(),
                                PAGE_SIZE
                        )

            }
            in 60..63 -> {
                //考点-评论
                observable = mainModel
                        .getExamPointIDListInfo(
                                mView.getCommentID(),
                                currentPage.toString(),
                                PAGE_SIZE
                        )
            }
            // Matches 80, 81, 82 and 84 but not 83. This endpoint takes the page size before the
            // page number, the reverse of the other branches.
            84, in 80..82 -> {
                //圈子-内容评论
                observable = mCircleModel
                        .getCircleCommentReply(
                                mView.getCommentID(),
                                PAGE_SIZE,
                                currentPage.toString()
                        )
            }
            in 70..74 ->{
                //经验贴评论列表
                observable = mainModel.getExperienceCommentIdListInfo(
                        mView.getCommentID(),
                        currentPage,
                        PAGE_SIZE.toInt()
                )
            }
            in 90..94 ->{
                //问答-评论列表
                observable = mForumModel.getCommentIdListInfo(
                        mView.getCommentID(),
                        currentPage,
                        PAGE_SIZE.toInt()
                )
            }
        }
        if (observable != null)
            // Nothing is sent until subscribe. subscribeOn(io) moves the network call off the main
            // thread, and observeOn(mainThread) lets both consumers update the view directly.
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        // Because observable is Observable<*>, the payload is cast. At runtime
                        // only the BaseObjectDto class is checked, not the generic element type.
                        it as BaseObjectDto<QuestionBankCommentData>
                        // setData receives the whole response data for every page, before the list
                        // is merged below.
                        mView.setData(it.data!!)
                        if (isLoadMore) {
                            // With PAGE_SIZE "20", a page of 7 items sets noMore. A full page of
                            // exactly 20 leaves it false, so one more request is allowed, and that
                            // request can return an empty page.
                            if (it.data.list.size < PAGE_SIZE.toInt()) {
                                noMore = true
                            }
                            // Load-more appends, so after two full pages mList holds 40 replies.
                            mList.addAll(it.data.list)
                            mView.loadMoreSuccess()
                        } else {
                            // isRefresh is true only after refreshData. The first load, with both
                            // flags still false, also lands in this branch and replaces the list
                            // without calling refreshSuccess.
                            if (isRefresh) {
                                mView.refreshSuccess()
                            }
                            // Clearing before addAll makes a refresh replace the earlier pages
                            // instead of extending them.
                            mList.clear()
                            mList.addAll(it.data.list)
                        }
                        // The view gets the merged list, not just the new page, and it is the same
                        // ArrayList each time.
                        mView.setReplyData(mList)
                    }, Consumer {
                        // Any failure on any page runs these steps. The dialog is hidden, a fixed
                        // toast is shown, the text WebManager.setThrowable builds from the error
                        // is logged, and the activity is finished.
                        mView.hideDialog()
                        ToastUtils.showShort("评论已删除")
                        LogUtils.d(WebManager.setThrowable(it))
                        mView.finishActivity()
                    })
    }

    /**
     * Has no body; reloading goes through refreshData.
     */
    override fun refresh() {

    }

    /**
     * Resets to page 1 and clears the load-more flag, so the response replaces mList. noMore is
     * cleared as well.
     */
    override fun refreshData() {
        isRefresh = true
        isLoadMore = false
        noMore = false
        currentPage = 1
        // addComment, editComment and deleteOperationComment call refreshData after a successful
        // response, so each of those changes is followed by a reload from page 1.
        getAllComment()
    }

    /**
     * Moves to the next page unless an earlier short page set noMore. In that case it shows a
     * fixed toast and calls loadMoreSuccess without a request, so the view's loading state still
     * ends.
     */
    override fun loadMoreData() {
        isRefresh = false
        // Set before the noMore check, so even a skipped load-more leaves the presenter in append
        // mode until refreshData clears it.
        isLoadMore = true
        if (noMore) {
            ToastUtils.showShort("没有更多数据")
            mView.loadMoreSuccess()
        } else {
            // The page is advanced before the request is sent; from page 2 the request asks for
            // page 3.
            currentPage++
            getAllComment()
        }
    }

    /**
     * Serves form types 40..42 and 50 for listing, reacting, deleting, adding and editing.
     */
    private var mImModel = AllModelSingleton.getIMModel()

    /**
     * mCircleModel and circleModel both come from getCircleModel(). getAllComment reads this
     * field, while digg, delete, add and edit read circleModel.
     */
    private var mCircleModel: ForumModel = AllModelSingleton.getCircleModel()

    /**
     * diggComment, opposComment and collComment send one request per branch, and both consumers
     * are empty. Neither the result nor an error reaches the view or mList, so any change on
     * screen has to come from the caller. The Disposable from subscribe is not kept, which is what
     * the CheckResult suppression covers.
     */
    @SuppressLint("CheckResult")
    override fun diggComment(comment_id: String) {
        when (mView.getFormType()) {
            in 10..16 -> {
                mainModel.diggComment(
                        comment_id,
                        if (mView.isFromHistoryCase()) TiKuHelper.getHistoryCaseType() else TiKuHelper.getTiKuType()
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {

                        }, Consumer {

                        })
            }
            in 20..23 -> {
                mainModel.diggDailyPracticeComment(comment_id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {

                        }, Consumer {

                        })
            }
            // 30 and 31 call sheetQuestionDiggComment with the comment ID only; 32 below also
            // passes the TiKuHelper type.
            30, 31 -> {
                mainModel.sheetQuestionDiggComment(comment_id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {

                        }, Consumer {

                        })
            }
            32 -> {
                mainModel.sheetQuestionDiggComment(
                        comment_id,
                        if (mView.isFromHistoryCase()) TiKuHelper.getHistoryCaseType() else TiKuHelper.getTiKuType()
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {

                        }, Consumer {

                        })
            }
            50 -> {
                mImModel.diggCourseComment(comment_id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {

                        }, Consumer {

                        })
            }
            in 40..42 -> {
                mImModel.diggLectureComment(comment_id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {

                        }, Consumer {

                        })
            }
            35 -> {
                mainModel.sheetDiggComment(comment_id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {

                        }, Consumer {

                        })

            }
            in 60..63 -> {
                mainModel.diggExaminationPointComment(comment_id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {

                        }, Consumer {

                        })
            }
            // This branch uses circleModel rather than mCircleModel, though both fields are filled
            // from the same getter.
            84, in 80..82 -> {
                circleModel
                        .digg(comment_id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {

                        }, Consumer {

                        })
            }
            in 70..73 ->{
                //讨论贴-点赞
                mainModel.diggExperienceComment(
                    comment_id,
                    UserUtils.getUserID()
                ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer{

                    },Consumer{

                    })

            }
            in 90..94 -> {
                //问答-点赞
               mForumModel.diggAnswerQuestionComment(comment_id)
                       .subscribeOn(Schedulers.io())
                       .observeOn(AndroidSchedulers.mainThread())
                       .subscribe(Consumer{

                       },Consumer{

                       })
            }
        }
    }

    /**
     * Mirrors diggComment with the oppos endpoints and the same split of form types, including 30
     * and 31 against 32.
     */
    @SuppressLint("CheckResult")
    override fun opposComment(commentID: String) {
        when (mView.getFormType()) {
            in 10..16 -> {
                mainModel.opposComment(
                        commentID,
                        if (mView.isFromHistoryCase()) TiKuHelper.getHistoryCaseType() else TiKuHelper.getTiKuType()
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {

                        }, Consumer {

                        })
            }

            in 20..23 -> {
                mainModel.opposDailyPracticeComment(commentID)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {

                        }, Consumer {

                        })
            }
            30, 31 -> {
                mainModel.sheetQuestionOpposComment(commentID)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {

                        }, Consumer {

                        })
            }
            32 -> {
                mainModel.sheetQuestionOpposComment(
                        commentID,
                        if (mView.isFromHistoryCase()) TiKuHelper.getHistoryCaseType() else TiKuHelper.getTiKuType()
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {

                        }, Consumer {

                        })
            }
            50 -> {
                mImModel.opposCourseComment(commentID)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {

                        }, Consumer {

                        })
            }
            in 40..42 -> {
                mImModel.opposLectureComment(commentID)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {

                        }, Consumer {

                        })
            }
            35 -> {
                mainModel.sheetOpposComment(commentID)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {

                        }, Consumer {

                        })
            }
            in 60..63 -> {
                mainModel.opposExaminationPointComment(commentID)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {

                        }, Consumer {

                        })
            }
            in 70..73 -> {
                //经验贴-取消点赞
                mainModel
                        .opposExperienceComment(commentID,UserUtils.getUserID())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {

                        }, Consumer {

                        })
            }
            in 90..94 -> {
                //问答-取消点赞
                mForumModel
                    .opposAnswerQuestionComment(commentID)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {

                    }, Consumer {

                    })
            }
        }
    }

    /**
     * Branches 10..16 and 30..32 reach the same mainModel.collComment with mView.getUserID() and
     * the TiKuHelper type. 70..73 passes UserUtils.getUserID() instead, and form type 50 has an
     * empty branch, so nothing is sent for it.
     */
    @SuppressLint("CheckResult")
    override fun collComment(commentID: String) {
        when (mView.getFormType()) {
            in 10..16 -> {
                mainModel.collComment(
                        commentID,
                        mView.getUserID(),
                        if (mView.isFromHistoryCase()) TiKuHelper.getHistoryCaseType() else TiKuHelper.getTiKuType()
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {

                        }, Consumer {

                        })
            }
            in 20..23 -> {
                mainModel.collDailyPracticeComment(commentID)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {

                        }, Consumer {

                        })
            }
            in 30..32 -> {
                mainModel.collComment(
                        commentID,
                        mView.getUserID(),
                        if (mView.isFromHistoryCase()) TiKuHelper.getHistoryCaseType() else TiKuHelper.getTiKuType()
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {

                        }, Consumer {

                        })
            }
            50 -> {

            }
            in 40..42 -> {
                mImModel.collLectureComment(commentID, mView.getUserID())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {

                        }, Consumer {

                        })
            }
            in 60..63 -> {
                mainModel.collExaminationPointComment(commentID)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {

                        }, Consumer {

                        })
            }
            in 70..73 -> {
                //收藏
                mainModel.collExperienceComment(commentID,UserUtils.getUserID())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer{

                    },Consumer{

                    })
            }
            in 90..94 -> {
                //问答 收藏
                mForumModel.collAnswerQuestionComment(commentID)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer{

                    },Consumer{

                    })
            }
        }
    }

    /**
     * Fetches the report tags for the current TiKuHelper type and gives them to the view as a new
     * mutable list. Errors are dropped.
     */
    @SuppressLint("CheckResult")
    override fun getReportTagList() {
        mainModel.getReportTagList(
                if (mView.isFromHistoryCase()) TiKuHelper.getHistoryCaseType() else TiKuHelper.getTiKuType()
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    it as BaseObjectDto<ReportData>
                    // The cast checks only the BaseObjectDto class, and data is asserted non-null
                    // before its list is read.
                    mView.setReportLableData(it.data!!.list.toMutableList())
                }, Consumer {

                })
    }

    /**
     * Deletes one comment through the endpoint chosen by form type. On success it reloads page 1,
     * posts an event on the default EventBus and hides the dialog. On failure it shows the error
     * text as a toast and hides the dialog. uploadImg also lands here when both the new content
     * and the image are empty.
     */
    @SuppressLint("CheckResult")
    override fun deleteOperationComment(comment_id: String) {
        var observable: Observable<*>? = null
        when (mView.getFormType()) {
            in 10..16 -> {
                observable = mainModel.deleteOperationComment(
                        comment_id,
                        if (mView.isFromHistoryCase()) TiKuHelper.getHistoryCaseType() else TiKuHelper.getTiKuType()
                )
            }
            in 20..23 -> {
                observable = mainModel.deleteDailyPracticeComment(comment_id)
            }
            // 30 and 31 pass getTiKuType() directly; only 32 picks the type from
            // isFromHistoryCase().
            30, 31 -> {
                observable = mainModel.deleteSheetQuestionComment(comment_id, TiKuHelper.getTiKuType())
            }
            32 -> {
                observable = mainModel.deleteSheetQuestionComment(
                        comment_id,
                        if (mView.isFromHistoryCase()) TiKuHelper.getHistoryCaseType() else TiKuHelper.getTiKuType()
                )
            }
            50 -> {
                observable = mImModel.deleteComment(comment_id)
            }
            in 40..42 -> {
                observable = mImModel.deleteLectureComment(comment_id)
            }
            35 -> {
                observable = mainModel.deleteSheetComment(comment_id)
            }
            in 60..63 -> {
                observable = mainModel.deleteExaminationPointComment(comment_id)
            }
            84, in 80..82 -> {
                //圈子-删除评论
                observable = circleModel.delCircleComment(comment_id)
            }
            in 70..74 -> {
                //圈子-经验贴评论-删除
                observable = mainModel.deleteExperienceComment(comment_id)
            }
            in 90..94 -> {
                //删除回答评论
                observable = mForumModel.deleteAnswerQuestionComment(comment_id)
            }
        }
        if (observable != null)
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        // The reload runs asynchronously, so the deleted comment leaves mList only
                        // once that page-1 response arrives.
                        refreshData()
                        // The event is the plain String "refresh_comment_list", so only
                        // default-bus subscribers that take a String parameter receive it.
                        EventBus.getDefault().post("refresh_comment_list")
                        mView.hideDialog()
                    }, Consumer {
                        ToastUtils.showShort(WebManager.setThrowable(it))
                        mView.hideDialog()
                    })
    }

    /**
     * Maps the form type to a source code string and sends the report through mainModel whatever
     * the form type. For example, form type 21 reports with "9", 31 with "8" and 84 with "6".
     */
    @SuppressLint("CheckResult")
    override fun addCommentReport(comment_id: String, content: String, type: String, tags_id: String) {
        // Kept for any form type that matches no branch below; 10..16 and 40..42 also set "1".
        var fromType = "1"
        when (mView.getFormType()) {
            in 10..16 -> {
                fromType = "1"
            }
            in 20..23 -> {
                fromType = "9"
            }
            in 30..32 -> {
                fromType = "8"
            }
            50 -> {
                fromType = "2"
            }
            in 40..42 -> {
                fromType = "1"
            }
            in 60..63 -> {
                fromType = "5"
            }
            84, in 80..82 -> {
                fromType = "6"
            }
            in 70..74 -> {
                //经验贴评论举报
                fromType = "3"
            }
            in 90..94 -> {
                //问答举报
                fromType = "4"
            }
        }
        // The TiKuHelper type argument is computed and sent for every form type, not only for
        // 10..16.
        mainModel.addCommentReport(
                comment_id,
                content,
                fromType,
                tags_id,
                if (mView.isFromHistoryCase()) TiKuHelper.getHistoryCaseType() else TiKuHelper.getTiKuType()
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AddCommentReport1, AddCommentReport2)
    }


    /**
     * Although typed ForumModel, this field is filled from getExperienceModel(). Every action here
     * uses it for form types 90..94.
     */
    private var mForumModel: ForumModel = AllModelSingleton.getExperienceModel()

    /**
     * Posts a reply under comment_id, addressed to to_user_id, then reloads the list. The parent
     * ID comes from different places by range. getTopicId is used for 20..23, getSheetID for 35,
     * and getSheetID plus question_id for 30..32. 50 uses getMediaID, 60..63 uses getPointID and
     * 70..73 uses getExperienceId; the other ranges use question_id. The user_id argument is
     * forwarded only for 20..23, while the other branches read UserUtils.getUserID().
     */
    @SuppressLint("CheckResult")
    override fun addComment(
            question_id: String?,
            comment_id: String,
            to_user_id: String,
            content: String,
            img_url: String,
            province: String,
            city: String,
            xian: String,
            user_id: String
    ) {
        // The wait dialog is raised before the form type is checked, and the consumers below hide
        // it.
        mView.showWaitDialog("发布中...")
        var observable: Observable<*>? = null
        when (mView.getFormType()) {
            in 10..16 -> {
                observable = mainModel.addComment(
                        question_id,
                        comment_id,
                        to_user_id,
                        content,
                        img_url,
                        province,
                        city,
                        xian,
                        UserUtils.getUserID(),
                        if (mView.isFromHistoryCase()) TiKuHelper.getHistoryCaseType() else TiKuHelper.getTiKuType()
                )
            }
            in 20..23 -> {
                // Daily practice replies send getTopicId() in place of question_id.
                observable = mainModel
                        .addDailyPracticeComment(
                                mView.getTopicId(),
                                comment_id,
                                to_user_id,
                                content,
                                img_url,
                                province,
                                city,
                                xian,
                                user_id
                        )
            }
            in 30..32 -> {
                observable = mainModel
                        .addSheetQuestionComment(
                                question_id,
                                mView.getSheetID(),
                                comment_id,
                                to_user_id,
                                content,
                                img_url,
                                province,
                                city,
                                xian,
                                UserUtils.getUserID()
                        )
            }
            // This IM endpoint has no to_user_id, and it takes content before comment_id.
            50 -> {
                observable = mImModel
                        .replyComment(
                                mView.getMediaID(), content, comment_id, img_url, province, city, xian
                        )
            }
            in 40..42 -> {
                observable = mImModel
                        .addLectureComment(
                                question_id, comment_id, to_user_id, content, img_url, province, city, xian, UserUtils.getUserID()
                        )
            }
            35 -> {
                //单元回复评论的评论
                observable = mainModel
                        .addSheetComment(
                                mView.getSheetID(),
                                comment_id,
                                to_user_id,
                                content,
                                img_url,
                                province,
                                city,
                                xian,
                                UserUtils.getUserID()
                        )
            }
            in 60..63 -> {
                // The argument order here ends with the location fields and then img_url, unlike
                // the branches above.
                observable = mainModel
                        .replyExaminationPointComment(mView.getPointID(), comment_id, to_user_id, content, province, city, xian, img_url)
            }
            84, in 80..82 -> {
                // The circle endpoint sends neither location fields nor a user ID.
                observable = circleModel.circleCommentPush(question_id, content, comment_id, to_user_id, img_url)
            }
            in 70..73 -> {
                //经验贴评论评论内容
                observable = mainModel.addExperienceComment(
                        UserUtils.getUserID(),
                    mView.getExperienceId(),
                    content,
                    comment_id,
                    to_user_id,
                    img_url
                )
            }
            in 90..94 -> {
                //问答 回帖评论的评论
                observable = mForumModel.addAnswerQuestionComment(
                        UserUtils.getUserID(),
                        comment_id,
                        to_user_id,
                        content,
                        province,
                        city,
                        xian,
                        img_url,
                        question_id
                )
            }
        }
        if (observable != null)
            observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        // The response is cast to BaseListObjectDto<Any> and judged by its code.
                        // Only the string "200" triggers a reload; any other code shows the server
                        // message and leaves mList as it is. The dialog is hidden first in both
                        // cases.
                        it as BaseListObjectDto<Any>
                        mView.hideDialog()
                        if (it.code == "200") {
                            refreshData()
                        } else {
                            ToastUtils.showShort(it.message)
                        }
                    }, Consumer {
                        mView.hideDialog()
                        ToastUtils.showShort(WebManager.setThrowable(it))
                    })
    }

    /**
     * Updates a comment's text and image through the endpoint for the form type. Unlike
     * addComment, any response that arrives counts as success, and no response code is checked.
     * The list then reloads from page 1 and the dialog is hidden. It is called directly or at the
     * end of uploadImg, once an image URL is known.
     */
    @SuppressLint("CheckResult")
    override fun editComment(comment_id: String, content: String, img_url: String) {
        var observable: Observable<*>? = null
        when (mView.getFormType()) {
            in 10..16 -> {
                observable = mainModel.edieOperationCommen(
                        comment_id,
                        content,
                        img_url,
                        if (mView.isFromHistoryCase()) TiKuHelper.getHistoryCaseType() else TiKuHelper.getTiKuType()
                )
            }
            in 20..23 -> {
                observable = mainModel.editDailyPracticeComment(comment_id, content, img_url)
            }
            // 30 and 31 edit without a type argument; 32 adds the TiKuHelper type.
            30, 31 -> {
                observable = mainModel.editSheetQuestionComment(
                        comment_id,
                        content,
                        img_url
                )
            }
            32 -> {
                observable = mainModel.editSheetQuestionComment(
                        comment_id,
                        content,
                        img_url,
                        if (mView.isFromHistoryCase()) TiKuHelper.getHistoryCaseType() else TiKuHelper.getTiKuType()
                )
            }
            50 -> {
                // The IM endpoint takes content before comment_id, as does the exam-point call
                // below.
                observable = mImModel.editComment(content, comment_id, img_url)
            }
            in 40..42 -> {
                observable = mImModel.editLectureComment(comment_id, content, img_url)
            }
            35 -> {
                //单元回复评论的评论
                observable = mainModel
                        .editSheetComment(
                                comment_id,
                                content,
                                img_url
                        )
            }
            in 60..63 -> {
                observable = mainModel.editExaminationPointComment(content, comment_id, img_url)
            }
            84, in 80..82 -> {
                //编辑修改圈子回复评论
                observable = circleModel.editCircleComment(comment_id, content, img_url)
            }
            in 70..74 -> {
                //讨论贴评论-修改
                observable = mainModel.editExperienceComment(UserUtils.getUserID(),content,comment_id,img_url)
            }
            in 90..94 -> {
                //问答-编辑回答评论
                observable = mForumModel.editAnswerQuestionComment(comment_id,content,img_url)
            }
        }
        if (observable != null)
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        refreshData()
                        mView.hideDialog()
                    }, Consumer {
                        ToastUtils.showShort(WebManager.setThrowable(it))
                        mView.hideDialog()
                    })
    }

    /**
     * Picks the edit path from img_url. A value starting with "http" is an image already hosted
     * and goes through FormatUtils.formatCommentImgUrl. An empty value means no image, and any
     * other value is taken as a local file path to upload first. With both content and image
     * empty, the comment is deleted instead of edited. For example, ("", "") deletes, ("hi", "")
     * edits with no image, and ("hi", "/sdcard/a.jpg") uploads and then edits.
     */
    override fun uploadImg(comment_id: String, content: String, img_url: String) {
        if (img_url.isNotEmpty() && img_url.startsWith("http"))
            editComment(comment_id, content, FormatUtils.formatCommentImgUrl(img_url))
        else if (img_url.isEmpty()) {
            if (content.isEmpty())
                deleteOperationComment(comment_id)
            else
                editComment(comment_id, content, img_url)
        } else
        {
            // The dialog stays up through the upload. On success editComment takes over and its
            // consumers hide it; on failure the error consumer here hides it.
            mView.showWaitDialog("上传图片...")
            when(mView.getFormType()){
                // Choice of upload endpoint: 50 and 51 use the IM pics upload and 40..42 the IM
                // lecture upload. 80..82, 84 and 90..94 use the circle upload. The else branch
                // covers all remaining values, among them 10..16, 20..23, 30..35, 60..63 and
                // 70..74.
                50, 51 ->{
                    mImUploadModel.uploadPics(filesToMultipartBody(img_url))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {
                            // The upload result is passed straight in as img_url, without the
                            // formatCommentImgUrl step applied to "http" inputs.
                            editComment(
                                comment_id,
                                content,
                                it
                            )
                        }, Consumer {
                            mView.hideDialog()
                            ToastUtils.showShort(WebManager.setThrowable(it))
                        })
                }
                in 40..42 ->{
                    mImUploadModel.uploadLecturePic(filesToMultipartBody(img_url))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {
                            editComment(
                                comment_id,
                                content,
                                it
                            )
                        }, Consumer {
                            mView.hideDialog()
                            ToastUtils.showShort(WebManager.setThrowable(it))
                        })
                }
                84, in 80..82 ->{
                    circleUploadModel.uploadCirclePics(filesToMultipartBody(img_url))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {
                            editComment(
                                comment_id,
                                content,
                                it
                            )
                        }, Consumer {
                            mView.hideDialog()
                            ToastUtils.showShort(WebManager.setThrowable(it))
                        })
                }
                in 90..94 ->{
                    circleUploadModel.uploadCirclePics(filesToMultipartBody(img_url))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {
                            editComment(
                                comment_id,
                                content,
                                it
                            )
                        }, Consumer {
                            mView.hideDialog()
                            ToastUtils.showShort(WebManager.setThrowable(it))
                        })
                }
                else ->{
                    uploadModel.uploadPics(filesToMultipartBody(img_url))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {
                            editComment(
                                comment_id,
                                content,
                                it
                            )
                        }, Consumer {
                            mView.hideDialog()
                            // Only this branch also logs the upload error before the toast.
                            LogUtils.d(" 上传图片失败了 ----------> $it")
                            ToastUtils.showShort(WebManager.setThrowable(it))
                        })
                }
            }
        }
    }

    /**
     * Uses the same three-way split on img_url as the edit overload, but ends in addComment. An
     * empty image goes straight to addComment, and there is no delete case. The user_id parameter
     * is not passed on; every path sends UserUtils.getUserID().
     */
    override fun uploadImg(
            question_id: String?,
            comment_id: String,
            to_user_id: String,
            content: String,
            img_url: String,
            province: String,
            city: String,
            xian: String,
            user_id: String
    ) {
        if (img_url.isNotEmpty() && img_url.startsWith("http"))
            // A hosted image is normalized by formatCommentImgUrl before posting, as in the edit
            // overload.
            addComment(question_id, comment_id, to_user_id, content, FormatUtils.formatCommentImgUrl(img_url), province, city, xian, UserUtils.getUserID())
        else if (img_url.isEmpty()) {
            addComment(question_id, comment_id, to_user_id, content, img_url, province, city, xian, UserUtils.getUserID())
        } else
            {
                // addComment raises its own wait dialog when called and its consumers hide it.
                // Only an upload failure hides this one directly.
                mView.showWaitDialog("上传图片...")
                when(mView.getFormType()){
                    50, 51 ->{
                        mImUploadModel.uploadPics(filesToMultipartBody(img_url))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(Consumer {
                                addComment(
                                    question_id,
                                    comment_id,
                                    to_user_id,
                                    content,
                                    it,
                                    province,
                                    city,
                                    xian,
                                    UserUtils.getUserID()
                                )
                            }, Consumer {
                                mView.hideDialog()
                                ToastUtils.showShort(WebManager.setThrowable(it))
                            })
                    }
                    in 40..42 ->{
                        mImUploadModel.uploadLecturePic(filesToMultipartBody(img_url))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(Consumer {
                                addComment(
                                    question_id,
                                    comment_id,
                                    to_user_id,
                                    content,
                                    it,
                                    province,
                                    city,
                                    xian,
                                    UserUtils.getUserID()
                                )
                            }, Consumer {
                                mView.hideDialog()
                                ToastUtils.showShort(WebManager.setThrowable(it))
                            })
                    }
                    84, in 80..82 ->{
                        circleUploadModel.uploadCirclePics(filesToMultipartBody(img_url))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(Consumer {
                                addComment(
                                    question_id,
                                    comment_id,
                                    to_user_id,
                                    content,
                                    it,
                                    province,
                                    city,
                                    xian,
                                    UserUtils.getUserID()
                                )
                            }, Consumer {
                                mView.hideDialog()
                                ToastUtils.showShort(WebManager.setThrowable(it))
                            })
                    }
                    in 90..94 ->{
                        circleUploadModel.uploadCirclePics(filesToMultipartBody(img_url))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(Consumer {
                                addComment(
                                    question_id,
                                    comment_id,
                                    to_user_id,
                                    content,
                                    it,
                                    province,
                                    city,
                                    xian,
                                    UserUtils.getUserID()
                                )
                            }, Consumer {
                                mView.hideDialog()
                                ToastUtils.showShort(WebManager.setThrowable(it))
                            })
                    }
                    else ->{
                        uploadModel.uploadPics(filesToMultipartBody(img_url))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(Consumer {
                                addComment(
                                    question_id,
                                    comment_id,
                                    to_user_id,
                                    content,
                                    it,
                                    province,
                                    city,
                                    xian,
                                    UserUtils.getUserID()
                                )
                            }, Consumer {
                                mView.hideDialog()
                                ToastUtils.showShort(WebManager.setThrowable(it))
                            })
                    }
                }

            }


    }

    /**
     * Upload models: this one serves 40..42, 50 and 51, circleUploadModel serves 80..82, 84 and
     * 90..94, and uploadModel serves the rest. Only the uploadImg overloads read them.
     */
    private var mImUploadModel = AllModelSingleton.getImModelUpload()

    private var circleUploadModel: UploadModel = AllModelSingleton.getCircleUploadModel()

    private var uploadModel: UploadModel = AllModelSingleton.getUploadModel()

    /**
     * Wraps one file path as a single multipart part named "img", using the file's own name as the
     * filename and multipart/form-data as the media type. The returned list always has exactly one
     * element. The file is not opened here; OkHttp reads it when the request body is written, so a
     * bad path surfaces only once the upload runs.
     */
    fun filesToMultipartBody(filePath: String): List<MultipartBody.Part> {
        val parts = mutableListOf<MultipartBody.Part>()
            val file = File(filePath)
            val fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
            parts.add(MultipartBody.Part.createFormData("img", file.name, fileBody))
        return parts
    }
}
