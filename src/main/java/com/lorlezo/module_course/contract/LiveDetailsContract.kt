/*
 * Pairs a live details view and presenter that add no members beyond their base interfaces.
 */
package com.lorlezo.module_course.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

interface LiveDetailsContract {
    interface View : IBaseView {

    }

    interface Presenter : IPresenter<View> {

    }
}
