/*
 * Connects a list screen to a presenter that loads SubjectItemBean entries for a mode id. Since
 * getData returns nothing, entries arrive through View.showData.
 */
package com.lorlezo.module_tiku.contract;

import com.lorlezo.lib_model.base.interfaces.IBaseView;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.SubjectItemBean;

import java.util.List;

public interface TiKuMyWrongRandomSubjectContract {
    interface View extends IBaseView {
        void showData(List<SubjectItemBean> list);
    }

    interface Presenter extends IPresenter<View> {
        void getData(String modeId);
    }
}
