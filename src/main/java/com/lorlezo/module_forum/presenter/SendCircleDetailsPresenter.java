/*
 * Submits a post through the circle ForumModel and reports the outcome to the view as a status
 * string. Any emission from the request yields "200" and any error yields "202". The request runs
 * on an io thread and the result is delivered on the Android main thread, so mView is called on
 * the UI thread.
 */
package com.lorlezo.module_forum.presenter;

import android.annotation.SuppressLint;

import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.model.ForumModel;
import com.lorlezo.module_my.contract.SendCircleDetailsContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.MultipartBody;

import org.jetbrains.annotations.NotNull;

public class SendCircleDetailsPresenter  extends BasePresenter<SendCircleDetailsContract.View>implements SendCircleDetailsContract.Presenter{


    ForumModel mForumHomePageModel = AllModelSingleton.INSTANCE.getCircleModel();

    @Override
    public void refresh() {
    }
    /**
     * The response value itself is ignored, so any emission counts as success. If the model is
     * null, no request is made and the view gets no callback. The returned subscription is not
     * stored, hence the CheckResult suppression.
     */
    @SuppressLint("CheckResult")
    @Override
    public void postQuestion(@NotNull HashMap<String, String> headMap) {
        if(mForumHomePageModel!=null){
            mForumHomePageModel.postQuestion(headMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object objectBaseObjectDto) throws Exception {
                            mView.showData("200");
                        }

                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Errors of every kind collapse to the same "202" code.
                            mView.showData("202");
                        }
                    });
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void getImagesUrl(@NotNull MultipartBody files) {
    }

}
