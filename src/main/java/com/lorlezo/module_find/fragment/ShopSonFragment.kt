/*
 * Shows one category's shop list in a RecyclerView and acts as the view side of a presenter
 * contract. getInstance stores the category id in the arguments Bundle, initView copies it into
 * currentCategoryID, and getCategoryID exposes it to the presenter. initData asks the presenter
 * for the list, which comes back through showShopList. Refresh and load-more callbacks are passed
 * straight to the presenter, and EventBus strings redraw rows after a night-mode change.
 */
package com.lorlezo.module_find.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.ShopHomeListData
import com.lorlezo.lib_model.bean.tiku.TiKuMessage
import com.lorlezo.module_find.R
import com.lorlezo.module_find.adapter.ShopRecycleViewAdapter
import com.lorlezo.module_find.contract.ShopSonContract
import com.lorlezo.module_find.presenter.ShopSonPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import android.content.res.Configuration
import android.os.Bundle
import kotlinx.android.synthetic.main.fragment_shop_son.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShopSonFragment : BasePresenterFragment<String, ShopSonContract.View, ShopSonContract.Presenter>(), ShopSonContract.View, OnRefreshListener, OnLoadMoreListener {

    var mPresenter = ShopSonPresenter()
    /**
     * Stays "0" until initView reads the arguments, so getCategoryID returns "0" before then or
     * when no arguments exist.
     */
    var currentCategoryID = "0"
    var mAdapter = ShopRecycleViewAdapter()
    override fun getPresenter(): IPresenter<ShopSonContract.View> {

        return mPresenter
    }

    companion object {
        /**
         * Putting the id in arguments is what lets initView find it later.
         */
        fun getInstance(categoryId: String): ShopSonFragment {
            val shopSonFragment = ShopSonFragment()
            val bundle = Bundle()
            bundle.putString("categoryId", categoryId)
            shopSonFragment.arguments = bundle
            return shopSonFragment
        }
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_shop_son
    }

    override fun initData() {
        mPresenter.getShopListData()
    }

    override fun initView() {
        arguments?.let {
            // A missing "categoryId" entry becomes the text "null", not a Kotlin null, because
            // toString is called on the nullable result.
            currentCategoryID = it.getString("categoryId").toString()
        }
        // Load-more is marked as having no more data from the start.
        refresh_layout.finishLoadMoreWithNoMoreData()
        LogUtils.d("categoryId---" + currentCategoryID)
        shop_son_recycle_view.layoutManager = LinearLayoutManager(mActivity)
        shop_son_recycle_view.adapter = mAdapter
        // The adapter shows this view while its list is empty.
        mAdapter.setEmptyView(showLogoNullDataView("暂无数据"))
        shop_son_recycle_view.setHasFixedSize(true)
    }

    override fun loadMoreSuccess() {
    }

    override fun refreshSuccess() {
    }

    override fun showShopList(shopList: MutableList<ShopHomeListData>) {

        // Replaces every row rather than appending.
        mAdapter.setNewData(shopList)
    }

    override fun getCategoryID(): String {
        return currentCategoryID
    }

    override fun setBottomInfo(isShow: Boolean) {
        if (isShow) {
            shop_son_bottom_tv.visibility = View.VISIBLE
        } else {
            shop_son_bottom_tv.visibility = View.GONE
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPresenter.refreshData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        mPresenter.loadMoreData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventCode(code: String) {
        // Only "night_mode_change" is handled. Rebinding every row lets the item views pick up the
        // new theme, and any other code is ignored.
        when (code) {
            "night_mode_change" -> {
                mAdapter.notifyDataSetChanged()
            }
        }
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Setting the same adapter again makes the list rebind its rows for the new configuration.
        shop_son_recycle_view.adapter = mAdapter
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun tiKuChange(event: TiKuMessage) {
    }
}
