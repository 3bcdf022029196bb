/*
 * Lists the experience posts the user has collected, with pull-to-refresh and load-more. The
 * fragment owns mList and passes it to the adapter. setData copies the presenter's full list into
 * mList and redraws. Tapping a row opens its detail page by route. A "collect_ex_update" event
 * triggers a refresh, so posts collected or removed elsewhere show up here.
 */
package com.lorlezo.module_my.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.adapter.ExperienceItemAdapter
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.ExperienceBean
import com.lorlezo.module_my.R
import com.lorlezo.module_my.contract.MyExperienceCollContract
import com.lorlezo.module_my.presenter.MyExperienceCollPresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 描述：我收藏的经验
 */
class MyExperienceCollFragment : BasePresenterFragment<String, MyExperienceCollContract.View, MyExperienceCollContract.Presenter>(),
        MyExperienceCollContract.View {

    private val mPresenter = MyExperienceCollPresenter()
    /**
     * The list the adapter shows and the click handler reads, so both always agree on positions.
     */
    private val mList = arrayListOf<ExperienceBean>()
    private var mAdapter: ExperienceItemAdapter? = null
    private lateinit var refreshLayout: SmartRefreshLayout

    override fun getPresenter(): IPresenter<MyExperienceCollContract.View> = mPresenter

    override fun initLayoutId(): Int = R.layout.fragment_my_coll_experience

    override fun initView() {
        super.initView()
        mAdapter = ExperienceItemAdapter(mActivity, mList)
        val recyclerView = mView.findViewById<RecyclerView>(R.id.my_coll_experience_recycleview)
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = mAdapter
        mAdapter?.setEmptyView(showNullDataView())
        mAdapter?.setOnItemClickListener { _, _, position ->
            if (position < mList.size) {
                // The detail page receives both the whole serialized post and its id.
                ARouter.getInstance().build("/module_forum/ExperienceItemDetailsActivity")
                        .withSerializable("experienceBean", mList[position])
                        .withString("experience_id", mList[position].id)
                        .navigation()
            }
        }
        refreshLayout = mView.findViewById(R.id.my_coll_experience_refresh)
        refreshLayout.setOnRefreshListener { mPresenter.refreshData() }
        refreshLayout.setOnLoadMoreListener { mPresenter.loadMoreData() }
    }

    override fun initData() {
        // The first load goes through refreshData, the same path as a pull, so refreshSuccess then
        // stops the header.
        mPresenter.refreshData()
    }

    override fun setData(mList: ArrayList<ExperienceBean>) {
        // If the presenter hands back this same list instance, clear() would empty the source
        // before addAll, which would leave the list empty. In that case the copy is skipped.
        if (mList !== this.mList) {
            this.mList.clear()
            this.mList.addAll(mList)
        }
        // The adapter is given this.mList, so the rows shown and the click positions come from the
        // same list.
        mAdapter?.setNewData(this.mList)
    }

    override fun refreshSuccess() {
        refreshLayout.finishRefresh()
    }

    override fun loadMoreSuccess() {
        refreshLayout.finishLoadMore()
    }

    override fun receiveEvent(selectTagEvent: String) {
        // Only this event tag reloads the list; every other tag is ignored.
        if (selectTagEvent == "collect_ex_update") mPresenter.refreshData()
    }
}
