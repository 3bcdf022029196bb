/*
 * Shows one comment and its replies: a header view carries the author, text, image and like,
 * oppose and collect counts, and a paged reply list sits below it. Intent extras supply the user
 * id, comment id, case flag and from-type code, and the presenter reads these back through the
 * getters. Results come back through setData for the header and setReplyData for the list, and
 * refresh and load-more finish through refreshSuccess and loadMoreSuccess. Tapping a comment
 * stores a TempCommentData as the shared target, and its action dialog leads to reply, copy, note,
 * report, delete or edit. Replying and editing share one ReplyCommentDialog, and a photo picked
 * through TakePhoto reopens a fresh dialog with the saved text and the image path.
 */
package com.lorlezo.lib_comment.fragment

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_comment.R
import com.lorlezo.lib_comment.adapter.QuestionBankReplyAdapter
import com.lorlezo.lib_comment.contract.QuestionBanReplyCommentContract
import com.lorlezo.lib_comment.dialog.CommentReplyDialog
import com.lorlezo.lib_comment.dialog.CommentReportDialog
import com.lorlezo.lib_comment.dialog.ReplyCommentDialog
import com.lorlezo.lib_comment.dialog.ReplyCommentSendListener
import com.lorlezo.lib_comment.listener.ModifyCommentListener
import com.lorlezo.lib_comment.presenter.QuestionBankReplyCommentPresenter
import com.lorlezo.lib_model.Constants
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.comment.QuestionBankCommentData
import com.lorlezo.lib_model.bean.comment.QuestionBankCommentInfo
import com.lorlezo.lib_model.bean.comment.QuestionBankCommentItem
import com.lorlezo.lib_model.bean.comment.ReportItemBean
import com.lorlezo.lib_model.bean.comment.TempCommentData
import com.lorlezo.lib_model.help.ConvertImgUtils
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.util.GPreviewBuilderUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.util.explosionfield.ExplosionField
import com.lorlezo.lib_model.widget.CircleImageView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.wind.me.xskinloader.SkinManager

import java.io.File
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_all_reply_comment.*

import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.app.TakePhotoImpl
import org.devio.takephoto.model.CropOptions
import org.devio.takephoto.model.InvokeParam
import org.devio.takephoto.model.TContextWrap
import org.devio.takephoto.model.TResult
import org.devio.takephoto.permission.InvokeListener
import org.devio.takephoto.permission.PermissionManager
import org.devio.takephoto.permission.TakePhotoInvocationHandler

/**
 * The fragment is the contract view and also the listener for refresh, load-more, adapter item
 * actions, the action and report dialogs, the reply dialog, TakePhoto results and permission
 * invocation. Every one of these callbacks lands here and works through the fields below, mainly
 * userInfo and tempCommentData.
 */
class QuestionBankReplyCommentFragment : BasePresenterFragment<String, QuestionBanReplyCommentContract.View, QuestionBanReplyCommentContract.Presenter>(), QuestionBanReplyCommentContract.View, OnRefreshListener, OnLoadMoreListener, ModifyCommentListener, CommentReplyDialog.Builder.OnItemClickListener, CommentReportDialog.ReportSubmitListener, ReplyCommentSendListener, TakePhoto.TakeResultListener, InvokeListener {

    /**
     * Set by setData. Every header click handler in initListener dereferences it with !!, so those
     * handlers need setData to have run before the user taps.
     */
    var userInfo: QuestionBankCommentInfo? = null
    /**
     * Both ids come from the hosting activity's intent in initView and are handed to the presenter
     * through getUserID and getCommentID.
     */
    var currentUserID: String = ""
    var currentCommentID: String = ""
    /**
     * Created with the fragment and returned by getPresenter, so the base class and this class
     * share the same instance.
     */
    var mPresenter = QuestionBankReplyCommentPresenter()
    var mAdapter: QuestionBankReplyAdapter? = null

    var headView: View? = null

    /**
     * The header's toggle states start from the server's "1" flags in setData. The click handlers
     * in initListener then flip them locally before calling the presenter.
     */
    var isColl = false
    var isDigg = false
    var isOppos = false

    /**
     * These are the header counts, moved by exactly one per tap. For example, a digg_count of "5"
     * becomes 6 on a like and 4 on an unlike.
     */
    var collCount = 0
    var diggCount = 0
    var opposCount = 0

    /**
     * Read from the "comment_from_type" extra and 0 when absent. It decides which header buttons
     * are hidden, which id keys a TempCommentData, whether delete is offered and which note type
     * is passed on.
     */
    private var mFromType = 0

    var replyDialog: CommentReplyDialog? = null
    var reportDialog: CommentReportDialog? = null
    var replyUserCommentDialog: ReplyCommentDialog? = null

