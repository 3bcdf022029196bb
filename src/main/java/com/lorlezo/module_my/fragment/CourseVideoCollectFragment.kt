/*
 * Shows the collected videos. It mirrors the audio page: initData loads the first list through the
 * presenter, and edit mode lets rows be checked and removed with cancelVideoCollect. The checked
 * count is shown on the cancel button. The presenter can also append a later page with
 * showMoreList, and redraw a single row with showChanged.
 */
package com.lorlezo.module_my.fragment

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemCollectVideo
import com.lorlezo.module_course.adapter.CourseVideoCollectAdapter
import com.lorlezo.module_my.R
import com.lorlezo.module_my.contract.CourseVideoCollectContract
import com.lorlezo.module_my.presenter.CourseVideoCollectPresenter

/**
 * Collected videos; in edit mode rows can be checked and removed from the collection.
 */
class CourseVideoCollectFragment : BasePresenterFragment<String, CourseVideoCollectContract.View, CourseVideoCollectContract.Presenter>(),
        CourseVideoCollectContract.View {

    var mPresenter = CourseVideoCollectPresenter()
    private val mAdapter = CourseVideoCollectAdapter()

    override fun getPresenter(): IPresenter<CourseVideoCollectContract.View> = mPresenter

    override fun initLayoutId(): Int = R.layout.fragment_course_collect_list

    /**
     * The presenter reads its extras from the hosting activity's intent.
     */
    override val intent: Intent
        get() = mActivity.intent

    override fun initView() {
        super.initView()
        val recyclerView = mView.findViewById<RecyclerView>(R.id.course_collect_recycler)
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = mAdapter
        mAdapter.setEmptyView(showNullDataView("暂无收藏"))
        // The adapter reports the number of checked rows on every change, and the cancel label
        // shows it, for example 取消收藏(3).
        mAdapter.setCheckChangeLis { showCheckedCount(it) }
        mView.findViewById<View>(R.id.course_collect_all).setOnClickListener { mAdapter.checkAll() }
        mView.findViewById<View>(R.id.course_collect_cancel).setOnClickListener {
            // The checked rows are sent at tap time, and the adapter removes them only after
            // cancelSuccess.
            mPresenter.cancelVideoCollect(mAdapter.getCancelList())
        }
    }

    override fun initData() {
        mPresenter.getRefreshList()
    }

    private fun showCheckedCount(count: Int) {
        mView.findViewById<TextView>(R.id.course_collect_cancel).text = "取消收藏($count)"
    }

    override fun showEdit(isShow: Boolean) {
        mView.findViewById<View>(R.id.course_collect_edit_layout).visibility = if (isShow) View.VISIBLE else View.GONE
        mAdapter.setEditState(isShow)
    }

    override fun cancelSuccess() {
        mAdapter.cancelSuccess()
    }

    override fun showRefreshList(value: List<ItemCollectVideo>) {
        // Copying into a new ArrayList gives the adapter its own list, so a later addData never
        // writes into the presenter's list.
        mAdapter.setNewData(ArrayList(value))
    }

    override fun showMoreList(value: List<ItemCollectVideo>) {
        // Appends after the rows already shown, keeping them in place.
        mAdapter.addData(value)
    }

    override fun showMoreFail() {
    }

    override fun showChanged(value: List<ItemCollectVideo>, position: Int) {
        // Only the row at position is rebound, which leaves the scroll position and the other rows
        // untouched.
        mAdapter.notifyItemChanged(position)
    }
}
