package com.lorlezo.module_tiku.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.module_tiku.contract.TiKuSubjectOnlineContract

/**
 * Presenter of a page whose contract has no actions of its own; it only holds the view.
 */
class TiKuSubjectOnlinePresenter : BasePresenter<TiKuSubjectOnlineContract.View>(), TiKuSubjectOnlineContract.Presenter
