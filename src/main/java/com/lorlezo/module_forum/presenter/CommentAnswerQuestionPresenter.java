/*
 * Each write call sends the caller's parameter map unchanged through ForumModel and hands the view
 * one string. On success that string is the server's code from getCode(); if the request errors it
 * is the literal "202", so each view method sees both outcomes through the same parameter.
 * editFaqComment and addFaqComment report to the same showAddFaqComment, so the view cannot tell
 * them apart by callback. Loading a comment thread and fetching report tags give the view nothing
 * on failure. The map keys are whatever the view builds, and this class neither reads nor checks
 * them.
 */
package com.lorlezo.module_forum.presenter;

import android.annotation.SuppressLint;

import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.BaseObjectDto;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlezo.lib_model.bean.Forum.CommentToMyBean;
import com.lorlezo.lib_model.bean.Forum.ReportTagBean;
import com.lorlezo.lib_model.bean.comment.QuestionBankCommentData;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.model.ForumModel;
import com.lorlezo.lib_model.model.UploadModel;
import com.lorlezo.module_my.contract.CommentAnswerQuestionContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

import org.jetbrains.annotations.NotNull;

/**
 * Presenter for comments on a question: like, collect, edit, add, delete, moderate and report
 * comments, and upload pictures. Network calls run on the io scheduler, results come back on the
 * main thread, and most of the Disposables are not kept.
 */
public class CommentAnswerQuestionPresenter extends BasePresenter<CommentAnswerQuestionContract.View> implements CommentAnswerQuestionContract.Presenter {

    /**
     * Taken from getCircleModel, the same forum model the circle presenter uses. If it is null,
     * every comment call except uploadPics returns without calling the view.
     */
    ForumModel mForumHomePageModel = AllModelSingleton.INSTANCE.getCircleModel();
    /**
     * Used only by uploadPics.
     */
    UploadModel mUploadModel = AllModelSingleton.INSTANCE.getUploadModel();

    @Override
    @SuppressLint("CheckResult")
    public void digFaqComment(@NotNull HashMap<String, String> hashMap) {
        if(mForumHomePageModel != null){
            // This Disposable is passed to BasePresenter through addDispose, unlike most calls
            // below, whose subscriptions are not stored anywhere.
            addDispose(mForumHomePageModel.digFaqComment(hashMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    (BaseObjectDto<Object> questionBean) -> {
                        if(questionBean!=null){
                            mView.showDigResult(questionBean.getCode());
                        }
                    } , (Throwable throwable) -> {
                        // An error reaches the view as the same kind of string a server code would
                        // be, and the throwable itself is discarded.
                        mView.showDigResult("202");
                    }
            ));
        }
    }

    /**
     * Empty, so nothing is reloaded here after a comment changes.
     */
    @Override
    public void refresh() {

    }