    /**
     * The comment currently acted on. It is written by the header taps, the bottom bar and
     * showReplyDialog, and read by reply, copy, report, delete and edit.
     */
    var tempCommentData: TempCommentData? = null

    /**
     * Passed to every ReplyCommentDialog constructor. selectImgResult reuses it so a dialog
     * rebuilt after picking a photo stays in the same mode.
     */
    private var isEditComment = false

    /**
     * replyComment reads this to choose between the three-argument edit upload and the full add
     * upload.
     */
    var send_comment_type = 1//1.添加评论 2.修改评论

    var REPLY_TYPE = 0

    /**
     * The base class receives the presenter through this method, so mPresenter must already exist
     * when the base class asks for it.
     */
    override fun getPresenter(): IPresenter<QuestionBanReplyCommentContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int = R.layout.fragment_all_reply_comment

    /**
     * Comes from the "is_case" extra. It hides the header's collect button, goes to the adapter
     * and the note page, and is exposed through isFromHistoryCase().
     */
    private var isFromHistoryCase = false

    /**
     * Sets up the list, header and listeners. It runs before any data arrives, so header texts
     * stay unset until setData.
     */
    override fun initView() {
        // The hosting intent must carry both "user_id" and "comment_id". The !! throws a
        // NullPointerException if either is missing.
        currentUserID = mActivity.intent.getStringExtra("user_id")!!
        currentCommentID = mActivity.intent.getStringExtra("comment_id")!!
        isFromHistoryCase = mActivity.intent.getBooleanExtra("is_case", false)
        mFromType = mActivity.intent.getIntExtra("comment_from_type",0)

        reply_comment_refresh_layout.setOnRefreshListener(this)
        reply_comment_refresh_layout.setOnLoadMoreListener(this)

        // One ExplosionField is attached to the activity window and shared with the adapter. The
        // header's like animation later reaches it through mAdapter.explosionField.
        val field = ExplosionField.attach2Window(mActivity)
        mAdapter = QuestionBankReplyAdapter(field)
        // The header is inflated once and kept, so setData and initListener both look up its child
        // views by id.
        headView = layoutInflater.inflate(R.layout.head_view_all_reply_comment, null)

        // For these from-type codes the header's collect button is removed.
        when(mFromType){
            35,30,31,32,40,42,41,50->{
                headView?.findViewById<LinearLayout>(R.id.current_user_coll_layout)?.visibility =
                    View.GONE
            }
        }

        // Code 80 also hides the oppose button. setData matches this by skipping the oppose and
        // collect icons and counts for 80.
        if (mFromType == 80){
            headView?.findViewById<LinearLayout>(R.id.current_user_coll_layout)?.visibility =
                View.GONE
            headView?.findViewById<LinearLayout>(R.id.current_user_oppos_layout)?.visibility =
                View.GONE
        }
        if (isFromHistoryCase){
            headView?.findViewById<LinearLayout>(R.id.current_user_coll_layout)?.visibility =
                View.GONE
        }
        // The header is added to the adapter rather than to the layout, so it scrolls with the
        // replies as part of the list.
        mAdapter?.addHeaderView(headView)
        reply_comment_recycle_view.layoutManager = LinearLayoutManager(mActivity)

        mAdapter?.setFromType(mFromType)
        mAdapter?.setIsFromCase(isFromHistoryCase)
        reply_comment_recycle_view.adapter = mAdapter
        // The fragment receives the adapter's item callbacks.
        mAdapter?.setOnItemClickListener(this)

        // Must come after the header is inflated, because initListener looks up header views and
        // uses headView!!.
        initListener()
    }

    override fun initData() {
        // Starts the first load. Until setData runs, the id getters below all return "".
        mPresenter.getAllComment()
    }

    override fun getUserID() = currentUserID

    override fun getCommentID() = currentCommentID
    /**
     * These ids start empty and only setData fills them, mapping a null or empty value from
     * userInfo to "". The presenter reads them through the getters.
     */
    private var sheet_id = ""
    override fun getSheetID() = sheet_id

    private var media_id = ""
    override fun getMediaID() = media_id
    private var point_id = ""
    override fun getPointID() = point_id

    private var topic_id = ""
    override fun getTopicId() = topic_id

    private var experience_id = ""
    override fun getExperienceId() = experience_id

    private var circle_id = ""
    override fun getCircleId() = circle_id

    private var answer_id = ""
    override fun getAnswerId() = answer_id

    /**
     * Hands the from-type code to the presenter.
     */
    override fun getFormType() = mFromType

    /**
     * Stops the pull-to-refresh indicator.
     */
    override fun refreshSuccess() {
        reply_comment_refresh_layout.finishRefresh()
    }

    /**
     * Stops the load-more indicator at the bottom of the list.
     */
    override fun loadMoreSuccess() {
        reply_comment_refresh_layout.finishLoadMore()
    }

