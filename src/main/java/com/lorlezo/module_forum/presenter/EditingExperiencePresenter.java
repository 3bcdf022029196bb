/*
 * Submits a new experience tab through the forum model and, on success, tells the rest of the app
 * to refresh its tab list and closes the current screen. The request runs on the io scheduler and
 * its result is handled on the Android main thread, so both view and EventBus calls happen on the
 * UI thread. Failures are swallowed, which leaves the screen open with no feedback.
 */
package com.lorlezo.module_forum.presenter;

import android.annotation.SuppressLint;

import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.BaseObjectDto;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.model.ForumModel;
import com.lorlezo.module_my.contract.EditingExperienceTabContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class EditingExperiencePresenter extends BasePresenter<EditingExperienceTabContract.View> implements EditingExperienceTabContract.Presenter {

    /**
     * Taken once from AllModelSingleton when the presenter is built; if it is null,
     * addExperienceTab does nothing at all.
     */
    ForumModel mForumHomePageModel = AllModelSingleton.INSTANCE.getExperienceModel();

    @SuppressLint("CheckResult")
    @Override
    public void addExperienceTab(@NotNull HashMap<String, String> token) {
        if (mForumHomePageModel != null) {
            // This subscription is passed to addDispose, so it is disposed together with the presenter.
            addDispose(mForumHomePageModel.addExperienceTab(token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseObjectDto<Object>>() {
                // The plain string event goes to every EventBus subscriber that takes a String,
                // and it is posted before the view is told to finish.
                @Override
                public void accept(BaseObjectDto<Object> data) throws Exception {
                    //tab列表刷新
                    EventBus.getDefault().post("EventBus_Tab");
                    //关闭界面
                    mView.finishActivity();
                }
            }, new Consumer<Throwable>() {
                // An empty error handler keeps RxJava from routing the failure to its global error
                // handler; the screen simply stays open.
                @Override
                public void accept(Throwable throwable) throws Exception {
                }
            }));
        }
    }

    /**
     * Required by the contract, but it does nothing here.
     */
    @Override
    public void refresh() {

    }
}
