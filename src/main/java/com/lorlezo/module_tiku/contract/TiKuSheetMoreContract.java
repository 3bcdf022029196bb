/*
 * Pairs a paged sheet list with its presenter. updateData takes a sheet type, page and int mode
 * and returns nothing, so rows come back through updateDataView and failures through
 * updateDataViewError.
 */
package com.lorlezo.module_tiku.contract;

import com.lorlezo.lib_model.base.interfaces.IBaseView;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionSheetMoreBean;

import java.util.List;

public interface TiKuSheetMoreContract {

    interface View extends IBaseView {
        void updateDataView(List<TiKuQuestionSheetMoreBean> list);

        void updateDataViewError();
    }

    interface Presenter extends IPresenter<View> {
        void updateData(String sheetType, int page, int mode);
    }
}
