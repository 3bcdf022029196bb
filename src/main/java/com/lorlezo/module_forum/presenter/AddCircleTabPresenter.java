/*
 * Presenter for a screen that adds a circle category record. It sends the caller's parameters
 * through the forum model on the io scheduler and handles the reply on the main thread. Success or
 * failure, it always closes the screen. Only on success does it also post the string
 * "EventBus_Tab_Circle" on the default EventBus, so subscribers waiting for that string hear about
 * the new record.
 */
package com.lorlezo.module_forum.presenter;

import android.annotation.SuppressLint;

import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.BaseObjectDto;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.model.ForumModel;
import com.lorlezo.module_my.contract.AddCircleTabContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class AddCircleTabPresenter extends BasePresenter<AddCircleTabContract.View> implements
        AddCircleTabContract.Presenter {

    /**
     * Read once from the shared model singleton when the presenter is built. If it is null,
     * addCircleCateRecord does nothing and the screen stays open.
     */
    ForumModel mModelForumCircle = AllModelSingleton.INSTANCE.getCircleModel();

    @Override
    public void refresh() {

    }

    @Override
    @SuppressLint("CheckResult")
    public void addCircleCateRecord(@NotNull HashMap<String, String> params) {
        if (mModelForumCircle != null) {
            // The returned Disposable is dropped rather than handed to addDispose, which is why
            // the CheckResult lint warning is suppressed above.
            mModelForumCircle.addCircleCateRecord(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseObjectDto<Object>>() {
                        @Override
                        public void accept(BaseObjectDto<Object> resultDto) throws Exception {
                            // The screen is finished before the event is posted, so it closes
                            // whether or not any subscriber handles the string event.
                            mView.finishActivity();
                            EventBus.getDefault().post("EventBus_Tab_Circle");

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A failed request also closes the screen but posts no event, so
                            // listeners are only told when the record was actually added.
                            mView.finishActivity();

                        }
                    });

        }
    }
}
