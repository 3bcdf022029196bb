/*
 * Both interfaces are empty, so this screen relies only on what IBaseView and IPresenter declare.
 */
package com.lorlezo.module_tiku.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

interface MokaoEndPageContract {

    interface View : IBaseView{
    }

    interface Presenter : IPresenter<View>{

    }
}
