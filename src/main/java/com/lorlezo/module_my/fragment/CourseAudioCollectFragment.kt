/*
 * Shows the collected audios. initData asks the presenter for the list, and the presenter delivers
 * it through showRefreshList. In edit mode (showEdit) rows can be checked, and the cancel button
 * shows the checked count. Pressing cancel sends the adapter's checked rows to cancelAudioCollect.
 * On success, cancelSuccess lets the adapter drop those rows. An AudioCollectEvent reloads the
 * whole list.
 */
package com.lorlezo.module_my.fragment

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlezo.lib_model.Event.AudioCollectEvent
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemAudioDetailsBean
import com.lorlezo.module_course.adapter.CourseAudioCollectAdapter
import com.lorlezo.module_my.R
import com.lorlezo.module_my.contract.CourseAudioCollectContract
import com.lorlezo.module_my.presenter.CourseAudioCollectPresenter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

/**
 * Collected audios; in edit mode rows can be checked and removed from the collection.
 */
class CourseAudioCollectFragment : BasePresenterFragment<String, CourseAudioCollectContract.View, CourseAudioCollectContract.Presenter>(),
        CourseAudioCollectContract.View {

    var mPresenter = CourseAudioCollectPresenter()
    private val mAdapter = CourseAudioCollectAdapter()

    override fun getPresenter(): IPresenter<CourseAudioCollectContract.View> = mPresenter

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
        // The adapter reports the number of checked rows each time it changes, and that number is
        // written into the cancel button's label.
        mAdapter.setCheckChangeLis { showCheckedCount(it) }
        mView.findViewById<View>(R.id.course_collect_all).setOnClickListener { mAdapter.checkAll() }
        mView.findViewById<View>(R.id.course_collect_cancel).setOnClickListener {
            // The checked rows are handed over at the moment of the tap. The adapter removes them
            // only when cancelSuccess is called back.
            mPresenter.cancelAudioCollect(mAdapter.getCancelList())
        }
    }

    override fun initData() {
        mPresenter.getRefreshList()
    }

    private fun showCheckedCount(count: Int) {
        mView.findViewById<TextView>(R.id.course_collect_cancel).text = "取消收藏($count)"
    }

    override fun showEdit(isShow: Boolean) {
        // The bottom bar with the select-all and cancel buttons is shown only in edit mode, and
        // the adapter switches its rows to match.
        mView.findViewById<View>(R.id.course_collect_edit_layout).visibility = if (isShow) View.VISIBLE else View.GONE
        mAdapter.setEditState(isShow)
    }

    override fun showRefreshList(list: ArrayList<ItemAudioDetailsBean>) {
        mAdapter.setNewData(list)
    }

    override fun cancelSuccess() {
        mAdapter.cancelSuccess()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun audioCollectEvent(event: AudioCollectEvent) {
        // Any change to audio collections that is posted on EventBus reloads the full list on the
        // main thread.
        mPresenter.getRefreshList()
    }
}
