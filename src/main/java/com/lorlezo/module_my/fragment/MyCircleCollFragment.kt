/*
 * Shows the user's collected forum posts in a refreshable list, with loading done by
 * MyCircleCollPresenter, which reports back through setData, refreshSuccess and loadMoreSuccess.
 * When an icon on a row is tapped, itemOnClickIcon stores the row position in mark and sends the
 * post id and action type to the presenter. The presenter answers through showDataIcon, and on
 * success setShowIcon changes that stored row in place without reloading the list. A
 * "collect_circle_update" event forces a full refresh.
 */
package com.lorlezo.module_my.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.adapter.CircleItemAdapter
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.CircleBean
import com.lorlezo.lib_model.util.explosionfield.ExplosionField
import com.lorlezo.module_my.R
import com.lorlezo.module_my.contract.MyCircleCollContract
import com.lorlezo.module_my.presenter.MyCircleCollPresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * _______description:我收藏的帖子
 */
class MyCircleCollFragment : BasePresenterFragment<String,MyCircleCollContract.View, MyCircleCollContract.Presenter>(),
    MyCircleCollContract.View,CircleItemAdapter.ItemOnClickIcon {
    /**
     * Created in initView, so it is null before then and every use goes through ?.
     */
    private var mAdapter: CircleItemAdapter? = null
    /**
     * Row position of the last icon tap. It is written in itemOnClickIcon and read when the
     * presenter replies, so a second tap before the first reply sends that reply's update to the
     * newer row.
     */
    private var mark = 0
    private var mPresenter = MyCircleCollPresenter()
    /**
     * The adapter is given this same list object, so adapter positions index straight into mList.
     */
    private var mList = arrayListOf<CircleBean.ListBean>()
    override fun getPresenter(): IPresenter<MyCircleCollContract.View> = mPresenter
    override fun initLayoutId(): Int {
        return R.layout.fragment_my_coll_forum
    }

    override fun initView() {
        // The adapter gets an ExplosionField attached to the hosting activity's window.
        mAdapter = CircleItemAdapter(ExplosionField.attach2Window(mActivity))
        requireView().findViewById<RecyclerView>(R.id.my_coll_forum_recycleview).layoutManager = LinearLayoutManager(mActivity)
        requireView().findViewById<RecyclerView>(R.id.my_coll_forum_recycleview).adapter = mAdapter
        mAdapter?.setEmptyView(showNullDataView())
        requireView().findViewById<RecyclerView>(R.id.my_coll_forum_recycleview).setHasFixedSize(true)
        // Opens the post detail screen and passes both the whole row bean and its id.
        mAdapter?.setOnItemClickListener{_, _, position ->
            ARouter.getInstance().build("/module_forum/CircleItemDetailsActivity")
                //列表数据传递过去
                .withSerializable("ListBean",mList[position])
                .withString("circle_id",mList[position].id)//帖子id传递过去
                .navigation()
        }
        mAdapter?.setItemOnClickIcon(this)
        // The refresh and load-more spinners stay visible until the presenter calls refreshSuccess
        // or loadMoreSuccess.
        requireView().findViewById<SmartRefreshLayout>(R.id.fragment_coll_forum_refresh).setOnRefreshListener {
            mPresenter.refreshData()}
        requireView().findViewById<SmartRefreshLayout>(R.id.fragment_coll_forum_refresh).setOnLoadMoreListener { mPresenter.loadMoreData() }
    }

    override fun initData() {
        // Starts the first load. Later reloads go through refreshData.
        mPresenter.getCollCircleData()
    }

    //刷新成功
    override fun refreshSuccess() {
        requireView().findViewById<SmartRefreshLayout>(R.id.fragment_coll_forum_refresh).finishRefresh()
    }

    //加载更多成功
    override fun loadMoreSuccess() {
        requireView().findViewById<SmartRefreshLayout>(R.id.fragment_coll_forum_refresh).finishLoadMore()
    }

    //列表数据
    override fun setData(list: ArrayList<CircleBean.ListBean>) {
        // The list is cleared and refilled rather than reassigned, so the list the adapter holds
        // stays current.
        this.mList.clear()
        this.mList.addAll(list)
        mAdapter?.setNewData(mList)
    }

    //点赞、反对、取消、评论、删除，type判断
    override fun itemOnClickIcon(circle_id: String?, type: String?, position: Int) {
        // If either value is null the tap is ignored: no request is sent and mark stays the same.
        if (type != null && circle_id != null) {
            mark = position
            val map = hashMapOf<String, String>()
            map["circle_id"] = circle_id
            mPresenter.getCircleIcon(map, type)
        }
    }

    override fun itemOnClickDelCircle(circle_id: String?) {

    }

    //操作结果，成功后更新对应条目状态
    override fun showDataIcon(code: String, type: String) {
        // Only the code "200" counts as success. Any other code shows a failure toast and leaves
        // the row unchanged.
        if(code == "200"){
            if(mList.size > mark && mList[mark] != null)
                setShowIcon(type)
        }else{
            ToastUtils.showLong("操作失败")
        }
    }

    //根据type更新点赞、反对、收藏、评论状态
    private fun setShowIcon(type: String){
        // The size check covers the list shrinking, for example after a refresh, between the tap
        // and the reply.
        if (mList.size > mark && mList[mark] != null) {
            when (type) {
                "circle_give_up" -> {
                    // Toggles the like. For example, is_digg "0" with digg_count "5" becomes "1"
                    // and "6", and a second success brings it back to "0" and "5".
                    if (mList[mark].is_digg == "0") {
                        mList[mark].is_digg = "1"
                        mList[mark].digg_count = (mList[mark].digg_count.toInt() + 1).toString()
                    } else {
                        mList[mark].is_digg = "0"
                        // A decrement only happens while the count is above 0, so the count never
                        // goes negative.
                        if (mList[mark].digg_count.toInt() > 0) {
                            mList[mark].digg_count = (mList[mark].digg_count.toInt() - 1).toString()
                        }
                    }
                    mAdapter?.setData(mark, mList[mark])
                }
                "circle_opposition" -> {
                    // Same toggle as the like branch, applied to the oppose flag and its count.
                    if (mList[mark].is_oppos == "0") {
                        mList[mark].is_oppos = "1"
                        mList[mark].oppos_count = (mList[mark].oppos_count.toInt() + 1).toString()
                    } else {
                        mList[mark].is_oppos = "0"
                        if (mList[mark].oppos_count.toInt() > 0) {
                            mList[mark].oppos_count = (mList[mark].oppos_count.toInt() - 1).toString()
                        }
                    }
                    mAdapter?.setData(mark, mList[mark])
                }
                "circle_collection" -> {
                    // Uncollecting a post removes its row, because this list holds only collected
                    // posts. The whole list is redrawn after the removal.
                    mList.removeAt(mark)
                    mAdapter?.notifyDataSetChanged()
                }
                "comment_circle_add" -> {
                    // A comment only ever raises the count by one. There is no undo path.
                    mList[mark].comment_count = (mList[mark].comment_count.toInt() + 1).toString()
                    mAdapter?.setData(mark, mList[mark])
                }
            }
        }
    }

    //收藏帖子发生改变,收藏的tag为：collect_circle_update
    override fun receiveEvent(selectTagEvent: String) {
        // Any other event tag is ignored.
        if(selectTagEvent == "collect_circle_update"){
            mPresenter.refreshData()
        }
    }

}
