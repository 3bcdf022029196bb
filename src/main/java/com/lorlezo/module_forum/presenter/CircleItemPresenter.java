/*
 * Drives lists of circle posts and questions: loading pages of posts or questions, voting on or
 * collecting a post, deleting a post and digging a question. Each method passes its arguments to a
 * model from AllModelSingleton, runs the request on the RxJava IO scheduler and hands the result
 * to mView on the Android main thread. When a request errors, the view gets the fixed code "202"
 * in place of a server code. getCircleIcon also reports to a per-item listener from the adapter,
 * so the calling row learns whether its request came back.
 */
package com.lorlezo.module_forum.presenter;

import android.annotation.SuppressLint;

import com.lorlezo.lib_model.adapter.CircleMutiItemAdapter;
import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.BaseObjectDto;
import com.lorlezo.lib_model.bean.Forum.AnswerQuestionDetailsBean;
import com.lorlezo.lib_model.bean.Forum.CircleBean;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.model.ForumModel;
import com.lorlezo.module_my.contract.CircleItemContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class CircleItemPresenter extends BasePresenter<CircleItemContract.View> implements CircleItemContract.Presenter {

   /**
    * Circle list, vote and delete calls use mForumHomePageModel, while question loading and
    * digging use mExperienceModel. Each method skips its request entirely when its model is null.
    */
   ForumModel mForumHomePageModel = AllModelSingleton.INSTANCE.getCircleModel();
    ForumModel mExperienceModel = AllModelSingleton.INSTANCE.getExperienceModel();

    @Override
    public void refresh() {

    }

    /**
     * Passes the paging and filter arguments straight through and gives the view the whole
     * response object without checking its code, so the view must judge success itself. A request
     * error becomes showDataFail("202"), the same callback getQuestion uses on error.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getCircleList(@NotNull String type, @NotNull String sort, @NotNull String keyword, int page, int pageSize, @NotNull String userId) {
        if (mForumHomePageModel != null) {
            addDispose(mForumHomePageModel.getCircleList(type,sort,keyword,page,pageSize,userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseObjectDto<CircleBean>>() {
                        @Override
                        public void accept(BaseObjectDto<CircleBean> dto) throws Exception {

                            if (dto != null) {
                                mView.showData(dto);

                            }

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {

                            mView.showDataFail("202");
                        }
                    }));
        }
    }

    /**
     * Uses the same type dispatch as the detail presenter's getCircleIcon, plus the listener lis.
     * For opposition and give-up, lis is told true whenever a non-null response arrives, whatever
     * its code, and false for a null response or a request error; when showDataIcon is called, it
     * runs first. The collection branch never calls lis and, unlike the detail presenter, posts no
     * EventBus event. An unknown type sends nothing and calls neither the view nor lis.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getCircleIcon(@NotNull HashMap<String, String> map, @NotNull String type, final CircleMutiItemAdapter.OnDiggClickLis lis) {
        if (mForumHomePageModel != null && type != null) {
            if (type.equals("circle_opposition")) {
               addDispose(mForumHomePageModel.circleOpposition(map).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<BaseObjectDto<Object>>() {
                            @Override
                            public void accept(BaseObjectDto<Object> dto) throws Exception {

                                if (dto != null) {
                                    mView.showDataIcon(dto.getCode(), type);
                                    lis.result(true);
                                }else
                                    lis.result(false);

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                mView.showDataIcon("202", type);
                                lis.result(false);

                            }
                        }));
            } else if (type.equals("circle_give_up")) {
                addDispose(mForumHomePageModel.circle_dig(map).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<BaseObjectDto<Object>>() {
                            @Override
                            public void accept(BaseObjectDto<Object> dto) throws Exception {

                                if (dto != null) {
                                    mView.showDataIcon(dto.getCode(), type);

                                    lis.result(true);
                                }else
                                    lis.result(false);

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                mView.showDataIcon("202", type);

                                lis.result(false);
                            }
                        }));
            } else if (type.equals("circle_collection")) {
                addDispose(mForumHomePageModel.circleCollection(map).subscribeOn(Schedulers.io())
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
            }

        }
    }

    /**
     * Deletes a post. showDataDelCircle receives the server code, or "202" if the request errors,
     * and a null response gives no callback.
     */
    @Override
    public void delCircle(@NotNull HashMap<String, String> map) {
        if (mForumHomePageModel != null) {
            addDispose(mForumHomePageModel.delCircle(map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseObjectDto<Object>>() {
                        @Override
                        public void accept(BaseObjectDto<Object> dto) throws Exception {

                            if (dto != null)
                                mView.showDataDelCircle(dto.getCode());

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            mView.showDataDelCircle("202");

                        }
                    }));
        }
    }

    /**
     * The model call takes its arguments in the order sort, type, page, pageSize, keyword, userId,
     * matching this method's signature. A request error reaches the view as showDataFail("202").
     */
    @Override
    public void getQuestion(@NotNull String sort, @NotNull String type, int page, int pageSize, @NotNull String keyword, @NotNull String userId) {
        if (mExperienceModel != null) {
            addDispose(mExperienceModel.get_question(sort,type,page,pageSize,keyword,userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ArrayList<AnswerQuestionDetailsBean>>() {
                        @Override
                        public void accept(ArrayList<AnswerQuestionDetailsBean> dto) throws Exception {

                            if (dto != null) {
                                mView.showQuestionList(dto);


                            }

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            mView.showDataFail("202");

                        }
                    }));
        }
    }

    /**
     * Digs a question by id. showDig gets the server code, or "202" on error, so success checks
     * are left to the view.
     */
    @Override
    public void digQuestion(@NotNull String questionId) {
        if (mExperienceModel != null) {
            addDispose(mExperienceModel.digQuestion(questionId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseObjectDto<Object>>() {
                        @Override
                        public void accept(BaseObjectDto<Object> dto) throws Exception {

                            if (dto != null)
                                mView.showDig(dto.getCode());

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            mView.showDig("202");

                        }
                    }));
        }
    }
}
