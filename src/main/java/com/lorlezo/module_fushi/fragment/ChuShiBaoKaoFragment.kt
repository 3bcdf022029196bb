/*
 * Shows two grids of RetestMajorData that the presenter fills through the view callbacks: majors
 * in rv_all and schools in rv_hot. Tapping a major opens the school list for that major id, and
 * tapping a school opens its detail page. The search icon and the all-schools row both open the
 * school list with an empty major id, differing only in autoGetFocusable. Columns follow screen
 * width and are rebuilt on configuration change.
 */
package com.lorlezo.module_fushi.fragment

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ScreenUtils
import com.hyphenate.util.DensityUtil
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.fushi.RetestMajorData
import com.lorlezo.module_fushi.R
import com.lorlezo.module_fushi.activity.ChuShiBaoKaoActivity
import com.lorlezo.module_fushi.adapter.ChuShiBaoKaoAdapter
import com.lorlezo.module_fushi.contract.ChuShiBaoKaoContract
import com.lorlezo.module_fushi.presenter.ChuShiBaoKaoPresenter

import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

class ChuShiBaoKaoFragment : BasePresenterFragment<String, ChuShiBaoKaoContract.View,ChuShiBaoKaoContract.Presenter>()
        , ChuShiBaoKaoContract.View {

    private var mAllAdapter : ChuShiBaoKaoAdapter? = null
    private var mHotAdapter : ChuShiBaoKaoAdapter? = null
    /**
     * The base class reaches this one instance through getPresenter.
     */
    private val mPresenter = ChuShiBaoKaoPresenter()

    override fun getPresenter(): IPresenter<ChuShiBaoKaoContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
       return R.layout.fragment_chushi_baokao
    }

    override fun initView() {
        // one column per 85dp of screen width
        val spanCount = ScreenUtils.getScreenWidth()/DensityUtil.dip2px(mActivity,85f)
        requireView().findViewById<RecyclerView>(R.id.rv_all).layoutManager = GridLayoutManager(mActivity,spanCount , RecyclerView.VERTICAL,false)
        mAllAdapter = ChuShiBaoKaoAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_all).adapter = mAllAdapter

        requireView().findViewById<RecyclerView>(R.id.rv_hot).layoutManager = GridLayoutManager(mActivity,spanCount, RecyclerView.VERTICAL,false)
        mHotAdapter = ChuShiBaoKaoAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_hot).adapter = mHotAdapter

        // Runs after both adapters exist, since addListener reaches them through safe calls that
        // would skip a null adapter.
        addListener()
    }

    override fun showMajorList(majorList: MutableList<RetestMajorData>) {
        // Majors fill the grid whose taps open SchoolListActivity by major id.
        mAllAdapter?.setNewData(majorList)
    }

    override fun showSchoolList(schoolList: MutableList<RetestMajorData>) {
        // Schools fill the grid whose taps open SchoolMajorDetailActivity by school id.
        mHotAdapter?.setNewData(schoolList)
    }

    /**
     * The Disposable returned by subscribe is not kept, so the lint warning is suppressed.
     */
    @SuppressLint("CheckResult")
    private fun addListener() {
        (mActivity as ChuShiBaoKaoActivity).setDefaultRightIcon(R.drawable.icon_search,Consumer {
            ARouter.getInstance()
                    .build("/module_fushi/SchoolListActivity")
                    .withString("major_id","")
                    .withString("where_from","school_detail")
                    .withBoolean("autoGetFocusable",true)
                    .navigation()
        })
        // throttleFirst ignores further clicks within 300 ms of the first, so a double tap
        // navigates once.
        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.all_school_layout)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            ARouter.getInstance()
                    .build("/module_fushi/SchoolListActivity")
                    .withString("major_id","")
                    .withString("where_from","school_detail")
                    .withBoolean("autoGetFocusable",false)
                    .navigation()
        }
        // Each item is cast to RetestMajorData, and its id becomes major_id with where_from set to
        // major_detail.
        mAllAdapter?.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.data[position] as RetestMajorData
            ARouter.getInstance()
                    .build("/module_fushi/SchoolListActivity")
                    .withString("major_id",bean.id)
                    .withString("where_from","major_detail")
                    .withBoolean("autoGetFocusable",false)
                    .navigation()
        }
        mHotAdapter?.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.data[position] as RetestMajorData
            // This route sends the id as school_id with an empty major_id and sets
            // show_major_detail.
            ARouter.getInstance()
                    .build("/module_fushi/SchoolMajorDetailActivity")
                    .withString("major_id","")
                    .withString("school_id",bean.id)
                    .withString("where_from","school_detail")
                    .withBoolean("show_major_detail",true)
                    .navigation()
        }
    }

    /**
     * Recomputes the columns for the new width and sets fresh GridLayoutManagers, then reattaches
     * the same adapters so their data is kept.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val spanCount = ScreenUtils.getScreenWidth()/DensityUtil.dip2px(mActivity,85f)
        requireView().findViewById<RecyclerView>(R.id.rv_all).layoutManager = GridLayoutManager(mActivity,spanCount , RecyclerView.VERTICAL,false)
        requireView().findViewById<RecyclerView>(R.id.rv_all).adapter = mAllAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_hot).layoutManager = GridLayoutManager(mActivity,spanCount, RecyclerView.VERTICAL,false)
        requireView().findViewById<RecyclerView>(R.id.rv_hot).adapter = mHotAdapter
    }
}
