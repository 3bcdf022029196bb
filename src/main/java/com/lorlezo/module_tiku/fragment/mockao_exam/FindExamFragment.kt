/*
 * Shows a pull-to-refresh list of mock exams and decides what a tap on each one does. A locked
 * exam opens a shop page, a WeChat service card or a share dialog. An unlocked exam opens only
 * inside its start-to-end window. The presenter pushes lists into setData and tells the fragment
 * when refresh or load-more has finished so the spinners stop. Unlocking is a chain of steps: a
 * tap sets currentItem, a share option sets currentSharType, and a successful share sends both to
 * the presenter's unLock.
 */
package com.lorlezo.module_tiku.fragment.mockao_exam

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.adapter.AdapterFindExam
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.FindExamData
import com.lorlezo.lib_model.util.ShareUtils
import com.lorlezo.lib_model.util.WxTeacherServiceUtil
import com.lorlezo.lib_model.widget.CommonPopBuilder
import com.lorlezo.lib_model.widget.CommonPopWindow
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.contract.FindExamContract
import com.lorlezo.module_tiku.presenter.FindExamPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.fragment_find_exam.*

import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

class FindExamFragment : BasePresenterFragment<String, FindExamContract.View, FindExamContract.Presenter>(), FindExamContract.View, CommonPopBuilder.ViewClickListener, OnRefreshListener, OnLoadMoreListener {
    /**
     * Built on the first locked-item tap and reused for every later one.
     */
    var shareDialog: CommonPopWindow? = null
    var mPresenter = FindExamPresenter()
    var mAdapter = AdapterFindExam()
    private var mList = ArrayList<FindExamData>()
    /**
     * The last tapped exam. The share callbacks read it when the share result arrives, not when
     * sharing starts.
     */
    private var currentItem: FindExamData? = null
    /**
     * Channel code sent with the unlock request: "1" for QQ, "2" for WeChat friend, "3" for WeChat
     * moments. It stays empty until a share option is chosen.
     */
    private var currentSharType = ""
    override fun getPresenter(): IPresenter<FindExamContract.View> = mPresenter
    override fun initLayoutId(): Int = R.layout.fragment_find_exam
    override fun initView() {
        super.initView()
        find_exam_recycle.layoutManager = LinearLayoutManager(mActivity)
        find_exam_recycle.adapter = mAdapter
        find_exam_recycle.setHasFixedSize(true)
        mAdapter.setOnItemClickListener { adapter, view, i ->
            currentItem = mList[i]
            // Only "0" counts as locked. Any other value, null included, goes to the date check.
            if (currentItem?.is_unlock == "0") {
                // A locked exam bound to a goods item opens its shop page instead of sharing
                if (currentItem?.service_id != "0" && !currentItem?.service_id.isNullOrEmpty()) {
                    ARouter.getInstance().build("/find/ShopDetailActivity")
                            .withInt("is_shop", 1)
                            .withString("goods_id", mList[i].service_id).navigation()
                    return@setOnItemClickListener
                }
                // Share type "10" shows a WeChat service card built from the item's image, number
                // and down_time. Every other type asks the user to share instead.
                if (currentItem?.share_type == "10") {
                    WxTeacherServiceUtil.showWxService(mActivity, currentItem?.share_img, currentItem?.wx_number, currentItem?.down_time)
                } else {
                    showShareDialog()
                }
            } else {
                val currentTime = System.currentTimeMillis()
                LogUtils.d(currentItem?.explain)
                // Both dates are read as local time in the pattern "yyyy-MM-dd HH:mm:ss", e.g.
                // "2020-05-01 09:00:00". A toast appears before the start or after the end; inside
                // that window the exam's paper opens on its introduction.
                if (parseTime(currentItem?.date_start!!) > currentTime) {
                    ToastUtils.showShort("该模考尚未开始")
                } else if (parseTime(currentItem?.date_end!!) < currentTime) {
                    ToastUtils.showShort("该模考已结束")
                } else {
                    ARouter.getInstance().build("/tiku/FindExamIntroduceActivity")
                            .withString("sheet_id", mList[i].exam_id).navigation()
                }
            }
        }
        // The fragment is its own listener, so onRefresh and onLoadMore below are the handlers.
        find_exam_refresh.setOnRefreshListener(this)
        find_exam_refresh.setOnLoadMoreListener(this)
    }

    override fun initData() {
        mPresenter.getExamList()
    }