    /**
     * A pull gesture reloads through the presenter, and refreshSuccess closes the indicator
     * afterwards.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPresenter.refreshData()
    }

    /**
     * Reaching the list's end asks the presenter for the next page, and loadMoreSuccess closes the
     * indicator afterwards.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        mPresenter.loadMoreData()
    }

    /**
     * Fills the header from the loaded comment and syncs the local toggle states and counts. Each
     * call overwrites earlier values, so the header always matches the last data received.
     */
    override fun setData(mData: QuestionBankCommentData) {
        userInfo = mData.info

        if (userInfo != null) {
            // Each id is copied only when non-empty. For example, a null sheet_id and an empty
            // media_id both become "".
            sheet_id = if (userInfo!!.sheet_id.isNullOrEmpty()) {
                ""
            } else {
                userInfo!!.sheet_id!!
            }
            media_id = if (userInfo!!.media_id.isNullOrEmpty()) {
                ""
            } else {
                userInfo!!.media_id!!
            }
            point_id = if (userInfo!!.point_id.isNullOrEmpty()) {
                ""
            } else {
                userInfo!!.point_id!!
            }

            topic_id = if (userInfo!!.topic_id.isNullOrEmpty()) {
                ""
            } else {
                userInfo!!.topic_id!!
            }

            experience_id = if (userInfo!!.experience_id.isNullOrEmpty()) {
                ""
            } else {
                userInfo!!.experience_id!!
            }
            circle_id = if (userInfo!!.circle_id.isNullOrEmpty()) {
                ""
            } else {
                userInfo!!.circle_id!!
            }
        }


        // The !! requires the header layout to contain current_user_icon.
        Glide.with(mActivity).load(userInfo?.avatar).apply(GlideHelp.defaultOptions())
            .into(headView?.findViewById<CircleImageView>(R.id.current_user_icon)!!)
        headView?.findViewById<TextView>(R.id.current_user_name)?.text = userInfo?.nickname
        // Location and time are joined by two spaces. A null value appears as the text "null"
        // through the Kotlin string template.
        headView?.findViewById<TextView>(R.id.current_location_and_time)?.text = "${userInfo?.location}  ${userInfo?.publish_time}"
        headView?.findViewById<TextView>(R.id.current_user_content)?.text = userInfo?.content

        // Only the exact string "1" counts as liked. Any other value, including null, shows the
        // default icon and sets isDigg to false.
        if (userInfo?.is_digg == "1")
        {
            SkinManager.get().setImageDrawable(headView?.findViewById<ImageView>(R.id.current_user_iv_digg), R.drawable.digged_icon)
            isDigg = true
        } else
        {
            SkinManager.get().setImageDrawable(headView?.findViewById<ImageView>(R.id.current_user_iv_digg), R.drawable.default_dianzan)
            isDigg = false
        }

        // For code 80 the oppose and collect icons and counts are left untouched, so opposCount
        // and collCount keep their earlier values (0 at first).
        if (mFromType!=80){
            if (userInfo?.is_oppos == "1")
            {
                SkinManager.get().setImageDrawable(headView?.findViewById<ImageView>(R.id.current_user_iv_oppos), R.drawable.opposed_icon)
            isOppos = true
        } else
        {
            SkinManager.get().setImageDrawable(headView?.findViewById<ImageView>(R.id.current_user_iv_oppos), R.drawable.oppos_icon)
            isOppos = false
        }

            if (userInfo?.is_coll == "1")
            {
                SkinManager.get().setImageDrawable(headView?.findViewById<ImageView>(R.id.current_user_iv_coll), R.drawable.colled_icon)
                isColl = true
            } else
            {
                SkinManager.get().setImageDrawable(headView?.findViewById<ImageView>(R.id.current_user_iv_coll), R.drawable.coll_icon)
                isColl = false
            }

        headView?.findViewById<TextView>(R.id.current_user_coll_num)?.text = userInfo?.coll_num
        // Unlike the other counts, coll_num must be non-null and numeric. toInt() and !! throw
        // where toIntOrNull would fall back to 0.
        collCount = userInfo?.coll_num?.toInt()!!

        headView?.findViewById<TextView>(R.id.current_user_tv_num)?.text = userInfo?.oppos_num
        // A non-numeric or missing value falls back to 0. For example, "" gives 0.
        opposCount = userInfo?.oppos_num?.toIntOrNull() ?: 0
    }



        headView?.findViewById<TextView>(R.id.current_user_digg_count)?.text = userInfo?.digg_count
        // Parsed the same way as oppos_num, so "12" gives 12 and "abc" gives 0.
        diggCount = userInfo?.digg_count?.toIntOrNull() ?: 0

        // The reply count is shown as sent by the server and never changed locally.
        headView?.findViewById<TextView>(R.id.current_user_reply_num)?.text = userInfo?.reply_num

        // With no image URL the view is gone, so the throttled preview listener in initListener,
        // which needs img_url!!, cannot be tapped.
        if (userInfo?.img_url.isNullOrEmpty()) {
            headView?.findViewById<ImageView>(R.id.course_all_reply_img)?.visibility = View.GONE
        } else {
            headView?.findViewById<ImageView>(R.id.course_all_reply_img)?.visibility = View.VISIBLE
            Glide.with(mActivity).load(userInfo?.img_url)
                .apply(GlideHelp.defaultOptions()).into(headView?.findViewById<ImageView>(R.id.course_all_reply_img)!!)
        }

        // The listener is set inside setData, so each load replaces it and the route always
        // carries the latest author fields.
        headView?.findViewById<CircleImageView>(R.id.current_user_icon)?.setOnClickListener {
            ARouter.getInstance().build("/my/UserHomePageActivity")
                .withString("avatar", userInfo?.avatar)
                .withString("nickname", userInfo?.nickname)
                .withString("colleges_name", userInfo?.location)
                .withString("postgraduate_name", userInfo?.postgraduate_name)
                .withString("user_id", userInfo?.user_id)
                .withString("is_official", userInfo?.is_official)
                .navigation()
        }
    }

