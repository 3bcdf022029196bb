/*
 * Handles comments on an experience post with the same view callbacks and "202" failure string as
 * CommentAnswerQuestionPresenter. It routes liking, collecting, editing, the op call, deleting and
 * thread loading to the model's experience-specific methods. Adding a comment goes through
 * addComment, while report tags, reports and picture uploads use the same model calls as the
 * question presenter. The public methods keep the Faq names of the contract but call the
 * experience endpoints. Only the like and thread-load subscriptions are handed to addDispose.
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
import com.lorlezo.module_my.contract.CommentExperienceContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

import org.jetbrains.annotations.NotNull;

public class CommentExperiencePresenter extends BasePresenter<CommentExperienceContract.View> implements CommentExperienceContract.Presenter {

    /**
     * The same circle model as the question presenter. When it is null, every method except
     * uploadPics silently does nothing.
     */
    ForumModel mForumHomePageModel = AllModelSingleton.INSTANCE.getCircleModel();
    /**
     * Used only by uploadPics. A null value there means the view never receives showUploadPics.
     */
    UploadModel mUploadModel = AllModelSingleton.INSTANCE.getUploadModel();

    @Override
    @SuppressLint("CheckResult")
    public void digFaqComment(@NotNull HashMap<String, String> hashMap) {
        if(mForumHomePageModel != null){
            // Calls digExperienceComment despite the method's Faq name. The Disposable is
            // registered through addDispose.
            addDispose(mForumHomePageModel.digExperienceComment(hashMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    (BaseObjectDto<Object> questionBean) -> {
                        if(questionBean!=null){
                            mView.showDigResult(questionBean.getCode());
                        }
                    } , (Throwable throwable) -> {
                        // The throwable is ignored, and the view gets "202" in place of a server
                        // code.
                        mView.showDigResult("202");
                    }
            ));
        }
    }

    /**
     * Empty, so no data is reloaded.
     */
    @Override
    public void refresh() {

    }

    @Override
    @SuppressLint("CheckResult")
    public void collectFaqComment(@NotNull HashMap<String, String> hashMap) {
        if(mForumHomePageModel != null){
            // Routed to collectExperienceComment. A null reply produces no callback, whereas an
            // error produces "202".
            mForumHomePageModel.collectExperienceComment(hashMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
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
            // Uses getExperienceCommentIdListInfo with the same three arguments as the question
            // version. The empty error handler means a failed load is silent.
            addDispose(mForumHomePageModel.getExperienceCommentIdListInfo(sortField, page, pageSize).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    (BaseObjectDto<QuestionBankCommentData> dto) -> {
                        // The Gson round trip rebuilds the reply as BaseObjectDto<CommentToMyBean>
                        // by JSON field name. Anything without a matching name in CommentToMyBean
                        // is lost, and missing fields stay unset.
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
            // Routed to editExperienceComment, but it reports through showAddFaqComment, the same
            // callback that addFaqComment uses.
            mForumHomePageModel.editExperienceComment(hashMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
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
            // Routed to opExperienceComment. Success and failure both end in showOpResult, with
            // "202" marking a thrown error.
            mForumHomePageModel.opExperienceComment(hashMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    (BaseObjectDto<Object> questionBean) -> {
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
            // Unlike the other writes here, adding uses the model's generic addComment rather than
            // an experience-specific method.
            mForumHomePageModel.addComment(hashMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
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
            // Routed to delExperienceComment. The view learns only the returned code and must
            // update any list it shows by itself.
            mForumHomePageModel.delExperienceComment(hashMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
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
            // The same getReportTagsList call as the question presenter, so both screens receive
            // the same tag source for a given map.
            mForumHomePageModel.getReportTagsList(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    (BaseObjectDto<ReportTagBean> listBaseObjectDto) -> {
                        // If the reply, its data or its list is null, showReportTags is skipped,
                        // and errors are swallowed the same way.
                        if(listBaseObjectDto!=null&&listBaseObjectDto.getData()!=null&&listBaseObjectDto.getData().getList()!=null){
                            // The raw cast needs the list to be an ArrayList at runtime, or it
                            // throws ClassCastException.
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
            // Uses the shared addReport endpoint, with no experience-specific routing, and sends
            // the map unchanged.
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
            // The emitted String goes straight to showUploadPics. On error the literal "202" goes
            // through the same method, so a genuine result equal to "202" could not be told apart.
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
