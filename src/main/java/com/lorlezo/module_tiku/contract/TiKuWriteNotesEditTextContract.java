/*
 * Links a note editor to its presenter. The View exposes its Android Intent so extras can be read,
 * and the presenter's addNoteContent saves text and answers through showLoadData.
 */
package com.lorlezo.module_tiku.contract;

import android.content.Intent;

import com.lorlezo.lib_model.base.interfaces.IBaseView;
import com.lorlezo.lib_model.base.interfaces.IPresenter;

public interface TiKuWriteNotesEditTextContract {
    interface View extends IBaseView {
        void showLoadData(String content);
        Intent getIntent();
    }

    interface Presenter extends IPresenter<View> {
        /**
         * moreFlag is a boxed Boolean, so a null value fails with NullPointerException if it is
         * unboxed.
         */
        void addNoteContent(String code, String content, String titleContext, String
                sheetId, String title, String count, Boolean moreFlag);
    }
}
