/*
 * Fetches the chapter list of a test-center category through the shared main model on an IO thread
 * and hands it to the view on the main thread. The subscription is passed to addDispose. A failed
 * request reaches an empty error consumer, so the view gets no call. refresh does nothing.
 */
package com.lorlezo.module_tiku.presenter;

import android.annotation.SuppressLint;

import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.tiku.TestCenterCateChapterBean;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.model.MainModel;
import com.lorlezo.module_tiku.contract.CollectEssentialContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CollectEssentialPresenter extends BasePresenter<CollectEssentialContract.View> implements CollectEssentialContract.Presenter{
    /**
     * Read once when the presenter is created; while it is null, getTestCenterCateChapterList
     * returns without requesting anything.
     */
    MainModel mainModel = AllModelSingleton.INSTANCE.getMainModel();

    @SuppressLint("CheckResult")
    @Override
    public void getTestCenterCateChapterList(@NotNull String cateId) {
        if (mainModel!=null){
            addDispose(mainModel.getTestCenterCateChapterList(cateId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<TestCenterCateChapterBean>>() {
                        @Override
                        public void accept(List<TestCenterCateChapterBean> testCenterCateChapterBeans) throws Exception {
                            // A null emission is dropped, so the view is only called with real
                            // data.
                            if (testCenterCateChapterBeans!=null){
                                // The cast requires the emitted list to be an ArrayList instance;
                                // any other List implementation throws ClassCastException here on
                                // the main thread.
                                mView.showTestCenterCateChapterList((ArrayList<TestCenterCateChapterBean>)testCenterCateChapterBeans);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    }));
        }

    }

    @Override
    public void refresh() {

    }

}