    /**
     * Registered once from initView. The handlers read userInfo and the toggle fields at tap time,
     * not at registration time.
     */
    @SuppressLint("CheckResult")
    private fun initListener() {
        // 点赞 评论部分
        headView?.findViewById<LinearLayout>(R.id.current_user_digg_layout)?.setOnClickListener {
            // The header updates before the request. With isDigg false and diggCount 5, a tap sets
            // true and 6, shows "6", then calls diggComment. Like and unlike send the same
            // presenter call.
            if (isDigg)
            {
                isDigg = false
                diggCount--
                SkinManager.get().setImageDrawable(headView?.findViewById<ImageView>(R.id.current_user_iv_digg), R.drawable.default_dianzan)

            } else
            {
                isDigg = true
                diggCount++
                SkinManager.get().setImageDrawable(headView?.findViewById<ImageView>(R.id.current_user_iv_digg), R.drawable.digged_icon)
                // The adapter's ExplosionField, attached in initView, is reused on every like, and afterwards the count view's
                // scale and alpha are reset to 1 so it is visible again after the explosion.
                mAdapter?.explosionField?.explode(headView?.findViewById<TextView>(R.id.current_user_digg_count))
                headView?.findViewById<TextView>(R.id.current_user_digg_count)!!.animate().scaleX(1f).scaleY(1f).alpha(1.0f).start()
            }
            // Shows the count for both branches, including after the explosion animation.
            headView?.findViewById<TextView>(R.id.current_user_digg_count)?.text = diggCount.toString()
            mPresenter.diggComment(userInfo!!.comment_id!!)
        }

        // Works the same way as the like toggle: flip opposCount by one, swap the icon, show the
        // count, then send the same opposComment call for both directions.
        headView?.findViewById<LinearLayout>(R.id.current_user_oppos_layout)?.setOnClickListener {
            if (isOppos)
            {
                isOppos = false
                opposCount--
                SkinManager.get().setImageDrawable(headView?.findViewById<ImageView>(R.id.current_user_iv_oppos), R.drawable.oppos_icon)
            } else
            {
                isOppos = true
                opposCount++
                SkinManager.get().setImageDrawable(headView?.findViewById<ImageView>(R.id.current_user_iv_oppos), R.drawable.opposed_icon)
            }
            headView?.findViewById<TextView>(R.id.current_user_tv_num)?.text = opposCount.toString()
            mPresenter.opposComment(userInfo!!.comment_id!!)
        }

        // Collect follows the same local toggle. For example, isColl true with collCount 3 becomes
        // false and 2 before collComment is called.
        headView?.findViewById<LinearLayout>(R.id.current_user_coll_layout)?.setOnClickListener {
            if (isColl)
            {
                isColl = false
                collCount--
                SkinManager.get().setImageDrawable(headView?.findViewById<ImageView>(R.id.current_user_iv_coll), R.drawable.coll_icon)

            } else
            {
                isColl = true
                collCount++
                SkinManager.get().setImageDrawable(headView?.findViewById<ImageView>(R.id.current_user_iv_coll), R.drawable.colled_icon)
            }
            headView?.findViewById<TextView>(R.id.current_user_coll_num)?.text = collCount.toString()
            mPresenter.collComment(userInfo!!.comment_id!!)
        }

        // Tapping the reply area and tapping the comment text both open the same action flow.
        headView?.findViewById<LinearLayout>(R.id.current_user_reply_layout)?.setOnClickListener {
            showReplyContentDialog()
        }

        headView?.findViewById<TextView>(R.id.current_user_content)?.setOnClickListener {
            showReplyContentDialog()
        }

        // The bottom bar replies to the header comment. The first TempCommentData field is keyed
        // by the from-type code (topic_id for 20–23, circle_id for 80–84, and so on), and the
        // nickname is the current user's own name. A code not listed leaves tempCommentData as it
        // was.
        question_bank_reply_comment_bottom_layout.setOnClickListener {
            when(mFromType){
                20, 21, 22, 23->{
                    tempCommentData = TempCommentData(
                        userInfo!!.topic_id!!,
                        userInfo!!.comment_id!!,
                        userInfo!!.to_user_id!!,
                        "",
                        "",
                        "",
                        "",
                        "",
                        userInfo!!.user_id!!,
                        UserUtils.getUserName()
                    )
                }

                80, 81, 82, 84->{
                    tempCommentData = TempCommentData(
                        userInfo!!.circle_id!!,
                        userInfo!!.comment_id!!,
                        userInfo!!.to_user_id!!,
                        "",
                        "",
                        "",
                        "",
                        "",
                        userInfo!!.user_id!!,
                        UserUtils.getUserName()
                    )
                }

                40, 41, 42->{
                    tempCommentData = TempCommentData(
                        userInfo!!.lecture_id!!,
                        userInfo!!.comment_id!!,
                        userInfo!!.to_user_id!!,
                        "",
                        "",
                        "",
                        "",
                        "",
                        userInfo!!.user_id!!,
                        UserUtils.getUserName()
                    )
                }

                30, 31, 32 ->{
                    tempCommentData = TempCommentData(
                        userInfo!!.question_id!!,
                        userInfo!!.comment_id!!,
                        userInfo!!.to_user_id!!,
                        "",
                        "",
                        "",
                        "",
                        "",
                        userInfo!!.user_id!!,
                        UserUtils.getUserName()
                    )
                }

                35 ->{
                    tempCommentData = TempCommentData(
                        userInfo!!.sheet_id!!,
                        userInfo!!.comment_id!!,
                        userInfo!!.to_user_id!!,
                        "",
                        "",
                        "",
                        "",
                        "",
                        userInfo!!.user_id!!,
                        UserUtils.getUserName()
                    )
                }

                50 ->{
                    tempCommentData = TempCommentData(
                        userInfo!!.media_id!!,
                        userInfo!!.comment_id!!,
                        userInfo!!.to_user_id!!,
                        "",
                        "",
                        "",
                        "",
                        "",
                        userInfo!!.user_id!!,
                        UserUtils.getUserName()
                    )
                }
                10, 11, 12, 13, 14, 15, 16 ->{
                    tempCommentData = TempCommentData(
                        userInfo!!.question_id!!,
                        userInfo!!.comment_id!!,
                        userInfo!!.to_user_id!!,
                        "",
                        "",
                        "",
                        "",
                        "",
                        userInfo!!.user_id!!,
                        UserUtils.getUserName()
                    )
                }
                60, 61, 62, 63 ->{
                    tempCommentData = TempCommentData(
                        userInfo!!.point_id!!,
                        userInfo!!.comment_id!!,
                        userInfo!!.to_user_id!!,
                        "",
                        "",
                        "",
                        "",
                        "",
                        userInfo!!.user_id!!,
                        UserUtils.getUserName()
                    )
                }
                70, 71, 72,73,74 ->{
                    tempCommentData = TempCommentData(
                        userInfo!!.experience_id!!,
                        userInfo!!.comment_id!!,
                        userInfo!!.to_user_id!!,
                        "",
                        "",
                        "",
                        "",
                        "",
                        userInfo!!.user_id!!,
                        UserUtils.getUserName()
                    )
                }

                90,91,92,93,94 -> {
                    tempCommentData = TempCommentData(
                        userInfo!!.faq_content_id!!,
                        userInfo!!.comment_id!!,
                        userInfo!!.to_user_id!!,
                        "",
                        "",
                        "",
                        "",
                        "",
                        userInfo!!.user_id!!,
                        UserUtils.getUserName()
                    )
                }
            }
            // Forces add mode, even when an earlier edit left isEditComment true.
            isEditComment = false
            replyItemClick()
        }

        // throttleFirst lets through only the first tap in each 300 ms window. The preview opens a
        // one-image list at index 0.
        RxView.clicks(headView!!.findViewById(R.id.course_all_reply_img)).throttleFirst(300, TimeUnit.MILLISECONDS)//短时间内按钮多次点击
            .subscribe {
                GPreviewBuilderUtils.showDotImgView(mActivity, ConvertImgUtils.toImgList(headView!!.findViewById(R.id.course_all_reply_img), userInfo!!.img_url!!), 0)
            }
    }

