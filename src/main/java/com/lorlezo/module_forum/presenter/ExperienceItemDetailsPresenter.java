/*
 * Backs the experience detail screen. It loads one post and sends collect, comment, share, like
 * and picture-upload requests, passing each result to the view. Every request has the same shape:
 * the model call runs on an IO thread, results arrive on the main thread, and the subscription
 * goes to addDispose from BasePresenter. Two models come from the shared singleton, one for forum
 * calls and one for uploads, and most methods skip the call when their model is null. Several
 * callbacks report success with the server's code string and failure with the fixed string "202",
 * so the view decides by code in one method.
 */
package com.lorlezo.module_forum.presenter;

import android.annotation.SuppressLint;

import com.blankj.utilcode.util.ToastUtils;
import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.BaseObjectDto;
import com.lorlezo.lib_model.bean.Forum.ExperienceInfoBean;
import com.lorlezo.lib_model.help.WebManager;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.model.ForumModel;
import com.lorlezo.lib_model.model.UploadModel;
import com.lorlezo.module_my.contract.ExperienceItemDetailsContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class ExperienceItemDetailsPresenter extends BasePresenter<ExperienceItemDetailsContract.View> implements ExperienceItemDetailsContract.Presenter {

    ForumModel mForumHomePageModel = AllModelSingleton.INSTANCE.getExperienceModel();
    /**
     * Used only by uploadPics; every other call goes through the forum model.
     */
    UploadModel mUploadModel = AllModelSingleton.INSTANCE.getUploadModel();

    @SuppressLint("CheckResult")
    @Override
    public void experienceCollection(@NotNull HashMap<String, String> token) {
        if (mForumHomePageModel != null) {
            addDispose(mForumHomePageModel.experienceCollection(token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseObjectDto<Object>>() {
                @Override
                public void accept(BaseObjectDto<Object> data) throws Exception {
                    //收藏刷新
                    EventBus.getDefault().post("collect_ex_update");
                    // The collection event above is posted even when data is null, so listeners
                    // refresh although the view gets no code.
                    if (data != null) {
                        mView.showData(data.getCode());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    mView.showData("202");
                }
            }));
        }
    }


    @SuppressLint("CheckResult")
    @Override
    public void experienceInfo(@NotNull String id) {

        if (mForumHomePageModel != null) {
            addDispose(mForumHomePageModel.experienceInfo(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ExperienceInfoBean>() {
                @Override
                public void accept(ExperienceInfoBean data) throws Exception {
                    // A null body is read as a deleted post: the user is told, and the screen
                    // closes, so the view never renders an empty post.
                    if (data != null) {
                        mView.showExperienceInfo(data);
                    } else {
                        ToastUtils.showShort("帖子已删除");
                        mView.finishActivity();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // WebManager turns the throwable into the toast text. The screen closes on any
                    // load error because there is nothing to show.
                    ToastUtils.showShort(WebManager.INSTANCE.setThrowable(throwable));
                    mView.finishActivity();
                }
            }));
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void addComment(@NotNull HashMap<String, String> token) {
        if (mForumHomePageModel != null) {
            addDispose(mForumHomePageModel.addComment(token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseObjectDto<Object>>() {
                @Override
                public void accept(BaseObjectDto<Object> data) throws Exception {
                    // The comment result goes to its own view method, so comment and collection
                    // outcomes never share a callback.
                    mView.showCommentData(data.getCode());
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    mView.showCommentData("202");
                }
            }));
        }
    }


    @SuppressLint("CheckResult")
    @Override
    public void uploadPics(@NotNull List<MultipartBody.Part> list) {
        if (mUploadModel != null) {
            addDispose(mUploadModel.uploadPics(list).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                @Override
                public void accept(String data) throws Exception {
                    // On success the view receives the string the upload model emits, and on
                    // failure it receives "202" through the same method, so it must tell them
                    // apart by value.
                    mView.showUploadPics(data);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    mView.showUploadPics("202");
                }
            }));
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void experienceShare(@NotNull HashMap<String, String> token) {
        if (mForumHomePageModel != null) {
            addDispose(mForumHomePageModel.experienceShare(token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseObjectDto<Object>>() {
                @Override
                public void accept(BaseObjectDto<Object> data) throws Exception {
                    // A null reply sends nothing to the view, while an error still sends "202".
                    if (data != null) {
                        mView.showDataShare(data.getCode());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    mView.showDataShare("202");
                }
            }));
        }
    }

    /**
     * Sends a like for the post id and on success echoes isDiggArticle back to the view without
     * reading the response. The view's like state therefore follows what the caller asked for.
     * Errors only show a toast and leave that state as it was.
     */
    @Override
    public void diggArticle(String studyTipsId, boolean isDiggArticle) {
        addDispose(mForumHomePageModel.experienceDigg(studyTipsId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object t) throws Exception {
                        mView.showDigg(isDiggArticle);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showShort(WebManager.INSTANCE.setThrowable(throwable));
                    }
                }));
    }

    @Override
    public void refresh() {

    }
}
