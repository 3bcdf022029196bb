/*
 * Shows every live lesson in one list built from the sections that the presenter returns, loading
 * once when the view is set up. initView creates the praise-unlock helper, wires the adapter's
 * course and make clicks to the presenter, shows a wait dialog and asks for the data. showData
 * then fills the list, and closeDialogInUi hides the dialog and shows any error text.
 */
package com.lorlezo.module_course.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemCourseLiveDate
import com.lorlezo.lib_model.bean.course.ItemCourseLiveSection
import com.lorlezo.module_course.R
import com.lorlezo.module_course.adapter.CourseLiveDateAdapter
import com.lorlezo.module_course.contract.CourseLiveListVerticalContract
import com.lorlezo.module_course.presenter.CourseLiveListVerticalPresenter

/**
 * Live lessons in one list, earliest first, each day under its date. "is_all" false keeps only the
 * user's unlocked ones.
 */
class CourseLiveListVerticalFragment : BasePresenterFragment<String, CourseLiveListVerticalContract.View, CourseLiveListVerticalContract.Presenter>(),
    CourseLiveListVerticalContract.View {

    val mPresenter = CourseLiveListVerticalPresenter()
    /**
     * Passes true here, where the day-strip fragment passes false.
     */
    private val liveAdapter = CourseLiveDateAdapter(true)
    private lateinit var praiseUnlock: LivePraiseUnlock

    override fun getPresenter(): IPresenter<CourseLiveListVerticalContract.View> = mPresenter

    override fun initLayoutId(): Int = R.layout.fragment_course_live_list

    override fun initView() {
        super.initView()
        praiseUnlock = LivePraiseUnlock(mActivity) { mPresenter.addPraiseShare(it) }
        mView.findViewById<View>(R.id.iv_live_back).setOnClickListener { finishActivity() }
        val lives = mView.findViewById<RecyclerView>(R.id.rv_live)
        lives.layoutManager = LinearLayoutManager(mActivity)
        lives.adapter = liveAdapter
        liveAdapter.setEmptyView(showNullDataView("暂无直播"))
        liveAdapter.setCourseClickListener { mPresenter.goCourseClick(it) }
        liveAdapter.setMakeClickListener { mPresenter.liveMakeClick(it) }
        // The wait dialog stays up until the presenter calls closeDialogInUi.
        showWaitDialog("加载中")
        mPresenter.getData()
    }

    override fun showData(sectionList: ArrayList<ItemCourseLiveSection>) {
        // For this to compile, ItemCourseLiveSection must be a subtype of ItemCourseLiveDate. The
        // sections are copied into a new list of that type.
        liveAdapter.setNewData(ArrayList<ItemCourseLiveDate>(sectionList))
    }

    override fun adapterRefresh() {
        liveAdapter.notifyDataSetChanged()
    }

    override fun showUnlockingDialog(item: ItemCourseLiveDate?) {
        praiseUnlock.show(item)
    }

    override fun closeDialogInUi(content: String) {
        mActivity.runOnUiThread { hideDialog() }
        if (content.isNotEmpty()) {
            showError(content)
        }
    }

    /**
     * Read on each call; a missing extra counts as false.
     */
    override fun getIsAll(): Boolean = mActivity.intent.getBooleanExtra("is_all", false)

    override fun onResume() {
        super.onResume()
        // Reports a pending praise once the user returns from the store.
        praiseUnlock.onResumed()
    }
}
