/*
 * Posts a question through the circle ForumModel and uploads images through the UploadModel, both
 * fetched from AllModelSingleton when the presenter is built. Each call runs on an io thread and
 * reports on the main thread through the single showData callback. postQuestion sends "200" or
 * "202", while getImagesUrl sends the string the upload returns, or "202" on error. Because both
 * methods share showData, the view receives status codes and upload results through the same
 * channel.
 */
package com.lorlezo.module_forum.presenter;

import android.annotation.SuppressLint;

import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.model.ForumModel;
import com.lorlezo.lib_model.model.UploadModel;
import com.lorlezo.module_my.contract.SendQuestionDetailsContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

import org.jetbrains.annotations.NotNull;

public class SendQuestionDetailsPresenter  extends BasePresenter<SendQuestionDetailsContract.View>implements SendQuestionDetailsContract.Presenter {


    ForumModel mForumHomePageModel = AllModelSingleton.INSTANCE.getCircleModel();
    UploadModel mUploadModel = AllModelSingleton.INSTANCE.getUploadModel();
    @Override
    public void refresh() {
    }
    /**
     * Any emission becomes "200" regardless of its content, and any error becomes "202". If the
     * model is null, the request is skipped and no callback follows.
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
                            mView.showData("202");
                        }
                    });
        }
    }

    /**
     * Hands the list of multipart parts to the upload model and forwards the resulting string
     * unchanged to showData. If the upload model is null, nothing is sent.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getImagesUrl(@NotNull List<MultipartBody.Part> files) {
        if(mUploadModel!=null){
            mUploadModel.getImagesUrl(files)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String objectBaseObjectDto) throws Exception {
                            mView.showData(objectBaseObjectDto);
                        }

                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // An upload error sends the same "202" that postQuestion sends on
                            // failure, so the value alone does not say which call failed.
                            mView.showData("202");
                        }
                    });
        }
    }

}
