/*
 * Shows system messages in a vertical list whose paging is driven by the refresh layout.
 * Pull-to-refresh asks the presenter for the first page, and load-more asks it for the next one.
 * The presenter answers through setSysMsg to replace the list or moreSysMsg to append to it. It
 * then calls hideRefreshLayout or loadMoreFinish to stop the matching indicator.
 */
package com.lorlezo.module_my.fragment

import androidx.recyclerview.widget.LinearLayoutManager

import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.personal.SystemMessageData
import com.lorlezo.module_my.R
import com.lorlezo.module_my.adapter.SystemMyssageAdapter
import com.lorlezo.module_my.contract.MessageContract
import com.lorlezo.module_my.presenter.MessagePresenter
import kotlinx.android.synthetic.main.fragment_system_message.*

import java.util.ArrayList

/**
 *  description：系统消息
 */
class SystemMessageFragment : BasePresenterFragment<String, MessageContract.View, MessageContract.Presenter>(), MessageContract.View {

    /**
     * A single adapter lives for the whole fragment, so appended pages accumulate until the next
     * setSysMsg replaces them.
     */
    private val mAdapter = SystemMyssageAdapter()
    private var mPresenter = MessagePresenter()
    override fun getPresenter(): IPresenter<MessageContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_system_message
    }

    override fun initView() {
        super.initView()
        system_message_recycleview.layoutManager = LinearLayoutManager(mActivity)
        system_message_recycleview.adapter = mAdapter

        // Inflated with no parent; the adapter shows this layout whenever its data list is empty.
        mAdapter.setEmptyView(layoutInflater.inflate(R.layout.null_data, null))
        refreshLayout.setOnRefreshListener {
            mPresenter.getSystemMessage()
        }

        refreshLayout.setOnLoadMoreListener {
            mPresenter.getMoreSystemMessage()
        }
    }

    override fun setSysMsg(msgLis: ArrayList<SystemMessageData>) {
        mAdapter.setNewData(msgLis)
    }

    override fun moreSysMsg(msgLis: ArrayList<SystemMessageData>) {
        mAdapter.addData(msgLis)
    }

    override fun hideRefreshLayout() {
        // The ?. skips the call if the view is already gone when the presenter responds.
        refreshLayout?.finishRefresh()
    }

    override fun loadMoreFinish() {
        refreshLayout?.finishLoadMore()
    }
}
