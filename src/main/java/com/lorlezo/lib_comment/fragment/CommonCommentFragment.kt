/*
 * Shows comments in two RecyclerViews. comment_recycle holds a sectioned list whose first part
 * holds presenter.hotCommentCount items, and comment_coll_recycle holds the list that
 * getCollCommentList loads, shown on tab 2. The presenter loads data and calls back the View
 * methods here, such as showCommentList, showCollCommetnList, refreshSuccess and
 * setReportLableData. Tab selection and scroll position follow each other through the shared
 * isTabClick and isSlide flags. Actions on a comment go through dialogs: tempCommentData holds the
 * comment being handled, and replyType tells presenter.replyComment whether the text is an edit, a
 * reply or a new comment. An image for a comment comes from TakePhoto (camera or gallery with a
 * square crop), and its result reopens the compose dialog.
 */
package com.lorlezo.lib_comment.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.bokecc.sdk.mobile.live.message.EventMessage
import com.flyco.tablayout.listener.OnTabSelectListener
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_comment.R
import com.lorlezo.lib_comment.adapter.CommonCommentListAdapter
import com.lorlezo.lib_comment.contract.CommonCommentContract
import com.lorlezo.lib_comment.dialog.CommentReplyDialog
import com.lorlezo.lib_comment.dialog.CommentReportDialog
import com.lorlezo.lib_comment.dialog.ReplyCommentDialog
import com.lorlezo.lib_comment.dialog.ReplyCommentSendListener
import com.lorlezo.lib_comment.listener.ModifyCommentListener
import com.lorlezo.lib_comment.presenter.CommonCommentPresenter
import com.lorlezo.lib_model.Constants
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.comment.CommentListItemBean
import com.lorlezo.lib_model.bean.comment.PinnedHeaderEntity
import com.lorlezo.lib_model.bean.comment.ReportItemBean
import com.lorlezo.lib_model.bean.comment.TempCommentData
import com.lorlezo.lib_model.help.TopSmoothScroller
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.util.explosionfield.ExplosionField
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration

import java.io.File
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_common_comment.*

import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.app.TakePhotoImpl
import org.devio.takephoto.model.CropOptions
import org.devio.takephoto.model.InvokeParam
import org.devio.takephoto.model.TContextWrap
import org.devio.takephoto.model.TImage
import org.devio.takephoto.model.TResult
import org.devio.takephoto.permission.InvokeListener
import org.devio.takephoto.permission.PermissionManager
import org.devio.takephoto.permission.TakePhotoInvocationHandler
import org.greenrobot.eventbus.EventBus

/**
 * Implements the adapter, dialog and TakePhoto listener interfaces itself, so every dialog and
 * picker built here reports back to this one fragment instance.
 */
class CommonCommentFragment : BasePresenterFragment<String, CommonCommentContract.View, CommonCommentContract.Presenter>(), CommonCommentContract.View, ModifyCommentListener, CommentReportDialog.ReportSubmitListener, ReplyCommentSendListener, CommentReplyDialog.Builder.OnItemClickListener, TakePhoto.TakeResultListener, InvokeListener {

    override fun initLayoutId(): Int {
        return R.layout.fragment_common_comment
    }

