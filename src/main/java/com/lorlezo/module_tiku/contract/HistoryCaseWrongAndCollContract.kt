/*
 * Pairs a View that receives an ArrayList of ChapterBean with a Presenter typed to that View; the
 * Presenter adds no methods of its own.
 */
package com.lorlezo.module_tiku.contract

import android.content.Intent
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.ChapterBean

/**
 *
 *
 * 历年真题错题、收藏、做题相关
 */
interface HistoryCaseWrongAndCollContract {
    interface View : IBaseView {
        fun showChapter(chapterList: ArrayList<ChapterBean>)
        /**
         * Lets code that holds only the View read the launching Intent.
         */
        fun getIntent():Intent
    }

    interface Presenter : IPresenter<View>
}