    /**
     * Replaces the whole reply list with the presenter's page rather than appending to it.
     */
    override fun setReplyData(mList: ArrayList<QuestionBankCommentItem>) {
        mAdapter?.setNewData(mList)
    }

    /**
     * Adapter item actions forward only the comment id. The reply list's own toggle state is
     * handled inside the adapter.
     */
    override fun onDiggClick(comment_id: String) {
        mPresenter.diggComment(comment_id)
    }

    override fun onOpposClick(comment_id: String) {
        mPresenter.opposComment(comment_id)
    }

    override fun onCollClick(comment_id: String, position: Int) {
        mPresenter.collComment(comment_id)
    }

    /**
     * Stores the tapped comment as the target, then opens the action dialog. item must be non-null
     * with a non-null user_id, or the !! throws.
     */
    override fun showReplyDialog(item: TempCommentData?) {
        tempCommentData = item
        // Delete is offered only for codes outside this list. For example, code 10 gives true and
        // 35 gives false.
        val canDel =
            ((mFromType != 35 && mFromType != 31 && mFromType != 32 && mFromType != 30) && mFromType != 40 && mFromType != 41 && mFromType != 42 && mFromType != 50 && mFromType != 70 && mFromType != 71 && mFromType != 72 && mFromType != 73 && mFromType != 74 && mFromType != 80 && mFromType != 81 && mFromType != 82 && mFromType != 84 && mFromType != 90 && mFromType != 93 && mFromType != 92 && mFromType != 91 && mFromType != 94)
        replyDialog =
            CommentReplyDialog.Builder(mActivity, item?.user_id!!, item.img_url, item.content, canDel).setOnItemClickListener(this).create()
        replyDialog?.show()
    }

