/*
 * Defines a presenter with no methods of its own and a view that receives a school list and a
 * major list.
 */
package com.lorlezo.module_fushi.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.fushi.RetestMajorData

interface ChuShiBaoKaoContract {
    interface Presenter : IPresenter<View>{
    }

    interface View : IBaseView{
        /**
         * Both lists use the RetestMajorData type.
         */
        fun showSchoolList(schoolList : MutableList<RetestMajorData>)
        fun showMajorList(majorList : MutableList<RetestMajorData>)
    }
}
