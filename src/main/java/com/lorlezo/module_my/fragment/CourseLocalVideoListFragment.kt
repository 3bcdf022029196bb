/*
 * Shows the locally stored course videos of one category in a RecyclerView. One of three adapters
 * is chosen once in initView from the host activity's "is_chapter" extra, and every later call
 * goes to that adapter through a when on type. The presenter pushes data, edit mode and selection
 * text in through the View methods, while adapter callbacks send detail clicks and selection
 * counts back to it. Deletion runs from the throttled delete button through the HintDialog confirm
 * to onButtonClick, which gives the presenter the adapter's list for the "cate_name" extra;
 * EventBus string and collect events refresh the active adapter.
 */
package com.lorlezo.module_my.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.hyphenate.util.DensityUtil
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.Event.VideoCollectEvent
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.bean.course.ItemVideoThreeBean
import com.lorlezo.lib_model.bean.course.ItemVideoTwoBean
import com.lorlezo.lib_model.dialog.HintDialog
import com.lorlezo.module_course.R
import com.lorlezo.module_course.adapter.CourseVideoOneListAdapter
import com.lorlezo.module_course.adapter.CourseVideoThreeListAdapter
import com.lorlezo.module_course.adapter.CourseVideoTwoListAdapter
import com.lorlezo.module_course.contract.CourseLocalVideoListContract
import com.lorlezo.module_my.presenter.CourseLocalVideoListPresenter
import com.wind.me.xskinloader.SkinManager
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_course_local_video_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements HintDialog.ConfrimButtonListener so that the dialog built in initView with this as
 * its listener calls back onButtonClick on confirm.
 */
