/*
 * Presenter for the question list: getFaqList asks the model from getExperienceModel for a page of
 * questions by offset and size and delivers it to the view on the main thread. The subscription is
 * registered through addDispose.
 */
package com.lorlezo.module_forum.presenter;

import android.annotation.SuppressLint;

import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.Forum.AnswerQuestionBean;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.model.ForumModel;
import com.lorlezo.module_my.contract.AnswerQuestionContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class AnswerQuestionPresenter extends BasePresenter<AnswerQuestionContract.View> implements AnswerQuestionContract.Presenter {
    /**
     * Null when the singleton has no model; getFaqList then does nothing and the view gets no
     * callback.
     */
    ForumModel mForumHomePageModel = AllModelSingleton.INSTANCE.getExperienceModel();

    @Override
    public void refresh() {

    }

    @SuppressLint("CheckResult")
    @Override
    public void getFaqList(int offset, int size) {
        if (mForumHomePageModel != null) {
            addDispose(mForumHomePageModel.getFaqList(offset, size)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ArrayList<AnswerQuestionBean>>() {
                        @Override
                        public void accept(ArrayList<AnswerQuestionBean> answerQuestionBean) throws Exception {
                            if (answerQuestionBean != null) {
                                mView.showData(answerQuestionBean);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // An error shows an empty list, so the view handles failure the same
                            // way as a page with no questions.
                            mView.showData(new ArrayList<AnswerQuestionBean>());
                        }
                    }));
        }
    }
}
