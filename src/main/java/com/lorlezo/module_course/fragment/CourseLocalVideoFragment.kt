/*
 * Lists downloaded videos, one row per VideoCacheBean, with an edit bar for choosing and deleting
 * them. The presenter fills the list through setLocalVideo or setNoNetLayout and toggles edit mode
 * through showEdit. The delete button opens a HintDialog, and its confirm callback, onButtonClick,
 * sends a copy of the checked rows to the presenter. After showDeleteSuccess leaves edit mode and
 * resets the counter, the presenter refreshes. It also refreshes on the two download events
 * received over EventBus.
 */
package com.lorlezo.module_course.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.VideoCacheBean
import com.lorlezo.lib_model.dialog.HintDialog
import com.lorlezo.module_course.R
import com.lorlezo.module_course.adapter.CourseLocalVideoAdapter
import com.lorlezo.module_my.contract.CourseLocalVideoContract
import com.lorlezo.module_my.presenter.CourseLocalVideoPresenter
import com.wind.me.xskinloader.SkinManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * "Videos" tab of the downloads: one row per downloaded course; in edit mode courses are chosen and
 * deleted (after a confirmation).
 */
class CourseLocalVideoFragment : BasePresenterFragment<String, CourseLocalVideoContract.View, CourseLocalVideoContract.Presenter>(),
    CourseLocalVideoContract.View, HintDialog.ConfrimButtonListener {

    val mPresenter = CourseLocalVideoPresenter()
    private val mAdapter = CourseLocalVideoAdapter()

    override fun getPresenter(): IPresenter<CourseLocalVideoContract.View> = mPresenter

    override fun initLayoutId(): Int = R.layout.fragment_course_down_list

    override fun initView() {
        super.initView()
        val recyclerView = mView.findViewById<RecyclerView>(R.id.rv_down)
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = mAdapter
        mAdapter.setEmptyView(showNullDataView("暂无下载"))
        // The adapter reports the number of checked rows, and the delete label and its color
        // follow that number.
        mAdapter.setCheckChangeLis { showCheckCount(it) }
        mView.findViewById<View>(R.id.ll_down_all).setOnClickListener {
            mAdapter.setCheckAll()
            // The icon is read from isSelectAll after setCheckAll has run, so the icon matches the
            // adapter's state.
            SkinManager.get().setViewBackground(mView.findViewById(R.id.tv_down_all),
                if (mAdapter.isSelectAll) R.drawable.icon_select_yes else R.drawable.icon_select_no)
        }
        mView.findViewById<View>(R.id.tv_down_delete).setOnClickListener {
            // With nothing checked, the tap does nothing and no dialog opens.
            if (mAdapter.getCheckedList().isNotEmpty()) {
                val dialog = HintDialog(mActivity, this)
                dialog.show()
                dialog.setContent("您确要删除选中的视频吗？")
            }
        }
    }

    private fun showCheckCount(count: Int) {
        val delete = mView.findViewById<TextView>(R.id.tv_down_delete)
        // For example, 3 checked rows read 删除(3) in red, and 0 read 删除 in black.
        delete.text = if (count > 0) "删除($count)" else "删除"
        SkinManager.get().setTextViewColor(delete, if (count > 0) R.color.red_f16e69 else R.color.black_000000)
    }

    override fun onButtonClick() {
        // Runs only after the dialog is confirmed. The presenter gets a new list rather than the
        // adapter's own.
        mPresenter.deleteCheckedList(ArrayList(mAdapter.getCheckedList()))
    }

    override fun showEdit(isShow: Boolean) {
        mAdapter.setEditState(isShow)
        mView.findViewById<View>(R.id.ll_down_edit).visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun setLocalVideo(list: ArrayList<VideoCacheBean>) {
        mAdapter.setNewData(list)
    }

    /** Offline with nothing downloaded: the no-network page. */
    override fun setNoNetLayout(list: ArrayList<VideoCacheBean>) {
        mAdapter.setNewData(list)
        // The no-network view replaces the empty view and stays for every later empty list, since
        // nothing here sets the empty view back.
        mAdapter.setEmptyView(showNullNetworkView())
    }

    override fun showDeleteSuccess() {
        // The presenter's edit flag is cleared directly; then the edit bar and the delete counter
        // are reset before the reload.
        mPresenter.isVideoEdit = false
        showEdit(false)
        showCheckCount(0)
        mPresenter.refresh()
    }

    /**
     * Lets the presenter ask whether any row is listed.
     */
    override fun getIsHaveData(): Boolean = mAdapter.data.isNotEmpty()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun videoEvent(event: String) {
        // Only these two event strings refresh the list; any other String event is ignored.
        if (event == "video_down_success" || event == "video_local_delete_success") {
            mPresenter.refresh()
        }
    }
}
