/*
 * Shows a list of mock exams and decides what a tap does from the item's lock flag and its start
 * and end times. The list held by mList is shared with the adapter, and setData replaces its
 * contents. A locked item opens a shop page, a WeChat service popup or a share popup. A completed
 * share asks the presenter to unlock the exam using currentItem and currentSharType, so both must
 * already be set when the share callback runs. Vertical scroll direction is reported to an
 * optional outside ScrollListener from two separate sources.
 */
package com.lorlezo.module_tiku.fragment

import android.annotation.SuppressLint
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.adapter.AdapterFindExam
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.FindExamData
import com.lorlezo.lib_model.util.ShareUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.util.WxTeacherServiceUtil
import com.lorlezo.lib_model.widget.CommonPopBuilder
import com.lorlezo.lib_model.widget.CommonPopWindow
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.contract.HomeExamTestContract
import com.lorlezo.module_tiku.presenter.HomeExamTestPresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

class HomeExamTestFragment : BasePresenterFragment<String, HomeExamTestContract.View, HomeExamTestContract.Presenter>(),
        HomeExamTestContract.View, CommonPopBuilder.ViewClickListener, OnRefreshListener, OnLoadMoreListener {


    /**
     * The item last tapped by a logged-in user. The share methods and mShareListener read it
     * later, so it must stay the same until the share result arrives.
     */
    private var currentItem: FindExamData? = null
    /**
     * Built the first time it is needed and reused afterwards, so its layout and title are fixed
     * after the first build.
     */
    var shareDialog: CommonPopWindow? = null

    var mPresenter = HomeExamTestPresenter()
    var mAdapter = AdapterFindExam()
    private var mScrollListener: ScrollListener? = null


    override fun getPresenter(): IPresenter<HomeExamTestContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_home_find_exam
    }

    /**
     * The adapter receives this same list instance in setData, so a click position indexes
     * straight into it.
     */
    private var mList: ArrayList<FindExamData> = arrayListOf()
    override fun initView() {
        super.initView()
        requireView().findViewById<RecyclerView>(R.id.find_exam_recycle).layoutManager = LinearLayoutManager(mActivity)
        requireView().findViewById<RecyclerView>(R.id.find_exam_recycle).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.find_exam_recycle).setHasFixedSize(true)
        //Item点击监听
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (UserUtils.isLogin()) {
                currentItem = mList[position]
                // Locked branch: a service_id that is neither "0" nor empty wins. Otherwise
                // share_type "10" shows the WeChat service popup, and any other share_type shows
                // the share popup.
                if (currentItem?.is_unlock == "0") {
                    if (currentItem?.service_id != "0" && currentItem?.service_id?.isNotEmpty() == true) {
                        ARouter.getInstance().build("/find/ShopDetailActivity").withInt("is_shop", 1).withString("goods_id", mList[position].service_id).navigation()
                    } else {
                        if (currentItem?.share_type == "10") {
                            WxTeacherServiceUtil.showWxService(mActivity,
                                    currentItem?.share_img,
                                    currentItem?.wx_number,
                                    currentItem?.down_time)
                        } else {
                            showShareDialog()
                        }
                    }
                } else {
                    val currentTime = System.currentTimeMillis()
                    LogUtils.d(currentItem?.explain)
                    // date_end and date_start must be non-null strings in the "yyyy-MM-dd
                    // HH:mm:ss" form that parseTime expects. If the start time is still ahead of
                    // now, neither branch runs and the tap has no visible effect.
                    val endTime = parseTime(currentItem?.date_end!!)
                    // The toast shows after the end time; an exam that has started and not
                    // ended opens on its paper's introduction, as in FindExamFragment.
                    if (endTime < currentTime) {
                        ToastUtils.showShort("该模考已结束")
                    } else if (parseTime(currentItem?.date_start!!) <= currentTime) {
                        ARouter.getInstance().build("/tiku/FindExamIntroduceActivity")
                                .withString("sheet_id", mList[position].exam_id).navigation()
                    }
                }
            }
        }

        // Pull-to-refresh is turned off. Load-more is turned on but immediately put into the
        // no-more-data state, so the footer shows that state from the start.
        requireView().findViewById<SmartRefreshLayout>(R.id.find_exam_refresh).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.find_exam_refresh).setEnableLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.find_exam_refresh).finishLoadMoreWithNoMoreData()

        requireView().findViewById<RecyclerView>(R.id.find_exam_recycle).addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // dy is positive when the finger swipes up and content moves away from the
                        // top, which reports 1. Negative dy reports 0, and dy == 0 reports nothing.
                        // These are the same codes the touch listener uses.
                        if (dy > 0) {
                            LogUtils.d("==========下=========")
                            if (mScrollListener != null) {
                                mScrollListener!!.onScrollListener(1)
                            }
                        } else if (dy < 0) {
                            LogUtils.d("==========上=========")
                            if (mScrollListener != null) {
                                mScrollListener!!.onScrollListener(0)
                            }
                        }
                    }
                })
        // Returns false so the touch is not consumed, and the refresh layout handles it as usual.
        requireView().findViewById<SmartRefreshLayout>(R.id.find_exam_refresh).setOnTouchListener {
            _, _ ->
            LogUtils.d("====find_exam_refresh======setOnTouchListener=========")
            return@setOnTouchListener false
        }
        //RecyclerView 手指滑动方向监听
        requireView().findViewById<RecyclerView>(R.id.find_exam_recycle).setOnTouchListener(object : View.OnTouchListener {
            // These values live on the listener object, so startX and startY survive from
            // ACTION_DOWN to ACTION_UP.
            var startX = 0f
            var offsetX = 0f
            var startY = 0f
            var offsetY = 0f
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        startX = event.x
                        startY = event.y
                    }
                    MotionEvent.ACTION_UP -> {
                        offsetX = event.x - startX
                        offsetY = event.y - startY
                        if (Math.abs(offsetX) <= Math.abs(offsetY)) {
                            if (offsetY < -5) {
                                if (mScrollListener != null) {
                                    mScrollListener!!.onScrollListener(1)
                                }
                            } else if (offsetY > 5) {
                                if (mScrollListener != null) {
                                    mScrollListener!!.onScrollListener(0)
                                }
                            }
                        }
                    }
                }
                // Returning false lets the RecyclerView still receive the touch and scroll
                // normally.
                return false
            }
        })
    }


    override fun initData() {
        mPresenter.getExamList()
    }

    /**
     * Copies the items into mList instead of keeping the caller's list, then gives the adapter
     * mList and redraws everything.
     */
    override fun setData(list: ArrayList<FindExamData>) {
        mList.clear()
        mList.addAll(list)
        mAdapter.setNewData(mList)
        mAdapter.notifyDataSetChanged()
    }

    /**
     * 时间转化
     */
    private fun parseTime(time: String): Long {
        // Creates a new formatter on every call, using the device's default time zone and locale.
        // Text that does not match the pattern makes parse throw a ParseException. The result is
        // milliseconds since the epoch, which compares directly with System.currentTimeMillis().
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val date = simpleDateFormat.parse(time)
        return date.time
    }

    @SuppressLint("CheckResult")
    override fun getChildView(mPopupWindow: PopupWindow, view: View, mLayoutResId: Int) {

        // Each button ignores further clicks for 300 ms after one is handled. Each share button
        // starts its share before closing the popup, and cancel only closes it.
        RxView.clicks(view?.findViewById<View>(R.id.tv_cancel)!!).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe { mPopupWindow?.dismiss() }

        RxView.clicks(view.findViewById<View>(R.id.ll_wx_friend)!!).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    shareWXAndQQ(ShareUtils.SHARE_TYPE.WEIXIN)
                    mPopupWindow?.dismiss()
                }
        RxView.clicks(view.findViewById<View>(R.id.ll_wx_around)!!).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    shareWXAndQQ(ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE)
                    mPopupWindow?.dismiss() }

        RxView.clicks(view.findViewById<View>(R.id.ll_qq_class)!!).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    shareWXAndQQ(ShareUtils.SHARE_TYPE.QQ)
                    mPopupWindow?.dismiss()
                }

    }

    /**
     * pop弹框
     */
    private fun showShareDialog() {
        // The builder passes this fragment as the click listener, so getChildView wires the
        // popup's buttons when the popup is built.
        if (shareDialog == null) {
            val builder = CommonPopBuilder()
                    .setView(R.layout.pop_share_wx_qq)
                    .setBackgroundDrawable(BitmapDrawable())
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setViewOnClickListener(this)
                    .setOutsideTouchable(false)
                    .setBackgroundDarkEnable(true)
                    .setBackgroundAlpha(0.6f)
                    .setTitle("分享可解锁该模拟卷")
                    .setSonTitle("")
            shareDialog = builder.build(mActivity)
        }
        if (shareDialog != null) {
            // Opens at the bottom of the screen, anchored on ll_layout, and appears again on every
            // locked tap that reaches this method.
            shareDialog!!.showAtLocation(requireView().findViewById<LinearLayout>(R.id.ll_layout), Gravity.BOTTOM, 0, 0)
        }
    }

    // 分享回调
    private val mShareListener = object : ShareUtils.ShareListener {
        override fun onReuslt(type: ShareUtils.SHARE_TYPE) {
            ToastUtils.showShort("分享成功")
            mPresenter.unLock(currentItem?.exam_id!!, currentSharType)
        }

        override fun onError(type: ShareUtils.SHARE_TYPE, throwable: Throwable) {
            ToastUtils.showShort("分享失败")
        }

        override fun onCancel(type: ShareUtils.SHARE_TYPE) {
            ToastUtils.showShort("分享取消")
        }
    }
    /**
     * 1 QQ好友 2 微信好友 3 朋友圈
     */
    private var currentSharType = ""
    /**
     * 分享微信/QQ
     */
    private fun shareWXAndQQ(v: ShareUtils.SHARE_TYPE) {
        // Each branch sets currentSharType before calling ShareUtils, because the callback reads
        // it when it arrives. share_desc fills both of the first two text arguments, followed by
        // the image and the link.
        when (v) {
            // The type is set before each share call.
            ShareUtils.SHARE_TYPE.QQ -> {
                currentSharType = "1"
                ShareUtils.shareQQ(mActivity,
                        currentItem?.share_desc,
                        currentItem?.share_desc,
                        currentItem?.share_img,
                        currentItem?.share_url,
                        mShareListener)
            }
            ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE -> {
                currentSharType = "3"
                ShareUtils.shareWeiXinCircle(mActivity,
                        currentItem?.share_desc,
                        currentItem?.share_desc,
                        currentItem?.share_img,
                        currentItem?.share_url,
                        mShareListener)
            }
            ShareUtils.SHARE_TYPE.WEIXIN -> {
                currentSharType = "2"
                ShareUtils.shareWeiXin(mActivity,
                        currentItem?.share_desc,
                        currentItem?.share_desc,
                        currentItem?.share_img,
                        currentItem?.share_url,
                        mShareListener)
            }
            else -> {
            }
        }
    }

    override fun unLockSuccess() {
    }

    /**
     * Receives 1 for content moving up and 0 for content moving down, from both onScrolled and the
     * touch listener.
     */
    interface ScrollListener {
        fun onScrollListener(scrollUp: Int)
    }

    /**
     * Keeps a single listener and replaces any earlier one. Until one is set, direction reports
     * are dropped.
     */
    public fun setScrollListener(mScrollListener: ScrollListener) {
        this.mScrollListener = mScrollListener
    }


    /**
     * Hands the work to the presenter. refreshSuccess and loadMoreSuccess stop the matching
     * refresh layout animation.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPresenter.refreshData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        mPresenter.loadMoreData()
    }

    override fun refreshSuccess() {
        requireView().findViewById<SmartRefreshLayout>(R.id.find_exam_refresh).finishRefresh()
    }

    override fun loadMoreSuccess() {
        requireView().findViewById<SmartRefreshLayout>(R.id.find_exam_refresh).finishLoadMore()
    }


    // 登录和退出
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventCode(event: String) {
        when (event) {
            "login_success" -> {
                mPresenter.getExamList()
            }
            "logout_success" -> {
                mPresenter.getExamList()
            }
        }
    }

}
