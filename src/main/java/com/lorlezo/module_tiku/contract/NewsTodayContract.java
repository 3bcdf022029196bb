/*
 * Another paged information contract. The presenter's updateData passes a subject id, keyword,
 * page and page size and returns nothing, so results come back through updateDataView with a page
 * index and errors through updateDataViewError.
 */
package com.lorlezo.module_tiku.contract;

import com.lorlezo.lib_model.base.interfaces.IBaseView;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.InformationData;

import java.util.ArrayList;

public interface NewsTodayContract {

    interface View extends IBaseView {
        void updateDataView(ArrayList<InformationData> list, int page);
        void updateDataViewError();
    }

    interface Presenter extends IPresenter<NewsTodayContract.View> {
        void updateData(String subjectId, String keyword, int page, int pageSize);
    }
}
