/*
 * Lists the coupons still to use, drawn by CouponOutOfCommissionAdapter, inside a
 * SmartRefreshLayout. Pull-to-refresh calls the presenter's refresh, which answers with
 * showRefreshlist. Pull-up calls loadMoreCoupon, which answers with showLoadMoreList. The
 * presenter must then call finishRefresh or finishLoadMore to stop the matching spinner.
 */
package com.lorlezo.module_my.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.CouponItemBean
import com.lorlezo.module_my.R
import com.lorlezo.module_my.adapter.CouponOutOfCommissionAdapter
import com.lorlezo.module_my.contract.MyCouponUnUseContract
import com.lorlezo.module_my.presenter.MyCouponUnUsePresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * _______description: 未使用优惠券列表 (the list of MyCouponUnUsePresenter)
 */
class MyCouponUnUseFragment : BasePresenterFragment<String, MyCouponUnUseContract.View, MyCouponUnUseContract.Presenter>(), MyCouponUnUseContract.View {
    private var mPresenter = MyCouponUnUsePresenter()
    private var mAdapter = CouponOutOfCommissionAdapter()

    override fun getPresenter(): IPresenter<MyCouponUnUseContract.View> = mPresenter

    override fun initLayoutId(): Int {
        return R.layout.fragment_coupon_list
    }

    override fun initView() {
        super.initView()
        // requireView throws if there is no view, so this only works once the layout is inflated,
        // which is when initView runs.
        requireView().findViewById<RecyclerView>(R.id.system_message_recycleview).layoutManager = LinearLayoutManager(mActivity)
        requireView().findViewById<RecyclerView>(R.id.system_message_recycleview).adapter = mAdapter
        // The empty view appears whenever the adapter's data is empty, including after a refresh
        // that returns no coupons.
        mAdapter.setEmptyView(showNullDataView("暂无优惠券"))
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { mPresenter.refresh() }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener { mPresenter.loadMoreCoupon() }
    }

    override fun showRefreshlist(list: List<CouponItemBean>) {
        // setNewData replaces every row, whereas showLoadMoreList appends below the rows already
        // shown.
        mAdapter.setNewData(list)
    }

    override fun showLoadMoreList(list: List<CouponItemBean>) {
        mAdapter.addData(list)
    }

    override fun finishRefresh() {
        // If this is never called the refresh header keeps spinning and blocks the next pull.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
    }

    override fun finishLoadMore() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
    }
}
