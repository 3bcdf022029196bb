/*
 * Declares three view share actions, shareWX, shareWXCircle and shareQQ, and one presenter entry
 * that takes a ShareUtils.SHARE_TYPE value.
 */
package com.lorlezo.module_tiku.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.util.ShareUtils

interface DaKaShareContract {
    interface View : IBaseView{
        fun shareWX()
        fun shareWXCircle()
        fun shareQQ()
    }
    interface Presenter : IPresenter<View>{
        fun shareWXAndQQ(type:ShareUtils.SHARE_TYPE)
    }
}
