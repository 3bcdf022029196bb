/*
 * Fetches note data through NoteHelper and forwards each callback result to the view. refresh is
 * empty, so the view must call one of the getters itself.
 */
package com.lorlezo.module_tiku.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.help.NoteHelper
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.module_tiku.contract.TiKuMyNotesSubjectContract

class TiKuMyNotesSubjectPresenter : BasePresenter<TiKuMyNotesSubjectContract.View>(), TiKuMyNotesSubjectContract.Presenter {

    override fun refresh() {
    }


    override fun getChapterData() {
        // When getIsHealth is true the health variant is used; otherwise getChapterNotesList is
        // called with false.
        if (TiKuHelper.getIsHealth()) {
            NoteHelper.getHealthChapterNotesList { data ->
                getMView().showData(data)
            }
        } else {
            NoteHelper.getChapterNotesList(false) { data ->
                getMView().showData(data)
            }
        }
    }

    /**
     * Always passes true and never checks getIsHealth, unlike getChapterData.
     */
    override fun getChapterDisorderData() {
        NoteHelper.getChapterNotesList(true) { data ->
            getMView().showData(data)
        }
    }

    override fun getYearUnitData() {
        if (TiKuHelper.getIsHealth()) {
            NoteHelper.getHealthYearUnitNotesList { data ->
                getMView().showData(data)
            }
        } else {
            // The non-health year path loads the merged year list and delivers it through
            // showYearData rather than showData.
            NoteHelper.getYearNoteListMerger { data ->
                getMView().showYearData(data)
            }
        }
    }

}
