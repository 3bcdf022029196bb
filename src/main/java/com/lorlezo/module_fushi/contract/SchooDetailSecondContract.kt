/*
 * Declares empty presenter and view interfaces that only bind IPresenter to IBaseView.
 */
package com.lorlezo.module_fushi.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

interface SchooDetailSecondContract {
    interface Presenter : IPresenter<View>{
    }

    interface View : IBaseView{
    }
}
