/*
 * Supplies the three news tab titles to the view as tab entities with no icons.
 */
package com.lorlezo.module_tiku.presenter;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.App.TabEntity;
import com.lorlezo.module_tiku.contract.DispensingNewsContract;

import java.util.ArrayList;

/**
 * Description：资讯tab
 */
public class DispensingNewsPresenter extends BasePresenter<DispensingNewsContract.View> implements DispensingNewsContract.Presenter {


    private String[] mTitles = {
            "今日最新", "按院校搜索", "按专业搜索"};

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();


    @Override
    public void refresh() {

    }

    @Override
    public void getTab() {
        // The list is cleared first so that calling getTab again does not duplicate the tabs.
        mTabEntities.clear();
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        mView.setTabData(mTabEntities);

    }
}