    /**
     * Builds the header comment as a TempCommentData, including its content, image and author
     * nickname, and opens the action dialog. The !! calls require content and img_url to be
     * non-null for those codes.
     */
    private fun showReplyContentDialog() {
        when (mFromType) {
            35->{
                showReplyDialog(TempCommentData(
                        userInfo!!.sheet_id!!,
                        userInfo!!.comment_id!!,
                        userInfo!!.to_user_id!!,
                        userInfo!!.content!!,
                        userInfo!!.img_url!!,
                        "",
                        "",
                        "",
                    userInfo!!.user_id!!,
                    userInfo!!.nickname!!))
            }
            50->{
                showReplyDialog(TempCommentData(
                    userInfo!!.media_id!!,
                    userInfo!!.comment_id!!,
                    userInfo!!.to_user_id!!,
                    userInfo!!.content!!,
                    userInfo!!.img_url!!,
                    "",
                    "",
                    "",
                    userInfo!!.user_id!!,
                    userInfo!!.nickname!!))
            }
            10, 11, 12, 13, 14, 15, 16-> {
                showReplyDialog(TempCommentData(
                    userInfo!!.question_id!!,
                    userInfo!!.comment_id!!,
                    userInfo!!.to_user_id!!,
                    userInfo!!.content!!,
                    userInfo!!.img_url!!,
                    "",
                    "",
                    "",
                    userInfo!!.user_id!!,
                    userInfo!!.nickname!!
                ))
            }
            20, 21, 22, 23->{
                showReplyDialog(TempCommentData(
                    userInfo!!.topic_id!!,
                    userInfo!!.comment_id!!,
                    userInfo!!.to_user_id!!,
                    userInfo!!.content!!,
                    userInfo!!.img_url!!,
                    "",
                    "",
                    "",
                    userInfo!!.user_id!!,
                    userInfo!!.nickname!!))
            }

            // For 40–42, and likewise 70–74 and 90–94, only the target is stored, with empty
            // content and the current user's name, and no dialog opens. Codes 80–84 match no
            // branch, so nothing happens for them.
            40, 41, 42 -> {
                tempCommentData = TempCommentData(
                    userInfo!!.lecture_id!!,
                    userInfo!!.comment_id!!,
                    userInfo!!.to_user_id!!,
                    "",
                    "",
                    "",
                    "",
                    "",
                    userInfo!!.user_id!!,
                    UserUtils.getUserName()
                )
            }

            30, 31, 32 ->{
                showReplyDialog(TempCommentData(
                    userInfo!!.question_id!!,
                    userInfo!!.comment_id!!,
                    userInfo!!.to_user_id!!,
                    userInfo!!.content!!,
                    userInfo!!.img_url!!,
                    "",
                    "",
                    "",
                    userInfo!!.user_id!!,
                    userInfo!!.nickname!!))
            }

            60, 61, 62, 63 -> {
                showReplyDialog(TempCommentData(
                    userInfo!!.point_id!!,
                    userInfo!!.comment_id!!,
                    userInfo!!.to_user_id!!,
                    userInfo!!.content!!,
                    userInfo!!.img_url!!,
                    "",
                    "",
                    "",
                    userInfo!!.user_id!!,
                    userInfo!!.nickname!!))
            }

            70, 71, 72,73,74 -> {
                tempCommentData = TempCommentData(
                    userInfo!!.experience_id!!,
                    userInfo!!.comment_id!!,
                    userInfo!!.to_user_id!!,
                    "",
                    "",
                    "",
                    "",
                    "",
                    userInfo!!.user_id!!,
                    UserUtils.getUserName()
                )
            }

            90,91,92,93,94 -> {
                tempCommentData = TempCommentData(
                    userInfo!!.faq_content_id!!,
                    userInfo!!.comment_id!!,
                    userInfo!!.to_user_id!!,
                    "",
                    "",
                    "",
                    "",
                    "",
                    userInfo!!.user_id!!,
                    UserUtils.getUserName()
                )
            }
        }
    }

