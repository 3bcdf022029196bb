/*
 * Shows past-year exam chapters in an expandable list, where a group opens only when its chapter
 * is unlocked and a tap on a locked group goes to the presenter's toUnlock. The presenter calls
 * back into the show* methods, which open the WeChat service view, a share popup, a
 * praise-in-market dialog, an invite dialog or an official-account dialog. Each of these stores
 * the chosen LockYearBean in lockYearBean, which the share buttons and listeners later read. A
 * successful share, or a return from the app market after more than five seconds, reports the item
 * through addPraiseShare. currentPosition tracks the single open group, and vertical swipes are
 * forwarded to an optional ScrollListener.
 */
package com.lorlezo.module_tiku.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.PopupWindow
import android.widget.Toast

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.Constants
import com.lorlezo.lib_model.QuestionConstants
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.ChapterBean
import com.lorlezo.lib_model.bean.tiku.LockYearBean
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean
import com.lorlezo.lib_model.dialog.OfficialAccountDialog
import com.lorlezo.lib_model.dialog.PickUpNewPeopleDialog
import com.lorlezo.lib_model.dialog.PositiveUnlockDialog
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.util.ShareUtils
import com.lorlezo.lib_model.util.ShareUtils.SHARE_TYPE
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.util.WxTeacherServiceUtil
import com.lorlezo.lib_model.widget.CommonPopBuilder
import com.lorlezo.lib_model.widget.CommonPopWindow
import com.lorlezo.module_my.contract.TiKuHealthYearSubjectContract
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.activity.TiKuYearsSubjectModeActivity
import com.lorlezo.module_tiku.adapter.TiKuYearListAdapter
import com.lorlezo.module_tiku.presenter.TiKuHealthYearSubjectPresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.util.concurrent.TimeUnit

/**
 * Acts both as the contract's view and as the popup builder's click listener, so getChildView
 * receives the inflated share popup built in showShareDialog.
 */
