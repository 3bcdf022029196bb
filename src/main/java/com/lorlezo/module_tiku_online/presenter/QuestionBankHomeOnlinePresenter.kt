package com.lorlezo.module_tiku_online.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.module_tiku.contract.QuestionBankHomeOnlineContract

/**
 * Presenter of the online question-bank home; the page loads nothing of its own.
 */
class QuestionBankHomeOnlinePresenter : BasePresenter<QuestionBankHomeOnlineContract.View>(), QuestionBankHomeOnlineContract.Presenter
