/*
 * Fetches one page of news items from MainModel.getInformation for the view that implements
 * NewsMajorContract. The request runs on the RxJava io scheduler, and the result is delivered on
 * the Android main thread. On success the view gets the list together with the requested pageSize,
 * so it can compare the two when paging. On failure it calls updateDataViewError and logs the
 * throwable.
 */
package com.lorlezo.module_tiku.presenter;

import com.blankj.utilcode.util.LogUtils;
import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.tiku.InformationData;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.model.MainModel;
import com.lorlezo.module_tiku.contract.NewsMajorContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class NewsMajorPresenter extends BasePresenter<NewsMajorContract.View> implements NewsMajorContract.Presenter {
    MainModel mMainModel = AllModelSingleton.INSTANCE.getMainModel();

    @Override
    public void updateData(String type, String keyword, int pageNum, int pageSize) {
        try {
            // The try/catch only covers exceptions thrown while the chain is being built. Errors
            // emitted by the stream go to the second Consumer.
            mMainModel.getInformation(type, keyword, pageNum, pageSize).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ArrayList<InformationData>>() {
                        @Override
                        public void accept(ArrayList<InformationData> list) throws Exception {
                            // pageSize is forwarded unchanged alongside the items, so the view can
                            // compare the returned size with the requested one.
                            mView.updateDataView(list, pageSize);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // The view is told about the failure before the error is logged under
                            // the "getInformation fail" tag.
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
