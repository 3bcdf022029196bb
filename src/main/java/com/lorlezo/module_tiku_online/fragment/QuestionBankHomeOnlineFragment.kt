/*
 * Supplies the layout and presenter for a screen built on BaseTiKuHomeExpandFragment. initView
 * only defers to the base class, and loadDataNet does nothing.
 */
package com.lorlezo.module_tiku_online.fragment

import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.module_tiku.contract.QuestionBankHomeOnlineContract
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.fragment.base.BaseTiKuHomeExpandFragment
import com.lorlezo.module_tiku_online.presenter.QuestionBankHomeOnlinePresenter

class QuestionBankHomeOnlineFragment : BaseTiKuHomeExpandFragment<String, QuestionBankHomeOnlineContract.View, QuestionBankHomeOnlineContract.Presenter>(), QuestionBankHomeOnlineContract.View {

    /**
     * Created with the fragment, so getPresenter returns this same instance on every call.
     */
    var mPresenter: QuestionBankHomeOnlinePresenter = QuestionBankHomeOnlinePresenter()

    override fun initView() {
        super.initView()

    }

    override fun getPresenter(): IPresenter<QuestionBankHomeOnlineContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_tiku_question_bank_home_online
    }


    override fun loadDataNet() {

    }

}
