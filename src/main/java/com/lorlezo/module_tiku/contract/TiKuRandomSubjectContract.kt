/*
 * Contract for a chapter list screen: the view receives chapters as an ArrayList<ChapterBean>
 * through showChapter. The presenter offers getChapterListNewLocal, toUnlock for a single chapter,
 * and addPraiseShare, which takes no arguments.
 */
package com.lorlezo.module_tiku.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.ChapterBean

interface TiKuRandomSubjectContract {
    interface View : IBaseView {
        fun showChapter(mChapterListItemBeans: ArrayList<ChapterBean>)
    }

    interface Presenter : IPresenter<View> {
        fun toUnlock(bean: ChapterBean)
        fun addPraiseShare()
        fun getChapterListNewLocal()
    }
}
