/*
 * Links a notes screen to its presenter. getDataBatch loads TIKuNoteBean records that arrive
 * through showNoteData, and clearBatch takes a batch, id and code. The View also answers queries
 * for its sheet id and a history flag.
 */
package com.lorlezo.module_tiku.contract;

import com.lorlezo.lib_model.base.interfaces.IBaseView;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.TIKuNoteBean;

import java.util.List;

public interface TiKuWriteNotesContract {
    interface View extends IBaseView {
        void showNoteData(List<TIKuNoteBean> questionRecords);

        /**
         * Returns a boxed Boolean, so a null result throws NullPointerException if a caller
         * unboxes it into a boolean.
         */
        Boolean isFromHistoryCase();

        String getSheetId();

        /**
         * Lets the presenter push a code string back to the screen apart from the note list.
         */
        void showCode(String code);
    }

    interface Presenter extends IPresenter<View> {
        void getDataBatch(String batch, String code, String id, int page, int pos, String modeId);

        void clearBatch(String batch, String id, String code);
    }
}
