/*
 * Drives a question detail screen through a ForumModel taken from AllModelSingleton's
 * getExperienceModel. One call loads the question's content and the other sends digQuestion for
 * the same faq_id. Both chains run on the io scheduler, deliver on the main thread and are
 * registered with addDispose. The content load passes a non-null bean to showData and ignores
 * errors, while digQuestion reports the response code, or "202" on error, to showDig.
 */
package com.lorlezo.module_forum.presenter;

import android.annotation.SuppressLint;

import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.BaseObjectDto;
import com.lorlezo.lib_model.bean.Forum.AnswerQuestionDetailsBean;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.model.ForumModel;
import com.lorlezo.module_my.contract.AnswerQuestionMeContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

public class AnswerQuestionMePresenter extends BasePresenter<AnswerQuestionMeContract.View> implements AnswerQuestionMeContract.Presenter {
    /**
     * Read once when the presenter is built; when it is null, both methods below send nothing.
     */
    ForumModel mForumHomePageModel = AllModelSingleton.INSTANCE.getExperienceModel();

    @Override
    public void refresh() {

    }

    /**
     * Added to addDispose, so the callback does not run after the view is gone.
     */
    @SuppressLint("CheckResult")
    @Override
    public void digQuestion(@NotNull String faq_id) {
        if (mForumHomePageModel != null) {
            addDispose(mForumHomePageModel.digQuestion(faq_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseObjectDto<Object>>() {
                        @Override
                        public void accept(BaseObjectDto<Object> resultDto) throws Exception {
                            if (resultDto != null) {
                                mView.showDig(resultDto.getCode());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On error the view gets the literal code "202" in place of a server
                            // code.
                            mView.showDig("202");
                        }
                    }));
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void faq_content_info(@NotNull String faq_id) {
        if (mForumHomePageModel != null) {
            addDispose(mForumHomePageModel.faq_content_info(faq_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<AnswerQuestionDetailsBean>() {
                        @Override
                        public void accept(AnswerQuestionDetailsBean bean) throws Exception {
                            if (bean != null) {
                                mView.showData(bean);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        // This error consumer is empty, so a failed load gives the view no
                        // callback at all.
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    }));
        }
    }
}
