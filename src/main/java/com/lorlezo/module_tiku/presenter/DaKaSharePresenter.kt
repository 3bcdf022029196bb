package com.lorlezo.module_tiku.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.util.ShareUtils
import com.lorlezo.module_tiku.contract.DaKaShareContract

/**
 * Check-in share: hands the chosen target to the view, which shares its check-in card.
 */
class DaKaSharePresenter : BasePresenter<DaKaShareContract.View>(), DaKaShareContract.Presenter {

    override fun shareWXAndQQ(type: ShareUtils.SHARE_TYPE) {
        when (type) {
            ShareUtils.SHARE_TYPE.WEIXIN -> mView.shareWX()
            ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE -> mView.shareWXCircle()
            ShareUtils.SHARE_TYPE.QQ -> mView.shareQQ()
        }
    }
}
