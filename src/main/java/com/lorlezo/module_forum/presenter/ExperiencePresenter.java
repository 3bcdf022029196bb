/*
 * Fetches the forum category data and feeds it to the view in two parts: the default category list
 * and the whole category object. The request runs on the io scheduler, with results on the main
 * thread. showData is called only when the default list has at least one entry, while showCateData
 * runs whenever a non-null payload with non-null data arrives.
 */
package com.lorlezo.module_forum.presenter;

import android.annotation.SuppressLint;

import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.BaseObjectDto;
import com.lorlezo.lib_model.bean.Forum.CategoryBean;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.model.ForumModel;
import com.lorlezo.module_my.contract.ExperienceContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ExperiencePresenter extends BasePresenter<ExperienceContract.View> implements ExperienceContract.Presenter {

    ForumModel mForumHomePageModel = AllModelSingleton.INSTANCE.getExperienceModel();

    @SuppressLint("CheckResult")
    @Override
    public void getCategory() {
        if (mForumHomePageModel != null) {
            // Errors are ignored, so the view keeps whatever it showed before.
            addDispose(mForumHomePageModel.getCategory().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseObjectDto<CategoryBean>>() {
                @Override
                public void accept(BaseObjectDto<CategoryBean> data) throws Exception {
                    // If the wrapper or its data is null, neither view method is called.
                    if (data != null&&data.getData()!=null) {
                        // An empty default list skips showData; with size 0, control goes straight
                        // to showCateData.
                        if (data.getData().getDefault_cate().size()>0){
                            mView.showData((ArrayList) data.getData().getDefault_cate());
                        }
                        // Called after showData, so the view receives the default list first when
                        // there is one.
                        mView.showCateData(data.getData());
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
