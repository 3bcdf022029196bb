/*
 * Drives a view by forwarding circle actions, follow changes and a user-info lookup to two
 * ForumModel instances, then reporting the results back. Every request runs on an RxJava io thread
 * and delivers on the Android main thread, so each callback can touch mView directly. Action
 * results reach showDataIcon or showDataFollow as the response's code string, tagged with the
 * action name; any error arrives as the fixed code "202" with the same tag. User info goes to
 * showUserInfo, while its errors become a short toast instead of a view callback.
 */
package com.lorlezo.module_forum.presenter;

import android.annotation.SuppressLint;

import com.blankj.utilcode.util.ToastUtils;
import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.BaseObjectDto;
import com.lorlezo.lib_model.bean.Forum.CircleUserInfoBean;
import com.lorlezo.lib_model.help.WebManager;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.model.ForumModel;
import com.lorlezo.module_forum.contract.PersonalHomePageContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class PersonalHomePagePresenter  extends BasePresenter<PersonalHomePageContract.View>implements PersonalHomePageContract.Presenter{


    /**
     * Both models are fetched once from AllModelSingleton when the presenter is built: the circle
     * model serves getCircleIcon and getCircleUserInfo, and the experience model serves addFollow
     * and delFollow. The null checks in those methods skip the request if a lookup gave null.
     */
    ForumModel mForumHomePageModel = AllModelSingleton.INSTANCE.getCircleModel();
    ForumModel mExperienceModel = AllModelSingleton.INSTANCE.getExperienceModel();


    @Override
    public void refresh() {
    }

    /**
     * Picks one of three model calls by exact match on type. Any other value, or a null model,
     * makes no request, and the view then gets no callback at all. The type is passed back
     * unchanged so the view knows which action a code belongs to. The returned subscription is not
     * stored, hence the CheckResult suppression.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getCircleIcon(@NotNull HashMap<String, String> headMap, final @NotNull String type) {
        if(mForumHomePageModel != null&&type!=null){
            if(type.equals("circle_opposition")){
                // Runs the request on the io scheduler and observes on the main thread, so mView
                // is only called on the UI thread.
                mForumHomePageModel.circleOpposition(headMap)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<BaseObjectDto<Object>> (){
                            @Override
                            public void accept(BaseObjectDto<Object> baseObjectDto) throws Exception {
                                // A null response produces no callback, so the view keeps its
                                // current state.
                                if(baseObjectDto!=null){
                                    mView.showDataIcon(baseObjectDto.getCode(),type);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A failure reuses the success callback with the fixed code "202",
                                // so the view handles both outcomes in one method.
                                mView.showDataIcon("202",type);
                            }
                        });
            }else if(type.equals("circle_give_up")){
                // The "circle_give_up" type is served by the model's circle_dig call.
                mForumHomePageModel.circle_dig(headMap)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<BaseObjectDto<Object>> (){
                            @Override
                            public void accept(BaseObjectDto<Object> baseObjectDto) throws Exception {
                                if(baseObjectDto!=null){
                                    mView.showDataIcon(baseObjectDto.getCode(),type);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                mView.showDataIcon("202",type);
                            }
                        });
            }else if(type.equals("circle_collection")) {
                mForumHomePageModel.circleCollection(headMap)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<BaseObjectDto<Object>>() {
                            @Override
                            public void accept(BaseObjectDto<Object> baseObjectDto) throws Exception {
                                if (baseObjectDto != null) {
                                    mView.showDataIcon(baseObjectDto.getCode(), type);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                mView.showDataIcon("202", type);
                            }
                        });
            }
        }
    }

    /**
     * Reports through showDataFollow tagged "addFollow". For example, a response with code "X"
     * arrives as showDataFollow("X", "addFollow"), and any thrown error arrives as
     * showDataFollow("202", "addFollow"). Nothing is sent if the experience model is null.
     */
    @Override
    @SuppressLint("CheckResult")
    public void addFollow(@NotNull HashMap<String, String> headMap) {
        if(mExperienceModel!=null){
            mExperienceModel.addFollow(headMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseObjectDto<Object>>() {
                        @Override
                        public void accept(BaseObjectDto<Object> objectBaseObjectDto) throws Exception {
                            if(objectBaseObjectDto!=null){
                                mView.showDataFollow(objectBaseObjectDto.getCode(),"addFollow");
                            }
                        }

                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mView.showDataFollow("202","addFollow");
                        }
                    });
        }
    }
    /**
     * Same flow as addFollow but tagged "delFollow", so the single view method can tell which
     * request finished.
     */
    @Override
    @SuppressLint("CheckResult")
    public void delFollow(@NotNull HashMap<String, String> headMap) {
        if(mExperienceModel!=null){
            mExperienceModel.delFollow(headMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseObjectDto<Object>>() {
                        @Override
                        public void accept(BaseObjectDto<Object> objectBaseObjectDto) throws Exception {
                            if(objectBaseObjectDto!=null){
                                mView.showDataFollow(objectBaseObjectDto.getCode(),"delFollow");
                            }
                        }

                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mView.showDataFollow("202","delFollow");
                        }
                    });
        }

    }

    /**
     * Unlike the other calls here, the subscription is passed to addDispose from the base
     * presenter. Errors are turned into a message by WebManager.setThrowable and shown as a short
     * toast rather than sent to the view.
     */
    @Override
    public void getCircleUserInfo(@NotNull String id) {
        addDispose(mForumHomePageModel.getCircleUserInfo(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CircleUserInfoBean>() {
                    @Override
                    public void accept(CircleUserInfoBean circleUserInfoBean) throws Exception {
                        if(circleUserInfoBean!=null){
                            mView.showUserInfo(circleUserInfoBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showShort(WebManager.INSTANCE.setThrowable(throwable));
                    }
                }));
    }


}
