/*
 * Shows an end page whose only wired control is a back button that finishes the host activity. It
 * hands the base presenter fragment a MokaoEndPagePresenter and is created through getInstance,
 * which stores an int under "from" in its arguments.
 */
package com.lorlezo.module_tiku.fragment.mockao_exam

import android.os.Bundle
import android.view.View
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.widget.RoundButton
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.contract.MokaoEndPageContract
import com.lorlezo.module_tiku.presenter.MokaoEndPagePresenter

class MokaoEndPageFragment : BasePresenterFragment<String, MokaoEndPageContract.View, MokaoEndPageContract.Presenter>(), MokaoEndPageContract.View, View.OnClickListener {

    /**
     * getPresenter returns whatever this field holds when it is called, so replacing it changes
     * the presenter the base class receives from then on.
     */
    var mPresenter = MokaoEndPagePresenter()

    override fun getPresenter(): IPresenter<MokaoEndPageContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_tiku_mokao_end_page
    }

    override fun initView() {
        // view!! throws if this runs before the fragment's view exists, so initView must only be
        // called after the layout is inflated.
        view!!.findViewById<RoundButton>(R.id.btn_back).setOnClickListener {
            finishActivity()
        }
    }

    override fun initData() {

    }

    override fun onClick(v: View?) {
    }

    companion object {
        /**
         * The value goes into the arguments Bundle rather than a field so that it survives when
         * the framework re-creates the fragment.
         */
        fun getInstance(from:Int):MokaoEndPageFragment{
            val fragment = MokaoEndPageFragment()
            val bundle = Bundle()
            bundle.putInt("from",from)
            fragment.arguments = bundle
            return fragment
        }
    }

}
