/*
 * Lists courses the user has hidden and lets each one be un-hidden. The presenter fills the list
 * through showGratisClassList, or through showNoCourseLayout when there is nothing to show. An
 * un-hide tap on a row calls the presenter's cancelHide with that item. Pull-to-refresh is turned
 * off, so the list changes only when the presenter calls back.
 */
package com.lorlezo.module_my.fragment

import android.annotation.SuppressLint
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaeger.library.StatusBarUtil
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemGratisClassBean
import com.lorlezo.lib_model.help.RecyclerDecorationHelper
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.module_course.R
import com.lorlezo.module_course.activity.CourseHideActivity
import com.lorlezo.module_course.adapter.CourseHideAdapter
import com.lorlezo.module_my.contract.CourseHideContract
import com.lorlezo.module_my.presenter.CourseHidePresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.util.ArrayList

class CourseHideFragment : BasePresenterFragment<String, CourseHideContract.View, CourseHideContract.Presenter>(),
        CourseHideContract.View {
    lateinit var recyclerView: RecyclerView
    lateinit var refreshLayout: SmartRefreshLayout
    lateinit var mHideAdapter: CourseHideAdapter
    var mPresenter = CourseHidePresenter()

    override fun getPresenter(): IPresenter<CourseHideContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_base_recycler
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        super.initView()
        StatusBarUtil.setLightMode(mActivity)
        (mActivity as CourseHideActivity).setDefaultTitle("已隐藏课程")
        recyclerView = mView.findViewById(R.id.recyclerView)
        refreshLayout = mView.findViewById(R.id.refreshLayout)
        refreshLayout.setEnableRefresh(false)
        mHideAdapter = CourseHideAdapter()
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = mHideAdapter
        // The divider is 10dp in both modes. Only its colour follows night mode: black_000000 at
        // night, white_f8f8f8 otherwise.
        if (NightModeUtil.isNightMode()){
            recyclerView.addItemDecoration(RecyclerDecorationHelper(resources.getDimensionPixelSize(
                R.dimen.dp_10), resources.getColor(R.color.black_000000)))
        }else{
            recyclerView.addItemDecoration(RecyclerDecorationHelper(resources.getDimensionPixelSize(
                R.dimen.dp_10), resources.getColor(R.color.white_f8f8f8)))
        }
        recyclerView.setHasFixedSize(true)
        mHideAdapter.setCancelHideListener {
            // A null item is ignored, so cancelHide only ever gets a real item.
            if (it != null) {
                mPresenter.cancelHide(it)
            }
        }
    }


    override fun showGratisClassList(list: ArrayList<ItemGratisClassBean>) {
        mHideAdapter.setNewData(list)
    }

    /**
     * The view is inflated with no parent, so root layout params from the XML are not applied.
     */
    override fun showNoCourseLayout() {
        val view = LayoutInflater.from(mActivity).inflate(R.layout.null_hide_course, null)
        // The data is cleared before the empty view is set, so the empty view is shown even if old
        // rows were still present.
        mHideAdapter.setNewData(arrayListOf())
        mHideAdapter.setEmptyView(view)
    }
}
