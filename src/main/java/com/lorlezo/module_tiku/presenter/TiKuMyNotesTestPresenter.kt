/*
 * Loads test notes through NoteHelper.getTestNotesList and passes them to the view's showData.
 * refresh is empty, so getData must be called directly.
 */
package com.lorlezo.module_tiku.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.help.NoteHelper
import com.lorlezo.module_tiku.contract.TiKuMyNotesTestContract

class TiKuMyNotesTestPresenter : BasePresenter<TiKuMyNotesTestContract.View>(), TiKuMyNotesTestContract.Presenter {

    override fun refresh() {

    }


    override fun getData() {
        NoteHelper.getTestNotesList { data ->
            getMView().showData(data)
        }
    }

}
