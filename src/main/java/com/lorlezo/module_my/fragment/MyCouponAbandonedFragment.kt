/*
 * Shows the list of coupons that can no longer be used, driven by MyCouponAbandonedPresenter.
 * Pull-to-refresh calls refresh, and the presenter answers with showRefreshlist, which replaces
 * the adapter data. Load-more calls loadMoreCoupon, and the presenter answers with
 * showLoadMoreList, which appends to the data. The presenter must then call finishRefresh or
 * finishLoadMore, or the spinner keeps showing.
 */
package com.lorlezo.module_my.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.CouponItemBean
import com.lorlezo.module_my.R
import com.lorlezo.module_my.adapter.CouponOutOfCommissionAdapter
import com.lorlezo.module_my.contract.MyCouponAbandonedContract
import com.lorlezo.module_my.presenter.MyCouponAbandonedPresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * _______description: 不可用优惠券列表
 */
class MyCouponAbandonedFragment : BasePresenterFragment<String, MyCouponAbandonedContract.View, MyCouponAbandonedContract.Presenter>(), MyCouponAbandonedContract.View{
    override fun getPresenter(): IPresenter<MyCouponAbandonedContract.View> = mPresenter
    private var mPresenter = MyCouponAbandonedPresenter()
    private var mAdapter = CouponOutOfCommissionAdapter()
    override fun initLayoutId(): Int {
        return R.layout.fragment_coupon_list
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<RecyclerView>(R.id.system_message_recycleview).layoutManager = LinearLayoutManager(mActivity)
        requireView().findViewById<RecyclerView>(R.id.system_message_recycleview).adapter = mAdapter
        // When the list is empty, a placeholder view with the text "暂无优惠券" is shown instead.
        mAdapter.setEmptyView(showNullDataView("暂无优惠券"))
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { mPresenter.refresh() }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener { mPresenter.loadMoreCoupon() }
    }

    override fun showRefreshlist(list: List<CouponItemBean>) {
        // Replaces all rows, as needed after a refresh.
        mAdapter.setNewData(list)
    }

    override fun showLoadMoreList(list: List<CouponItemBean>) {
        // Appends rows after the existing ones, so earlier pages stay visible.
        mAdapter.addData(list)
    }

    override fun finishRefresh() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
    }

    override fun finishLoadMore() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
    }
}
