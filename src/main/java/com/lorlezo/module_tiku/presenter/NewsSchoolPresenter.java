/*
 * Requests a page of news items through MainModel.getInformation for the view that implements
 * NewsSchoolContract. The network call is subscribed on the io scheduler and observed on the main
 * thread, so both callbacks may touch the view directly. A successful page is passed on together
 * with the requested pageSize. An error triggers updateDataViewError and is logged.
 */
package com.lorlezo.module_tiku.presenter;

import com.blankj.utilcode.util.LogUtils;
import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.tiku.InformationData;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.model.MainModel;
import com.lorlezo.module_tiku.contract.NewsSchoolContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class NewsSchoolPresenter extends BasePresenter<NewsSchoolContract.View> implements NewsSchoolContract.Presenter {
    MainModel mMainModel = AllModelSingleton.INSTANCE.getMainModel();

    @Override
    public void updateData(String type, String keyword, int pageNo, int pageSize) {
        try {
            // The type and keyword pass straight to the model together with the page number and
            // size. The catch handles only synchronous exceptions raised while subscribing.
            mMainModel.getInformation(type, keyword, pageNo, pageSize).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ArrayList<InformationData>>() {
                        @Override
                        public void accept(ArrayList<InformationData> list) throws Exception {
                            // The view receives pageSize along with the page, so it can compare
                            // the returned size with the requested one.
                            mView.updateDataView(list, pageSize);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // The view's error path runs first, then the throwable is logged with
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
