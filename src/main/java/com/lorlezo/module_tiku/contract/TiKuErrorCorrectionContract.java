/*
 * Links an error-correction screen to its presenter. updateData takes a title, sheet, code and
 * subject plus two boolean flags, and the screen hears back only through the argument-less
 * updateDataView.
 */
package com.lorlezo.module_tiku.contract;

import com.lorlezo.lib_model.base.interfaces.IBaseView;
import com.lorlezo.lib_model.base.interfaces.IPresenter;

public interface TiKuErrorCorrectionContract {

    interface View extends IBaseView {
        void updateDataView();
    }

    interface Presenter extends IPresenter<View> {
        void updateData(String title, String sheetId, String code, String subjectId, boolean
                isClick, boolean isNotes);
    }
}
