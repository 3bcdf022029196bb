/*
 * The presenter loads ChapterBean entries for a search id and hands them to View.showData.
 * getYearTitle is a synchronous helper that returns a string built from a year string.
 */
package com.lorlezo.module_tiku.contract;

import com.lorlezo.lib_model.base.interfaces.IBaseView;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.ChapterBean;

import java.util.List;

public interface TiKuMyHealthWrongYearContract {
    interface View extends IBaseView {
        void showData(List<ChapterBean> list);
    }

    interface Presenter extends IPresenter<View> {
        void getData(String searchId);

        String getYearTitle(String year);
    }
}
