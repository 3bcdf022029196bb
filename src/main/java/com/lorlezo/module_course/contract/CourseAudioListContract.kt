/*
 * MVP contract for a course audio list that can come from the network or from local storage. It is
 * shown at one, two or three nesting levels, each with its own show and init methods. The
 * presenter loads either source, stores downloads in a database, deletes local files and tracks
 * how many entries are checked. The view reports results back through the show* callbacks.
 */
package com.lorlezo.module_course.contract

import android.content.Intent
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.CateMp3Info
import com.lorlezo.lib_model.bean.course.CateMp3ListBean
import com.lorlezo.lib_model.bean.course.ItemAudioDetailsBean
import com.lorlezo.lib_model.bean.course.ItemAudioThreeBean
import com.lorlezo.lib_model.bean.course.ItemAudioTwoBean
import com.lorlezo.lib_model.bean.course.VideoCacheBean

interface CourseAudioListContract {
    interface View : IBaseView {
        fun showOneAudioData(list: java.util.ArrayList<ItemAudioDetailsBean>)
        fun showTwoAudioData(list: java.util.ArrayList<ItemAudioTwoBean>)
        fun showThreeAudioData(list: java.util.ArrayList<ItemAudioThreeBean>)
        fun initOneRecyclerView()
        fun initTwoRecyclerView()
        fun initThreeRecyclerView()
        fun initLocalClick()
        fun initNetClick()
        /**
         * Tells the view which source the list came from. This pairs with initLocalClick or
         * initNetClick to set click handling for that mode.
         */
        fun isFromLocal(fromLocal: Boolean)
        fun showDownSuccess()
        fun showTitle(title: String)
        /**
         * showCheckSize and showNoCheckSize take ready-made text, so the presenter, not the view,
         * formats the label produced by checkChange.
         */
        fun showCheckSize(text: String)
        fun showNoCheckSize(text: String)
        fun showDeleteSuccess()
        fun showNowNetView()
        fun showUnlockData(cateMp3Info: CateMp3Info)
        fun getIntent(): Intent
        fun showWxTeacher(cateMp3ListBean: CateMp3ListBean)
        fun getJsonArray(): String
    }

    interface Presenter : IPresenter<View> {
        /**
         * Needs the item's position plus its parents' expanded positions to find an entry inside
         * two- or three-level lists.
         */
        fun goToAudioDetails(position: Int, proTwoExpandPosition: Int, proOneExpandPosition: Int, audioDetails: ItemAudioDetailsBean)
        fun getCateMp3Lis(cate_id: Int)
        fun getLocalMp3Lis()
        fun goToDownAudio(list: java.util.ArrayList<VideoCacheBean>)
        /**
         * Recording downloads in the database is separate from goToDownAudio, which receives the
         * cache list to download.
         */
        fun addDownDataToDb(list: java.util.ArrayList<ItemAudioDetailsBean>)
        fun checkChange(num: Int)
        fun deleteLocalAudio(list: java.util.ArrayList<ItemAudioDetailsBean>)
        fun goToVideo()
        fun refreshData()
        fun showWxTeacher()
        /**
         * Nullable, so callers must handle a missing group number.
         */
        fun getQQGroupNum(): String?
    }
}
