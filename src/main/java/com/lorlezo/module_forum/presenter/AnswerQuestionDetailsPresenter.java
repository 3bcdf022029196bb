/*
 * Presenter for a question detail screen backed by the main model: it loads a list of questions,
 * sends a like for a question and loads a teacher's profile. Each method returns early when the
 * model is null. Otherwise it subscribes on the io scheduler, observes on the main thread and
 * registers the subscription with addDispose so the base presenter can dispose it. Non-null
 * results go to the view. A failed like or profile load reports "202" through showDig, while a
 * failed question load produces no view callback.
 */
package com.lorlezo.module_forum.presenter;

import android.annotation.SuppressLint;

import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.BaseObjectDto;
import com.lorlezo.lib_model.bean.Forum.AnswerQuestionDetailsBean;
import com.lorlezo.lib_model.bean.Forum.TeacherInfoBean;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.model.MainModel;
import com.lorlezo.module_my.contract.AnswerQuestionDetailsContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class AnswerQuestionDetailsPresenter extends BasePresenter<AnswerQuestionDetailsContract.View> implements AnswerQuestionDetailsContract.Presenter {

    /**
     * Read from the shared singleton when the presenter is created; the early returns below cover
     * the case where it is null.
     */
    MainModel mMainModel = AllModelSingleton.INSTANCE.getMainModel();

    @Override
    public void refresh() {

    }

    @SuppressLint("CheckResult")
    @Override
    public void getQuestion(@NotNull String cate_id, @NotNull String sc_id, int offset, int page, @NotNull String type, @NotNull String csType_id) {
        if (mMainModel == null) {
            return;
        }

        // Passes all six filters straight to get_question. The empty error handler means a failed
        // load gives the view no callback.
        addDispose(mMainModel.get_question(cate_id, sc_id, offset, page, type, csType_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<AnswerQuestionDetailsBean>>() {
                    @Override
                    public void accept(ArrayList<AnswerQuestionDetailsBean> bean) throws Exception {
                        if (bean != null) {
                            mView.showData(bean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }

    @SuppressLint("CheckResult")
    @Override
    public void digQuestion(@NotNull String faq_id) {
        if (mMainModel == null) {
            return;
        }
        // The response code reaches showDig, and a request error reports "202" instead.
        addDispose(mMainModel.digQuestion(faq_id)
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
                        mView.showDig("202");
                    }
                }));
    }

    @SuppressLint("CheckResult")
    @Override
    public void getTeacherInfo(@NotNull String user_id) {
        if (mMainModel == null) {
            return;
        }
        // On success the profile goes to showTeacherInfoBean.
        addDispose(mMainModel.getTeacherInfo(user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TeacherInfoBean>() {
                    @Override
                    public void accept(TeacherInfoBean teacherInfoBean) throws Exception {
                        if (teacherInfoBean != null) {
                            mView.showTeacherInfoBean(teacherInfoBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed profile load reports "202" through showDig, the like callback,
                        // so the view receives it on the same path as a failed like.
                        mView.showDig("202");
                    }
                }));
    }
}
