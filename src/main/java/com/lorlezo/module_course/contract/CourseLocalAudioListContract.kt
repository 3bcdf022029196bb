/*
 * MVP contract for locally stored course audio, shown at one, two or three nesting levels. The
 * presenter loads local entries, opens an item by its nested position, counts checked entries,
 * deletes them and toggles an edit mode. The view renders the list and the count labels.
 */
package com.lorlezo.module_course.contract

import android.content.Intent
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemAudioDetailsBean
import com.lorlezo.lib_model.bean.course.ItemAudioThreeBean
import com.lorlezo.lib_model.bean.course.ItemAudioTwoBean

interface CourseLocalAudioListContract {
    interface View : IBaseView {
        fun showOneAudioData(list: java.util.ArrayList<ItemAudioDetailsBean>)
        fun showTwoAudioData(list: java.util.ArrayList<ItemAudioTwoBean>)
        fun showThreeAudioData(list: java.util.ArrayList<ItemAudioThreeBean>)
        fun initOneRecyclerView()
        fun initTwoRecyclerView()
        fun initThreeRecyclerView()
        fun initLocalClick()
        fun isFromLocal(fromLocal: Boolean)
        fun showCheckSize(text: String)
        fun showNoCheckSize(text: String)
        fun showDeleteSuccess()
        fun getIntent(): Intent
        fun getJsonArray(): String
        /**
         * Receives the mode that onEditClick decides, letting the view show or hide its edit
         * controls.
         */
        fun showEdit(isEdit: Boolean)
    }

    interface Presenter : IPresenter<View> {
        fun goToAudioDetails(position: Int, proTwoExpandPosition: Int, proOneExpandPosition: Int, audioDetails: ItemAudioDetailsBean)
        fun getLocalMp3Lis()
        /**
         * An int count is passed in, and the presenter turns it into the text for showCheckSize or
         * showNoCheckSize.
         */
        fun checkChange(num: Int)
        fun deleteLocalAudio(list: java.util.ArrayList<ItemAudioDetailsBean>)
        fun refreshData()
        fun onEditClick()
    }
}
