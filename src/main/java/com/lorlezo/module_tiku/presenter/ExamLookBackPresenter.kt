package com.lorlezo.module_tiku.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.module_tiku.contract.ExamLookBackContract

/**
 * Presenter of a page whose contract has no actions of its own; it only holds the view.
 */
class ExamLookBackPresenter : BasePresenter<ExamLookBackContract.View>(), ExamLookBackContract.Presenter
