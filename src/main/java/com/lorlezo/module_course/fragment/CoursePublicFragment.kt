/*
 * Shows a list of public courses and runs an unlock-by-rating flow for them. The presenter fills
 * the list through showPublicCourseList and asks for the unlock dialog through
 * showUnlockingDialog, while the adapter's three click callbacks go back to the presenter.
 * Clicking the dialog saves a timestamp and opens the app's market page. When the fragment
 * resumes, it reports the stored course to the presenter only if more than 5000 ms have passed.
 * String events from EventBus make the presenter refresh.
 */
package com.lorlezo.module_course.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemFreeOrBoutiqueCourse
import com.lorlezo.lib_model.dialog.PositiveUnlockDialog
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_course.R
import com.lorlezo.module_course.adapter.CoursePublicListAdapter
import com.lorlezo.module_course.contract.CoursePublicContract
import com.lorlezo.module_my.presenter.CoursePublicPresenter
import org.greenrobot.eventbus.Subscribe

class CoursePublicFragment : BasePresenterFragment<String, CoursePublicContract.View, CoursePublicContract.Presenter>() ,CoursePublicContract.View{
    var mRecyclerView: RecyclerView? = null
    /**
     * Created eagerly and returned by getPresenter, so the base class and this fragment work with
     * the same presenter instance.
     */
    var mPresenter = CoursePublicPresenter()
    /**
     * Assigned only in initView, so calling showPublicCourseList or adapterRefresh before initView
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: CoursePublicListAdapter
    companion object {
        fun newInstance(): CoursePublicFragment {
            val fragment = CoursePublicFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
    override fun getPresenter(): IPresenter<CoursePublicContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.layout_recycler_view
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        super.initView()
        mRecyclerView =mView.findViewById(R.id.recycler_view)
        mAdapter = CoursePublicListAdapter()
        mRecyclerView?.layoutManager = LinearLayoutManager(mActivity)
        mRecyclerView?.adapter = mAdapter
        mAdapter.setEmptyView(showLogoNullDataView("暂无课程"))
        // Each row callback just passes its item on to the presenter, which decides what the click
        // does.
        mAdapter.setTopClickListener {
            mPresenter.onItemTopClick(it)
        }
        mAdapter.setBottomClickListener {
            mPresenter.onItemBottomClick(it)
        }
        mAdapter.setOrderClickListener {
            mPresenter.onOrderBottomClick(it)
        }
    }

    override fun showPublicCourseList(list: List<ItemFreeOrBoutiqueCourse>) {
        mAdapter.setNewData(list)
    }

    /**
     * The course whose dialog was shown last; onResume dereferences it with !!, and the market
     * flow that sets isPraiseShare can only start from a dialog created after this is assigned.
     */
    var itemFreeOrBoutiqueCourse:ItemFreeOrBoutiqueCourse? = null
    var isPraiseShare = false
    var positiveUnlockDialog:PositiveUnlockDialog? = null
    @SuppressLint("CheckResult")
    override fun showUnlockingDialog(itemFreeOrBoutiqueCourse: ItemFreeOrBoutiqueCourse?) {
        // Does nothing if the item is null, if cate_id is empty, or if the user is not logged in.
        if (itemFreeOrBoutiqueCourse != null && !TextUtils.isEmpty(itemFreeOrBoutiqueCourse.cate_id)) {
            if (UserUtils.isLogin()) {
                this.itemFreeOrBoutiqueCourse = itemFreeOrBoutiqueCourse
                positiveUnlockDialog =  PositiveUnlockDialog(mActivity, itemFreeOrBoutiqueCourse.unlock_img,itemFreeOrBoutiqueCourse.praise_title_a,itemFreeOrBoutiqueCourse.praise_title_b)
                positiveUnlockDialog?.show()
                // Layout params are reset after show(), and reset again in onConfigurationChanged
                // while the dialog is visible.
                positiveUnlockDialog?.resetLayoutParams()
                positiveUnlockDialog?.setOnClickListener {
                    goApplicationMarket()
                }
            }
        }
    }

    override fun closeDialogInUi(content: String) {
        // Hiding is posted to the UI thread, but showError runs at once on the calling thread, so
        // the error can appear before the dialog is gone.
        mActivity.runOnUiThread {
            hideDialog()
        }
        if (content.isNotEmpty()) {
            showError(content)
        }
    }

    private fun goApplicationMarket() {
        try {
            isPraiseShare = true
            // The timestamp is persisted; onResume compares against this stored value, not against
            // a field.
            SPUtils.getInstance().put("praise_share_time", TimeUtils.getNowMills())
            val uri: Uri = Uri.parse("market://details?id=" + AppUtils.getAppPackageName())
            val intent = Intent(Intent.ACTION_VIEW, uri)
            if (Build.MODEL == "Redmi 8A") {
                intent.setPackage("com.xiaomi.market")
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // If no activity handles the market URI, startActivity throws; the catch shows a toast
            // and clears isPraiseShare, so onResume reports nothing.
            startActivity(intent)
        } catch (e: Exception) {
            ToastUtils.showShort("请下载应用宝进行好评解锁!")
            isPraiseShare = false
        }
    }

    override fun onResume() {
        super.onResume()
        if (isPraiseShare) {
            // For example, a return after 3000 ms keeps the flag set so a later resume can still
            // report, while a return after 6000 ms reports once and clears the flag.
            if (TimeUtils.getNowMills() - SPUtils.getInstance().getLong("praise_share_time") > 5000) {
                isPraiseShare = false
                mPresenter.addPraiseShare(itemFreeOrBoutiqueCourse!!)
            }
        }
    }

    override fun adapterRefresh() {
        mAdapter.notifyDataSetChanged()
    }


    @Subscribe
    fun onEvent(event: String) {
        when (event) {
            "video_market_unlock",
            "COURSE_BUY_REFRESH" -> {
                mPresenter.refresh()
            }
        }
    }

    override fun onDestroyView() {
        // Detaching the adapter and layout manager lets go of the old view tree, while the
        // fragment and mAdapter outlive it.
        mRecyclerView?.adapter = null
        mRecyclerView?.layoutManager = null
        mRecyclerView = null
        super.onDestroyView()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if(positiveUnlockDialog != null && positiveUnlockDialog?.isShowing!!){
            positiveUnlockDialog?.apply {
                resetLayoutParams()
            }
        }
    }
}
