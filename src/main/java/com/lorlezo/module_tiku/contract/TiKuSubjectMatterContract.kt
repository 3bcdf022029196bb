/*
 * Declares a chapter screen contract in which getChapterListNewLocal feeds showChapter and the
 * unlock requests act on one ChapterBean. refurbishSubUnLockList and setIsPraiseShare let the
 * presenter push unlock and praise-share state to the view.
 */
package com.lorlezo.module_tiku.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.ChapterBean
import com.lorlezo.lib_model.bean.tiku.LockChapterBean

import java.util.ArrayList

interface TiKuSubjectMatterContract {

    interface View : IBaseView {
        fun showChapter(mChapterListItemBeans: ArrayList<ChapterBean>)
        fun refurbishSubUnLockList()
        fun setIsPraiseShare(isPraiseShare:Boolean)
    }

    interface Presenter : IPresenter<View> {
        fun getChapterListNewLocal()
        fun addPraiseShare()
        fun toUnlock(chapterBean: ChapterBean)
        /**
         * Also receives the LockChapterBean list, whereas toUnlock takes only the chapter.
         */
        fun toUnlockHealth(
            chapterBean: ChapterBean,
            chapterBeanList: List<LockChapterBean>
        )
    }
}