    /**
     * Adapter for comment_recycle; it stays null until initRecyclerView runs, which is why calls
     * on it use ?.
     */
    var mAdapter: CommonCommentListAdapter? = null
    /**
     * Adapter for comment_coll_recycle, built and set up the same way as mAdapter but without the
     * pinned-header decoration.
     */
    var collAdapter: CommonCommentListAdapter? = null
    var replyDialog: CommentReplyDialog? = null
    var reportDialog: CommentReportDialog? = null
    var replyUserCommentDialog: ReplyCommentDialog? = null
    /**
     * The comment the open dialog acts on. showReplyDialog sets it from a tapped item, and
     * showAddCommentDialog sets it to a new record. The reply, copy, report, edit and delete
     * handlers all read it.
     */
    var tempCommentData: TempCommentData? = null
    /**
     * Built in initView. Both the tab handlers and recycleViewsmoothScrollToPosition reuse this
     * one instance, each time setting a new targetPosition before starting it.
     */
    var topSmoothScroller: TopSmoothScroller? = null
    /**
     * The JvmName renames the property getter so that it does not clash on the JVM with the
     * overridden getPresenter() function below.
     */
    @get:JvmName("commonPresenter") var presenter = CommonCommentPresenter()
    override fun getPresenter(): IPresenter<CommonCommentContract.View> = presenter
    /**
     * Index of the last tab chosen by tapping. Refresh, load-more, showCollCommetnList and
     * loadMoreSuccess treat 2 as meaning the second list.
     */
    var currentPosition = 0
    /**
     * Passed to presenter.replyComment: 2 is set for a new comment, 1 for a reply and 0 for an
     * edit.
     */
    var replyType = 0
    /**
     * When true, the next showCommentList selects tab 1, scrolls to hotCommentCount + 1 and clears
     * the flag. It is set by refreshDataToHot and by sending a new comment (replyType 2).
     */
    var isAddComment = false
    /**
     * True from a tab tap until comment_recycle's scroll goes idle. While true, the scroll
     * listener does not move the tab indicator, so the smooth scroll started by the tap cannot
     * flip tabs.
     */
    private var isTabClick = false
    /**
     * Mirrors whether comment_recycle is scrolling. onTabSelect returns early while it is true.
     */
    var isSlide = false
    /**
     * Kept only when the permission check answers WAIT, then handed back to PermissionManager in
     * onRequestPermissionsResult.
     */
    private var invokeParam: InvokeParam? = null
    private var takePhoto: TakePhoto? = null
    var IMAGE_FILE_NAME_TEMP = "add_comment_img.jpg"
    /**
     * Both camera and gallery picks are passed this same file Uri, in the external storage root,
     * as their crop target.
     */
    private var cropFile = File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME_TEMP)
    private var imageCropUri = Uri.fromFile(cropFile)
    private var photoPath = ""
    private var filePath = ""
    override fun initView() {
        // The cast requires the title's parent to be a LinearLayout. The top margin moves the
        // title bar below the status bar.
        val layoutParams = mView.findViewById<View>(R.id.comment_fragment_title).layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = BarUtils.getStatusBarHeight()
        topSmoothScroller = TopSmoothScroller(mActivity)
        if (NightModeUtil.isNightMode()) {
            subject_comment_tab?.setBackgroundColor(resources.getColor(R.color.color_1a1a1a))
        } else {
            subject_comment_tab?.setBackgroundColor(resources.getColor(R.color.white_ffffff))
        }
        // Pull-to-refresh reloads the second list from its start (false) when on tab 2, and the
        // main list otherwise. A wait dialog is shown first.
        question_bank_comment_refresh_layout.setOnRefreshListener {
            showWaitDialog("加载中")
            if (currentPosition == 2) {
                presenter.getCollCommentList(false)
            } else {
                presenter.refreshData()
            }
        }
        // Load-more follows the same split, passing true to getCollCommentList to fetch further
        // data.
        question_bank_comment_refresh_layout.setOnLoadMoreListener {
            showWaitDialog("加载中")
            if (currentPosition == 2) {
                presenter.getCollCommentList(true)
            } else {
                presenter.loadMoreData()
            }
        }
        // If an earlier tap is still in flight (isTabClick), the indicator is first put back on
        // currentPosition. If the list is still scrolling, the new tap is then dropped, so the
        // indicator stays on the old tab. Otherwise the tap is recorded and the matching list is
        // shown. Example: with hotCommentCount 3, tab 1 scrolls to position 4, the first position
        // the scroll listener counts as past the hot part.
        subject_comment_tab?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                if (isTabClick) {
                    subject_comment_tab?.currentTab = currentPosition
                }
                if (isSlide) return
                isTabClick = true
                subject_comment_tab?.currentTab = position
                currentPosition = position
                when (position) {
                    0 -> {
                        comment_recycle.visibility = View.VISIBLE
                        comment_coll_recycle.visibility = View.GONE
                        comment_recycle.smoothScrollToPosition(0)
                    }
                    1 -> {
                        comment_recycle.visibility = View.VISIBLE
                        comment_coll_recycle.visibility = View.GONE
                        topSmoothScroller?.targetPosition = presenter.hotCommentCount + 1
                        comment_recycle.layoutManager?.startSmoothScroll(topSmoothScroller)
                    }
                    2 -> {
                        comment_recycle.visibility = View.GONE
                        comment_coll_recycle.visibility = View.VISIBLE
                    }
                }
            }

            // Tapping the tab that is already selected repeats the list switch and scroll but
            // leaves isTabClick and currentPosition unchanged.
            override fun onTabReselect(position: Int) {
                when (position) {
                    0 -> {
                        comment_recycle.visibility = View.VISIBLE
                        comment_coll_recycle.visibility = View.GONE
                        comment_recycle.smoothScrollToPosition(0)
                    }
                    1 -> {
                        comment_recycle.visibility = View.VISIBLE
                        comment_coll_recycle.visibility = View.GONE
                        topSmoothScroller?.targetPosition = presenter.hotCommentCount + 1
                        comment_recycle.layoutManager?.startSmoothScroll(topSmoothScroller)
                    }
                    2 -> {
                        comment_recycle.visibility = View.GONE
                        comment_coll_recycle.visibility = View.VISIBLE
                    }
                }
            }
        })

        // throttleFirst drops any further click within 300 ms of the last accepted one. Each
        // subscription goes to addDispose to be released with the fragment.
        RxView.clicks(comment_back_img).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            finishActivity()
        }.apply { addDispose(this) }
        RxView.clicks(comment_fragment_right_icon).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            ARouter.getInstance().build("/my/FunctionIntroductionActivity").withString("title", "评论说明").withString("url", Constants.explainUrl).navigation()
        }.apply { addDispose(this) }
        RxView.clicks(comment_bottom_layout).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            showAddCommentDialog()
        }.apply { addDispose(this) }
    }

    /**
     * Loads both lists at start, so tab 2 already has data when first shown.
     */
    override fun initData() {
        presenter.refreshData()
        presenter.getCollCommentList(false)
    }

    fun refreshData() {
        comment_recycle.scrollToPosition(0)
        presenter.refreshData()
    }

    /**
     * Only marks isAddComment, so the resulting showCommentList jumps to tab 1 at hotCommentCount
     * + 1.
     */
    fun refreshDataToHot() {
        isAddComment = true
        presenter.refreshData()
    }

    override fun canNotRefresh() {
        question_bank_comment_refresh_layout.setEnableRefresh(false)
    }

    /**
     * Scrolls comment_recycle only. It does not change the tab, currentPosition or the flags, and
     * positions other than 0 and 1 do nothing.
     */
    fun recycleViewsmoothScrollToPosition(position: Int) {
        when (position) {
            0 -> {
                comment_recycle.smoothScrollToPosition(0)
            }
            1 -> {
                topSmoothScroller?.targetPosition = presenter.hotCommentCount + 1
                comment_recycle.layoutManager?.startSmoothScroll(topSmoothScroller)
            }
        }
    }

    fun changeComment(id: String) {
        presenter.setVideoId(id)
    }

    /**
     * Both adapters get their own ExplosionField attached to the activity window. The type passed
     * to them comes from presenter.mFromType.
     */
    override fun initRecyclerView(fromType: Int, isFromHistoryCase: Boolean) {
        mAdapter = CommonCommentListAdapter(presenter.mFromType, ExplosionField.attach2Window(mActivity))
        collAdapter = CommonCommentListAdapter(presenter.mFromType, ExplosionField.attach2Window(mActivity))
        comment_recycle.layoutManager = LinearLayoutManager(mActivity)
        comment_recycle.addItemDecoration(PinnedHeaderItemDecoration.Builder(1).create())
        (comment_recycle.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        comment_recycle.adapter = mAdapter
        mAdapter?.setIsFromCase(isFromHistoryCase)
        mAdapter?.setPresenter(presenter)
        mAdapter?.setOnItemClickListener(this)
        mAdapter?.setLookPointInfoListener(object : CommonCommentListAdapter.LookPointInfoListener {
            override fun onLookPointClick(pointId: String) {
                presenter.getPointInfo("", pointId)
            }

        })
        comment_recycle.setHasFixedSize(true)
        // Shown by the adapter in place of rows when its data is empty.
        mAdapter?.emptyView = showLogoNullDataView("暂无数据")

        comment_coll_recycle.layoutManager = LinearLayoutManager(mActivity)
        comment_coll_recycle.adapter = collAdapter
        comment_coll_recycle.setHasFixedSize(true)
        collAdapter?.emptyView = showLogoNullDataView("暂无数据")

        collAdapter?.setIsFromCase(isFromHistoryCase)
        collAdapter?.setPresenter(presenter)
        collAdapter?.setOnItemClickListener(this)
        collAdapter?.setLookPointInfoListener(object : CommonCommentListAdapter.LookPointInfoListener {
            override fun onLookPointClick(pointId: String) {
                presenter.getPointInfo("", pointId)
            }
        })
        // Hidden until tab 2 is chosen.
        comment_coll_recycle.visibility = View.GONE
    }

    override fun getIntent(): Bundle? {
        return arguments
    }

    override fun showTitle(title: String) {
        comment_fragment_title_content.text = title
    }

    /**
     * Does nothing unless the tab layout exists and has at least two tabs.
     */
    override fun showNewCommentTab() {
        if (subject_comment_tab!=null&&subject_comment_tab.tabCount>1){
            subject_comment_tab?.currentTab = 1
            comment_recycle.visibility = View.VISIBLE
            comment_coll_recycle.visibility = View.GONE
        }
    }

    /**
     * Besides setting tab titles, this adds the scroll listener that keeps the tab indicator in
     * step with comment_recycle.
     */
    override fun showTab(titles: Array<String>) {
        subject_comment_tab?.setTabData(titles)
        comment_recycle.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val first = layoutManager.findFirstVisibleItemPosition()
                // The tab follows the first visible position: at or below hotCommentCount it
                // selects tab 0, above it tab 1. Example: with hotCommentCount 3, first = 3 gives
                // tab 0 and first = 4 gives tab 1. The EventBus message is posted only when the
                // tab actually changes.
                if (!isTabClick) {
                    if (first <= presenter.hotCommentCount) {
                        if (subject_comment_tab?.currentTab != 0) {
                            EventBus.getDefault().post(EventMessage(0, "commentCurrentTab"))
                            subject_comment_tab?.currentTab = 0
                        }
                    }
                    if (first > presenter.hotCommentCount) {
                        if (subject_comment_tab?.currentTab != 1) {
                            EventBus.getDefault().post(EventMessage(1, "commentCurrentTab"))
                            subject_comment_tab?.currentTab = 1
                        }
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // State 0 is RecyclerView.SCROLL_STATE_IDLE. Only when scrolling stops does
                // isTabClick clear, so tap-driven scrolls never move the indicator midway.
                isSlide = newState != 0
                if (newState == 0) {
                    isTabClick = false
                }
            }
        })
    }

    override fun hideTab() {
        subject_comment_tab?.visibility = View.GONE
    }

    override fun hideRightIcon() {
        comment_fragment_right_icon.visibility = View.GONE
    }

    override fun hideTitleBar() {
        comment_fragment_title.visibility = View.GONE
    }

    override fun hideBottomLayout() {
        comment_bottom_layout.visibility = View.GONE
    }

    /**
     * Passed to ReplyCommentDialog. selectImgResult reuses it when it rebuilds the dialog after an
     * image pick, so an edit stays an edit.
     */
    private var isEditComment = false
    /**
     * Starts a new comment. tempCommentData gets only the presenter's id and the user's name, with
     * every other text field left empty.
     */
    private fun showAddCommentDialog() {
        isAddComment = false
        replyType = 2
        isEditComment = false
        tempCommentData = TempCommentData(presenter.getId(), "", "", "", "", "", "", "", "", UserUtils.getUserName())
        replyUserCommentDialog = ReplyCommentDialog(mActivity, isEditComment)
        replyUserCommentDialog?.apply {
            show()
            setonReplyCommentListener(this@CommonCommentFragment)
        }
    }

    /**
     * Replaces all rows. After a new comment has been sent, it also switches to tab 1 and scrolls
     * to its start, once.
     */
    override fun showCommentList(list: MutableList<PinnedHeaderEntity<CommentListItemBean>>) {
        mAdapter?.setNewData(list)
        if (isAddComment) {
            subject_comment_tab?.currentTab = 1
            comment_recycle.visibility = View.VISIBLE
            comment_coll_recycle.visibility = View.GONE
            topSmoothScroller?.targetPosition = presenter.hotCommentCount + 1
            comment_recycle.layoutManager?.startSmoothScroll(topSmoothScroller)
            isAddComment = false
        }
    }

    /**
     * The wait dialog shown by refresh or load-more is hidden here only while tab 2 is showing.
     */
    override fun showCollCommetnList(commentListData: MutableList<PinnedHeaderEntity<CommentListItemBean>>) {
        collAdapter?.setNewData(commentListData)
        if (currentPosition == 2) {
            hideDialog()
        }
    }

    override fun showReportDialog() {
        reportDialog?.show()
    }

    override fun onDiggClick(comment_id: String) {
        presenter.diggComment(comment_id)
    }

    override fun onOpposClick(comment_id: String) {
        presenter.opposComment(comment_id)
    }

    /**
     * Sends the current user's id along with the comment id.
     */
    override fun onCollClick(comment_id: String, position: Int) {
        presenter.collComment(comment_id, UserUtils.getUserID())
    }

    /**
     * The !! operators throw if item, or its user_id, img_url or content, is null.
     */
    override fun showReplyDialog(item: TempCommentData?) {
        tempCommentData = item
        replyDialog = CommentReplyDialog.Builder(mActivity, item?.user_id!!, item?.img_url!!, item?.content!!, presenter.showWriteNote()).setOnItemClickListener(this).create()
        replyDialog?.show()
    }

    /**
     * Opens the compose dialog for a reply, prefilled with "@" + nickname and a space.
     */
    override fun replyItemClick() {
        dismissDialog()
        isEditComment = false
        replyType = 1
        replyUserCommentDialog = ReplyCommentDialog(mActivity, false)
        replyUserCommentDialog?.apply {
            show()
            setonReplyCommentListener(this@CommonCommentFragment)
            setCommentContent("@" + tempCommentData?.nickname + " ")
        }
    }

    override fun copyItemClick() {
        // Puts the comment text on the clipboard as plain text. "lable" is only the clip's label.
        val cmb = mActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val myClip = ClipData.newPlainText("lable", tempCommentData?.content)
        cmb.primaryClip = myClip
        dismissDialog()
    }

    override fun writeNoteItemClick() {
        dismissDialog()
        // Opens the note screen with the current comment, the presenter's comment type, is_case
        // and sheet_id as extras.
        ARouter.getInstance().build("/my/CommentWriteNoteActivity").withSerializable("temp_comment_data", tempCommentData).withInt("temp_comment_type", presenter.getCommentType()).withBoolean("is_case", presenter.isFromHistoryCase).withString("sheet_id",presenter.sheetId).navigation()
    }

    /**
     * The tag list is requested before the dialog is built. The presenter delivers the tags
     * through setReportLableData into reportDialog.
     */
    override fun reportItemClick() {
        dismissDialog()
        presenter.getReportTagList()
        reportDialog = CommentReportDialog(mActivity)
        reportDialog?.apply {
            show()
            setOnReportSubmitListener(this@CommonCommentFragment)
            setReportCommentInfo("@" + tempCommentData?.nickname + ":" + tempCommentData?.content)
        }
    }

    /**
     * Closes only the action dialog from showReplyDialog. Compose and report dialogs are closed
     * elsewhere.
     */
    override fun dismissDialog() {
        replyDialog?.dismiss()
    }

    override fun setReportLableData(reportData: MutableList<ReportItemBean>) {
        reportDialog?.setData(reportData)
    }

    /**
     * A report is sent only when tempCommentData is set and the chosen item has a non-null
     * tags_id. The dialog is closed in every case.
     */
    override fun submit(reportItemBean: ReportItemBean?) {
        tempCommentData?.apply {
            reportItemBean?.tags_id?.let {
                presenter.addCommentReport(comment_id, content, "1", it)
            }
        }
        reportDialog?.dismiss()
    }

    /**
     * Marks isAddComment only for a new comment (replyType 2), so the refresh that follows jumps
     * to tab 1. The request is made only when tempCommentData is set.
     */
    override fun replyComment(content: String, img_url: String) {
        isAddComment = replyType == 2
        showWaitDialog("加载中")
        tempCommentData?.apply {
            presenter.replyComment(content, img_url, replyType, this)
        }
    }

    override fun refreshSuccess() {
        if (question_bank_comment_refresh_layout != null) {
            question_bank_comment_refresh_layout.finishRefresh()
        }

    }

    /**
     * Closes the load-more indicator. Only on tab 2 does it also hide the wait dialog.
     */
    override fun loadMoreSuccess() {
        if (question_bank_comment_refresh_layout != null) {
            question_bank_comment_refresh_layout.finishLoadMore()
        }
        if (currentPosition == 2) {
            hideDialog()
        }
    }

    override fun deleteItemClick() {
        tempCommentData?.apply {
            presenter.deleteOperationComment(comment_id)
        }
        replyDialog?.dismiss()
    }

    /**
     * Opens the compose dialog in edit mode, prefilled with the comment's text and image. The !!
     * operators throw if either field is null.
     */
    override fun editItemClick() {
        replyType = 0
        isEditComment = true
        dismissDialog()
        replyUserCommentDialog = ReplyCommentDialog(mActivity, true)
        replyUserCommentDialog?.apply {
            show()
            setonReplyCommentListener(this@CommonCommentFragment)
        }
        replyUserCommentDialog?.setCommentContent(tempCommentData?.content!!)
        replyUserCommentDialog?.setImgResource(tempCommentData?.img_url!!)
    }

    /**
     * Camera and gallery both crop into imageCropUri with the same options. The picked result
     * comes back through takeSuccess, takeCancel or takeFail.
     */
    override fun takePhotoSelected() {
        getTakePhoto().onPickFromCaptureWithCrop(imageCropUri,getCropOptions())
    }

    override fun albumSelected() {
        getTakePhoto().onPickFromGalleryWithCrop(imageCropUri,getCropOptions())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Gives TakePhoto the saved Bundle so it can restore its own state when the fragment is
        // recreated.
        getTakePhoto().onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    /**
     * Created lazily. The TakePhotoImpl is wrapped by TakePhotoInvocationHandler, which runs this
     * fragment's invoke() permission check on calls to it.
     */
    fun getTakePhoto(): TakePhoto{
        if (takePhoto == null){
            takePhoto = TakePhotoInvocationHandler.of(this).bind(TakePhotoImpl(this, this)) as TakePhoto
        }
        return takePhoto!!
    }
    override fun takeFail(result: TResult?, msg: String?) {
    }

    /**
     * Does nothing when there is no original path. Otherwise it stores the chosen path and reopens
     * the compose dialog with it.
     */
    override fun takeSuccess(result: TResult?) {
        val image: TImage? = result?.image
        val originalPath = image?.originalPath
        val compressPath = image?.compressPath
        if (!TextUtils.isEmpty(originalPath)) {
            // Prefer the compressed image, fall back to the original
            photoPath = if (TextUtils.isEmpty(compressPath)) originalPath!! else compressPath!!
            selectImgResult(photoPath)
        }
    }

    /**
     * Reopens the compose dialog with an empty image path.
     */
    override fun takeCancel() {
        selectImgResult("")
    }

    override fun invoke(invokeParam: InvokeParam?): PermissionManager.TPermissionType {
        // The !! throws if invokeParam is null. A WAIT result means permissions were requested, so
        // the call is kept to resume in onRequestPermissionsResult.
        val type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam?.method!!)
        if (PermissionManager.TPermissionType.WAIT == type) {
            this.invokeParam = invokeParam
        }
        return type
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // TakePhoto needs the activity result to finish a capture or crop and to call the take*
        // callbacks.
        getTakePhoto().onActivityResult(requestCode, resultCode, data)
        LogUtils.d("------path-->"+cropFile.absolutePath)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Lets TakePhoto save its own state in the same Bundle that onCreate later hands back.
        getTakePhoto().onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    private fun getCropOptions(): CropOptions{
        val builder = CropOptions.Builder()
        // Square crop (aspect 1:1), output 600 x 600 pixels, with setWithOwnCrop(false).
        builder.setAspectX(1).setAspectY(1)
        builder.setOutputX(600).setOutputY(600)
        builder.setWithOwnCrop(false)
        return builder.create()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Resumes or drops the call kept in invokeParam, depending on the permission result.
        PermissionManager.handlePermissionsResult(mActivity, type, invokeParam, this)
    }

    /**
     * Builds a new compose dialog in the mode given by isEditComment, restores text from
     * Constants.COMMENT_INPUT_CONTENT and shows the picked image. replyType is not changed, so
     * sending continues as the same kind of comment.
     */
    fun selectImgResult(filePath: String) {
        replyUserCommentDialog = ReplyCommentDialog(mActivity, isEditComment)
        replyUserCommentDialog?.show()
        replyUserCommentDialog?.setonReplyCommentListener(this@CommonCommentFragment)
        replyUserCommentDialog?.setCommentContent(Constants.COMMENT_INPUT_CONTENT)
        replyUserCommentDialog?.setImgResource(filePath)
        this.filePath = filePath
    }

    /**
     * Only "refresh_comment_list" is acted on, and it reloads the main list. Any other event
     * string is ignored.
     */
    override fun receiveEvent(selectTagEvent: String){
        when (selectTagEvent) {
            "refresh_comment_list" -> presenter.refreshData()
        }
    }
    companion object {
        /**
         * Fills the arguments that getIntent() later hands to the presenter, with an explicit user
         * id.
         */
        fun newInstance(
                fromType: Int, questionId: String?, sheetId: String?, isFromHistoryCase: Boolean, userId: String
        ) = CommonCommentFragment().apply {
            arguments = Bundle().apply {
                putInt("comment_from_type", fromType)
                putString("user_id", userId)
                putString("question_id", questionId)
                putString("sheet_id",sheetId)
                putBoolean("is_case",isFromHistoryCase)
            }
        }
        /**
         * Same arguments as the other factory, but user_id is the current user's id from
         * UserUtils.
         */
        fun newInstance(
                fromType: Int, questionId: String?, sheetId: String?, isFromHistoryCase: Boolean
        ) = CommonCommentFragment().apply {
            arguments = Bundle().apply {
                putInt("comment_from_type", fromType)
                putString("user_id", UserUtils.getUserID())
                putString("question_id", questionId)
                putString("sheet_id",sheetId)
                putBoolean("is_case",isFromHistoryCase)
            }
        }
    }
}
