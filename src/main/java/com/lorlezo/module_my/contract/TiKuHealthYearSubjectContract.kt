/*
 * Defines the view and presenter pair for a screen that lists chapters behind year locks: the
 * presenter loads chapters, attempts unlocks and records shares, and the view shows chapters,
 * refreshes the unlock list or opens a dialog for a LockYearBean.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.ChapterBean
import com.lorlezo.lib_model.bean.tiku.LockYearBean

interface TiKuHealthYearSubjectContract {
    interface View : IBaseView {
        fun showWxService(data:LockYearBean)
        fun showWxPublic(data:LockYearBean)
        fun showRegister(data:LockYearBean)
        fun showUnlockingDialog(data:LockYearBean)
        fun showShareDialog(data:LockYearBean)
        fun showChapter(data:List<ChapterBean> )
        fun refurbishYearUnLockList()
    }

    interface Presenter : IPresenter<View> {
        fun getChapterListNewLocal()
        fun toUnlock(lousBean:ChapterBean, yearSubject: ArrayList<LockYearBean>?)
        fun addPraiseShare(data:LockYearBean)
    }
}