    /**
     * Replaces the list instead of appending to it. Items from an earlier call are dropped, so
     * each call must carry everything to be shown.
     */
    override fun setData(list: ArrayList<FindExamData>) {
        mList.clear()
        mList.addAll(list)
        // The adapter is given mList itself, so its positions always line up with mList in the
        // click handler.
        mAdapter.setNewData(mList)
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Returns epoch milliseconds, read in the device's default time zone. For example, "2020-05-01
     * 09:00:00" gives the instant 9 a.m. local time on that day.
     */
    private fun parseTime(time: String): Long {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        sdf.format(System.currentTimeMillis())
        val nowTime: Date = sdf.parse(time)
        return nowTime.time
    }

    @SuppressLint("CheckResult")
    override fun getChildView(popupWindow: PopupWindow, view: View, mLayoutResId: Int) {
        RxView.clicks(view!!.findViewById<View>(R.id.tv_cancel)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            popupWindow?.dismiss()
        }
        RxView.clicks(view.findViewById<LinearLayout>(R.id.ll_wx_friend)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            shareWXAndQQ(ShareUtils.SHARE_TYPE.WEIXIN)
            popupWindow?.dismiss()
        }
        RxView.clicks(view.findViewById<LinearLayout>(R.id.ll_wx_around)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            shareWXAndQQ(ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE)
            popupWindow?.dismiss()
        }
        RxView.clicks(view.findViewById<LinearLayout>(R.id.ll_qq_class)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            shareWXAndQQ(ShareUtils.SHARE_TYPE.QQ)
            popupWindow?.dismiss()
        }
    }

    /**
     * Shows the popup pinned to the bottom of ll_layout with the background dimmed to 0.6. Touches
     * outside it do not close it.
     */
    private fun showShareDialog() {
        if (shareDialog == null) {
            shareDialog = CommonPopBuilder()
                    .setView(R.layout.pop_share_wx_qq)
                    .setBackgroundDrawable(BitmapDrawable())
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setViewOnClickListener(this)
                    .setOutsideTouchable(false)
                    .setBackgroundDarkEnable(true)
                    .setBackgroundAlpha(0.6f)
                    .setTitle("分享可解锁该模拟卷")
                    .setSonTitle("")
                    .build(mActivity)
        }
        shareDialog?.showAtLocation(ll_layout, Gravity.BOTTOM, 0, 0)
    }


    /**
     * Only a successful share triggers an unlock. Errors and cancels just show a toast.
     */
    private val mShareListener = object : ShareUtils.ShareListener {
        override fun onReuslt(type: ShareUtils.SHARE_TYPE) {
            ToastUtils.showShort("分享成功")
            // Sends the exam_id of whichever item is current when the result arrives, together
            // with the channel set in shareWXAndQQ.
            mPresenter.unLock(currentItem?.exam_id!!, currentSharType)
        }

        override fun onError(type: ShareUtils.SHARE_TYPE, p1: Throwable) {
            ToastUtils.showShort("分享失败")
        }

        override fun onCancel(type: ShareUtils.SHARE_TYPE) {
            ToastUtils.showShort("分享取消")
        }
    }

    /**
     * Records the channel code before starting the share, so the success callback can send it.
     * share_desc serves as both title and text. Any other share type does nothing and leaves the
     * code unchanged.
     */
    private fun shareWXAndQQ(v: ShareUtils.SHARE_TYPE) {
        when (v) {
            ShareUtils.SHARE_TYPE.QQ -> {
                currentSharType = "1"
                ShareUtils.shareQQ(mActivity as Activity, currentItem?.share_desc, currentItem?.share_desc, currentItem?.share_img, currentItem?.share_url, mShareListener)
            }
            ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE -> {
                currentSharType = "3"
                ShareUtils.shareWeiXinCircle(mActivity as Activity, currentItem?.share_desc, currentItem?.share_desc, currentItem?.share_img, currentItem?.share_url, mShareListener)
            }
            ShareUtils.SHARE_TYPE.WEIXIN -> {
                currentSharType = "2"
                ShareUtils.shareWeiXin(mActivity as Activity, currentItem?.share_desc, currentItem?.share_desc, currentItem?.share_img, currentItem?.share_url, mShareListener)
            }
            else -> {
            }
        }
    }

    override fun unLockSuccess() {

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPresenter.refreshData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        mPresenter.loadMoreData()
    }

    /**
     * Ends the pull-down animation started by onRefresh.
     */
    override fun refreshSuccess() {
        find_exam_refresh.finishRefresh()
    }

    /**
     * Ends the footer animation started by onLoadMore.
     */
    override fun loadMoreSuccess() {
        find_exam_refresh.finishLoadMore()
    }
}
