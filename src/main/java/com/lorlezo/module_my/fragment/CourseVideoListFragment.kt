/*
 * Shows a course's video list in one of three layouts, flat, two-level or three-level, and routes
 * every user action to a presenter. `initView` reads the starting layout type from the host
 * activity's intent and wires refresh and click handlers. The presenter then calls back into the
 * `show*` methods. `showUnlockData` can replace the type and, on its first call only, attaches the
 * matching adapter to the RecyclerView, after which `showOne/Two/ThreeVideoData` fill it. The
 * shared `type` field picks the adapter in every `when`, so all three adapters exist but only one
 * is used. There are two edit flows: `initNetClick` sends checked items to `addDownDataToDb`,
 * while `initLocalClick` deletes them after confirmation through `mHintDialog` and
 * `onButtonClick`.
 */
package com.lorlezo.module_my.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.hyphenate.util.DensityUtil
import com.jaeger.library.StatusBarUtil
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.Event.VideoCollectEvent
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.CateVodUnLock
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.bean.course.ItemVideoThreeBean
import com.lorlezo.lib_model.bean.course.ItemVideoTwoBean
import com.lorlezo.lib_model.dialog.HintDialog
import com.lorlezo.lib_model.dialog.WXCourseServiceDialog
import com.lorlezo.module_course.R
import com.lorlezo.module_course.activity.CourseVideoListActivity
import com.lorlezo.module_course.adapter.CourseVideoOneListAdapter
import com.lorlezo.module_course.adapter.CourseVideoThreeListAdapter
import com.lorlezo.module_course.adapter.CourseVideoTwoListAdapter
import com.lorlezo.module_course.contract.CourseVideoListContract
import com.lorlezo.module_my.presenter.CourseVideoListPresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wind.me.xskinloader.SkinManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

/**
 * Implements the dialog's confirm listener, so `onButtonClick` below runs when the local delete
 * dialog is confirmed.
 */
class CourseVideoListFragment : BasePresenterFragment<String, CourseVideoListContract.View, CourseVideoListContract.Presenter>(), CourseVideoListContract.View, HintDialog.ConfrimButtonListener {


    /**
     * Selects the adapter: 0 is `mOneAdapter`, 1 is `mTwoAdapter`, 2 is `mThreeAdapter`. Every
     * `when (type)` does nothing for any other value. It is set first in `initView`, then
     * overwritten by `showUnlockData`.
     */
    var type = 0

    /**
     * Created eagerly and handed out by `getPresenter`, so the fragment's own calls and that
     * accessor share this one instance.
     */
    var mPresenter: CourseVideoListPresenter = CourseVideoListPresenter()
    /**
     * The three adapters are built in the `init` block near the end of the class, before any view
     * exists. Only the one matching `type` gets attached in `initRecyclerView`.
     */
    var mThreeAdapter: CourseVideoThreeListAdapter
    var mTwoAdapter: CourseVideoTwoListAdapter
    var mOneAdapter: CourseVideoOneListAdapter
    /**
     * Inflated in `initRecyclerView`; reading either field before that throws
     * `UninitializedPropertyAccessException`, which makes `showOther` depend on the recycler
     * having been set up.
     */
    lateinit var emptyView: View
    lateinit var footerView: View
    /**
     * Built in `initView` with this fragment as its confirm listener; shown only by the local-mode
     * delete button.
     */
    lateinit var mHintDialog: HintDialog
    /**
     * Kept as a field so the expand listeners can scroll an expanded group to the top.
     */
    lateinit var mLinearLayoutManager : LinearLayoutManager

    override fun getPresenter(): IPresenter<CourseVideoListContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_course_video_list
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        super.initView()
        (mView.findViewById<View>(R.id.rl_title).layoutParams as LinearLayout.LayoutParams).topMargin = BarUtils.getStatusBarHeight()
        StatusBarUtil.setLightMode(mActivity)
        (mActivity as CourseVideoListActivity).setHideDefaultayout()
        mHintDialog = HintDialog(mActivity, this@CourseVideoListFragment)
        // The edit icon starts visible; `initLocalClick` later swaps it for the text button in
        // local mode.
        requireView().findViewById<TextView>(R.id.tv_right_icon).visibility = View.VISIBLE


