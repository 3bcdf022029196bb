/*
 * Shows a paged, pull-to-refresh list of circle posts for the author_id in its arguments. initView
 * reads the arguments and wires the adapter and refresh layout. initData and loadMoreData request
 * 20 items from PersonalCircleListPresenter, which answers through showData, where makeData
 * flattens the grouped beans and the page and lastTime cursor advance. Like and delete taps go to
 * the presenter, and showDataIcon applies the result to mList.
 */
package com.lorlezo.module_forum.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.adapter.PersonalCircleListAdapter
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.PersonalHomePageBean
import com.lorlezo.lib_model.bean.personal.PersonalCircleListBean
import com.lorlezo.module_forum.R
import com.lorlezo.module_forum.contract.PersonalCircleListContract
import com.lorlezo.module_forum.presenter.PersonalCircleListPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_personal_circle_list.*

class PersonalCircleListFragment : BasePresenterFragment<String, PersonalCircleListContract.View, PersonalCircleListContract.Presenter>(),
        PersonalCircleListContract.View, View.OnClickListener {


    companion object {
        /**
         * Stores author_id and from in the arguments, and initView reads them back with defaults
         * of "" and 0.
         */
        fun getInstance(author_id: String, from: Int): PersonalCircleListFragment {
            val fragment = PersonalCircleListFragment()
            val bundle = Bundle()
            bundle.putString("author_id", author_id)
            bundle.putInt("from", from)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Chooses the last personCircle argument: 0 sends "0" and any other value sends "1".
    var from = 0
    override fun getPresenter(): IPresenter<PersonalCircleListContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_personal_circle_list
    }

    var mPresenter = PersonalCircleListPresenter()

    var mAdapter = PersonalCircleListAdapter()

    var author_id = ""

    // These two fields form the paging cursor: the next page number and the create_timestamp of
    // the last shown item, and a non-empty showData advances both.
    var page = 1
    var lastTime = ""
    override fun initView() {
        val bundle = arguments
        if (bundle != null) {
            author_id = bundle.getString("author_id", "")
            from = bundle.getInt("from", 0)
        }
        recycler_view.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        recycler_view.adapter = mAdapter
        mAdapter.emptyView = showNullDataView()
        mAdapter.setItemOnClickIcon(object : PersonalCircleListAdapter.ItemOnClickIcon {
            // Both branches ignore a null circle_id, and the like request passes "circle_give_up",
            // the same type value that showDataIcon switches on.
            override fun itemOnClickIcon(circle_id: String?, type: String?, position: Int) {
                when (type) {
                    //点赞
                    "circle_give_up" -> {
                        circle_id?.let {
                            val map = HashMap<String, String>()
                            map["circle_id"] = circle_id
                            mPresenter.getCircleIcon(circle_id, map, "circle_give_up")
                        }
                    }
                    //删除动态
                    "circle_delete" -> {
                        circle_id?.let {
                            val map = HashMap<String, String>()
                            map["circle_id"] = circle_id
                            mPresenter.delCircle(circle_id, map)
                        }

                    }
                }
            }
        })
        // mList is null until the first showData, and the size check also skips positions past its
        // end.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            if (mList != null && mList!!.size > position) {
                val bean = mList!![position]
                ARouter
                        .getInstance()
                        .build("/module_forum/CircleItemDetailsActivity")
                        .withString("circle_id", bean.id)
                        .navigation()
            }
        }

        refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                initData()
            }

        })
        refresh_layout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadMoreData()
            }

        })
    }

    var mList: ArrayList<PersonalHomePageBean>? = null


    // Stops both indicators, because showData does not know which gesture started the request.
    fun finishLoad() {
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
    }

    // Restarts at page 1 with an empty timestamp, so the next showData replaces the list instead
    // of appending to it.
    override fun initData() {
        page = 1
        lastTime = ""
        mPresenter.personCircle(author_id, page, 20, "", if (from == 0) "0" else "1")
    }

    fun loadMoreData() {
        mPresenter.personCircle(author_id, page, 20, lastTime, if (from == 0) "0" else "1")
    }

    override fun showData(list: ArrayList<PersonalCircleListBean>) {
        finishLoad()
        // Page 1 replaces the list, later pages append to the adapter's data, and an empty later
        // page leaves it unchanged.
        if (page == 1) {
            mAdapter.setNewData(makeData(list))
        } else {
            if (list.size > 0) {
                mAdapter.data.addAll(makeData(list))
                mAdapter.setNewData(mAdapter.data)
            }
        }
        mList = mAdapter.data as ArrayList<PersonalHomePageBean>
        //设置最早的时间戳
        if (list.size > 0) {
            // Example: a first page that flattens to 15 items sets lastTime to the 15th item's
            // create_timestamp and page to 2, while an empty result keeps both values and ends
            // load-more.
            lastTime = mList!![mList!!.size - 1].create_timestamp
            page++
        } else {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
    }

    // Flattens every bean's list into one list of fields. Each field gets day from its entry's
    // date, and only the first field per bean gets that bean's year. Any exception discards the
    // whole batch and returns an empty list.
    fun makeData(beanList: ArrayList<PersonalCircleListBean>): ArrayList<PersonalHomePageBean> {
        return try {
            val list = arrayListOf<PersonalHomePageBean>()
            for (bean in beanList) {
                for ((index, bean2) in bean.list.withIndex()) {
                    if (index == 0) bean2.field.year = bean.year
                    bean2.field.day = bean2.date
                    list.add(bean2.field)
                }
            }
            list
        } catch (e: Exception) {
            e.printStackTrace()
            arrayListOf()
        }
    }

    override fun showDataIcon(circleId: String, code: String, type: String) {
        // Only a "200" code changes anything, and other codes leave the list untouched.
        if (code == "200") {
            if (null != mList) {
                for (bean in mList!!) {
                    if (bean.id == circleId) {
                        when (type) {
                            "circle_give_up" -> {
                                // Flips the like flag and moves the count with it, so "0" and "5"
                                // become "1" and "6", and any flag other than "0" becomes "0". A
                                // non-numeric count leaves the flag flipped but the count
                                // unchanged.
                                bean.is_digg = if (bean.is_digg == "0") "1" else "0"
                                try {
                                    if (bean.is_digg == "0") {
                                        bean.digg_count = (bean.digg_count.toInt() - 1).toString()
                                    } else {
                                        bean.digg_count = (bean.digg_count.toInt() + 1).toString()
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                mAdapter.setNewData(mList)
                            }
                            "circle_delete" -> {
                                // A delete reloads from page 1 rather than removing the item
                                // locally.
                                initData()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onClick(v: View?) {
    }
}
