/*
 * Loads the category tabs for a circle, uploads image parts and submits a new circle post, each as
 * an RxJava request subscribed on the io scheduler and observed on the main thread, so the view
 * callbacks run on the UI thread. Both model fields are read once from AllModelSingleton when the
 * presenter is built, and each method does nothing if its model is null. Uploading and posting are
 * independent calls, and nothing here chains one to the other.
 */
package com.lorlezo.module_forum.presenter;

import android.annotation.SuppressLint;

import com.blankj.utilcode.util.ToastUtils;
import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.BaseObjectDto;
import com.lorlezo.lib_model.bean.Forum.CircleBeanTab;
import com.lorlezo.lib_model.help.WebManager;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.model.ForumModel;
import com.lorlezo.lib_model.model.UploadModel;
import com.lorlezo.module_my.contract.CircleSendColumnContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

import org.jetbrains.annotations.NotNull;

public class CircleSendColumnPresenter extends BasePresenter<CircleSendColumnContract.View> implements CircleSendColumnContract.Presenter {

    /**
     * Read once at construction. If it is null, getCircleCategory and postCircleQuestion return
     * without calling the view at all.
     */
    ForumModel mModelForumCircle = AllModelSingleton.INSTANCE.getCircleModel();
    /**
     * Comes from getCircleUploadModel rather than the getUploadModel used by the comment
     * presenters, and only addCircle uses it.
     */
    UploadModel mUploadModel = AllModelSingleton.INSTANCE.getCircleUploadModel();
    @Override
    @SuppressLint("CheckResult")
    public void getCircleCategory(@NotNull String fId) {
        if(mModelForumCircle != null){
            // The second argument is always the literal "1"; only fId varies between calls. A
            // failed request is reported to the user with a toast.
            mModelForumCircle.getCircleCategory(fId,"1").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    (BaseObjectDto<CircleBeanTab> questionAnswerBeanBaseObjectDto) -> {
                        // A null response is dropped without any callback, so the view keeps
                        // whatever it already shows.
                        if(null!=questionAnswerBeanBaseObjectDto){
                            mView.showData(questionAnswerBeanBaseObjectDto);
                        }
                    } , (Throwable throwable) -> {
                        ToastUtils.showShort(WebManager.INSTANCE.setThrowable(throwable));
                    }
            );
        }
    }

    /**
     * Empty, so calling refresh reloads nothing.
     */
    @Override
    public void refresh() {

    }

    @Override
    @SuppressLint("CheckResult")
    public void addCircle(@NotNull List<MultipartBody.Part> list) {
        if(mUploadModel != null){
            // The string the upload emits goes to showDataUrlResult unchanged. On failure the
            // dialog is hidden before the toast, but on success nothing here closes it.
            mUploadModel.uploadImagesUrl(list).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    (String b) -> {
                        if(b!=null){
                            mView.showDataUrlResult(b);
                        }
                    } , (Throwable throwable) -> {

                        mView.hideDialog();
                        ToastUtils.showShort(WebManager.INSTANCE.setThrowable(throwable));
                    }
            );
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void postCircleQuestion(@NotNull HashMap<String, String> hashMap) {
        if(mModelForumCircle != null){
            mModelForumCircle.postCircleQuestion(hashMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    (BaseObjectDto<Object> str) -> {
                        if(str!=null){
                            // Only the response code is passed on, and the data part of the reply
                            // is never read.
                            mView.showDataResult(str.getCode());
                        }
                    } , (Throwable throwable) -> {

                        mView.hideDialog();
                        ToastUtils.showShort(WebManager.INSTANCE.setThrowable(throwable));
                    }
            );
        }

    }

}
