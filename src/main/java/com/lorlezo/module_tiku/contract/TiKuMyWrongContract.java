/*
 * Ties a wrong-answer screen with tabs to its presenter. getTab delivers entries through
 * setTabData, and the View's six add methods each attach one kind of child fragment.
 */
package com.lorlezo.module_tiku.contract;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.lorlezo.lib_model.base.interfaces.IBaseView;
import com.lorlezo.lib_model.base.interfaces.IPresenter;

import java.util.ArrayList;

public interface TiKuMyWrongContract {

    interface View extends IBaseView {
        void updateDataView();

        void setTabData(ArrayList<CustomTabEntity> list);

        /**
         * None of these add methods take arguments, and the Presenter here declares only getTab,
         * so which ones run and in what order is not set by this interface.
         */
        void addSubjectMatterFragment();

        void addYearTrueSubjectFragment();

        void addHealthYearFragment();

        void addRandomSubjectFragment();

        void addEssentialFragment();

        void addDailyPracticeFragment();
    }

    interface Presenter extends IPresenter<View> {
        void getTab();
    }
}
