/*
 * Handles the actions on a circle post's detail screen: voting on and collecting the post, voting
 * on, posting, editing and deleting comments, following, reporting, uploading pictures and loading
 * the post itself. Each method forwards its parameter map, id or parts to a model taken from
 * AllModelSingleton, runs the request on the RxJava IO scheduler and delivers the result to mView
 * on the Android main thread. Most methods pass the server's code string to a matching show method
 * and send the fixed string "202" to that same method when the request errors, so the view handles
 * both in one place. The follow and detail calls instead decide success themselves by comparing
 * the code with "200" and show toasts when it fails. Calls do not depend on one another; the only
 * state they share is the three model fields and the view.
 */
package com.lorlezo.module_forum.presenter;

import android.annotation.SuppressLint;

import com.blankj.utilcode.util.ToastUtils;
import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.BaseObjectDto;
import com.lorlezo.lib_model.bean.Forum.CircleBean;
import com.lorlezo.lib_model.bean.Forum.ReportTagBean;
import com.lorlezo.lib_model.help.WebManager;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.model.ForumModel;
import com.lorlezo.lib_model.model.UploadModel;
import com.lorlezo.module_forum.contract.CircleItemDetailsContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class CircleItemDetailsPresenter extends BasePresenter<CircleItemDetailsContract.View> implements CircleItemDetailsContract.Presenter {

   /**
    * The three models are fetched once, when the presenter is built. The two ForumModel fields
    * come from different singleton getters: circle post and comment endpoints go through
    * mForumHomePageModel, while follow, report-tag and report calls go through mExperienceModel.
    * Every method except getCircleDetail checks its model for null and sends nothing if it is
    * missing.
    */
   ForumModel mForumHomePageModel = AllModelSingleton.INSTANCE.getCircleModel();
    ForumModel mExperienceModel = AllModelSingleton.INSTANCE.getExperienceModel();
    UploadModel mUploadModel = AllModelSingleton.INSTANCE.getCircleUploadModel();


    @Override
    public void refresh() {

    }

    /**
     * Chooses the request by type: "circle_opposition" calls circleOpposition, "circle_give_up"
     * calls circle_dig and "circle_collection" calls circleCollection. Any other type, or a null
     * type, sends nothing and never calls the view. showDataIcon gets the same type string back,
     * so the view can tell which icon a code belongs to; for example, a failed collect request
     * arrives as showDataIcon("202", "circle_collection"). The CheckResult suppression covers the
     * Disposable returned by subscribe, which is handed to addDispose rather than kept.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getCircleIcon(@NotNull HashMap<String, String> map, @NotNull String type) {
        if (mForumHomePageModel != null && type != null) {
            if (type.equals("circle_opposition")) {
                // These subscriptions are passed to addDispose, so they are tracked with the
                // presenter's disposables.
                addDispose(mForumHomePageModel.circleOpposition(map).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<BaseObjectDto<Object>>() {
                            @Override
                            public void accept(BaseObjectDto<Object> dto) throws Exception {

                                // A null response produces no view callback at all.
                                if (dto != null)
                                    mView.showDataIcon(dto.getCode(), type);

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                // Any request failure, such as a network error, is reported as
                                // "202" with the type kept, so the view handles it in the same
                                // callback as a server code.
                                mView.showDataIcon("202", type);
                            }
                        }));
            } else if (type.equals("circle_give_up")) {
                addDispose(mForumHomePageModel.circle_dig(map).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<BaseObjectDto<Object>>() {
                            @Override
                            public void accept(BaseObjectDto<Object> dto) throws Exception {

                                if (dto != null)
                                    mView.showDataIcon(dto.getCode(), type);

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                mView.showDataIcon("202", type);
                            }
                        }));
            } else if (type.equals("circle_collection")) {
                addDispose(mForumHomePageModel.circleCollection(map).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<BaseObjectDto<Object>>() {
                            @Override
                            public void accept(BaseObjectDto<Object> dto) throws Exception {
                                // The "collect_circle_update" event is posted on the default
                                // EventBus before the null check. Subscribers therefore hear it on
                                // every emission, even when dto is null or its code reports
                                // failure; the error path below does not post it.
                                EventBus.getDefault().post("collect_circle_update");
                                if (dto != null)
                                    mView.showDataIcon(dto.getCode(), type);

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                mView.showDataIcon("202", type);
                            }
                        }));
            }

        }
    }

    /**
     * Follows the getCircleIcon pattern for votes on a comment: "comment_circle_opposition" maps
     * to circleCommentOp and "comment_circle_give_up" to circleCommentDig, and other types send
     * nothing. Results go to showDataComment with the type echoed back, and the view gets "202"
     * when the request errors.
     */
    @SuppressLint("CheckResult")
    @Override
    public void circleComment(@NotNull HashMap<String, String> map, @NotNull String type) {
        if (mForumHomePageModel != null && type != null) {
            if (type.equals("comment_circle_opposition")) {
                addDispose(mForumHomePageModel.circleCommentOp(map).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<BaseObjectDto<Object>>() {
                            @Override
                            public void accept(BaseObjectDto<Object> dto) throws Exception {

                                if (dto != null)
                                    mView.showDataComment(dto.getCode(), type);

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                mView.showDataComment("202", type);
                            }
                        }));
            } else if (type.equals("comment_circle_give_up")) {
                addDispose(mForumHomePageModel.circleCommentDig(map).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<BaseObjectDto<Object>>() {
                            @Override
                            public void accept(BaseObjectDto<Object> dto) throws Exception {

                                if (dto != null)
                                    mView.showDataComment(dto.getCode(), type);

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                mView.showDataComment("202", type);
                            }
                        }));
            }

        }
    }

    /**
     * Sends a new comment built from map. The server code, or "202" on error, goes to
     * showDataPushComment, which is the same callback editFaqComment uses.
     */
    @SuppressLint("CheckResult")
    @Override
    public void pushCircleComment(@NotNull HashMap<String, String> map) {
        if (mForumHomePageModel != null) {
            addDispose(mForumHomePageModel.circleCommentPush(map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseObjectDto<Object>>() {
                        @Override
                        public void accept(BaseObjectDto<Object> dto) throws Exception {

                            if (dto != null)
                                mView.showDataPushComment(dto.getCode());

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            mView.showDataPushComment("202");

                        }
                    }));
        }
    }

    /**
     * Edits a comment through editCircleComment but reports through showDataPushComment. The view
     * therefore receives edit and push results through one method and cannot tell them apart from
     * the arguments alone.
     */
    @SuppressLint("CheckResult")
    @Override
    public void editFaqComment(@NotNull HashMap<String, String> map) {
        if (mForumHomePageModel != null) {
            addDispose(mForumHomePageModel.editCircleComment(map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseObjectDto<Object>>() {
                        @Override
                        public void accept(BaseObjectDto<Object> dto) throws Exception {

                            if (dto != null)
                                mView.showDataPushComment(dto.getCode());

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            mView.showDataPushComment("202");

                        }
                    }));
        }
    }

    /**
     * Deletes a comment. showDelFaqComment receives the server code, or "202" on error, and a null
     * response gives no callback.
     */
    @SuppressLint("CheckResult")
    @Override
    public void delFaqComment(@NotNull HashMap<String, String> map) {
        if (mForumHomePageModel != null) {
            addDispose(mForumHomePageModel.delCircleComment(map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseObjectDto<Object>>() {
                        @Override
                        public void accept(BaseObjectDto<Object> dto) throws Exception {

                            if (dto != null)
                                mView.showDelFaqComment(dto.getCode());

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            mView.showDelFaqComment("202");

                        }
                    }));
        }
    }

    /**
     * Follows through mExperienceModel. Unlike the methods above, success is decided here: only a
     * code equal to "200" reaches the view, as showFollowSuccess("addFollow"). Any other code
     * shows the server message as a toast, and a request error toasts the text WebManager builds
     * from the throwable. The view hears nothing when a follow fails.
     */
    @SuppressLint("CheckResult")
    @Override
    public void addFollow(@NotNull HashMap<String, String> map) {
        if (mExperienceModel != null) {
            addDispose(mExperienceModel.addFollow(map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseObjectDto<Object>>() {
                        @Override
                        public void accept(BaseObjectDto<Object> dto) throws Exception {

                            if (dto != null) {
                                if (dto.getCode().equals("200"))
                                    mView.showFollowSuccess("addFollow");
                                else
                                    ToastUtils.showShort(dto.getMessage());

                            }

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            ToastUtils.showShort(WebManager.INSTANCE.setThrowable(e));

                        }
                    }));
        }
    }

    /**
     * Mirrors addFollow, calling delFollow and tagging success with "delFollow", so one view
     * callback can handle both outcomes.
     */
    @SuppressLint("CheckResult")
    @Override
    public void delFollow(@NotNull HashMap<String, String> map) {
        if (mExperienceModel != null) {
            addDispose(mExperienceModel.delFollow(map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseObjectDto<Object>>() {
                        @Override
                        public void accept(BaseObjectDto<Object> dto) throws Exception {

                            if (dto != null) {
                                if (dto.getCode().equals("200"))
                                    mView.showFollowSuccess("delFollow");
                                else
                                    ToastUtils.showShort(dto.getMessage());

                            }

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            ToastUtils.showShort(WebManager.INSTANCE.setThrowable(e));
                        }
                    }));
        }
    }

    /**
     * Loads the list of report reasons. The view is called only when dto, its data and the data's
     * list are all non-null, and the list is passed on as a raw ArrayList.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getReportTagsList(HashMap<String, String> map) {
        if (mExperienceModel != null) {
            addDispose(mExperienceModel.getReportTagsList(map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseObjectDto<ReportTagBean>>() {
                        @Override
                        public void accept(BaseObjectDto<ReportTagBean> dto) throws Exception {

                            if (dto != null&&dto.getData()!=null&&dto.getData().getList()!=null)
                                mView.showReportTags((ArrayList) dto.getData().getList());


                        }
                    }, new Consumer<Throwable>() {
                        // Errors are ignored here, so a failed tag load gives the view no callback
                        // of any kind.
                        @Override
                        public void accept(Throwable e) throws Exception {

                        }
                    }));
        }
    }

    /**
     * Submits a report. showAddReport receives the server code, or "202" when the request errors.
     */
    @SuppressLint("CheckResult")
    @Override
    public void addReport(@NotNull HashMap<String, String> map) {
        if (mExperienceModel != null) {
            addDispose(mExperienceModel.addReport(map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseObjectDto<Object>>() {
                        @Override
                        public void accept(BaseObjectDto<Object> dto) throws Exception {

                            if (dto != null)
                                mView.showAddReport(dto.getCode());

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            mView.showAddReport("202");

                        }
                    }));
        }
    }

    /**
     * Uploads the given multipart parts and passes the string the upload model emits to
     * showUploadPics. On error the same method gets "202" in its place, so the view must tell a
     * URL from that code by its value.
     */
    @SuppressLint("CheckResult")
    @Override
    public void uploadCirclePics(@NotNull List<MultipartBody.Part> list) {
        if (mUploadModel != null) {
            addDispose(mUploadModel.uploadCirclePics(list).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String url) throws Exception {

                            mView.showUploadPics(url);

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            mView.showUploadPics("202");

                        }
                    }));
        }
    }

    /**
     * Loads one post by id. The wait dialog opens before the request, and both callbacks close it
     * as their first step, so it is dismissed on every outcome, including a null response.
     */
    @Override
    public void getCircleDetail(@NotNull String circleId) {
        mView.showWaitDialog("加载中");
        addDispose(mForumHomePageModel.getCircleDetail(circleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseObjectDto<CircleBean.ListBean>>() {
                               @Override
                               public void accept(BaseObjectDto<CircleBean.ListBean> dto) throws Exception {
                                   mView.hideDialog();
                                   // Data is shown only when the response is non-null, carries
                                   // data and has the code "200". For example, a response with
                                   // code "200" but null data falls to the else branch, which
                                   // toasts the message and calls loadFailed. A null dto only
                                   // closes the dialog.
                                   if (dto != null&&dto.getData()!=null&&dto.getCode().equals("200"))
                                       mView.showDetailData(dto.getData());
                                    else if (dto != null){
                                       ToastUtils.showShort(dto.getMessage());

                                        mView.loadFailed();
                                   }

                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                // Network or parsing errors take the same visible path as a server
                                // failure: the dialog is closed, a message is toasted and
                                // loadFailed is called.
                                mView.hideDialog();
                                ToastUtils.showShort(WebManager.INSTANCE.setThrowable(e));
                                mView.loadFailed();

                            }
                        }));
    }
}