class CourseLocalVideoListFragment : BasePresenterFragment<String, CourseLocalVideoListContract.View, CourseLocalVideoListContract.Presenter>(),
        CourseLocalVideoListContract.View, HintDialog.ConfrimButtonListener {

    lateinit var mLinearLayoutManager: LinearLayoutManager
    /**
     * Created with the fragment and handed to the base class through getPresenter.
     */
    var mPresenter = CourseLocalVideoListPresenter()
    /**
     * All three adapters exist from construction, but only the one matching type is attached to
     * the list and driven; the other two stay empty.
     */
    var mThreeAdapter = CourseVideoThreeListAdapter(arrayListOf())
    var mTwoAdapter = CourseVideoTwoListAdapter(arrayListOf())
    var mOneAdapter = CourseVideoOneListAdapter()
    /**
     * These lateinit views are assigned in initRecyclerView, so touching them before initView has
     * run throws.
     */
    lateinit var footerView: View
    lateinit var emptyView: View
    lateinit var mHintDialog: HintDialog
    // list depth from the "is_chapter" extra: 0 one level, 1 two levels, 2 three levels
    var type = 0

    override fun getPresenter(): IPresenter<CourseLocalVideoListContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_course_local_video_list
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        super.initView()
        mHintDialog = HintDialog(mActivity, this)
        // type must be set before initRecyclerView and setOnClickListener, because both branch on
        // it; a value outside 0..2 attaches no adapter and turns every when in this class into a
        // no-op.
        type = getIntent().getStringExtra("is_chapter")!!.toInt()
        initRecyclerView()
        setOnClickListener()
    }

    private fun initRecyclerView() {
        // Inflated without a parent because the adapter attaches them as its footer and empty
        // views.
        footerView = layoutInflater.inflate(R.layout.footer_no_more_data, null)
        emptyView = layoutInflater.inflate(R.layout.null_data_course, null)
        val tvContent1: TextView = emptyView.findViewById(R.id.tv_content_1)
        // These texts become visible only after the first data delivery, when the showXVideoData
        // methods swap this view in as the empty view.
        tvContent1.text = "暂无视频"
        val tvContent2: TextView = emptyView.findViewById(R.id.tv_content_2)
        tvContent2.text = "赶紧去下载吧"
        mLinearLayoutManager = LinearLayoutManager(mActivity)
        recyclerView.layoutManager = mLinearLayoutManager
        when (type) {
            0 -> {
                recyclerView.adapter = mOneAdapter
                mOneAdapter.addFooterView(footerView)
                // Until the presenter delivers data, the adapter shows the view returned by
                // showNullDataView().
                mOneAdapter.emptyView = showNullDataView()
            }
            1 -> {
                recyclerView.adapter = mTwoAdapter
                mTwoAdapter.addFooterView(footerView)
                mTwoAdapter.emptyView = showNullDataView()
            }
            2 -> {
                recyclerView.adapter = mThreeAdapter
                mThreeAdapter.addFooterView(footerView)
                mThreeAdapter.emptyView = showNullDataView()
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun setOnClickListener() {
        when (type) {
            0 -> {
                // -1 fills the indices a one-level list lacks, so the presenter gets the same
                // four-argument call for every depth; the two-level branch passes -1 only for the
                // last index.
                mOneAdapter.setVideoDetailsClickListener { index, data ->
                    mPresenter.goToVideoDetails(index, -1, -1, data)
                }
                // 选择变化（全选）
                mOneAdapter.setCheckChangeLis { checkSize ->
                    mPresenter.checkChange(checkSize)
                }
            }
            1 -> {
                mTwoAdapter.setVideoDetailsClickListener { index, position, data ->
                    mPresenter.goToVideoDetails(index, position, -1, data)
                }
                // The adapter reports a row position; scrolling it to offset 0 puts that row at
                // the top of the list.
                mTwoAdapter.setExpandListener{ position ->
                    mLinearLayoutManager.scrollToPositionWithOffset(position,0)
                }
                // 选择变化（全选）
                mTwoAdapter.setCheckChangeLis { checkSize ->
                    mPresenter.checkChange(checkSize)
                }
            }
            2 -> {
                // For the three-level list, all three indices are passed straight through with the
                // item.
                mThreeAdapter.setVideoDetailsClickListener { threeIndex, oneIndex, twoIndex, data ->
                    mPresenter.goToVideoDetails(threeIndex, oneIndex, twoIndex, data)
                }
                mThreeAdapter.setExpandListener{ position ->
                    mLinearLayoutManager.scrollToPositionWithOffset(position,0)
                }
                // 选择变化（全选）
                mThreeAdapter.setCheckChangeLis { checkSize ->
                    mPresenter.checkChange(checkSize)
                }
            }
        }
    }

    /**
     * Runs on confirm in mHintDialog, which initLocalClick shows only when the active adapter has
     * at least one checked item; the adapter builds the delete list from the host's "cate_name"
     * extra.
     */
    override fun onButtonClick() {
        when (type) {
            0 -> {
                val cateName = getIntent().getStringExtra("cate_name")
                mPresenter.deleteLocalVideo(mOneAdapter.getDownLoadList(cateName!!))
            }
            1 -> {
                val cateName = getIntent().getStringExtra("cate_name")
                mPresenter.deleteLocalVideo(mTwoAdapter.getDownLoadList(cateName!!))
            }
            2 -> {
                val cateName = getIntent().getStringExtra("cate_name")
                mPresenter.deleteLocalVideo(mThreeAdapter.getDownLoadList(cateName!!))
            }
        }
    }

    override fun isFromLocal(isFromLocal: Boolean) {
        when (type) {
            0 -> mOneAdapter.isFromLocal(isFromLocal)
            1 -> mTwoAdapter.isFromLocal(isFromLocal)
            2 -> mThreeAdapter.isFromLocal(isFromLocal)
        }
    }

    @SuppressLint("CheckResult")
    override fun initLocalClick() {
        tv_delete.text = "删除"
        // throttleFirst lets the first click through and drops the rest for 300 ms, e.g. clicks at
        // 0, 100 and 350 ms pass only at 0 and 350.
        RxView.clicks(tv_delete).
                throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    when (type) {
                        // With nothing checked the click returns early and no dialog appears.
                        0 -> if (mOneAdapter.getCheckSize() == 0) return@subscribe
                        1 -> if (mTwoAdapter.getCheckSize() == 0) return@subscribe
                        2 -> if (mThreeAdapter.getCheckSize() == 0) return@subscribe
                    }
                    mHintDialog.show()
                    mHintDialog.setContent("您确要删除选中的视频吗？")
                    // Set after show() so the width applies to the window being shown: 270 dp
                    // becomes pixels via DensityUtil, about 810 px at density 3.0, with height
                    // wrapping content.
                    mHintDialog.window?.setLayout(DensityUtil.dip2px(mActivity, 270f), ViewGroup.LayoutParams.WRAP_CONTENT)
                }
        RxView.clicks(rl_check).
                throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    when (type) {
                        0 -> {
                            mOneAdapter.setCheckAll()
                            // The icon is picked from isSelectAll() after setCheckAll() has run,
                            // so it shows the adapter's resulting state, not just that a click
                            // happened.
                            if (mOneAdapter.isSelectAll()) {
                                SkinManager.get().setViewBackground(cb_all, R.drawable.icon_select_yes)
                            } else {
                                SkinManager.get().setViewBackground(cb_all, R.drawable.icon_select_no)
                            }
                        }
                        1 -> {
                            mTwoAdapter.setCheckAll()
                            if (mTwoAdapter.isSelectAll()) {
                                SkinManager.get().setViewBackground(cb_all, R.drawable.icon_select_yes)
                            } else {
                                SkinManager.get().setViewBackground(cb_all, R.drawable.icon_select_no)
                            }
                        }
                        2 -> {
                            mThreeAdapter.setCheckAll()
                            if (mThreeAdapter.isSelectAll()) {
                                SkinManager.get().setViewBackground(cb_all, R.drawable.icon_select_yes)
                            } else {
                                SkinManager.get().setViewBackground(cb_all, R.drawable.icon_select_no)
                            }
                        }
                    }
                }
    }

    override fun showDeleteSuccess() {
        // Leaves edit mode visually and resets the select-all icon, then posts a string that
        // matches one of the events videoListEvent refreshes on.
        ll_edit.visibility = View.GONE
        SkinManager.get().setViewBackground(cb_all, R.drawable.icon_select_no)
        EventBus.getDefault().post("video_local_delete_success")
    }

    override fun showThreeVideoData(list: ArrayList<ItemVideoThreeBean>, isLive: Boolean, cateId: String?) {
        // The live flag and category id are set before setNewData so they are in place when the
        // new rows are bound.
        mThreeAdapter.setIsLive(isLive)
        mThreeAdapter.setCateId(cateId)
        mThreeAdapter.setNewData(list)
        // Replaces the placeholder from initRecyclerView with the emptyView whose texts were set
        // there.
        mThreeAdapter.emptyView = emptyView
    }

    override fun showTwoVideoData(list: ArrayList<ItemVideoTwoBean>, isLive: Boolean, cateId: String?) {
        mTwoAdapter.setIsLive(isLive)
        mTwoAdapter.setCateId(cateId)
        mTwoAdapter.setNewData(list)
        mTwoAdapter.emptyView = emptyView
    }

    override fun showOneVideoData(list: ArrayList<ItemVideoDetailsBean>, isLive: Boolean, cateId: String?) {
        mOneAdapter.setIsLive(isLive)
        mOneAdapter.setCateId(cateId)
        mOneAdapter.setNewData(list)
        mOneAdapter.emptyView = emptyView
    }

    /**
     * Extras are read from the host activity's intent, so "is_chapter" and "cate_name" must be
     * supplied by whoever starts that activity.
     */
    override fun getIntent(): Intent {
        return mActivity.intent
    }

    override fun showCheckSize(text: String) {
        tv_delete.text = text
        // Red text is applied through SkinManager for the selection text; showNoCheckSize uses
        // black for the same button.
        SkinManager.get().setTextViewColor(tv_delete, R.color.red_f16e69)
    }

    override fun showNoCheckSize(text: String) {
        tv_delete.text = text
        SkinManager.get().setTextViewColor(tv_delete, R.color.black_000000)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun videoListEvent(event: String) {
        // Any of the three strings triggers only a full rebind of the current adapter data;
        // nothing is reloaded from the presenter here, and other strings are ignored.
        if (event == "video_list_data_changes" || event == "video_down_delete_success" || event == "video_local_delete_success") {
           when (type) {
                0 -> mOneAdapter.notifyDataSetChanged()
                1 -> mTwoAdapter.notifyDataSetChanged()
                2 -> mThreeAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun showEdit(isEdit: Boolean) {
        when (type) {
            0 -> mOneAdapter.setIsEdit(isEdit)
            1 -> mTwoAdapter.setIsEdit(isEdit)
            2 -> mThreeAdapter.setIsEdit(isEdit)
        }
        // The bottom edit bar follows the same flag the adapter receives, so both switch together.
        ll_edit.visibility = if(isEdit)View.VISIBLE else View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun videoCollectEvent(event: VideoCollectEvent) {
        when (type) {
            0 -> mOneAdapter.collectChangeEvent(event.mediaId, event.isCollect)
            1 -> mTwoAdapter.collectChangeEvent(event.mediaId, event.isCollect)
            2 -> mThreeAdapter.collectChangeEvent(event.mediaId, event.isCollect)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Setting the adapter again makes RecyclerView drop its current item views and lay out
        // anew, so rows are rebound under the new configuration.
        when (type) {
            0 -> recyclerView.adapter = mOneAdapter
            1 -> recyclerView.adapter = mTwoAdapter
            2 -> recyclerView.adapter = mThreeAdapter
        }
    }

}
