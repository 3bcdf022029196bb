/*
 * Binds a comment list that mixes pinned group headers (view type 1) with comment rows (view type
 * 2) for a RecyclerView, using the base header adapter's view-type mechanism. For a comment row,
 * convert fills the user info, counters and skin-aware icons. It adds a preview of the commented
 * item that depends on from_type, a nested reply list, and vote, collect, reply and profile click
 * handlers. The handlers are bound only when the comment is not deleted. from_type, isFromCase,
 * the presenter and the listeners are plain fields read at bind time, so they should be set before
 * data is handed in. setNewData resets every entry's preview state to collapsed before the rows
 * are bound.
 */
package com.lorlezo.lib_comment.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_comment.R
import com.lorlezo.lib_comment.listener.ModifyCommentListener
import com.lorlezo.lib_comment.presenter.CommonCommentPresenter
import com.lorlezo.lib_model.QuestionConstants
import com.lorlezo.lib_model.adapter.BaseHeaderAdapter
import com.lorlezo.lib_model.adapter.TiKuNoteOptionsAdapter
import com.lorlezo.lib_model.bean.comment.CommentListItemBean
import com.lorlezo.lib_model.bean.comment.PinnedHeaderEntity
import com.lorlezo.lib_model.bean.comment.TempCommentData
import com.lorlezo.lib_model.bean.tiku.ChapterBean
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean
import com.lorlezo.lib_model.bean.tiku.OptionBean
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.greendao.gen.ChapterBeanDao
import com.lorlezo.lib_model.greendao.gen.OptionBeanDao
import com.lorlezo.lib_model.greendao.gen.QuestionBeanDao
import com.lorlezo.lib_model.help.ConvertImgUtils
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.util.GPreviewBuilderUtils
import com.lorlezo.lib_model.util.explosionfield.ExplosionField
import com.lorlezo.lib_model.widget.CircleImageView
import com.wind.me.xskinloader.SkinManager

import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * from_type selects, per row, which preview is built, which buttons are hidden, which id a reply
 * targets and where a preview tap navigates. explosionField is not used here except to be passed
 * into each nested reply adapter.
 */
