/*
 * Loads year notes through NoteHelper.getYearNotesList and passes them to the view's showData.
 * refresh is empty, so getData must be called directly.
 */
package com.lorlezo.module_tiku.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.help.NoteHelper
import com.lorlezo.module_tiku.contract.TiKuMyNotesYearContract

class TiKuMyNotesYearPresenter : BasePresenter<TiKuMyNotesYearContract.View>(), TiKuMyNotesYearContract.Presenter {

    override fun refresh() {

    }


    override fun getData() {
        NoteHelper.getYearNotesList { data ->
            getMView().showData(data)
        }
    }
}
