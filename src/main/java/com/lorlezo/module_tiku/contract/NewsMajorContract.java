/*
 * Pairs a paged information list with its presenter. updateData takes a subject id, keyword, page
 * and page size and returns nothing, so rows come back through updateDataView with a page number,
 * and failures through updateDataViewError.
 */
package com.lorlezo.module_tiku.contract;

import com.lorlezo.lib_model.base.interfaces.IBaseView;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.InformationData;

import java.util.ArrayList;

public interface NewsMajorContract {

    interface View extends IBaseView {
        void updateDataView(ArrayList<InformationData> list, int page);
        void updateDataViewError();
    }

    interface Presenter extends IPresenter<NewsMajorContract.View> {
        void updateData(String subjectId, String keyword, int page, int pageSize);
    }
}
