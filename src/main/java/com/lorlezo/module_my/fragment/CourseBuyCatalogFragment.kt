/*
 * Shows a course's video catalog in one RecyclerView. It uses one of three prebuilt adapters, and
 * the presenter's type (0, 1 or 2) picks which one. The presenter drives the screen through the
 * contract View methods. initRecyclerView attaches the matching adapter and its click listeners,
 * showTopLecture and showBottomLecture add text lists above and below, and
 * showOne/Two/ThreeVideoData fill the rows. The active adapter holds which row is playing and
 * whether its animation runs; playUnlockedVideo and EventEnum events from EventBus change that
 * state. Every type-dependent method repeats the same switch on type and does nothing when the
 * type is outside 0..2.
 */
package com.lorlezo.module_my.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.Event.EventEnum
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.bean.course.ItemVideoThreeBean
import com.lorlezo.lib_model.bean.course.ItemVideoTwoBean
import com.lorlezo.lib_model.dialog.PickUpNewPeopleDialog
import com.lorlezo.lib_model.util.ShareUtils
import com.lorlezo.lib_model.util.ShareUtils.SHARE_TYPE
import com.lorlezo.lib_model.util.ShareUtils.ShareListener
import com.lorlezo.lib_model.util.WxTeacherServiceUtil
import com.lorlezo.lib_model.widget.CommonPopBuilder
import com.lorlezo.lib_model.widget.CommonPopWindow
import com.lorlezo.module_course.R
import com.lorlezo.module_course.adapter.CourseBuyOneListAdapter
import com.lorlezo.module_course.adapter.CourseBuyThreeListAdapter
import com.lorlezo.module_course.adapter.CourseBuyTwoListAdapter
import com.lorlezo.module_course.contract.CourseBuyCatalogContract
import com.lorlezo.module_course.fragment.CourseBuyFragment
import com.lorlezo.module_my.presenter.CourseBuyCatalogPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

/**
 * description:  课程购买页面目录页
 */
