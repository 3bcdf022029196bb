/*
 * Shows the current user's message list through a presenter. initView binds the refresh layout and
 * recycler view, forwards adapter clicks to the presenter, and maps pull to refresh and load more
 * to the presenter's two fetch calls. The presenter answers through the view callbacks below.
 * Those callbacks replace or append the adapter data and stop the matching refresh spinner.
 * refreshLayout is assigned only in initView, so none of those callbacks may run before it.
 */
package com.lorlezo.lib_model.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.adapter.MyMessageAdapter
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.personal.MyMessageData
import com.lorlezo.lib_model.contract.MyMessageContract
import com.lorlezo.lib_model.presenter.MyMessagePresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * "My messages" tab: replies to the user's posts and comments, paged 10 at a time with pull to
 * refresh and load more.
 */
class MyMessageFragment : BasePresenterFragment<String, MyMessageContract.View, MyMessageContract.Presenter>(),
    MyMessageContract.View {

    /**
     * getPresenter returns this same instance, so the object the listeners call is the one handed
     * to the base class.
     */
    private val mPresenter = MyMessagePresenter()
    private val mAdapter = MyMessageAdapter()
    private lateinit var refreshLayout: SmartRefreshLayout

    override fun getPresenter(): IPresenter<MyMessageContract.View> = mPresenter

    override fun initLayoutId(): Int = R.layout.fragment_my_message

    override fun initView() {
        super.initView()
        // refreshLayout is lateinit, so hideRefreshLayout and loadMoreFinish would throw if the
        // presenter called them before this assignment.
        refreshLayout = mView.findViewById(R.id.my_message_refresh_layout)
        val recyclerView = mView.findViewById<RecyclerView>(R.id.my_message_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = mAdapter
        // Null items coming from the adapter are dropped here and never reach the presenter.
        mAdapter.setToDetailsClick { item -> item?.let { mPresenter.goDetails(it) } }
        mAdapter.setToCommentClick { item -> item?.let { mPresenter.goComment(it) } }
        refreshLayout.setOnRefreshListener { mPresenter.getMyMessage() }
        refreshLayout.setOnLoadMoreListener { mPresenter.getMoreMyMessage() }
    }

    /**
     * A full load replaces the adapter contents and shows the empty layout only when the list has
     * no items. Appends below leave that layout as it was.
     */
    override fun setMyMsg(list: List<MyMessageData>) {
        mAdapter.setNewData(list)
        val empty = mView.findViewById<View>(R.id.layoutNull)
        empty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun moreMyMsg(list: List<MyMessageData>) {
        mAdapter.addData(list)
    }

    override fun hideRefreshLayout() {
        refreshLayout.finishRefresh()
    }

    override fun loadMoreFinish() {
        refreshLayout.finishLoadMore()
    }
}