class CommonCommentListAdapter(var from_type: Int, var explosionField: ExplosionField) : BaseHeaderAdapter<PinnedHeaderEntity<CommentListItemBean>>(
        ArrayList()) {

    /**
     * Switches every local database lookup between caseDaoSession with historyCaseType and
     * daoSession with tiKuType. It is also passed on as is_case to the reply adapter and the
     * detail screens, and it hides the collect button in the bind logic below.
     */
    var isFromCase = false

    /**
     * Used only when the preview layout is tapped with from_type 22 or 23; if it is null, that tap
     * does nothing.
     */
    var mPresenter: CommonCommentPresenter? = null

    /**
     * The numbers registered here are the same ones convert switches on through
     * helper.itemViewType, so a new row type needs both a layout here and a branch there.
     */
    override fun addItemTypes() {
        addItemType(1, R.layout.adapter_comment_header)
        addItemType(2, R.layout.adapter_comment)
    }

    /**
     * Rows already on screen keep what they were bound with; the new value takes effect as rows
     * are bound again.
     */
    fun setIsFromCase(isFromCase:Boolean){
        this.isFromCase = isFromCase
    }

    /**
     * Recycled holders come back through here, so each branch sets visibility, text and listeners
     * explicitly rather than relying on what the holder showed before.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun convert(helper: BaseViewHolder, item: PinnedHeaderEntity<CommentListItemBean>?) {
        when (helper.itemViewType) {
            1 -> {
                helper.setText(R.id.tv_header, item?.pinnedHeaderName)
                // A header has no data of its own, so the whole list is scanned for a comment row
                // (itemType 2) with the same header name. For example, with [header A, header B,
                // comment under B], header A finds nothing and shows its no-data view, while
                // header B hides it.
                var isHaveHeader = false
                for (datum in data) {
                    if (datum.pinnedHeaderName == item?.pinnedHeaderName){
                        if (datum.itemType == 2){
                            isHaveHeader = true
                            break
                        }
                    }
                }
                // BaseViewHolder.setGone shows the view when the flag is true and hides it with
                // GONE otherwise, so the no-data text appears only when the group is empty.
                helper.setGone(R.id.tv_no_data,!isHaveHeader)
            }
            2 -> {
                // Shadows the adapter's data list with this row's bean; a row without a bean is
                // left as it is.
                val data = item?.data ?: return
                // Runs before any text is set so every text view of the row uses the current font
                // factor.
                setTextSize(helper)
                Glide.with(mContext)
                        .load(data.avatar)
                        .apply(GlideHelp.defaultOptions())
                        .into(helper.getView(R.id.adapter_user_icon))
                helper.setText(R.id.adapter_user_nick, data.nickname)
                helper.setText(R.id.adapter_location_and_time, data.location + "  " + data.publish_time)

                helper.setText(R.id.adapter_user_comment_content, data.content)
                // The official badge appears only when is_official is exactly "1"; any other
                // value, including null, hides it.
                helper.setGone(R.id.official_icon, "1" == data.is_official)
                helper.setGone(R.id.adapter_user_comment_img, !data.img_url.isNullOrEmpty())
                Glide.with(mContext)
                        .load(data.img_url)
                        .apply(GlideHelp.defaultOptions())
                        .into(helper.getView(R.id.adapter_user_comment_img))
                addListener(helper, data)
                // Null counts are shown as empty text rather than "null".
                helper.setText(R.id.tv_adapter_digg_count, data.digg_count ?: "")
                helper.setText(R.id.tv_adapter_oppos_num, data.oppos_num ?: "")
                helper.setText(R.id.tv_adapter_coll_num, data.coll_num ?: "")
                helper.setText(R.id.tv_adapter_reply_num, data.reply_num ?: "")
                // Icons go through SkinManager so the active skin supplies the drawable; the
                // filled icon is chosen only when the matching flag is exactly "1".
                SkinManager.get().setImageDrawable(helper.getView(R.id.iv_adapter_digg),
                        if ("1" == data.is_digg) R.drawable.digged_icon else R.drawable.default_dianzan)
                SkinManager.get().setImageDrawable(helper.getView(R.id.iv_adapter_oppos),
                        if ("1" == data.is_oppos) R.drawable.opposed_icon else R.drawable.oppos_icon)
                SkinManager.get().setImageDrawable(helper.getView(R.id.iv_adapter_coll),
                        if ("1" == data.is_coll) R.drawable.colled_icon else R.drawable.coll_icon)
                // The reply-count text has already been set above; this normalised value is what
                // the reply handler later compares with "0" to choose between the reply dialog and
                // the reply screen.
                if (data.reply_num.isNullOrEmpty()) {
                    data.reply_num = "0"
                }

                // Both arrows are loaded per bind and shared by the content toggle and the preview
                // label below. setCompoundDrawables draws nothing unless bounds are set, hence the
                // explicit setBounds.
                var rightDrawable = mContext.resources.getDrawable(R.drawable.gray_down_icon)
                var upDrawable = mContext.resources.getDrawable(R.drawable.gray_up_icon)
                rightDrawable.setBounds(0, 0, rightDrawable.minimumWidth, rightDrawable.minimumHeight)
                // The up arrow is given the down arrow's minimum size, so swapping between them
                // does not change the label's layout.
                upDrawable.setBounds(0, 0, rightDrawable.minimumWidth, rightDrawable.minimumHeight)
                // lineCount is only meaningful after the TextView has been laid out, so the check
                // is posted to run after layout. The arrow mirrors the current state: maxLines of
                // Int.MAX_VALUE counts as expanded and gets the up arrow.
                helper.getView<TextView>(R.id.adapter_user_comment_content).post {
                    // Offer the expand toggle once the content has been laid out
                    val contentView = helper.getView<TextView>(R.id.adapter_user_comment_content)
                    val lookView = helper.getView<TextView>(R.id.adapter_user_comment_content_look)
                    if (contentView.lineCount > 5) {
                        lookView.visibility = View.VISIBLE
                        lookView.setCompoundDrawables(null, null, if (contentView.maxLines == Int.MAX_VALUE) upDrawable else rightDrawable, null)
                    } else {
                        lookView.visibility = View.GONE
                    }
                }
                // Flips between a five-line limit and no limit. The expanded state is held only in
                // the TextView's maxLines, not in the comment bean.
                helper.getView<TextView>(R.id.adapter_user_comment_content_look).setOnClickListener {
                    val contentView = helper.getView<TextView>(R.id.adapter_user_comment_content)
                    val lookView = helper.getView<TextView>(R.id.adapter_user_comment_content_look)
                    if (contentView.maxLines == Int.MAX_VALUE) {
                        contentView.maxLines = 5
                        lookView.setCompoundDrawables(null, null, rightDrawable, null)
                    } else {
                        contentView.maxLines = Int.MAX_VALUE
                        lookView.setCompoundDrawables(null, null, upDrawable, null)
                    }
                }
                // Which original content can be shown depends on where the comment comes from
                when (from_type) {
                    // These sources have no preview to show, so both the link and the preview
                    // layout are hidden, and isShowType is forced to 0.
                    10, 11, 40, 41, 30, 31, 35, 50, 60, 61, 20, 21, 70, 74, 80, 84, 90, 91, 94 -> {
                        helper.getView<TextView>(R.id.adapter_user_comment_look_question).visibility = View.GONE
                        helper.getView<LinearLayout>(R.id.adapter_question_info_layout).visibility = View.GONE
                        data.isShowType = 0
                    }
                    // isShowType 1 shows the preview with the "收起" label and the up arrow; any
                    // other value shows "查看原题" with the down arrow and hides the preview.
                    // setNewData resets isShowType to 0, so fresh data always starts collapsed.
                    12, 13, 14, 15, 16 -> {
                        if (data.isShowType == 1) {
                            helper.getView<TextView>(R.id.adapter_user_comment_look_question).visibility = View.VISIBLE
                            helper.getView<TextView>(R.id.adapter_user_comment_look_question).text = "收起"
                            helper.getView<TextView>(R.id.adapter_user_comment_look_question).setCompoundDrawables(null, null, upDrawable, null)
                            helper.getView<LinearLayout>(R.id.adapter_question_info_layout).visibility = View.VISIBLE
                        } else {
                            helper.getView<TextView>(R.id.adapter_user_comment_look_question).visibility = View.VISIBLE
                            helper.getView<TextView>(R.id.adapter_user_comment_look_question).text = "查看原题"
                            helper.getView<TextView>(R.id.adapter_user_comment_look_question).setCompoundDrawables(null, null, rightDrawable, null)
                            helper.getView<LinearLayout>(R.id.adapter_question_info_layout).visibility = View.GONE
                        }
                        // The question is read from the local greenDAO database synchronously
                        // during the bind, matched on both the question type and data.question_id.
                        val questionList: List<QuestionBean>? = if (isFromCase) {
                            SqLiteHelper.getInstance().caseDaoSession.questionBeanDao
                                    .queryBuilder()
                                    .where(QuestionBeanDao.Properties.QuestionTiType.eq(TiKuHelper.historyCaseType),
                                            QuestionBeanDao.Properties.Question_id.eq(data.question_id))
                                    .build()
                                    .list()
                        } else {
                            SqLiteHelper.getInstance().daoSession.questionBeanDao
                                    .queryBuilder()
                                    .where(QuestionBeanDao.Properties.QuestionTiType.eq(TiKuHelper.tiKuType),
                                            QuestionBeanDao.Properties.Question_id.eq(data.question_id))
                                    .build()
                                    .list()
                        }
                        // With no local match, the preview views keep whatever they already
                        // contained.
                        if (questionList != null && questionList.isNotEmpty()) {
                            val mQuestionBean = questionList[0]
                            // Three renderings by question type: any type other than 3, 4, 5, 6
                            // and 20 gets title plus options; types 3, 5 and 6 get the title only;
                            // types 4 and 20 get the fill-in-the-blank title. For example, type
                            // "5" fails the first test and passes the second, while "20" falls
                            // through to the last branch.
                            if (mQuestionBean.type != "3" && mQuestionBean.type != "4" && mQuestionBean.type != "5"
                                    && mQuestionBean.type != "6" && mQuestionBean.type != "20") {
                                // Numbering prefers s_num and falls back to number_number when
                                // s_num is null, empty or "0". For example, s_num "3" and title
                                // "Q" give "3.Q", while s_num "0" with number_number "12" gives
                                // "12.Q".
                                if (!mQuestionBean.s_num.isNullOrEmpty() && "0" != mQuestionBean.s_num) {
                                    helper.getView<TextView>(R.id.adapter_question_info_title).text = mQuestionBean.s_num + "." + mQuestionBean.title
                                } else {
                                    helper.setText(R.id.adapter_question_info_title, mQuestionBean.number_number + "." + mQuestionBean.title)
                                }
                                // A new options adapter and layout manager are built on every
                                // bind. The inner list is frozen with setLayoutFrozen, so it does
                                // not scroll inside the outer row.
                                val mOptionsAdapter = TiKuNoteOptionsAdapter<OptionBean>(mQuestionBean.answer)
                                val linearLayoutManager = LinearLayoutManager(mContext)
                                linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
                                helper.getView<RecyclerView>(R.id.adapter_question_info_recycleview).layoutManager = linearLayoutManager
                                helper.getView<RecyclerView>(R.id.adapter_question_info_recycleview).adapter = mOptionsAdapter
                                helper.getView<RecyclerView>(R.id.adapter_question_info_recycleview).setLayoutFrozen(true)
                                // Options come from the same database and type as the question and
                                // are ordered by Key ascending, so they appear in key order.
                                val optionList = if (isFromCase) {
                                    SqLiteHelper.getInstance().caseDaoSession.optionBeanDao
                                            .queryBuilder()
                                            .where(OptionBeanDao.Properties.QuestionTiType.eq(TiKuHelper.historyCaseType),
                                                    OptionBeanDao.Properties.Question_id.eq(data.question_id))
                                            .orderAsc(OptionBeanDao.Properties.Key)
                                            .build()
                                            .list()
                                } else {
                                    SqLiteHelper.getInstance().daoSession.optionBeanDao
                                            .queryBuilder()
                                            .where(OptionBeanDao.Properties.QuestionTiType.eq(TiKuHelper.tiKuType),
                                                    OptionBeanDao.Properties.Question_id.eq(data.question_id))
                                            .orderAsc(OptionBeanDao.Properties.Key)
                                            .build()
                                            .list()
                                }
                                mOptionsAdapter.setNewData(optionList)
                            } else if (mQuestionBean.type != "4" && mQuestionBean.type != "20") {
                                if (!mQuestionBean.s_num.isNullOrEmpty() && "0" != mQuestionBean.s_num) {
                                    helper.getView<TextView>(R.id.adapter_question_info_title).text = mQuestionBean.s_num + "." + mQuestionBean.title
                                } else {
                                    helper.setText(R.id.adapter_question_info_title, mQuestionBean.number_number + "." + mQuestionBean.title)
                                }
                            } else {
                                // Fill-in-the-blank: put the answers into the %s gaps of the title
                                var answerList = listOf<String>()
                                // Multiple blank answers are separated by "||". For example,
                                // "x||y" gives ["x", "y"], while a value without "||" becomes a
                                // one-element list. A null value leaves the list empty.
                                mQuestionBean.blanks_answer?.let { blanks_answer ->
                                    answerList = if (blanks_answer.contains("||")) {
                                        blanks_answer.split("||")
                                    } else {
                                        listOf(blanks_answer)
                                    }
                                }
                                val spanUtils = SpanUtils()
                                // This branch appends the number with no "." after it, unlike the
                                // other title branches.
                                if (!mQuestionBean.s_num.isNullOrBlank() && "0" != mQuestionBean.s_num) {
                                    spanUtils.append(mQuestionBean.s_num)
                                } else {
                                    spanUtils.append(mQuestionBean.number_number)
                                }
                                // "&&" becomes a line break, and the title is cut at each "%s".
                                // Each piece is followed by the answer with the same index, in
                                // bold and underlined. For example, "A%sB%sC" with ["x", "y"]
                                // gives A x B y C. With only ["x"] it gives A x B C. Answers
                                // beyond the number of gaps are dropped.
                                mQuestionBean.title?.let { title ->
                                    var strs = title.replace("&&","\n").split("%s")
                                    strs.forEachIndexed { index, str ->
                                        if (index<answerList.size){
                                            spanUtils.append(str).append(answerList[index]).setBold().setUnderline()
                                        }else{
                                            spanUtils.append(str)
                                        }
                                    }
                                }
                                helper.getView<TextView>(R.id.adapter_question_info_title).text = spanUtils.create()
                            }
                        }
                    }
                    // This source carries the question inside the comment (question_info) instead
                    // of looking it up locally. Its options are copied into fresh OptionBean
                    // objects by key and value for the shared options adapter.
                    32 -> {
                        if (data.isShowType == 1) {
                            helper.getView<TextView>(R.id.adapter_user_comment_look_question).visibility = View.VISIBLE
                            helper.getView<TextView>(R.id.adapter_user_comment_look_question).text = "收起"
                            helper.getView<TextView>(R.id.adapter_user_comment_look_question).setCompoundDrawables(null, null, upDrawable, null)
                            helper.getView<LinearLayout>(R.id.adapter_question_info_layout).visibility = View.VISIBLE
                        } else {
                            helper.getView<TextView>(R.id.adapter_user_comment_look_question).visibility = View.VISIBLE
                            helper.getView<TextView>(R.id.adapter_user_comment_look_question).text = "查看原题"
                            helper.getView<TextView>(R.id.adapter_user_comment_look_question).setCompoundDrawables(null, null, rightDrawable, null)
                            helper.getView<LinearLayout>(R.id.adapter_question_info_layout).visibility = View.GONE
                        }
                        // Without question_info, the preview views keep whatever they already
                        // contained.
                        if (data.question_info != null) {
                            helper.getView<TextView>(R.id.adapter_question_info_title).text = data.question_info.s_num + "." + data.question_info.aTitle
                            val mOptionsAdapter = TiKuNoteOptionsAdapter<OptionBean>(data.question_info.answer)
                            val linearLayoutManager = LinearLayoutManager(mContext)
                            linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
                            helper.getView<RecyclerView>(R.id.adapter_question_info_recycleview).layoutManager = linearLayoutManager
                            helper.getView<RecyclerView>(R.id.adapter_question_info_recycleview).adapter = mOptionsAdapter
                            helper.getView<RecyclerView>(R.id.adapter_question_info_recycleview).setLayoutFrozen(true)
                            mOptionsAdapter.setNewData(data.question_info.option?.map { OptionBean().apply { key = it.key; value = it.value } })
                        }
                    }
                    // Same show/hide rule as above, but the title uses topic_no, and the sub-items
                    // are shown with CommentQuestionAdapter instead of the options adapter.
                    23 -> {
                        if (data.isShowType == 1) {
                            helper.getView<TextView>(R.id.adapter_user_comment_look_question).visibility = View.VISIBLE
                            helper.getView<TextView>(R.id.adapter_user_comment_look_question).text = "收起"
                            helper.getView<TextView>(R.id.adapter_user_comment_look_question).setCompoundDrawables(null, null, upDrawable, null)
                            helper.getView<LinearLayout>(R.id.adapter_question_info_layout).visibility = View.VISIBLE
                        } else {
                            helper.getView<TextView>(R.id.adapter_user_comment_look_question).visibility = View.VISIBLE
                            helper.getView<TextView>(R.id.adapter_user_comment_look_question).text = "查看原题"
                            helper.getView<TextView>(R.id.adapter_user_comment_look_question).setCompoundDrawables(null, null, rightDrawable, null)
                            helper.getView<LinearLayout>(R.id.adapter_question_info_layout).visibility = View.GONE
                        }
                        helper.getView<TextView>(R.id.adapter_question_info_title).text = "${data.question_info.topic_no}." + data.question_info.aTitle
                        val mQuestionAdapter = CommentQuestionAdapter(data.question_info.answer)
                        val linearLayoutManager = androidx.recyclerview.widget.LinearLayoutManager(mContext)
                        linearLayoutManager.orientation = androidx.recyclerview.widget.LinearLayoutManager.VERTICAL
                        helper.getView<RecyclerView>(R.id.adapter_question_info_recycleview).layoutManager = linearLayoutManager
                        helper.getView<RecyclerView>(R.id.adapter_question_info_recycleview).adapter = mQuestionAdapter
                        helper.getView<RecyclerView>(R.id.adapter_question_info_recycleview).setLayoutFrozen(true)
                        mQuestionAdapter.setNewData(data.question_info.items)
                    }
                    // These sources preview an exam point as a single text view,
                    // adapter_exam_point_info_tv, which is shown or hidden instead of the question
                    // layout.
                    62, 63 -> {
                        if (data.isShowType == 1) {
                            helper.getView<TextView>(R.id.adapter_user_comment_look_question).visibility = View.VISIBLE
                            helper.getView<TextView>(R.id.adapter_user_comment_look_question).text = "收起"
                            helper.getView<TextView>(R.id.adapter_user_comment_look_question).setCompoundDrawables(null, null, upDrawable, null)
                            helper.getView<TextView>(R.id.adapter_exam_point_info_tv).visibility = View.VISIBLE
                        } else {
                            helper.getView<TextView>(R.id.adapter_user_comment_look_question).visibility = View.VISIBLE
                            helper.getView<TextView>(R.id.adapter_exam_point_info_tv).visibility = View.GONE
                            helper.getView<TextView>(R.id.adapter_user_comment_look_question).text = "查看原题"
                            helper.getView<TextView>(R.id.adapter_user_comment_look_question).setCompoundDrawables(null, null, rightDrawable, null)
                        }

                        // Same gap-filling scheme as the fill-in-the-blank title, with answers
                        // from point_info.answer2. Here the number is followed by ".", and the
                        // answers are bold but not underlined. For example, s_num "4", new_title
                        // "A%sB" and answer2 "x" give "4.A x B".
                        var list = listOf<String>()
                        data.point_info?.answer2?.let { answer2 ->
                            list = if (answer2.contains("||")) {
                                answer2.split("||")
                            } else {
                                listOf(answer2)
                            }
                        }
                        val spanUtils = SpanUtils()
                        data.point_info?.s_num?.let {
                            spanUtils.append(it).append(".")
                        }
                        data.point_info?.new_title?.let { new_title ->
                            var strs = new_title.replace("&&","\n").split("%s")
                            strs.forEachIndexed { index, title ->
                                if (index<list.size){
                                    spanUtils.append(title).append(list[index]).setBold()
                                }else{
                                    spanUtils.append(title)
                                }
                            }
                        }
                        helper.getView<TextView>(R.id.adapter_exam_point_info_tv).text = spanUtils.create()
                    }
                    // These sources only offer a link label with no arrow; the preview layout
                    // stays hidden, and the label does not depend on isShowType.
                    72, 73 -> {
                        helper.getView<TextView>(R.id.adapter_user_comment_look_question).visibility = View.VISIBLE
                        helper.getView<TextView>(R.id.adapter_user_comment_look_question).text = "查看经验"
                        helper.getView<TextView>(R.id.adapter_user_comment_look_question).setCompoundDrawables(null, null, null, null)
                        helper.getView<LinearLayout>(R.id.adapter_question_info_layout).visibility = View.GONE
                    }
                    82 -> {
                        helper.getView<TextView>(R.id.adapter_user_comment_look_question).visibility = View.VISIBLE
                        helper.getView<TextView>(R.id.adapter_user_comment_look_question).text = "查看原贴"
                        helper.getView<TextView>(R.id.adapter_user_comment_look_question).setCompoundDrawables(null, null, null, null)
                        helper.getView<LinearLayout>(R.id.adapter_question_info_layout).visibility = View.GONE
                    }
                    92, 93 -> {
                        helper.getView<TextView>(R.id.adapter_user_comment_look_question).visibility = View.VISIBLE
                        helper.getView<TextView>(R.id.adapter_user_comment_look_question).text = "查看答疑"
                        helper.getView<TextView>(R.id.adapter_user_comment_look_question).setCompoundDrawables(null, null, null, null)
                        helper.getView<LinearLayout>(R.id.adapter_question_info_layout).visibility = View.GONE
                    }
                    else -> {
                        if (data.isShowType == 1) {
                            helper.getView<TextView>(R.id.adapter_user_comment_look_question).visibility = View.VISIBLE
                            helper.getView<TextView>(R.id.adapter_user_comment_look_question).text = "收起"
                            helper.getView<TextView>(R.id.adapter_user_comment_look_question).setCompoundDrawables(null, null, upDrawable, null)
                            helper.getView<LinearLayout>(R.id.adapter_question_info_layout).visibility = View.VISIBLE
                        } else {
                            helper.getView<TextView>(R.id.adapter_user_comment_look_question).visibility = View.VISIBLE
                            helper.getView<TextView>(R.id.adapter_user_comment_look_question).text = "查看原题"
                            helper.getView<TextView>(R.id.adapter_user_comment_look_question).setCompoundDrawables(null, null, rightDrawable, null)
                            helper.getView<LinearLayout>(R.id.adapter_question_info_layout).visibility = View.GONE
                        }
                    }
                }

                // The look-question tap is delegated to CommentLookQuestionClickListener, which
                // receives both arrows in Ref holders along with the adapter, holder and comment
                // bean.
                helper.getView<TextView>(R.id.adapter_user_comment_look_question).setOnClickListener(CommentLookQuestionClickListener(
                        Ref.ObjectRef<Drawable?>().apply { element = upDrawable }, Ref.ObjectRef<Drawable?>().apply { element = rightDrawable }, this, helper, data))
                // A tap released on the WebView is forwarded as a click on the content text, so it
                // opens the same reply dialog. Returning false still lets the WebView handle the
                // touch itself.
                helper.getView<WebView>(R.id.wb_content).setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_UP) {
                        helper.getView<TextView>(R.id.adapter_user_comment_content).performClick()
                    }
                    false
                }
                val mQuestionInfo = data
                // The preview tap opens the full item. For 22/23 the presenter fetches daily
                // details; 32 opens the sheet question screen; 40/41 do nothing; every other
                // source opens the local question.
                helper.getView<LinearLayout>(R.id.adapter_question_info_layout).setOnClickListener {
                    when (from_type) {
                        22, 23 -> {
                            mPresenter?.getDailyDetailInfo(mQuestionInfo.topic_id)
                        }
                        32 -> {
                            // The detail screen receives its question through the static
                            // QuestionConstants.mSheetQuestionList, so it is set before
                            // navigating. position 0 is the only index in that one-element list.
                            val list = ArrayList<ItemSheetQuestionDetailsBean>()
                            list.add(mQuestionInfo.question_info)
                            QuestionConstants.mSheetQuestionList = list
                            ARouter.getInstance()
                                    .build("/module_tiku/TiKuSheetQuestionDetailsActivity")
                                    .withString("title", mQuestionInfo.question_info.aTitle)
                                    .withInt("position", 0)
                                    .withInt("type", 3)
                                    .withString("chapter_id", mQuestionInfo.question_info.cate_id)
                                    .withString("sheet_id", mQuestionInfo.sheet_id)
                                    .withString("chapter_parent_id", mQuestionInfo.question_info.chapter_parent_id)
                                    .navigation()
                        }
                        40, 41 -> {

                        }
                        else -> {
                            // The question is looked up again at tap time rather than reusing the
                            // bind-time query. If the lookup finds nothing, the tap does nothing.
                            val list = ArrayList<QuestionBean>()
                            val question: List<QuestionBean>
                            question = if (isFromCase){
                                SqLiteHelper.getInstance().caseDaoSession.questionBeanDao
                                        .queryBuilder()
                                        .where(QuestionBeanDao.Properties.QuestionTiType.eq(TiKuHelper.historyCaseType),
                                                QuestionBeanDao.Properties.Question_id.eq(mQuestionInfo.question_id))
                                        .build()
                                        .list()
                            } else {
                                SqLiteHelper.getInstance().daoSession.questionBeanDao
                                        .queryBuilder()
                                        .where(QuestionBeanDao.Properties.QuestionTiType.eq(TiKuHelper.tiKuType),
                                                QuestionBeanDao.Properties.Question_id.eq(mQuestionInfo.question_id))
                                        .build()
                                        .list()
                            }
                            if (question.isNotEmpty()) {
                                // The chapter is looked up only for its title; a missing chapter
                                // leaves the title empty, and navigation still happens.
                                val chapterBean: ChapterBean?
                                chapterBean = if (isFromCase){
                                    SqLiteHelper.getInstance().caseDaoSession.chapterBeanDao
                                            .queryBuilder()
                                            .where(ChapterBeanDao.Properties.QuestionType.eq(TiKuHelper.historyCaseType),
                                                    ChapterBeanDao.Properties.Chapter_id.eq(question[0].chapter_id))
                                            .build()
                                            .unique()

                                } else {
                                    SqLiteHelper.getInstance().daoSession.chapterBeanDao
                                            .queryBuilder()
                                            .where(ChapterBeanDao.Properties.QuestionType.eq(TiKuHelper.tiKuType),
                                                    ChapterBeanDao.Properties.Chapter_id.eq(question[0].chapter_id))
                                            .build()
                                            .unique()

                                }
                                val title = chapterBean?.title ?: ""
                                list.add(question[0])
                                QuestionConstants.setQuestionList(list)
                                // source_type is 3 for from_type 14 or 16 and 1 otherwise; for
                                // example, from_type 13 opens the screen with source_type 1.
                                val source_type = if (from_type == 14 || from_type == 16) 3 else 1
                                ARouter.getInstance()
                                        .build("/module_tiku/TiKuQuestionDetailsActivity")
                                        .withInt("position", 0)
                                        .withInt("source_type", source_type)
                                        .withInt("type", 0)
                                        .withString("chapter_id", question[0].chapter_id)
                                        .withString("year", question[0].year)
                                        .withString("chapter_parent_id", question[0].chapter_parent_id)
                                        .withString("like", "0")
                                        .withString("title", title)
                                        .withBoolean("is_case",isFromCase)
                                        .navigation()
                            }
                        }
                    }
                }

                // Replies get their own adapter on every bind. It is configured with the same case
                // flag, source type and item listener as this adapter, so reply rows behave like
                // their parent.
                val replay = data.replay
                if (replay != null && replay.isNotEmpty()) {
                    val mReplyAdapter = CommonCommentReplyAdapter(explosionField, data.comment_id)
                    // A listener that returns false does not consume the touch, so the nested list
                    // keeps its normal touch handling.
                    helper.getView<RecyclerView>(R.id.adapter_reply_recycle).setOnTouchListener { _, _ -> false }
                    helper.getView<RecyclerView>(R.id.adapter_reply_recycle).visibility = View.VISIBLE
                    helper.getView<RecyclerView>(R.id.adapter_reply_recycle).layoutManager = LinearLayoutManager(mContext)
                    (helper.getView<RecyclerView>(R.id.adapter_reply_recycle).itemAnimator as androidx.recyclerview.widget.SimpleItemAnimator).supportsChangeAnimations = false
                    helper.getView<RecyclerView>(R.id.adapter_reply_recycle).adapter = mReplyAdapter
                    mReplyAdapter.setIsFromCase(isFromCase)
                    mReplyAdapter.setFromType(from_type)
                    helper.getView<RecyclerView>(R.id.adapter_reply_recycle).setHasFixedSize(true)
                    mReplyAdapter.setNewData(replay)
                    mReplyAdapter.notifyDataSetChanged()
                    itemClickListener?.let {
                        mReplyAdapter.setOnItemClickListener(it)
                    }
                } else {
                    helper.getView<RecyclerView>(R.id.adapter_reply_recycle).visibility = View.GONE
                }
                // The badge appears only when the collect count is above 300 and the source is not
                // 35. For example, "301" shows it, while "300" or an empty count hides it.
                if (data.coll_num.isNotEmpty()) {
                    if (data.coll_num.toInt() > 300 && from_type != 35) {
                        helper.getView<ImageView>(R.id.adapter_god_comment).visibility = View.VISIBLE
                    } else {
                        helper.getView<ImageView>(R.id.adapter_god_comment).visibility = View.GONE
                    }
                } else {
                    helper.getView<ImageView>(R.id.adapter_god_comment).visibility = View.GONE
                }
                // Vote and collect state are copied into locals for this bind. The vote handlers
                // change only these locals and the views, not data, so a later rebind shows the
                // values from data again; CollClickListener keeps the collect state on data.
                var mDigg = "1" == data.is_digg
                var mOppo = "1" == data.is_oppos
                var mColl = "1" == data.is_coll
                var mDiggCount = data.digg_count?.toIntOrNull() ?: 0
                var mOppoCount = data.oppos_num?.toIntOrNull() ?: 0
                // Stays 0 unless the last branch below applies, so the collect handler starts from
                // 0 wherever the collect button is hidden.
                var mCollCount = 0
                // The first matching branch wins, so isFromCase is considered only when from_type
                // is not listed above. For example, from_type 80 hides collect and oppose, and
                // from_type 10 in case mode hides collect. from_type 10 otherwise shows collect
                // with its count.
                when {
                    from_type == 35 ||
                            from_type == 50 -> {
                        helper.setGone(R.id.adapter_coll_layout, false)
                    }
                    from_type == 80 ||
                            from_type == 82 ||
                            from_type == 84 -> {
                        helper.setGone(R.id.adapter_coll_layout, false)
                        helper.setGone(R.id.adapter_oppos_layout, false)
                    }
                    from_type == 30 ||
                            from_type == 31 ||
                            from_type == 32 ||
                            from_type == 40 ||
                            from_type == 41 ||
                            from_type == 42 ->{
                        helper.setGone(R.id.adapter_coll_layout, false)
                    }
                    isFromCase -> {
                        helper.setGone(R.id.adapter_coll_layout, false)
                    }
                    else -> {
                        mCollCount = data.coll_num.toInt()
                        mColl = "1" == data.is_coll
                        helper.setGone(R.id.adapter_coll_layout, true)
                    }
                }

                // Only a comment whose is_del is exactly "0" gets its action handlers. Any other
                // value clears them in the else branch, so a recycled holder does not keep
                // handlers from a previous live comment.
                if (data.is_del == "0") {
                    // The toggle and count change locally right away, and only the comment id is
                    // reported to the listener. For example, count 5 not liked becomes 6 with the
                    // filled icon, and a second tap brings it back to 5.
                    helper.getView<LinearLayout>(R.id.adapter_digg_layout).setOnClickListener {
                        mDigg = !mDigg
                        mDiggCount += if (mDigg) 1 else -1
                        helper.setText(R.id.tv_adapter_digg_count, mDiggCount.toString())
                        SkinManager.get().setImageDrawable(helper.getView(R.id.iv_adapter_digg),
                                if (mDigg) R.drawable.digged_icon else R.drawable.default_dianzan)
                        itemClickListener?.onDiggClick(data.comment_id)
                    }
                    // Works like the like button but with its own flag and count. The two are
                    // independent, so both can be on at once.
                    helper.getView<LinearLayout>(R.id.adapter_oppos_layout).setOnClickListener {
                        mOppo = !mOppo
                        mOppoCount += if (mOppo) 1 else -1
                        helper.setText(R.id.tv_adapter_oppos_num, mOppoCount.toString())
                        SkinManager.get().setImageDrawable(helper.getView(R.id.iv_adapter_oppos),
                                if (mOppo) R.drawable.opposed_icon else R.drawable.oppos_icon)
                        itemClickListener?.onOpposClick(data.comment_id)
                    }
                    // The collect state and count are passed as Ref holders seeded from this bind,
                    // so the listener starts from the values shown on screen.
                    helper.getView<LinearLayout>(R.id.adapter_coll_layout).setOnClickListener(CollClickListener(
                            Ref.BooleanRef().apply { element = mColl }, Ref.IntRef().apply { element = mCollCount }, this, helper, data))
                    // A count of "0", which includes an empty count normalised above, opens the
                    // reply dialog for the comment itself. Any other count opens the full reply
                    // screen for this comment.
                    helper.getView<LinearLayout>(R.id.adapter_reply_layout).setOnClickListener {
                        if (data.is_del != "1") {
                            if (data.reply_num == "0") {
                                val commentFromType = from_type
                                // The target id depends on the source. 35 uses sheet_id, and 84
                                // uses circle_id even though it is outside the 80–82 group. 50/51
                                // use media_id. Any source not listed, such as 99, falls back to
                                // question_id.
                                val testId = when (commentFromType) {
                                    35 -> {
                                        data.sheet_id
                                    }
                                    84 -> {
                                        data.circle_id
                                    }
                                    50, 51 -> {
                                        data.media_id
                                    }
                                    10, 11, 12, 13, 14, 15, 16 -> {
                                        data.question_id
                                    }
                                    20, 21, 22, 23 -> {
                                        data.topic_id
                                    }
                                    30, 31, 32 -> {
                                        data.question_id
                                    }
                                    40, 41, 42 -> {
                                        data.lecture_id
                                    }
                                    60, 61, 62, 63 -> {
                                        data.point_id
                                    }
                                    70, 71, 72, 73, 74 -> {
                                        data.experience_id
                                    }
                                    80, 81, 82 -> {
                                        data.circle_id
                                    }
                                    90, 91, 92, 93, 94 -> {
                                        data.faq_content_id
                                    }
                                    else -> {
                                        data.question_id
                                    }
                                }
                                // The location fields are passed as empty strings; the rest
                                // identifies the comment and its author.
                                itemClickListener?.showReplyDialog(TempCommentData(testId, data.comment_id, data.to_user_id
                                        , data.content, data.img_url, province = "", city = "", xian = "", user_id = data.user_id, nickname = data.nickname))
                            } else {
                                ARouter.getInstance()
                                        .build("/tiku/QuestionBankReplyCommentActivity")
                                        .withString("user_id", data.user_id)
                                        .withString("comment_id", data.comment_id)
                                        .withInt("comment_from_type", from_type)
                                        .withBoolean("is_case", isFromCase)
                                        .navigation()
                            }
                        }
                    }

                    // Tapping the content, or the WebView through the forwarding above, opens the
                    // reply dialog with the same id mapping as the reply button, whatever the
                    // reply count is.
                    helper.getView<TextView>(R.id.adapter_user_comment_content).setOnClickListener {
                        if (data.is_del == "0") {
                            val commentFromType = from_type
                            val testId = when (commentFromType) {
                                35 -> {
                                    data.sheet_id
                                }
                                84 -> {
                                    data.circle_id
                                }
                                50, 51 -> {
                                    data.media_id
                                }
                                10, 11, 12, 13, 14, 15, 16 -> {
                                    data.question_id
                                }
                                20, 21, 22, 23 -> {
                                    data.topic_id
                                }
                                30, 31, 32 -> {
                                    data.question_id
                                }
                                40, 41, 42 -> {
                                    data.lecture_id
                                }
                                60, 61, 62, 63 -> {
                                    data.point_id
                                }
                                70, 71, 72, 73, 74 -> {
                                    data.experience_id
                                }
                                80, 81, 82 -> {
                                    data.circle_id
                                }
                                90, 91, 92, 93, 94 -> {
                                    data.faq_content_id
                                }
                                else -> {
                                    data.question_id
                                }
                            }
                            itemClickListener?.showReplyDialog(TempCommentData(testId, data.comment_id, data.to_user_id
                                    , data.content, data.img_url, province = "", city = "", xian = "", user_id = data.user_id, nickname = data.nickname))
                        }
                    }
                    // Evaluated during the bind with whatever layout the TextView has at that
                    // moment; the posted block above sets the visibility again once layout has
                    // run.
                    if (helper.getView<TextView>(R.id.adapter_user_comment_content).lineCount > 5) {
                        helper.getView<TextView>(R.id.adapter_user_comment_content_look).visibility = View.VISIBLE
                    } else {
                        helper.getView<TextView>(R.id.adapter_user_comment_content_look).visibility = View.GONE
                    }
                    // The avatar and the name/location block open the same profile screen with the
                    // same extras, and location is passed as colleges_name.
                    helper.getView<CircleImageView>(R.id.adapter_user_icon).setOnClickListener {
                        ARouter.getInstance()
                                .build("/my/UserHomePageActivity")
                                .withString("avatar", data.avatar)
                                .withString("nickname", data.nickname)
                                .withString("colleges_name", data.location)
                                .withString("postgraduate_name", data.postgraduate_name)
                                .withString("user_id", data.user_id)
                                .withString("is_official", data.is_official)
                                .navigation()
                    }
                    helper.getView<LinearLayout>(R.id.name_and_location_layout).setOnClickListener {
                        ARouter.getInstance()
                                .build("/my/UserHomePageActivity")
                                .withString("avatar", data.avatar)
                                .withString("nickname", data.nickname)
                                .withString("colleges_name", data.location)
                                .withString("postgraduate_name", data.postgraduate_name)
                                .withString("user_id", data.user_id)
                                .withString("is_official", data.is_official)
                                .navigation()
                    }
                } else {
                    // Clearing every handler here keeps a deleted comment from acting on a click
                    // set up for a live comment that used this holder before.
                    helper.getView<LinearLayout>(R.id.adapter_digg_layout).setOnClickListener(null)
                    helper.getView<LinearLayout>(R.id.adapter_oppos_layout).setOnClickListener(null)
                    helper.getView<LinearLayout>(R.id.adapter_coll_layout).setOnClickListener(null)
                    helper.getView<LinearLayout>(R.id.adapter_reply_layout).setOnClickListener(null)
                    helper.getView<TextView>(R.id.adapter_user_comment_content).setOnClickListener(null)
                    helper.getView<CircleImageView>(R.id.adapter_user_icon).setOnClickListener(null)
                    helper.getView<LinearLayout>(R.id.name_and_location_layout).setOnClickListener(null)
                }
            }
        }
    }


    /**
     * Every incoming entry is reset to isShowType 0 before the base class stores the list, so
     * previews always start collapsed after new data arrives.
     */
    override fun setNewData(data: MutableList<out PinnedHeaderEntity<CommentListItemBean>>?) {
        data?.forEach {
            it.data.isShowType = 0
        }
        super.setNewData(data)
    }

    /**
     * 条目点击之后的接口监听
     */
    var itemClickListener: ModifyCommentListener? = null
    /**
     * Receives the point_id of the row whose exam point text is tapped; nothing happens while it
     * is null.
     */
    var lookPointinfoListener: LookPointInfoListener? = null

    fun setPresenter(p: CommonCommentPresenter?) {
        this.mPresenter = p
    }

    /**
     * The listener is also handed to each nested reply adapter when a row is bound, so it should
     * be set before data arrives.
     */
    fun setOnItemClickListener(itemClickListener: ModifyCommentListener) {
        this.itemClickListener = itemClickListener
    }

    fun setLookPointInfoListener(lookPointInfoListener: LookPointInfoListener) {
        this.lookPointinfoListener = lookPointInfoListener
    }

    /**
     * Implemented by the host to react to a tap on an exam point preview with that point's id.
     */
    interface LookPointInfoListener {
        fun onLookPointClick(pointId: String)
    }

    /**
     * Each size is a base value in sp multiplied by the global font factor; for example, a factor
     * of 1.2 makes the 14 sp texts 16.8 sp and the 12 sp counters 14.4 sp.
     */
    private fun setTextSize(helper: BaseViewHolder) {
        helper.getView<TextView>(R.id.adapter_user_nick).textSize = TiKuHelper.getFontSize() * 14
        helper.getView<TextView>(R.id.adapter_location_and_time).textSize = TiKuHelper.getFontSize() * 10
        helper.getView<TextView>(R.id.adapter_user_comment_content).textSize = TiKuHelper.getFontSize() * 14
        helper.getView<TextView>(R.id.adapter_user_comment_content_look).textSize = TiKuHelper.getFontSize() * 13
        helper.getView<TextView>(R.id.adapter_user_comment_look_question).textSize = TiKuHelper.getFontSize() * 13
        helper.getView<TextView>(R.id.adapter_exam_point_info_tv).textSize = TiKuHelper.getFontSize() * 14
        helper.getView<TextView>(R.id.adapter_question_info_title).textSize = TiKuHelper.getFontSize() * 14
        helper.getView<TextView>(R.id.tv_adapter_digg_count).textSize = TiKuHelper.getFontSize() * 12
        helper.getView<TextView>(R.id.tv_adapter_oppos_num).textSize = TiKuHelper.getFontSize() * 12
        helper.getView<TextView>(R.id.tv_adapter_coll_num).textSize = TiKuHelper.getFontSize() * 12
        helper.getView<TextView>(R.id.tv_adapter_reply_num).textSize = TiKuHelper.getFontSize() * 12
    }

    /**
     * throttleFirst lets the first click through and drops any further clicks within the next 300
     * ms. The image preview casts mContext to Activity, so the adapter must be created with an
     * Activity context, and it opens the single comment image at index 0.
     */
    @SuppressLint("CheckResult")
    private fun addListener(helper: BaseViewHolder, item: CommentListItemBean) {
        RxView.clicks(helper.getView(R.id.adapter_user_comment_img))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    GPreviewBuilderUtils.showDotImgView(mContext as Activity, ConvertImgUtils.toImgList(helper.getView(R.id.adapter_user_comment_img), item.img_url), 0)
                }

        RxView.clicks(helper.getView(R.id.adapter_exam_point_info_tv))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    lookPointinfoListener?.onLookPointClick(item.point_id)
                }
    }


}
