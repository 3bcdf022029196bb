/*
 * The presenter loads entries for a search id and passes them to View.showData as MultiItemEntity,
 * so one list can hold rows of different item types for a BaseRecyclerViewAdapterHelper multi-type
 * adapter.
 */
package com.lorlezo.module_tiku.contract;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorlezo.lib_model.base.interfaces.IBaseView;
import com.lorlezo.lib_model.base.interfaces.IPresenter;

import java.util.List;

public interface TiKuMyWrongYearContract {
    interface View extends IBaseView {
        void showData(List<MultiItemEntity> list);
    }

    interface Presenter extends IPresenter<View> {
        void getData(String searchId);

        /**
         * A synchronous helper that returns a string derived from the given year title, for use
         * while building rows.
         */
        String getYearTitle(String yearTitle);
    }
}