    override fun replyItemClick() {
        dismissDialog()
        isEditComment = false
        send_comment_type = 1
        replyUserCommentDialog = ReplyCommentDialog(mActivity, isEditComment!!)
        replyUserCommentDialog!!.show()
        replyUserCommentDialog!!.setonReplyCommentListener(this)
        replyUserCommentDialog!!.setCommentContent("@${tempCommentData?.nickname} ")
    }

    /**
     * Copies the target's content to the system clipboard as plain text, then closes the action
     * dialog.
     */
    override fun copyItemClick() {
        val copyComment = mActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val mClipData = ClipData.newPlainText("lable", tempCommentData?.content)
        copyComment?.setPrimaryClip(mClipData)
        dismissDialog()
    }

    /**
     * Any from-type outside the two ranges passes note type 2. The whole target travels as a
     * Serializable extra.
     */
    override fun writeNoteItemClick() {
        dismissDialog()
        // the note type of the comment's target, as CommonCommentPresenter.getCommentType gives it (daily 6, exam point 4)
        ARouter.getInstance().build("/my/CommentWriteNoteActivity").withSerializable("temp_comment_data", tempCommentData).withInt("temp_comment_type", when (mFromType) { in 20..23 -> 6; in 60..63 -> 4; else -> 2 }).withBoolean("is_case", isFromHistoryCase).navigation()
    }

    override fun reportItemClick() {
        dismissDialog()
        mPresenter.getReportTagList()
        reportDialog = CommentReportDialog(mActivity)
        reportDialog!!.show()
        reportDialog!!.setOnReportSubmitListener(this)
        reportDialog!!.setReportCommentInfo("@" + tempCommentData?.nickname + ":" + tempCommentData?.content)
    }

    /**
     * With no target nothing is deleted, but the action dialog still closes.
     */
    override fun deleteItemClick() {
        tempCommentData?.let { mPresenter.deleteOperationComment(it.comment_id) }
        replyDialog?.dismiss()
    }

    override fun dismissDialog() {
        replyDialog?.dismiss()
    }

    /**
     * A report is sent only when a target exists and the chosen item has a tags_id. The dialog
     * closes in every case.
     */
    override fun submit(reportItemBean: ReportItemBean?) {
        if (tempCommentData != null && reportItemBean != null) {
            reportItemBean.tags_id?.let {
                mPresenter.addCommentReport(tempCommentData!!.comment_id, tempCommentData!!.content, "1", it)
            }
        }
        reportDialog?.dismiss()
    }

    override fun replyComment(content: String, img_url: String) {
        showWaitDialog("加载中")
        var comment = content.trim()
        if (comment.isNotEmpty()) {
            if (comment.contains("@${tempCommentData?.nickname} ")) {
                comment = comment.replace("@${tempCommentData?.nickname} ", "")
            }
        }

        // Mode 2 sends only the comment id, text and image. Mode 1 sends the target's fields, the
        // location fields and the current user id. In mode 1 with no target, nothing is uploaded.
        if (send_comment_type == 2) {
            mPresenter.uploadImg(tempCommentData!!.comment_id!!, comment, img_url)
        } else {
            tempCommentData?.let {
                mPresenter.uploadImg(
                    it.question_id,
                    it.comment_id,
                    it.user_id,
                    comment,
                    img_url,
                    it.province,
                    it.city,
                    it.xian,
                    UserUtils.getUserID()
                )
            }
        }
    }

    /**
     * Fills the open report dialog with the tags. If reportDialog is null, the list is dropped.
     */
    override fun setReportLableData(list: MutableList<ReportItemBean>) {
        reportDialog?.setData(list)
    }

    /**
     * Switches to edit mode before building the dialog, so replyComment later takes the edit
     * branch. The target's content and img_url must be non-null.
     */
    override fun editItemClick() {
        send_comment_type = 2
        isEditComment = true
        dismissDialog()
        replyUserCommentDialog = ReplyCommentDialog(mActivity, isEditComment!!)
        replyUserCommentDialog!!.show()
        replyUserCommentDialog!!.setonReplyCommentListener(this)
        replyUserCommentDialog!!.setCommentContent(tempCommentData!!.content!!)
        replyUserCommentDialog!!.setImgResource(tempCommentData!!.img_url!!)
    }


