package com.lorlezo.module_forum.presenter;

import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.BaseObjectDto;
import com.lorlezo.lib_model.bean.Forum.CircleBeanTab;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.model.ForumModel;
import com.lorlezo.module_my.contract.CircleContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

/**
 * Presenter of the circle home: loads the circle categories that become its tabs.
 */
public class CirclePresenter extends BasePresenter<CircleContract.View> implements CircleContract.Presenter {

    ForumModel mForumModel = AllModelSingleton.INSTANCE.getCircleModel();

    @Override
    public void refresh() {
    }

    /**
     * Asks for the categories of every type ("0"); a successful answer with data goes to showData,
     * a failure leaves the current tabs.
     */
    @Override
    public void getCircleCategory(@NotNull String is_cate) {
        if (mForumModel == null) {
            return;
        }
        addDispose(mForumModel.getCircleCategory(is_cate, "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((BaseObjectDto<CircleBeanTab> dto) -> {
                    if (dto != null && "200".equals(dto.getCode()) && dto.getData() != null) {
                        mView.showData(dto.getData());
                    }
                }, (Throwable throwable) -> {
                }));
    }
}