    @Override
    @SuppressLint("CheckResult")
    public void collectFaqComment(@NotNull HashMap<String, String> hashMap) {
        if(mForumHomePageModel != null){
            mForumHomePageModel.collectFaqComment(hashMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    (BaseObjectDto<Object> questionBean) -> {
                        if(questionBean!=null){
                            mView.showCollectResult(questionBean.getCode());
                        }
                    } , (Throwable throwable) -> {
                        mView.showCollectResult("202");
                    }
            );
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void getCommentIdListInfo(@NotNull String sortField, int page,int pageSize) {
        // sortField carries the comment id; the thread (info and replies) reaches the view in the
        // same fields as its CommentToMyBean.
        if(mForumHomePageModel != null){
            // Kept through addDispose. The error handler is empty, so a failed load gives the view
            // neither data nor notice.
            addDispose(mForumHomePageModel.getCommentIdListInfo(sortField, page, pageSize).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    (BaseObjectDto<QuestionBankCommentData> dto) -> {
                        // A new Gson is built per response. Serializing the dto and parsing it
                        // back as BaseObjectDto<CommentToMyBean> matches fields by their JSON
                        // names. Fields CommentToMyBean lacks are dropped, and fields the reply
                        // lacks stay unset.
                        Gson gson = new Gson();
                        mView.showData(gson.fromJson(gson.toJson(dto), new TypeToken<BaseObjectDto<CommentToMyBean>>() { }.getType()));
                    } , (Throwable throwable) -> {
                    }
            ));
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void editFaqComment(@NotNull HashMap<String, String> hashMap) {
        if(mForumHomePageModel != null){
            // Shares showAddFaqComment with addFaqComment, so the view receives an edit result
            // exactly as it would an add result.
            mForumHomePageModel.editFaqComment(hashMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    (BaseObjectDto<Object> questionBean) -> {
                        if(questionBean!=null){
                            mView.showAddFaqComment(questionBean.getCode());
                        }
                    } , (Throwable throwable) -> {
                        mView.showAddFaqComment("202");
                    }
            );
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void opFaqComment(@NotNull HashMap<String, String> hashMap) {
        if(mForumHomePageModel != null){
            mForumHomePageModel.opFaqComment(hashMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    (BaseObjectDto<Object> questionBean) -> {
                        // A null reply skips the callback entirely, so, unlike an error, it leaves
                        // the view with no result.
                        if(questionBean!=null){
                            mView.showOpResult(questionBean.getCode());
                        }
                    } , (Throwable throwable) -> {
                        mView.showOpResult("202");
                    }
            );
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void addFaqComment(@NotNull HashMap<String, String> hashMap) {
        if(mForumHomePageModel != null){
            // The map goes to addFaqComment as built by the view. A failure arrives at
            // showAddFaqComment as "202", the same value editFaqComment sends on failure.
            mForumHomePageModel.addFaqComment(hashMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    (BaseObjectDto<Object> questionBean) -> {
                        if(questionBean!=null){
                            mView.showAddFaqComment(questionBean.getCode());
                        }
                    } , (Throwable throwable) -> {
                        mView.showAddFaqComment("202");
                    }
            );
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void delFaqComment(@NotNull HashMap<String, String> hashMap) {
        if(mForumHomePageModel != null){
            // Only showDelFaqComment is told the code. No local comment list is changed here.
            mForumHomePageModel.delFaqComment(hashMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    (BaseObjectDto<Object> questionBean) -> {
                        if(questionBean!=null){
                            mView.showDelFaqComment(questionBean.getCode());
                        }
                    } , (Throwable throwable) -> {
                        mView.showDelFaqComment("202");
                    }
            );
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void getReportTagsList(HashMap<String, String> map) {
        if(mForumHomePageModel != null){
            mForumHomePageModel.getReportTagsList(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    (BaseObjectDto<ReportTagBean> listBaseObjectDto) -> {
                        // Each link of the chain is checked because the dto, its data or its list
                        // may be null. In each of those cases, as on error, showReportTags is not
                        // called.
                        if(listBaseObjectDto!=null&&listBaseObjectDto.getData()!=null&&listBaseObjectDto.getData().getList()!=null){
                            // Raw cast: the list object must already be an ArrayList at runtime,
                            // or this line throws ClassCastException.
                            mView.showReportTags((ArrayList) listBaseObjectDto.getData().getList());
                        }
                    } , (Throwable throwable) -> {
                    }
            );

        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void addReport(@NotNull HashMap<String, String> hashMap) {
        if(mForumHomePageModel != null){
            // Nothing here requires getReportTagsList to have run first. The map is sent exactly
            // as the view built it.
            mForumHomePageModel.addReport(hashMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    (BaseObjectDto<Object> questionBean) -> {
                        if(questionBean!=null){
                            mView.showAddReport(questionBean.getCode());
                        }
                    } , (Throwable throwable) -> {
                        mView.showAddReport("202");
                    }
            );
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void uploadPics(@NotNull List<MultipartBody.Part> list) {
        if(mUploadModel != null){
            // The upload emits a plain String, which is passed on with no null check. An error
            // sends "202" through the same showUploadPics, so the view has to tell a real result
            // from that literal.
            mUploadModel.uploadPics(list).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    (String questionBean) -> {
                        mView.showUploadPics(questionBean);
                    } , (Throwable throwable) -> {
                        mView.showUploadPics("202");
                    }
            );
        }
    }
}