        // A missing or empty `is_chapter` extra gives type 0. "2" gives the three-level adapter,
        // and a non-numeric value makes `toInt` throw `NumberFormatException`.
        type = if (!TextUtils.isEmpty(getIntent().getStringExtra("is_chapter"))) {
            getIntent().getStringExtra("is_chapter").toInt()
        } else {
            0
        }

        // Pull-to-refresh only asks the presenter to reload. The spinner is stopped later by
        // `finishRefresh` in `showNowNetView` or the `show*VideoData` methods.
        requireView().findViewById<SmartRefreshLayout>(R.id.course_buy_refresh).setOnRefreshListener{
            mPresenter.refresh()
        }
        setOnClickListener()
    }

    /**
     * On a network failure, stops the refresh spinner and puts the view from `showNullNetworkView`
     * as the current adapter's empty view.
     */
    override fun showNowNetView() {
        requireView().findViewById<SmartRefreshLayout>(R.id.course_buy_refresh)?.finishRefresh()
        when (type) {
            0 -> {
                mOneAdapter.setEmptyView(showNullNetworkView())
            }
            1 -> {
                mTwoAdapter.setEmptyView(showNullNetworkView())
            }
            2 -> {
                mThreeAdapter.setEmptyView(showNullNetworkView())
            }
        }
    }

    override fun showTitle(title: String) {
        requireView().findViewById<TextView>(R.id.tv_title).text = title
    }

    /**
     * Used for the local listing: sets the title, recolours the title bar through `SkinManager`,
     * and then hides both the title layout and the course header.
     */
    override fun showLocalTitle(title: String) {
        requireView().findViewById<TextView>(R.id.tv_title).text = title
        SkinManager.get().setViewBackground(requireView().findViewById<LinearLayout>(R.id.layout_title),R.color.white_ffffff)
        SkinManager.get().setTextViewColor(requireView().findViewById<TextView>(R.id.tv_title),R.color.gray_333333)
        requireView().findViewById<LinearLayout>(R.id.layout_title).visibility = View.GONE
        requireView().findViewById<View>(R.id.layout_header).visibility = View.GONE
    }

    @SuppressLint("SetTextI18n")
    override fun showUnlockData(unlockData: CateVodUnLock) {
        // The server's `is_chapter` replaces the intent value. Because `initRecyclerView` runs
        // after this line on the first call, the adapter attached follows the server's value.
        type = unlockData.is_chapter().toInt()
        requireView().findViewById<View>(R.id.layout_header).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_total_num).text = "共" + unlockData.getVod_num() + "节课"
        requireView().findViewById<TextView>(R.id.tv_unlock_num).text = "已解锁" + unlockData.getUnlock_num() + "节"
        // Both counts are parsed as ints; e.g. 10 lessons with 4 unlocked shows the unlock entry,
        // while 10 with 10 hides it.
        if (unlockData.getVod_num().toInt() > unlockData.getUnlock_num().toInt()) {
            requireView().findViewById<LinearLayout>(R.id.ll_to_unlock).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_to_unlock).visibility = View.GONE
        }
        // The audio-material entry appears only when `is_mp3()` is exactly "1".
        if(unlockData.is_mp3() == "1"){
            requireView().findViewById<LinearLayout>(R.id.ll_video_material).visibility = View.VISIBLE
        }else{
            requireView().findViewById<LinearLayout>(R.id.ll_video_material).visibility = View.GONE
        }
        // The empty branches leave the row untouched. The QQ/WX row is hidden only when the course
        // is not mp3 and both the QQ key and the WX number are null or empty.
        if("1" != unlockData.is_mp3()){
            if (!unlockData.getAnd_qq_key().isNullOrEmpty()) {
            }else{
                if (!unlockData.getWx_num().isNullOrEmpty()) {
                }else{
                    requireView().findViewById<LinearLayout>(R.id.ll_header_qq_wx).visibility = View.GONE
                }
            }
        }
        // The QQ and WX entries are shown or hidden independently, each by whether its own value
        // is non-empty.
        if (!unlockData.getAnd_qq_key().isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.ll_qq_class).visibility = View.VISIBLE
        }else{
            requireView().findViewById<LinearLayout>(R.id.ll_qq_class).visibility = View.GONE
        }
        if (!unlockData.getWx_num().isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.ll_wx).visibility = View.VISIBLE
        }else{
            requireView().findViewById<LinearLayout>(R.id.ll_wx).visibility = View.GONE
        }
        // This is the same condition as the hidden-row case above. With only the count line left,
        // the header is shrunk to a fixed 50dp height.
        if(unlockData.is_mp3() != "1"){
            if (unlockData.getAnd_qq_key().isNullOrEmpty()
                    && unlockData.getWx_num().isNullOrEmpty()) {
                requireView().findViewById<View>(R.id.layout_header).layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(50f))
            }
        }
        // Sets up the recycler once, with the `type` known at the first unlock data. Later calls
        // that change `type` do not re-attach a different adapter.
        if (isFirstInit) {
            isFirstInit = false
            initRecyclerView()
        }
    }

    var isFirstInit = true

    /**
     * 初始化recyclerView
     */
    private fun initRecyclerView() {
        // Inflated without a parent so the adapter can host them. The footer is added at once,
        // while `emptyView` replaces the network view only when data arrives in `show*VideoData`.
        footerView = layoutInflater.inflate(R.layout.footer_no_more_data, null)
        emptyView = layoutInflater.inflate(R.layout.null_data_course, null)
        mLinearLayoutManager = LinearLayoutManager(mActivity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = mLinearLayoutManager
        // Attaches only the adapter matching `type`, giving it the footer and, until data loads,
        // the network-failure view as its empty view.
        when (type) {
            0 -> {
                requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mOneAdapter
                mOneAdapter.addFooterView(footerView)
                mOneAdapter.setEmptyView(showNullNetworkView())
            }
            1 -> {
                requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mTwoAdapter
                mTwoAdapter.addFooterView(footerView)
                mTwoAdapter.setEmptyView(showNullNetworkView())
            }
            2 -> {
                requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mThreeAdapter
                mThreeAdapter.addFooterView(footerView)
                mThreeAdapter.setEmptyView(showNullNetworkView())
            }
        }
        // Wires callbacks for the attached adapter only. `goToVideoDetails` always takes three
        // indices, with -1 filling the levels a layout lacks; e.g. a tap in the flat list passes
        // (position, -1, -1).
        when (type) {
            0 -> {
                mOneAdapter.setVideoDetailsClickListener { position, videoDetails ->
                    mPresenter.goToVideoDetails(position,-1,-1,videoDetails)
                }
                mOneAdapter.setCheckChangeLis {
                    mPresenter.checkChange(it)
                }
                mOneAdapter.setGoLiveClickLis {
                    mPresenter.goToLive(it)
                }
            }
            1 -> {
                mTwoAdapter.setVideoDetailsClickListener { position, childPosition, videoDetails ->
                    mPresenter.goToVideoDetails(position,childPosition,-1,videoDetails)
                }
                // When a group expands, its adapter position is scrolled to the top edge with
                // offset 0.
                mTwoAdapter.setExpandListener {
                    mLinearLayoutManager.scrollToPositionWithOffset(it,0)
                }
                mTwoAdapter.setGoLiveClickLis {
                    mPresenter.goToLive(it)
                }
                mTwoAdapter.setCheckChangeLis {
                    mPresenter.checkChange(it)
                }
            }
            2 -> {
                mThreeAdapter.setVideoDetailsClickListener { position, childPosition, subPosition, videoDetails ->
                    mPresenter.goToVideoDetails(position,childPosition,subPosition,videoDetails)
                }
                mThreeAdapter.setExpandListener {
                    mLinearLayoutManager.scrollToPositionWithOffset(it,0)
                }
                mThreeAdapter.setGoLiveClickLis {
                    mPresenter.goToLive(it)
                }
                mThreeAdapter.setCheckChangeLis {
                    mPresenter.checkChange(it)
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun setOnClickListener() {
        // `throttleFirst(300 ms)` keeps the first tap and drops repeats inside the window. Each
        // tap toggles select-all on the current adapter, then sets the `cb_all` icon from
        // `isSelectAll()`.
        RxView.clicks(requireView().findViewById<RelativeLayout>(R.id.rl_check)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            when (type) {
                0 -> {
                    mOneAdapter.setCheckAll()
                    if (mOneAdapter.isSelectAll()) {
                        SkinManager.get().setViewBackground(requireView().findViewById<TextView>(R.id.cb_all),R.drawable.icon_select_yes)
                    } else {
                        SkinManager.get().setViewBackground(requireView().findViewById<TextView>(R.id.cb_all),R.drawable.icon_select_no)
                    }
                }
                1 -> {
                    mTwoAdapter.setCheckAll()
                    if (mTwoAdapter.isSelectAll()) {
                        SkinManager.get().setViewBackground(requireView().findViewById<TextView>(R.id.cb_all),R.drawable.icon_select_yes)
                    } else {
                        SkinManager.get().setViewBackground(requireView().findViewById<TextView>(R.id.cb_all),R.drawable.icon_select_no)
                    }
                }
                2 -> {
                    mThreeAdapter.setCheckAll()
                    if (mThreeAdapter.isSelectAll()) {
                        SkinManager.get().setViewBackground(requireView().findViewById<TextView>(R.id.cb_all),R.drawable.icon_select_yes)
                    } else {
                        SkinManager.get().setViewBackground(requireView().findViewById<TextView>(R.id.cb_all),R.drawable.icon_select_no)
                    }
                }
            }
        }
        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.ll_to_unlock)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            mPresenter.goToShop()
        }
        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.ll_video_material)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            mPresenter.goToAudio()
        }
        // An empty group number only shows a toast. Otherwise an intent is started with a URI
        // ending in the group number, and any exception from building or starting it ends in the
        // install prompt toast.
        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.ll_qq_class)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            try {
                if (TextUtils.isEmpty(mPresenter.getQQGroupNum())) {
                    ToastUtils.showShort("QQ异常")
                } else {
                    val intent = Intent()
                    intent.data = Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + mPresenter.getQQGroupNum())
                    mActivity.startActivity(intent)
                }
            } catch (e: java.lang.Exception) {
                ToastUtils.showShort("请安装手机QQ")
            }
        }
        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.ll_wx)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            mPresenter.showWxTeacher()
        }
        // The back row closes the whole host activity.
        RxView.clicks(requireView().findViewById<RelativeLayout>(R.id.rl_back)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            finishActivity()
        }
    }

    /**
     * Runs when the local delete dialog is confirmed. The current adapter builds its list of
     * checked items using the intent's `cate_name` extra, and that list goes to
     * `deleteLocalVideo`.
     */
    override fun onButtonClick() {
        when (type) {
            0 -> {
                mPresenter.deleteLocalVideo(mOneAdapter.getDownLoadList(getIntent().getStringExtra("cate_name")))
            }
            1 -> {
                mPresenter.deleteLocalVideo(mTwoAdapter.getDownLoadList(getIntent().getStringExtra("cate_name")))
            }
            2 -> {
                mPresenter.deleteLocalVideo(mThreeAdapter.getDownLoadList(getIntent().getStringExtra("cate_name")))
            }
        }
    }

    /**
     * Forwards the local/network flag to the current adapter only.
     */
    override fun isFromLocal(fromLocal: Boolean) {
        when (type) {
            0 -> {
                mOneAdapter.isFromLocal(fromLocal)
            }
            1 -> {
                mTwoAdapter.isFromLocal(fromLocal)
            }
            2 -> {
                mThreeAdapter.isFromLocal(fromLocal)
            }
        }
    }

    /**
     * Toggles the footer's `rl_other` block and binds its `tv_unlock` to `goToShop`. This needs
     * `footerView`, so it must follow `initRecyclerView`.
     */
    @SuppressLint("CheckResult")
    override fun showOther(show: Boolean) {
        if (show) {
            footerView.findViewById<RelativeLayout>(R.id.rl_other).visibility = View.VISIBLE
        } else {
            footerView.findViewById<RelativeLayout>(R.id.rl_other).visibility = View.GONE
        }
        RxView.clicks(footerView.findViewById<View>(R.id.tv_unlock)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            mPresenter.goToShop()
        }
    }

    @SuppressLint("CheckResult")
    override fun initNetClick() {
        RxView.clicks(requireView().findViewById<TextView>(R.id.tv_right_icon)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            when (type) {
                0 -> {
                    mOneAdapter.setIsEdit(true)
                }
                1 -> {
                    mTwoAdapter.setIsEdit(true)
                }
                2 -> {
                    mThreeAdapter.setIsEdit(true)
                }
            }
            requireView().findViewById<SmartRefreshLayout>(R.id.course_buy_refresh).setEnableRefresh(false)
            requireView().findViewById<TextView>(R.id.tv_right_text).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_right_icon).visibility = View.GONE
            requireView().findViewById<View>(R.id.ll_edit).visibility = View.VISIBLE
        }
        RxView.clicks(requireView().findViewById<TextView>(R.id.tv_right_text)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            when (type) {
                0 -> {
                    mOneAdapter.setIsEdit(false)
                }
                1 -> {
                    mTwoAdapter.setIsEdit(false)
                }
                2 -> {
                    mThreeAdapter.setIsEdit(false)
                }
            }
            requireView().findViewById<SmartRefreshLayout>(R.id.course_buy_refresh).setEnableRefresh(true)
            requireView().findViewById<TextView>(R.id.tv_right_text).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_right_icon).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.ll_edit).visibility = View.GONE
            SkinManager.get().setViewBackground(requireView().findViewById<TextView>(R.id.cb_all),R.drawable.icon_select_no)
        }
        // In network mode the bottom button does not delete. It passes the checked list to
        // `addDownDataToDb`, and `showDownSuccess` then restores the non-edit state.
        RxView.clicks(requireView().findViewById<TextView>(R.id.tv_delete)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            when (type) {
                0 -> {
                    mPresenter.addDownDataToDb(mOneAdapter.getDownLoadList(getIntent().getStringExtra("cate_name")))
                }
                1 -> {
                    mPresenter.addDownDataToDb(mTwoAdapter.getDownLoadList(getIntent().getStringExtra("cate_name")))
                }
                2 -> {
                    mPresenter.addDownDataToDb(mThreeAdapter.getDownLoadList(getIntent().getStringExtra("cate_name")))
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun initLocalClick() {
        requireView().findViewById<TextView>(R.id.tv_right_text).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_right_icon).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_right_text).tag = false
        requireView().findViewById<TextView>(R.id.tv_right_text).text = "编辑"
        RxView.clicks(requireView().findViewById<TextView>(R.id.tv_right_text)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            requireView().findViewById<TextView>(R.id.tv_right_text).tag = !(requireView().findViewById<TextView>(R.id.tv_right_text).tag as Boolean)
            if (requireView().findViewById<TextView>(R.id.tv_right_text).tag as Boolean) {
                requireView().findViewById<View>(R.id.ll_edit).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_right_text).text = "取消"
            } else {
                requireView().findViewById<View>(R.id.ll_edit).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_right_text).text = "编辑"
            }
            when (type) {
                0 -> {
                    mOneAdapter.setIsEdit(requireView().findViewById<TextView>(R.id.tv_right_text).tag as Boolean)
                }
                1 -> {
                    mTwoAdapter.setIsEdit(requireView().findViewById<TextView>(R.id.tv_right_text).tag as Boolean)
                }
                2 -> {
                    mThreeAdapter.setIsEdit(requireView().findViewById<TextView>(R.id.tv_right_text).tag as Boolean)
                }
            }
        }
        requireView().findViewById<TextView>(R.id.tv_delete).text = "删除"
        // With nothing checked in the current adapter, the handler returns early and no dialog
        // appears. Otherwise the confirm dialog opens, and its confirm reaches `onButtonClick`.
        RxView.clicks(requireView().findViewById<TextView>(R.id.tv_delete)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            when (type) {
                0 -> {
                    if (mOneAdapter.getCheckSize() == 0) {
                        return@subscribe
                    }
                }
                1 -> {
                    if (mTwoAdapter.getCheckSize() == 0) {
                        return@subscribe
                    }
                }
                2 -> {
                    if (mThreeAdapter.getCheckSize() == 0) {
                        return@subscribe
                    }
                }
            }
            mHintDialog.show()
            mHintDialog.setContent("您确要删除选中的视频吗？")
            // Fixes the dialog window at 270dp wide with content height.
            mHintDialog.window?.setLayout(DensityUtil.dip2px(mActivity, 270f), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * After checked items are passed to the database, the screen returns to its non-edit state.
     */
    override fun showDownSuccess() {
        resetCheckView()
    }

    /**
     * Resets the local edit toggle to false with its label, hides the edit bar and clears the
     * select-all icon, so the next click re-enters edit mode.
     */
    override fun showDeleteSuccess() {
        requireView().findViewById<TextView>(R.id.tv_right_text).tag = false
        requireView().findViewById<TextView>(R.id.tv_right_text).text = "编辑"
        requireView().findViewById<View>(R.id.ll_edit).visibility = View.GONE
        SkinManager.get().setViewBackground(requireView().findViewById<TextView>(R.id.cb_all),R.drawable.icon_select_no)
    }

    /**
     * The flags and category id are set before `setNewData`, so rows are bound with them. The
     * empty view then becomes the no-data view, replacing the network-failure view, and the
     * refresh spinner stops.
     */
    override fun showThreeVideoData(list: ArrayList<ItemVideoThreeBean>, isLive: Boolean, playType: String?, cateId: String?) {
        mThreeAdapter.setIsLive(isLive)
        mThreeAdapter.setPlayType(playType)
        mThreeAdapter.setCateId(cateId)
        mThreeAdapter.setNewData(list)
        mThreeAdapter.setEmptyView(emptyView)
        requireView().findViewById<SmartRefreshLayout>(R.id.course_buy_refresh)?.finishRefresh()
    }

    override fun showTwoVideoData(list: ArrayList<ItemVideoTwoBean>, isLive: Boolean, playType: String?, cateId: String?) {
        mTwoAdapter.setIsLive(isLive)
        mTwoAdapter.setPlayType(playType)
        mTwoAdapter.setCateId(cateId)
        mTwoAdapter.setNewData(list)
        mTwoAdapter.setEmptyView(emptyView)
        requireView().findViewById<SmartRefreshLayout>(R.id.course_buy_refresh)?.finishRefresh()
    }

    override fun showOneVideoData(list: ArrayList<ItemVideoDetailsBean>, isLive: Boolean, playType: String?, cateId: String?) {
        mOneAdapter.setIsLive(isLive)
        mOneAdapter.setPlayType(playType)
        mOneAdapter.setCateId(cateId)
        mOneAdapter.setNewData(list)
        mOneAdapter.setEmptyView(emptyView)
        requireView().findViewById<SmartRefreshLayout>(R.id.course_buy_refresh)?.finishRefresh()
    }

    /**
     * Every extra this fragment reads (`is_chapter`, `cate_name`, `from`) comes from the host
     * activity's intent.
     */
    override fun getIntent(): Intent {
        return mActivity.intent
    }

    /**
     * The presenter supplies the button text. Red marks that items are checked; `showNoCheckSize`
     * restores black.
     */
    override fun showCheckSize(text: String) {
        requireView().findViewById<TextView>(R.id.tv_delete).text = text
        SkinManager.get().setTextViewColor(requireView().findViewById<TextView>(R.id.tv_delete),R.color.red_f16e69)
    }

    override fun showNoCheckSize(text: String) {
        requireView().findViewById<TextView>(R.id.tv_delete).text = text
        SkinManager.get().setTextViewColor(requireView().findViewById<TextView>(R.id.tv_delete),R.color.black_000000)
    }

    /**
     * Mirrors the network-mode exit handler: refresh enabled again, icon back, edit bar hidden,
     * and the select-all icon cleared.
     */
    fun resetCheckView() {
        requireView().findViewById<SmartRefreshLayout>(R.id.course_buy_refresh).setEnableRefresh(true)
        requireView().findViewById<TextView>(R.id.tv_right_text).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_right_icon).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.ll_edit).visibility = View.GONE
        SkinManager.get().setViewBackground(requireView().findViewById<TextView>(R.id.cb_all),R.drawable.icon_select_no)
    }

    /**
     * Opens a new dialog with the WX image and number from the unlock data each time it is called.
     */
    override fun showWxTeacher(unlockData: CateVodUnLock) {
        WXCourseServiceDialog(mActivity, unlockData.getWx_img(), unlockData.getWx_num()).show()
    }

    /**
     * The loading dialog is hidden on the UI thread. An empty `content` only hides the dialog; a
     * non-empty one is also passed to `showError`.
     */
    override fun closeDialogInUi(content: String) {
        mActivity.runOnUiThread {
            hideDialog()
        }
        if (content.isNotEmpty()) {
            showError(content)
        }
    }

    /**
     * Rebinds every row of the current adapter, so in-place changes to its items become visible.
     */
    override fun dataRefresh() {
        when (type) {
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

    /**
     * Runs at construction, so the three adapter fields are assigned before any lifecycle method
     * reads them. The flat adapter is built without a list argument.
     */
    init {
        mThreeAdapter = CourseVideoThreeListAdapter(ArrayList())
        mTwoAdapter = CourseVideoTwoListAdapter(ArrayList())
        mOneAdapter = CourseVideoOneListAdapter()
    }

    /**
     * Fills the header's three entries, audio, QQ and WX, each with a title and an image loaded by
     * Glide from the given URL.
     */
    override fun showHeaderData(mp3IconTitle: String, mp3IconImg: String, qqIconTitle: String, qqIconImg: String, wxIconTitle: String, wxIconImg: String) {
        requireView().findViewById<TextView>(R.id.tv_audio_title).text = mp3IconTitle
        Glide.with(mActivity).load(mp3IconImg).into(requireView().findViewById<ImageView>(R.id.iv_audio_img))
        requireView().findViewById<TextView>(R.id.tv_qq_title).text = qqIconTitle
        Glide.with(mActivity).load(qqIconImg).into(requireView().findViewById<ImageView>(R.id.iv_qq_img))
        requireView().findViewById<TextView>(R.id.tv_wx_title).text = wxIconTitle
        Glide.with(mActivity).load(wxIconImg).into(requireView().findViewById<ImageView>(R.id.iv_wx_img))
    }

    /**
     * An EventBus handler on the main thread. The three change events only rebind the current
     * adapter. Payment and share-unlock events reload from the presenter only when the `from`
     * extra equals "homePage". Any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = false)
    fun videoListEvent(event: String) {
        if(event == "video_list_data_changes" || event == "video_down_delete_success" || event == "video_local_delete_success"){
            dataRefresh()
        }else if(event == "pay_sucess" && getIntent().getStringExtra("from") == "homePage"){
            mPresenter.refresh()
        }else if (event == "video_share_unlock_success" && getIntent().getStringExtra("from") == "homePage"){
            mPresenter.refresh()
        }
    }

    /**
     * Passes the media id and new collect state to the current adapter, leaving the other two
     * unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = false)
    fun videoCollectEvent(event: VideoCollectEvent) {
        when(type){
            0 -> {
                mOneAdapter.collectChangeEvent(event.mediaId,event.isCollect)
            }
            1 -> {
                mTwoAdapter.collectChangeEvent(event.mediaId,event.isCollect)
            }
            2 -> {
                mThreeAdapter.collectChangeEvent(event.mediaId,event.isCollect)
            }
        }
    }

}
