/*
 * Loads one page of news items for the view that implements NewsTodayContract by calling
 * MainModel.getInformation with the given type, keyword, page number and page size. The request is
 * subscribed on the RxJava io scheduler and its callbacks run on the Android main thread. Success
 * hands the list and the requested page size to updateDataView. An error is reported through
 * updateDataViewError and then logged.
 */
package com.lorlezo.module_tiku.presenter;

import com.blankj.utilcode.util.LogUtils;
import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.tiku.InformationData;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.model.MainModel;
import com.lorlezo.module_tiku.contract.NewsTodayContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Description：资讯 今日最新列表
 */
public class NewsTodayPresenter extends BasePresenter<NewsTodayContract.View> implements NewsTodayContract.Presenter {

    MainModel mMainModel = AllModelSingleton.INSTANCE.getMainModel();

    @Override
    public void updateData(String type, String keyword, int pageNum, int pageSize) {
        try {
            // Exceptions thrown while the chain is being assembled are caught and printed.
            // Failures during the request itself reach the error Consumer instead.
            mMainModel.getInformation(type, keyword, pageNum, pageSize).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ArrayList<InformationData>>() {
                        @Override
                        public void accept(ArrayList<InformationData> list) throws Exception {
                            // The requested pageSize travels with the result, so the view can
                            // compare the returned size with it.
                            mView.updateDataView(list, pageSize);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // The view is notified of the failure before the throwable is written
                            // to the log.
                            mView.updateDataViewError();
                            LogUtils.eTag("getInformation fail", throwable);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refresh() {

    }


}