    //////////////////////////////拍照相关////////////////////////////////////////////////////////////////////
    private var takePhoto: TakePhoto? = null

    /**
     * Kept only while a permission request is pending, so onRequestPermissionsResult can resume
     * the interrupted pick.
     */
    private var invokeParam: InvokeParam? = null

    /**
     * The crop output goes to one fixed file in external storage, so each new pick overwrites the
     * previous one.
     */
    var IMAGE_FILE_NAME_TEMP = "add_reply_comment_img.jpg"
    private val cropFile = File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME_TEMP)
    private val imageCropUri = Uri.fromFile(cropFile)
    private var photoPath = ""
    private var filePath = ""

    /**
     * Both pick paths crop into imageCropUri using cropOptions.
     */
    override fun takePhotoSelected() {
        getTakePhoto().onPickFromCaptureWithCrop(imageCropUri, cropOptions)
    }

    override fun albumSelected() {
        getTakePhoto().onPickFromGalleryWithCrop(imageCropUri, cropOptions)
    }

    /**
     * TakePhoto gets the saved bundle first so it can restore its own state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        getTakePhoto().onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun takeFail(result: TResult?, msg: String?) {

    }

    /**
     * Lazily wraps TakePhotoImpl in a TakePhotoInvocationHandler proxy. That proxy routes
     * permission checks through invoke() before the real call runs.
     */
    fun getTakePhoto(): TakePhoto {
        if (null == takePhoto) {
            val handler = TakePhotoInvocationHandler.of(this)
            takePhoto = handler.bind(TakePhotoImpl(this, this)) as TakePhoto
        }
        return takePhoto!!
    }

    /**
     * The compressed path is used when present, otherwise the original. With no original path
     * nothing happens and no dialog reopens.
     */
    override fun takeSuccess(result: TResult?) {
        val originalPath = result?.image?.originalPath
        if (!TextUtils.isEmpty(originalPath)) {
            photoPath = if (TextUtils.isEmpty(result?.image?.compressPath)) {
                originalPath!!
            } else {
                result?.image?.compressPath!!
            }
            selectImgResult(photoPath)
        }
    }

    /**
     * A cancelled pick still reopens the reply dialog with the saved text and an empty image path.
     */
    override fun takeCancel() {
        selectImgResult("")
    }

    /**
     * Checks the permission for the proxied method. When the answer is WAIT, the call is
     * remembered so it can be resumed after the user responds.
     */
    override fun invoke(invokeParam: InvokeParam?): PermissionManager.TPermissionType {
        val type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam?.method!!)
        if (PermissionManager.TPermissionType.WAIT == type) {
            this.invokeParam = invokeParam
        }
        return type
    }

    /**
     * TakePhoto turns the camera or gallery result into a call to takeSuccess, takeCancel or
     * takeFail.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        getTakePhoto().onActivityResult(requestCode, resultCode, data)
        LogUtils.d("------path-->" + cropFile.absolutePath)
    }

    /**
     * Lets TakePhoto save its pick state alongside the fragment's.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        getTakePhoto().onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * A fresh CropOptions is built on every access: a square 1:1 crop output at 600 × 600 pixels.
     */
    private val cropOptions: CropOptions
        get() {
            val builder = CropOptions.Builder()
            builder.setAspectX(1).setAspectY(1)
            builder.setOutputX(600).setOutputY(600)
            builder.setWithOwnCrop(false)
            return builder.create()
        }

    /**
     * Converts the grant result into a permission type, and PermissionManager then resumes or
     * drops the pick saved in invokeParam.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionManager.handlePermissionsResult(mActivity, type, invokeParam, this)
    }

    /**
     * This builds a new ReplyCommentDialog in the current edit or reply mode and fills it with the
     * text the previous dialog stored in Constants.COMMENT_INPUT_CONTENT when it left for the picture.
     */
    fun selectImgResult(filePath: String) {
        // send_comment_type is not touched here, so an edit started with editItemClick still
        // uploads through the edit branch.
        replyUserCommentDialog = ReplyCommentDialog(mActivity, isEditComment!!)
        replyUserCommentDialog!!.show()
        replyUserCommentDialog!!.setonReplyCommentListener(this)
        replyUserCommentDialog!!.setCommentContent(Constants.COMMENT_INPUT_CONTENT)
        replyUserCommentDialog!!.setImgResource(filePath)

        this.filePath = filePath
    }

    /**
     * Gives the presenter the "is_case" flag read in initView.
     */
    override fun isFromHistoryCase(): Boolean {
        return isFromHistoryCase
    }
}
