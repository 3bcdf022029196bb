/*
 * Hands the note list and tikuType to NoteHelper.editAllNotes, then returns true unless that call
 * throws.
 */
package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.bean.note.TiKuNoteBean
import io.reactivex.functions.Function

internal class GetAllNotesZipNoteListFunction(val tikuType: String) : Function<List<TiKuNoteBean>, Boolean> {
    override fun apply(t: List<TiKuNoteBean>): Boolean {
        NoteHelper.editAllNotes(t, tikuType)
        return true
    }

}