class TiKuHealthYearTrueSubjectFragment : BasePresenterFragment<String,TiKuHealthYearSubjectContract.View,TiKuHealthYearSubjectContract.Presenter>(),
        TiKuHealthYearSubjectContract.View, CommonPopBuilder.ViewClickListener {
    /**
     * Hands the base class the same presenter instance that this fragment calls directly.
     */
    override fun getPresenter(): IPresenter<TiKuHealthYearSubjectContract.View> {

        return mPresenter
    }
    override fun initLayoutId(): Int {
        return R.layout.activity_health_year_subject
    }

    var mAdapter: TiKuYearListAdapter? = null
    var mPresenter: TiKuHealthYearSubjectPresenter = TiKuHealthYearSubjectPresenter()
    /**
     * Passed unchanged to toUnlock on every tap of a locked group; the shown code never fills it.
     */
    var yearUnlockList = java.util.ArrayList<LockYearBean>()
    override fun initView() {
        super.initView()
        // Puts the refresh layout's footer into its no-more-data state, so the load-more footer
        // does not ask for another page.
        view!!.findViewById<SmartRefreshLayout>(R.id.tiKuRefreshLayout).finishLoadMoreWithNoMoreData()
        // The adapter starts empty and is filled by showChapter.
        mAdapter = TiKuYearListAdapter(mActivity, arrayListOf(), 0)
        view!!.findViewById<ExpandableListView>(R.id.home_year_list_expandableListView).setAdapter(mAdapter)
        TiKuHelper.setDivider(view!!.findViewById<ExpandableListView>(R.id.home_year_list_expandableListView))
        view!!.findViewById<ExpandableListView>(R.id.home_year_list_expandableListView).setOnGroupClickListener(object : ExpandableListView.OnGroupClickListener {
            override fun onGroupClick(parent: ExpandableListView?, v: View?, groupPosition: Int, id: Long): Boolean {
                // When the user is not logged in, the tap is consumed with no action, because the
                // method still returns true.
                if (UserUtils.isLogin()) {
                    var nextPosition = groupPosition
                    // Only is_unlock == "1" counts as unlocked. A null value makes the first
                    // clause false, and any other value fails the second, so both reach toUnlock.
                    if (!(mAdapter?.getData() != null && (mAdapter!!.getData()[groupPosition] as ChapterBean).is_unlock == null)
                            && (mAdapter!!.getData()[groupPosition] as ChapterBean).is_unlock == "1") {
                        // A value of -1 means no group is open, so the tapped group just expands.
                        if (currentPosition < 0) {
                            view!!.findViewById<ExpandableListView>(R.id.home_year_list_expandableListView).expandGroup(nextPosition)
                        } else {
                            // Keeps at most one group open. For example, with group 2 open,
                            // tapping 2 collapses it and stores -1, while tapping 4 expands 4,
                            // collapses 2 and stores 4.
                            if(currentPosition == nextPosition){
                                view!!.findViewById<ExpandableListView>(R.id.home_year_list_expandableListView).collapseGroup(nextPosition)
                                nextPosition = -1
                            }else{
                                view!!.findViewById<ExpandableListView>(R.id.home_year_list_expandableListView).expandGroup(nextPosition)
                                view!!.findViewById<ExpandableListView>(R.id.home_year_list_expandableListView).collapseGroup(currentPosition)
                            }
                        }
                        currentPosition = nextPosition
                        // Returning true stops the list from toggling the group itself, which
                        // would undo the manual expand and collapse above.
                        return true
                    }
                    // A locked group, or one whose is_unlock is null, is passed to the presenter
                    // for the unlock flow.
                    mPresenter.toUnlock(mAdapter!!.getData()[groupPosition] as ChapterBean, yearUnlockList)
                }
                return true
            }
        })

        // isNestedScrollingEnabled exists on views only from API 21, so older devices skip this
        // line.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view!!.findViewById<ExpandableListView>(R.id.home_year_list_expandableListView).isNestedScrollingEnabled = true
        }
        view!!.findViewById<ExpandableListView>(R.id.home_year_list_expandableListView).setOnChildClickListener(object : ExpandableListView.OnChildClickListener {
            override fun onChildClick(parent: ExpandableListView?, v: View?, groupPosition: Int, childPosition: Int, id: Long): Boolean {
                // Only children that have questions open the mode screen. The whole chapter goes
                // through the global QuestionConstants and only the child index goes in the extra;
                // returning false leaves default handling in place.
                if (mAdapter!!.getData()[groupPosition].chapterTwo[childPosition].question_num > 0L) {
                    QuestionConstants.setChapterBean(mAdapter?.getData()?.get(groupPosition)!!)
                    val intent = Intent()
                    intent.setClass(
                        mActivity,
                        TiKuYearsSubjectModeActivity().javaClass
                    )
                    intent.putExtra("child_position", childPosition)
                    startActivity(intent)
                }
                return false
            }
        })

        // Classifies a finished gesture as a vertical swipe. For example, down at y=300 and up at
        // y=280 with little x movement gives offsetY -20, which is below -5, so 1 is sent. Moves
        // of 5 px or less, and mostly horizontal moves, send nothing. Any exception, including one
        // from an unset mScrollListener, is swallowed. Returning false lets the list still scroll
        // and receive clicks.
        view!!.findViewById<ExpandableListView>(R.id.home_year_list_expandableListView).setOnTouchListener(object : View.OnTouchListener {
            internal var startX: Float = 0.toFloat()
            internal var startY: Float = 0.toFloat()
            internal var offsetX: Float = 0.toFloat()
            internal var offsetY: Float = 0.toFloat()
            override fun onTouch(view: View?, event: MotionEvent): Boolean {
                try {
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
                                    mScrollListener!!.onScrollListener(1)
                                } else if (offsetY > 5) {
                                    mScrollListener!!.onScrollListener(0)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                }

                return false
            }
        })
    }

    override fun initData() {
        super.initData()
        // The first load goes through refurbishData, so it takes the same collapse-then-fetch path
        // as later reloads.
        refurbishData()
    }

    /**
     * Lets callers re-apply the list divider after initView has run.
     */
    fun setDivider(){
        TiKuHelper.setDivider(view!!.findViewById<ExpandableListView>(R.id.home_year_list_expandableListView))
    }

    override fun refurbishYearUnLockList() {
        // The adapter re-reads its unlock state before the redraw, so newly unlocked years show as
        // open.
        mAdapter?.updateUnLockList()
        mAdapter?.notifyDataSetChanged()
    }

    override fun showChapter(mList: List<ChapterBean>) {
        // The in-progress year is handed to the adapter before the new list arrives, so the marker
        // is already in place when the list draws.
        setDoingYear()
        mAdapter?.setDataList(mList as MutableList<ChapterBean>)
    }

    /**
     * Collapses the open group before reloading, so that currentPosition never points into a list
     * that has changed. The size check skips the collapse when the old index is past the current
     * data.
     */
    fun refurbishData(){
        if(currentPosition != -1 && currentPosition < mAdapter!!.getData().size){
            view!!.findViewById<ExpandableListView>(R.id.home_year_list_expandableListView).collapseGroup(currentPosition)
            currentPosition = -1
        }
        mPresenter.getChapterListNewLocal()
    }

    private fun setDoingYear() {
        try {
            // Reads the saved in-progress record for type 3 as JSON. A blank record, or one that
            // fails to parse, leaves no year marked and only prints the exception.
            val userAnswer = TiKuHelper.getQuestionDoingRecord(3)
            if (!StringUtils.isTrimEmpty(userAnswer)) {
                val bean = GsonUtils.fromJson(userAnswer, UserAnswerBean::class.java)
                if (bean != null) {
                    mAdapter?.setDoingYear(bean.year)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showWxService(lockYearBean: LockYearBean) {
        // The image, WeChat number and down_time of the item go straight to the WeChat service
        // helper.
        WxTeacherServiceUtil.showWxService(mActivity,lockYearBean.unlock_img,lockYearBean.wx_num,lockYearBean.down_time)
    }

    override fun showShareDialog(lockYearBean: LockYearBean) {
        // Stored first because the popup's buttons and mShareListener read lockYearBean when they
        // fire.
        this.lockYearBean = lockYearBean
        // The popup is built once and then reused, so later calls only swap lockYearBean and show
        // it again at the bottom of ll_layout.
        if (shareDialog == null) {
            shareDialog = CommonPopBuilder().setView(R.layout.pop_share_wx_qq)
                    .setBackgroundDrawable(BitmapDrawable())
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setViewOnClickListener(this)
                    .setBackgroundDarkEnable(true)
                    .setBackgroundAlpha(0.6f)
                    .setTitle("分享可免费解锁")
                    .build(mActivity)
        }
        shareDialog?.showAtLocation(getMView().findViewById<View>(R.id.ll_layout), Gravity.BOTTOM, 0, 0)
    }

    override fun showUnlockingDialog(item: LockYearBean) {
        // An item with no chapter_id is ignored, and a dialog is shown only to a logged-in user.
        if (item.chapter_id.isNullOrEmpty()) {return}
        if (UserUtils.isLogin()) {
            lockYearBean = item
            // A new dialog is built on every call; resetLayoutParams runs after show so that it
            // can size the shown window.
            positiveUnlockDialog = PositiveUnlockDialog(mActivity, lockYearBean?.unlock_img, lockYearBean?.praise_title_a, lockYearBean?.praise_title_b)
            positiveUnlockDialog?.show()
            positiveUnlockDialog?.resetLayoutParams()
            positiveUnlockDialog?.setOnClickListener(object : PositiveUnlockDialog.OnClickListener {
                override fun onClick() {
                    goApplicationMarket()
                }
            })
        }
    }

    /**
     * The item from the most recent unlock callback, shared by the share buttons, both listeners
     * and onResume.
     */
    var lockYearBean: LockYearBean? = null
    var positiveUnlockDialog: PositiveUnlockDialog? = null
    /**
     * Set while the user is sent to the app market, so that onResume can report the praise when
     * they come back.
     */
    var isPraiseShare = false
    var mPickUpDialog: PickUpNewPeopleDialog? = null
    var shareDialog: CommonPopWindow? = null
    var gzhDialog: OfficialAccountDialog? = null
    /**
     * Used for invite and official-account shares; it only shows a toast and, unlike
     * mShareListener, reports nothing to the presenter.
     */
    private val mPickUpShareListener = object : ShareUtils.ShareListener {
        override fun onReuslt(type: ShareUtils.SHARE_TYPE) {
            ToastUtils.showShort("分享成功")
        }

        override fun onError(type: ShareUtils.SHARE_TYPE, throwable: Throwable) {
            ToastUtils.showShort("分享失败")
        }

        override fun onCancel(type: ShareUtils.SHARE_TYPE) {
            ToastUtils.showShort("分享取消")
        }
    }

    private fun goApplicationMarket() {
        try {
            // The flag and timestamp are written before startActivity so that onResume can measure
            // how long the user was away.
            isPraiseShare = true
            SPUtils.getInstance().put("praise_share_time", TimeUtils.getNowMills())
            val uri = Uri.parse("market://details?id=" + AppUtils.getAppPackageName())
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // On this one device model the intent is pinned to a single market package.
            if ("Redmi 8A" == android.os.Build.MODEL) {
                intent.setPackage("com.xiaomi.market")
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (e: Exception) {
            ToastUtils.showShort("请下载应用宝进行好评解锁!")
            // When no activity can open the market link, the flag is cleared so that onResume
            // never reports a praise that did not happen.
            isPraiseShare = false
        }
    }
    /**
     * Like showUnlockingDialog, this skips items without a chapter_id and users who are not logged
     * in.
     */
    override fun showRegister(lockYearBean: LockYearBean) {
        if (lockYearBean.chapter_id.isNullOrEmpty()) return
        if (UserUtils.isLogin()) {
            this.lockYearBean = lockYearBean
            mPickUpDialog = PickUpNewPeopleDialog(
                mActivity,
                lockYearBean.unlock_img,
                lockYearBean.unlock_invite_num,
                lockYearBean.invite_num
            )
            // Invite shares send invite_url, while the popup shares in shareWXAndQQ send
            // unlock_share_url.
            mPickUpDialog?.setShareListener {
                ShareUtils.shareWeiXin(
                    mActivity,
                    lockYearBean.unlock_title,
                    lockYearBean.unlock_head,
                    lockYearBean.unlock_img,
                    lockYearBean.invite_url,
                    mPickUpShareListener
                )
            }
            mPickUpDialog?.show()
            mPickUpDialog?.resetLayoutParams()
        }
    }
    override fun showWxPublic(lockYearBean: LockYearBean) {
        // Must be set before showShareGzhDialog, which dereferences lockYearBean with !!.
        this.lockYearBean = lockYearBean
        showShareGzhDialog()
    }

    private fun showShareGzhDialog() {
        gzhDialog = OfficialAccountDialog(mActivity, lockYearBean!!.unlock_img)
        gzhDialog?.show()
        gzhDialog?.setOnClickListener(object : OfficialAccountDialog.OnClickListener {
            override fun onClick() {
                if (lockYearBean != null && lockYearBean?.unlock_img != null) {
                    // A missing WeChat client shows a toast and stops the share.
                    if (mActivity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm") == null) {
                        Toast.makeText(mActivity, "您还未下载微信客户端", Toast.LENGTH_SHORT).show()
                        return
                    }
                    // Shares only the unlock image to WeChat, with the toast-only listener.
                    ShareUtils.sharePicWeiXin(mActivity, lockYearBean!!.unlock_img, mPickUpShareListener)
                }
            }

        })
        gzhDialog?.resetLayoutParams()
    }

    /**
     * Called for the popup built in showShareDialog, and only that layout is wired. throttleFirst
     * drops any further taps within 300 ms. The subscriptions are not kept, which is why
     * CheckResult is suppressed.
     */
    @SuppressLint("CheckResult")
    override fun getChildView(mPopupWindow: PopupWindow, view: View, mLayoutResId: Int) {
        if (mLayoutResId == R.layout.pop_share_wx_qq) {

            RxView.clicks(view.findViewById(R.id.tv_cancel)).throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe {
                        if (mPopupWindow != null) mPopupWindow.dismiss()
                    }
            RxView.clicks(view.findViewById(R.id.ll_wx_friend)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                // The share starts before the popup is dismissed, and it reads lockYearBean as it
                // was when the popup was shown.
                shareWXAndQQ(SHARE_TYPE.WEIXIN)
                if (mPopupWindow != null) mPopupWindow.dismiss()
            }
            RxView.clicks(view.findViewById(R.id.ll_wx_around)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                shareWXAndQQ(SHARE_TYPE.WEIXIN_CIRCLE)
                if (mPopupWindow != null) mPopupWindow.dismiss()
            }
            RxView.clicks(view.findViewById(R.id.ll_qq_class)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                shareWXAndQQ(SHARE_TYPE.QQ)
                if (mPopupWindow != null) mPopupWindow.dismiss()
            }
        }

    }

    /**
     * Each branch shares the stored item's title, head and unlock_share_url. It uses unlock_img
     * when that is non-empty and Constants.getShareImageUrl() otherwise. A null lockYearBean
     * shares nothing.
     */
    private fun shareWXAndQQ(v: SHARE_TYPE) {
        when {
            v == SHARE_TYPE.QQ -> {
                if (lockYearBean != null) {
                    if (!StringUtils.isEmpty(lockYearBean?.unlock_img)) {
                        //分享到qq
                        ShareUtils.shareQQ(
                            mActivity,
                            lockYearBean!!.unlock_title,
                            lockYearBean!!.unlock_head,
                            lockYearBean!!.unlock_img,
                            lockYearBean!!.unlock_share_url,
                            mShareListener
                        )
                    } else {
                        ShareUtils.shareQQ(
                            mActivity,
                            lockYearBean!!.unlock_title,
                            lockYearBean!!.unlock_head,
                            Constants.getShareImageUrl(),
                            lockYearBean!!.unlock_share_url,
                            mShareListener
                        )
                    }
                }
            }
            v == SHARE_TYPE.WEIXIN_CIRCLE -> {
                if (lockYearBean != null) {
                    if (!StringUtils.isEmpty(lockYearBean?.unlock_img)) {
                        //分享到微信朋友圈
                        ShareUtils.shareWeiXinCircle(
                            mActivity,
                            lockYearBean!!.unlock_title,
                            lockYearBean!!.unlock_head,
                            lockYearBean!!.unlock_img,
                            lockYearBean!!.unlock_share_url,
                            mShareListener
                        )

                    } else {
                        ShareUtils.shareWeiXinCircle(
                            mActivity,
                            lockYearBean!!.unlock_title,
                            lockYearBean!!.unlock_head,
                            Constants.getShareImageUrl(),
                            lockYearBean!!.unlock_share_url,
                            mShareListener
                        )
                    }
                }
            }
            v == SHARE_TYPE.WEIXIN -> {
                if (lockYearBean != null) {
                    if (!StringUtils.isEmpty(lockYearBean?.unlock_img)) {
                        ShareUtils.shareWeiXin(
                           mActivity,
                            lockYearBean!!.unlock_title,
                            lockYearBean!!.unlock_head,
                            lockYearBean!!.unlock_img,
                            lockYearBean!!.unlock_share_url,
                            mShareListener
                        )
                    } else {
                        ShareUtils.shareWeiXin(
                           mActivity,
                            lockYearBean!!.unlock_title,
                            lockYearBean!!.unlock_head,
                            Constants.getShareImageUrl(),
                            lockYearBean!!.unlock_share_url,
                            mShareListener
                        )
                    }
                }
            }
        }
    }

    /**
     * A successful share reports the stored item to the presenter, and the unlock is credited
     * there; a null item shows a failure toast instead.
     */
    private val mShareListener = object : ShareUtils.ShareListener {
        override fun onReuslt(type: ShareUtils.SHARE_TYPE) {
            if (lockYearBean != null) {
                mPresenter.addPraiseShare(lockYearBean!!)
            } else {
                ToastUtils.showShort("分享失败")
            }
        }

        override fun onError(type: ShareUtils.SHARE_TYPE, throwable: Throwable) {
            ToastUtils.showShort("分享失败")
        }

        override fun onCancel(type: ShareUtils.SHARE_TYPE) {
            ToastUtils.showShort("分享取消")
        }
    }

    override fun onResume() {
        super.onResume()
        // Reports only when the market was opened and more than 5000 ms have passed since then.
        // For example, a stored time of 1000 with a resume at 4000 gives 3000, so the method
        // returns and keeps the flag, and a later resume after 6000 reports.
        if (!(isPraiseShare && TimeUtils.getNowMills() - SPUtils.getInstance().getLong("praise_share_time") > 5000)) return
        // The flag is cleared only when an item exists, so that each market visit reports once.
        lockYearBean?.let {
            isPraiseShare = false
            mPresenter.addPraiseShare(it)
        }
    }

    /**
     * Open unlock dialogs are resized after rotation or a similar change; the share popup is not
     * handled here.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (positiveUnlockDialog?.isShowing == true) {
            positiveUnlockDialog?.resetLayoutParams()
        }
        if (mPickUpDialog?.isShowing == true) {
            mPickUpDialog?.resetLayoutParams()
        }
        if (gzhDialog?.isShowing == true) {
            gzhDialog?.resetLayoutParams()
        }
    }

    /**
     * Set by the host through setScrollListener; it receives 1 when the finger moved up and 0 when
     * it moved down.
     */
    private var mScrollListener : ScrollListener? = null
    /**
     * The index of the single expanded group, or -1 when none is open.
     */
    private var currentPosition = -1
    fun setScrollListener(mScrollListener : ScrollListener){
        this.mScrollListener = mScrollListener
    }
    interface ScrollListener{
        fun onScrollListener(scrollUp:Int)
    }

    companion object {
        /**
         * Each read builds a new fragment, so two reads never give back the same instance.
         */
        val instance:TiKuHealthYearTrueSubjectFragment
            get () {
                return TiKuHealthYearTrueSubjectFragment()
            }
    }
}
