/*
 * Turns view requests on a comment screen into calls on ForumModel and UploadModel. Each call runs
 * as an RxJava chain that does its network work on the io scheduler and delivers on the Android
 * main thread. Each request reports back through its own mView callback: the list loaders hand
 * over a list of CommentListInfo.ListBean, the action calls hand over the response code string,
 * and the upload hands over the returned string. On error the same callback gets an empty list or
 * the literal code "202", so the view gets at most one answer per request.
 */
package com.lorlezo.module_forum.presenter;

import android.annotation.SuppressLint;

import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.BaseObjectDto;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlezo.lib_model.bean.Forum.CommentListInfo;
import com.lorlezo.lib_model.bean.Forum.ReportTagBean;
import com.lorlezo.lib_model.bean.comment.CommenetData;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.model.ForumModel;
import com.lorlezo.lib_model.model.UploadModel;
import com.lorlezo.module_my.contract.AnswerQuestionCommentContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

import org.jetbrains.annotations.NotNull;

public class AnswerQuestionCommentPresenter extends BasePresenter<AnswerQuestionCommentContract.View>
        implements AnswerQuestionCommentContract.Presenter {

    /**
     * Read once from AllModelSingleton when the presenter is built. Every forum method below skips
     * its request when this is null, and the view then gets no callback at all.
     */
    ForumModel mForumHomePageModel = AllModelSingleton.INSTANCE.getCircleModel();
    /**
     * Only uploadPics uses this model, with the same null guard as the forum model.
     */
    UploadModel mUploadModel = AllModelSingleton.INSTANCE.getUploadModel();

    /**
     * Has no body, so calling it sends no request and changes no state.
     */
    @Override
    public void refresh() {

    }

    /**
     * Loads one page of comments for questionId, passing offset, page and order_by to the model
     * unchanged. The subscription goes to addDispose so the base presenter can drop it. On success
     * the CommenetData is mapped through toListBeans; on error showData gets an empty list, so the
     * view receives a list either way.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getFaqCommentListInfo(@NotNull String questionId, int offset, int page, @NotNull String order_by) {
        if (mForumHomePageModel != null) {
            addDispose(mForumHomePageModel.getFaqCommentListInfo(questionId, offset, page, order_by)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((CommenetData data) -> mView.showData(toListBeans(data)),
                            (Throwable throwable) -> mView.showData(new ArrayList<>())));
        }
    }

    // the comment rows of the answer as the screen's list beans (same fields)
    private static ArrayList<CommentListInfo.ListBean> toListBeans(CommenetData data) {
        // Gson holds no state between the two calls, so a fresh instance per conversion is enough.
        Gson gson = new Gson();
        // Writing data.getList() to JSON and reading it back as ListBean copies rows between two
        // unrelated classes by matching JSON field names. A field whose name differs stays at its
        // default. The anonymous TypeToken subclass keeps the element type, without which Gson
        // would build map elements. If getList() is null, toJson yields "null" and fromJson
        // returns null, so showData receives null rather than an empty list.
        return gson.fromJson(gson.toJson(data.getList()), new TypeToken<ArrayList<CommentListInfo.ListBean>>() { }.getType());
    }

    /**
     * Sends params as given to the model's digFaqComment. The result's code string goes to
     * showDigResult, and any error reports "202" through the same callback, so the view branches
     * on one string for both paths.
     */
    @SuppressLint("CheckResult")
    @Override
    public void digFaqComment(@NotNull HashMap<String, String> params) {
        if (mForumHomePageModel != null) {
            mForumHomePageModel.digFaqComment(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseObjectDto<Object>>() {
                        @Override
                        public void accept(BaseObjectDto<Object> resultDto) throws Exception {
                            // A successful reply with a null result object produces no callback.
                            if (resultDto !=null){
                                mView.showDigResult(resultDto.getCode());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mView.showDigResult("202");
                        }
                    });
        }
    }

    /**
     * Same flow as digFaqComment: the response code or "202" on error goes to showCollectResult.
     */
    @SuppressLint("CheckResult")
    @Override
    public void collectFaqComment(@NotNull HashMap<String, String> params) {
        if (mForumHomePageModel != null) {
            mForumHomePageModel.collectFaqComment(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseObjectDto<Object>>() {
                        @Override
                        public void accept(BaseObjectDto<Object> resultDto) throws Exception {
                            if (resultDto !=null){
                                mView.showCollectResult(resultDto.getCode());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mView.showCollectResult("202");
                        }
                    });
        }
    }

    /**
     * Same flow as digFaqComment: the response code or "202" on error goes to showOpResult.
     */
    @SuppressLint("CheckResult")
    @Override
    public void opFaqComment(@NotNull HashMap<String, String> params) {
        if (mForumHomePageModel != null) {
            mForumHomePageModel.opFaqComment(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseObjectDto<Object>>() {
                        @Override
                        public void accept(BaseObjectDto<Object> resultDto) throws Exception {
                            if (resultDto !=null){
                                mView.showOpResult(resultDto.getCode());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mView.showOpResult("202");
                        }
                    });
        }
    }

    /**
     * Posts a new comment built from params. The response code, or "202" on error, goes to
     * showAddFaqComment.
     */
    @SuppressLint("CheckResult")
    @Override
    public void addFaqComment(@NotNull HashMap<String, String> params) {
        if (mForumHomePageModel != null) {
            mForumHomePageModel.addFaqComment(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseObjectDto<Object>>() {
                        @Override
                        public void accept(BaseObjectDto<Object> resultDto) throws Exception {
                            if (resultDto !=null){
                                mView.showAddFaqComment(resultDto.getCode());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mView.showAddFaqComment("202");
                        }
                    });
        }
    }

    /** The user's comments on questions (is_list type), newest first. */
    @SuppressLint("CheckResult")
    @Override
    public void getFaqCommentInfoMe(int offset, int page, @NotNull String type) {
        if (mForumHomePageModel != null) {
            // The fourth argument is fixed at "1", so callers only choose offset, page and type.
            // Rows pass through toListBeans as in getFaqCommentListInfo, and an error yields an
            // empty list.
            addDispose(mForumHomePageModel.getFaqCommentInfoMe(offset, page, type, "1")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((CommenetData data) -> mView.showData(toListBeans(data)),
                            (Throwable throwable) -> mView.showData(new ArrayList<>())));
        }
    }

    /**
     * Reports through showAddFaqComment, the same callback as addFaqComment, so the callback alone
     * does not say which of the two requests finished.
     */
    @SuppressLint("CheckResult")
    @Override
    public void editFaqComment(@NotNull HashMap<String, String> params) {
        if (mForumHomePageModel != null) {
            mForumHomePageModel.editFaqComment(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseObjectDto<Object>>() {
                        @Override
                        public void accept(BaseObjectDto<Object> resultDto) throws Exception {
                            if (resultDto !=null){
                                mView.showAddFaqComment(resultDto.getCode());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mView.showAddFaqComment("202");
                        }
                    });
        }
    }

    /**
     * Same flow as digFaqComment: the response code or "202" on error goes to showDelFaqComment.
     */
    @SuppressLint("CheckResult")
    @Override
    public void delFaqComment(@NotNull HashMap<String, String> params) {
        if (mForumHomePageModel != null) {
            mForumHomePageModel.delFaqComment(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseObjectDto<Object>>() {
                        @Override
                        public void accept(BaseObjectDto<Object> resultDto) throws Exception {
                            if (resultDto !=null){
                                mView.showDelFaqComment(resultDto.getCode());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mView.showDelFaqComment("202");
                        }
                    });
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void getReportTagsList(HashMap<String, String> params) {
        if (mForumHomePageModel != null) {
            mForumHomePageModel.getReportTagsList(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseObjectDto<ReportTagBean>>() {
                        @Override
                        public void accept(BaseObjectDto<ReportTagBean> reportTagBeanBase) throws Exception {
                            // A reply missing its data or its list produces no callback, while an
                            // error produces an empty list. The view can therefore get nothing, an
                            // empty list or the tags.
                            if (reportTagBeanBase !=null&&reportTagBeanBase.getData()!=null&&
                                    reportTagBeanBase.getData().getList()!=null){
                                // The raw cast relies on getList() returning an ArrayList
                                // instance. The view receives that same list object, not a copy.
                                mView.showReportTags((ArrayList) reportTagBeanBase.getData().getList());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        // On errors the view is handed an empty tag list.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mView.showReportTags(new ArrayList<>());
                        }
                    });
        }
    }

    /**
     * Same flow as digFaqComment: the response code or "202" on error goes to showAddReport.
     */
    @SuppressLint("CheckResult")
    @Override
    public void addReport(@NotNull HashMap<String, String> params) {
        if (mForumHomePageModel != null) {
            mForumHomePageModel.addReport(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseObjectDto<Object>>() {
                        @Override
                        public void accept(BaseObjectDto<Object> objectBaseObjectDto) throws Exception {
                            if (objectBaseObjectDto !=null){
                                mView.showAddReport(objectBaseObjectDto.getCode());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mView.showAddReport("202");
                        }
                    });
        }
    }

    /**
     * Sends all parts in one upload request. The returned string goes straight to showUploadPics.
     */
    @SuppressLint("CheckResult")
    @Override
    public void uploadPics(@NotNull List<MultipartBody.Part> files) {
        if (mUploadModel != null){
            mUploadModel.uploadPics(files)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String str) throws Exception {
                            mView.showUploadPics(str);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // The error path hands the same callback the literal "202", so the
                            // view tells a failure from a returned string only by its value.
                            mView.showUploadPics("202");

                        }
                    });
        }
    }
}
