/*
 * MVP contract for a free-or-boutique course list. The presenter loads the list for a given flag,
 * and the view shows it with that flag.
 */
package com.lorlezo.module_course.contract

import android.os.Bundle
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemFreeOrBoutiqueCourse

interface CourseFreeOrBoutiqueContract {
    interface View : IBaseView {
        fun showFreeOrBoutique(isFree: String, list: List<ItemFreeOrBoutiqueCourse>)
        /**
         * Returns nullable fragment arguments, so a missing Bundle must be handled.
         */
        fun getFArguments(): Bundle?
    }

    interface Presenter : IPresenter<View> {
        /**
         * The request flag is nullable while the view callback receives a non-null isFree string.
         */
        fun getFreeOrBoutiqueList(isFree: String?)
    }
}
