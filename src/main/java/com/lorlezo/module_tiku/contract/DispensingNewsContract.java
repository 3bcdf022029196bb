/*
 * Pairs a tab screen with its presenter. getTab returns nothing, so tab entries can reach the
 * screen only through View.setTabData as an ArrayList of CustomTabEntity.
 */
package com.lorlezo.module_tiku.contract;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.lorlezo.lib_model.base.interfaces.IBaseView;
import com.lorlezo.lib_model.base.interfaces.IPresenter;

import java.util.ArrayList;

public interface DispensingNewsContract {
    interface View extends IBaseView {
        void setTabData(ArrayList<CustomTabEntity> list);
    }

    interface Presenter extends IPresenter<View> {
        void getTab();
    }
}