@Deprecated("课程目录使用H5展现方式")
class CourseBuyCatalogFragment : BasePresenterFragment<String, CourseBuyCatalogContract.View, CourseBuyCatalogContract.Presenter>()
        , CourseBuyCatalogContract.View
        , CommonPopBuilder.ViewClickListener {
    // Created with the fragment; its type field selects which adapter every type-switched method
    // below touches.
    var mPresenter: CourseBuyCatalogPresenter = CourseBuyCatalogPresenter()
    // Assigned in the init block further down. All three adapters always exist, but only the one
    // matching the type is attached to the list.
    var mOneAdapter: CourseBuyOneListAdapter
    var mTwoAdapter: CourseBuyTwoListAdapter
    var mThreeAdapter: CourseBuyThreeListAdapter
    // Set in initRecyclerView. The expand listeners registered there scroll through it, so they
    // only work after that call.
    lateinit var mLinearLayoutManager: LinearLayoutManager
    // Inflated in initView. initRecyclerView later installs it as the adapter's empty view,
    // replacing the network empty view set by showNowNetView.
    lateinit var mEmptyView: View
    // Built on the first showWxQQShare call and reused after that, so its click wiring happens
    // only once.
    var shareDialog: CommonPopWindow? = null
    // Used by all three catalog share methods. Only a successful share is reported to the
    // presenter through shareSuccess; errors and cancels just show a toast.
    private val mShareListener: ShareListener = object : ShareListener {
        override fun onReuslt(type: SHARE_TYPE) {
            ToastUtils.showShort("分享成功")
            mPresenter.shareSuccess()
        }

        override fun onError(type: SHARE_TYPE, arg1: Throwable) {
            ToastUtils.showShort("分享失败")
        }

        override fun onCancel(type: SHARE_TYPE) {
            ToastUtils.showShort("分享取消")
        }
    }

    // Used for the invite share from the pick-up dialog. It only shows toasts and never notifies
    // the presenter.
    private val mPickUpShareListener: ShareListener = object : ShareListener {
        override fun onReuslt(type: SHARE_TYPE) {
            ToastUtils.showShort("分享成功")
        }

        override fun onError(type: SHARE_TYPE, arg1: Throwable) {
            ToastUtils.showShort("分享失败")
        }

        override fun onCancel(type: SHARE_TYPE) {
            ToastUtils.showShort("分享取消")
        }
    }

    override fun getPresenter(): IPresenter<CourseBuyCatalogContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_course_buy_video_list
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        super.initView()
        // Both text lines are cleared so this empty view shows no message. showNowNetView then
        // sets the network empty view until initRecyclerView swaps this one in.
        mEmptyView = LayoutInflater.from(mActivity).inflate(R.layout.null_data_course, null)
        mEmptyView.findViewById<TextView>(R.id.tv_content_1).text = ""
        mEmptyView.findViewById<TextView>(R.id.tv_content_2).text = ""
        showNowNetView()
    }

    // Only 0, 1 and 2 attach an adapter; any other value leaves the list with a layout manager but
    // no adapter. setOnClickListener switches on mPresenter.type rather than on this argument, so
    // the two are expected to match.
    override fun initRecyclerView(type: Int) {
        mLinearLayoutManager = LinearLayoutManager(mActivity)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = mLinearLayoutManager
        setOnClickListener()
        when (type) {
            0 -> {
                view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = mOneAdapter
                mOneAdapter.emptyView = mEmptyView
            }
            1 -> {
                view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = mTwoAdapter
                mTwoAdapter.emptyView = mEmptyView
            }
            2 -> {
                view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = mThreeAdapter
                mThreeAdapter.emptyView = mEmptyView
            }
        }
    }

    override fun showTitle(title: String) {
    }

    // Each call builds a new nested vertical list with one row per string and adds it as an extra
    // header, so repeated calls stack headers rather than replace them.
    override fun showTopLecture(top: List<String>, type: Int) {
        val textList = RecyclerView(mActivity)
        textList.layoutManager = LinearLayoutManager(mActivity)
        textList.setHasFixedSize(true)
        textList.adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.footer_video_buy_list, top) {
            override fun convert(helper: BaseViewHolder, item: String?) {
                helper.setText(R.id.tv_content, item)
            }

        }
        when (type) {
            0 -> {
                mOneAdapter.addHeaderView(textList)
            }
            1 -> {
                mTwoAdapter.addHeaderView(textList)
            }
            2 -> {
                mThreeAdapter.addHeaderView(textList)
            }
        }
    }

    // Mirrors showTopLecture but adds the list as a footer; each call appends another footer.
    override fun showBottomLecture(top: List<String>, type: Int) {
        val textList = RecyclerView(mActivity)
        textList.layoutManager = LinearLayoutManager(mActivity)
        textList.setHasFixedSize(true)
        textList.adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.footer_video_buy_list, top) {
            override fun convert(helper: BaseViewHolder, item: String?) {
                helper.setText(R.id.tv_content, item)
            }

        }
        when (type) {
            0 -> {
                mOneAdapter.addFooterView(textList)
            }
            1 -> {
                mTwoAdapter.addFooterView(textList)
            }
            2 -> {
                mThreeAdapter.addFooterView(textList)
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun setOnClickListener() {
        when (mPresenter.type) {
            0 -> {
                mOneAdapter.setItemVideoClickListener { view, groupPosition, childPosition, item -> mPresenter.onItemVideoClick(item) }
            }
            1 -> {
                mTwoAdapter.setItemVideoClickListener { view, groupPosition, childPosition, item -> mPresenter.onItemVideoClick(item) }
                mTwoAdapter.setExpandListener {
                    mLinearLayoutManager.scrollToPositionWithOffset(it, 0)
                }

            }
            2 -> {
                mThreeAdapter.setItemVideoClickListener { view, groupPosition, childPosition, item -> mPresenter.onItemVideoClick(item) }
                mThreeAdapter.setExpandListener {
                    mLinearLayoutManager.scrollToPositionWithOffset(it, 0)
                }
            }
        }
    }

    // Play type and live flag are set before setNewData so the rows bound from the new list
    // already use them.
    override fun showThreeVideoData(list: ArrayList<ItemVideoThreeBean>, isLive: Boolean, playType: String?) {
        mThreeAdapter.setPlayType(playType)
        mThreeAdapter.setIsLive(isLive)
        mThreeAdapter.setNewData(list)
    }

    override fun showTwoVideoData(list: ArrayList<ItemVideoTwoBean>, isLive: Boolean, playType: String?) {
        mTwoAdapter.setPlayType(playType)
        mTwoAdapter.setIsLive(isLive)
        mTwoAdapter.setNewData(list)
    }

    override fun showOneVideoData(list: ArrayList<ItemVideoDetailsBean>, isLive: Boolean) {
        mOneAdapter.setIsLive(isLive)
        mOneAdapter.setNewData(list)
    }

    override fun getIntent(): Intent {
        return mActivity.intent
    }

    // Assumes the parent fragment is a CourseBuyFragment; the cast throws otherwise. The parent
    // plays by aliyun_id, while the adapter highlights by item.id. The posted string event pauses
    // the banner video so two players do not run at once.
    override fun playUnlockedVideo(item: ItemVideoDetailsBean) {
        (parentFragment as CourseBuyFragment).playUnlockedVideoH5(item.aliyun_id)
        EventBus.getDefault().post("shop_banner_video_pause")
        when (mPresenter.type) {
            0 -> {
                mOneAdapter.setPlayMediaId(item.id)
            }
            1 -> {
                mTwoAdapter.setPlayMediaId(item.id)
            }
            2 -> {
                mThreeAdapter.setPlayMediaId(item.id)
            }
        }
    }
    // Used by the EventBus handler; it only moves the playing highlight in the active adapter and
    // starts no playback.
    fun playUnlockedVideo(mediaId:String){
        when (mPresenter.type) {
            0 -> {
                mOneAdapter.setPlayMediaId(mediaId)
            }
            1 -> {
                mTwoAdapter.setPlayMediaId(mediaId)
            }
            2 -> {
                mThreeAdapter.setPlayMediaId(mediaId)
            }
        }
    }
    // The builder chain runs only while shareDialog is null; later calls just show the same window
    // at the bottom of ll_layout.
    override fun showWxQQShare() {
        if (shareDialog == null) {
            shareDialog = CommonPopBuilder()
                    .setView(R.layout.pop_share_wx_qq)
                    .setBackgroundDrawable(BitmapDrawable())
                    .setSize(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                    .setViewOnClickListener(this)
                    .setOutsideTouchable(false)
                    .setBackgroundDarkEnable(true)
                    .setBackgroundAlpha(0.6f)
                    .setTitle(mActivity.resources.getString(R.string.share_unlock_course))
                    .setSonTitle(mActivity.resources.getString(R.string.unlock_user_to_course_study))
                    .build(mActivity)
        }
        shareDialog?.showAtLocation(view!!.findViewById<LinearLayout>(R.id.ll_layout), Gravity.BOTTOM, 0, 0)
    }

    @SuppressLint("CheckResult")
    override fun getChildView(popwindow: PopupWindow, view: View, mLayoutResId: Int) {
        view!!.run {
            RxView.clicks(findViewById(R.id.tv_cancel)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                popwindow?.dismiss()
            }
            RxView.clicks(findViewById(R.id.ll_wx_friend)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                mPresenter.shareWXAndQQ(SHARE_TYPE.WEIXIN)
                popwindow?.dismiss()
            }
            RxView.clicks(findViewById(R.id.ll_wx_around)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                mPresenter.shareWXAndQQ(SHARE_TYPE.WEIXIN_CIRCLE)
                popwindow?.dismiss()
            }
            RxView.clicks(findViewById(R.id.ll_qq_class)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                mPresenter.shareWXAndQQ(SHARE_TYPE.QQ)
                popwindow?.dismiss()
            }
        }
    }

    // All three share callbacks route their result to mShareListener, so only these shares can
    // reach shareSuccess.
    override fun shareQQ(title: String?, content: String?, imgUrl: String?, url: String?) {
        ShareUtils.shareQQ(mActivity, title, content, imgUrl, url, mShareListener)
    }

    override fun shareWX(title: String?, content: String?, imgUrl: String?, url: String?) {
        ShareUtils.shareWeiXin(mActivity, title, content, imgUrl, url, mShareListener)
    }

    override fun shareWXCircle(title: String?, content: String?, imgUrl: String?, url: String?) {
        ShareUtils.shareWeiXinCircle(mActivity, title, content, imgUrl, url, mShareListener)
    }

    var mPickUpDialog: PickUpNewPeopleDialog? = null
    // A new dialog is built on every call and replaces the stored reference. Its share action
    // sends the video's invite link and share texts to WeChat, reporting through
    // mPickUpShareListener.
    override fun showPickUpNewPeople(videoDetailsBean: ItemVideoDetailsBean) {
        mPickUpDialog = PickUpNewPeopleDialog(mActivity, "", "", "")
        mPickUpDialog?.setShareListener {
            ShareUtils.shareWeiXin(mActivity, videoDetailsBean.share_header, videoDetailsBean.share_desc, videoDetailsBean.share_img_url,
                    videoDetailsBean.invite_url, mPickUpShareListener)
        }
        mPickUpDialog?.show()
        // Layout params are reset right after show, the same step onConfigurationChanged repeats
        // while the dialog is visible.
        mPickUpDialog?.resetLayoutParams()
    }

    // Rebinds every row of the active adapter. onResume calls it so play-state changes made while
    // the fragment was hidden become visible.
    override fun refreshData() {
        when (mPresenter.type) {
            0 -> {
                mOneAdapter.notifyDataSetChanged()
            }
            1 -> {
                mTwoAdapter.notifyDataSetChanged()
            }
            2 -> {
                mThreeAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun showWxService(imgUrl: String?, number: String?, time: String?) {
        WxTeacherServiceUtil.showWxService(
           mActivity,
            imgUrl,
            number,
            time
        )
    }

    // The empty view comes from the base fragment's showNullNetworkView and stays until
    // initRecyclerView installs mEmptyView.
    override fun showNowNetView() {
        when (mPresenter.type) {
            0 -> {
                mOneAdapter.emptyView = showNullNetworkView()
            }
            1 -> {
                mTwoAdapter.emptyView = showNullNetworkView()
            }
            2 -> {
                mThreeAdapter.emptyView = showNullNetworkView()
            }
        }
    }

    // Runs after the property initializers above it, so the adapters exist before any lifecycle
    // callback uses them. Adapters two and three start with empty mutable lists.
    init {
        mThreeAdapter = CourseBuyThreeListAdapter(ArrayList<MultiItemEntity>())
        mTwoAdapter = CourseBuyTwoListAdapter(ArrayList<MultiItemEntity>())
        mOneAdapter = CourseBuyOneListAdapter()
    }

    override fun onResume() {
        super.onResume()
        refreshData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventEnum) {
        when (event) {
            EventEnum.COURSE_BUY_VIDEO_LIST_WEB_PLAY ->{
                // The value is cast to String; a value of another type throws here.
                playUnlockedVideo(event.value as String)
            }
            EventEnum.COURSE_BUY_VIDEO_LIST_WEB_RECIVE_PLAY_STATE ->{
                LogUtils.e("zhoulin", "列表页面接受事件", event.value)
                if(event.value == 0){
                    when (mPresenter.type) {
                        0 -> {
                            mOneAdapter.videoPlayAnimationChange(false)
                            mOneAdapter.setPlayMediaId("")
                        }
                        1 -> {
                            mTwoAdapter.videoPlayAnimationChange(false)
                            mTwoAdapter.setPlayMediaId("")
                        }
                        2 -> {
                            mThreeAdapter.videoPlayAnimationChange(false)
                            mThreeAdapter.setPlayMediaId("")
                        }
                    }
                }else if(event.value == 1){
                    when (mPresenter.type) {
                        0 -> {
                            mOneAdapter.videoPlayAnimationChange(true)
                        }
                        1 -> {
                            mTwoAdapter.videoPlayAnimationChange(true)
                        }
                        2 -> {
                            mThreeAdapter.videoPlayAnimationChange(true)
                        }
                    }
                }else if(event.value == 2){
                    when (mPresenter.type) {
                        0 -> {
                            mOneAdapter.videoPlayAnimationChange(false)

                        }
                        1 -> {
                            mTwoAdapter.videoPlayAnimationChange(false)

                        }
                        2 -> {
                            mThreeAdapter.videoPlayAnimationChange(false)

                        }
                    }
                }
            }
            else -> {}
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The layout is reapplied only while the dialog is showing, for example after a rotation;
        // otherwise nothing happens.
        if(mPickUpDialog != null && mPickUpDialog?.isShowing == true){
            mPickUpDialog?.resetLayoutParams()
        }
    }

}
