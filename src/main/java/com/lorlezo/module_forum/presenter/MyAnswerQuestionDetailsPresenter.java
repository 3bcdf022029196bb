/*
 * Serves a question list screen: it fetches pages of questions by type and keyword with a sort
 * column and direction, and it sends likes on single questions. Both calls go through the shared
 * forum model on an IO thread and report on the main thread. The like result reaches the view as a
 * code string, with "202" on failure, so the view handles both outcomes in showDig.
 */
package com.lorlezo.module_forum.presenter;

import android.annotation.SuppressLint;

import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.BaseObjectDto;
import com.lorlezo.lib_model.bean.Forum.AnswerQuestionDetailsBean;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.model.ForumModel;
import com.lorlezo.module_my.contract.MyAnswerQuestionDetailsContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class MyAnswerQuestionDetailsPresenter extends BasePresenter<MyAnswerQuestionDetailsContract.View> implements MyAnswerQuestionDetailsContract.Presenter {
    ForumModel mForumHomePageModel = AllModelSingleton.INSTANCE.getExperienceModel();

    @SuppressLint("CheckResult")
    @Override
    public void getQuestion(@NotNull String type, @NotNull String keyword, int page, int pageSize, @NotNull String orderBy, @NotNull String order) {
        if (mForumHomePageModel != null) {
            mForumHomePageModel.get_question(type, keyword, page, pageSize, orderBy, order).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ArrayList<AnswerQuestionDetailsBean>>() {
                @Override
                public void accept(ArrayList<AnswerQuestionDetailsBean> questionDetailsBeans) throws Exception {
                    // Only a non-null list reaches the view; an empty page is still delivered.
                    if (questionDetailsBeans != null) {
                        mView.showData(questionDetailsBeans);
                    }
                }
            }, new Consumer<Throwable>() {
                // Page load errors are dropped, so the view receives no call and keeps its current
                // list.
                @Override
                public void accept(Throwable throwable) throws Exception {

                }
            });
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void digQuestion(@NotNull String questionId) {
        if (mForumHomePageModel != null) {
            mForumHomePageModel.digQuestion(questionId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseObjectDto<Object>>() {
                @Override
                public void accept(BaseObjectDto<Object> data) throws Exception {
                    // A null reply sends no code, leaving the view with no result for this like.
                    // Only a thrown error maps to "202".
                    if (data != null) {
                        mView.showDig(data.getCode());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    mView.showDig("202");
                }
            });
        }
    }

    @Override
    public void refresh() {

    }
}
