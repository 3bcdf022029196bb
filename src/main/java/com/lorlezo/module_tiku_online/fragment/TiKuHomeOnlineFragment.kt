/*
 * Supplies the layout and presenter for a screen built on BaseTiKuHomeExpandFragment. Setup is
 * left to the base class, and loadDataNet loads nothing.
 */
package com.lorlezo.module_tiku_online.fragment

import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.module_tiku.contract.TiKuHomeOnlineContract
import com.lorlezo.module_tiku.presenter.TiKuHomeOnlinePresenter
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.fragment.base.BaseTiKuHomeExpandFragment

class TiKuHomeOnlineFragment : BaseTiKuHomeExpandFragment<String, TiKuHomeOnlineContract.View, TiKuHomeOnlineContract.Presenter>(), TiKuHomeOnlineContract.View {

    /**
     * Created eagerly; getPresenter hands back this one instance each time.
     */
    var mPresenter: TiKuHomeOnlinePresenter = TiKuHomeOnlinePresenter()

    override fun initView() {
        super.initView()

    }

    override fun getPresenter(): IPresenter<TiKuHomeOnlineContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_tiku_home_online
    }

    override fun loadDataNet() {

    }

}
