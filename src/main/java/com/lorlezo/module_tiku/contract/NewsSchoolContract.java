/*
 * Same shape as the other news contracts. updateData returns nothing, so a page of InformationData
 * rows can reach the screen only through updateDataView, together with a page number, and failures
 * only through updateDataViewError.
 */
package com.lorlezo.module_tiku.contract;

import com.lorlezo.lib_model.base.interfaces.IBaseView;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.InformationData;

import java.util.ArrayList;

public interface NewsSchoolContract {

    interface View extends IBaseView {
        void updateDataView(ArrayList<InformationData> list, int page);
        void updateDataViewError();
    }

    interface Presenter extends IPresenter<NewsSchoolContract.View> {
        void updateData(String subjectId, String keyword, int page, int pageSize);
    }
}
