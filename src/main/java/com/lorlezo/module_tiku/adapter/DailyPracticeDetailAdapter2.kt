/*
 * Binds one daily-practice question per row: the title, difficulty stars, a nested option list,
 * the answer, syllabus and explanation texts, and an optional video. convert decides whether a row
 * still needs an answer. It checks the server's stu_answer first and the in-memory userAnswerList
 * second. Tapping submit writes the chosen item_no letters to both places and refreshes the option
 * list. A single VideoPlayer and VideoPlayerController, built in init, are shared by all rows, and
 * tapping play moves that player into the tapped row. Rich texts pass through span builders that
 * cover "<img>" tags with an icon, then through getFontSet, which highlights page references.
 */
package com.lorlezo.module_tiku.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.text.style.TextAppearanceSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.aliyunplayer.controller.VideoPlayerController
import com.lorlezo.aliyunplayer.view.function.CoverPictureView
import com.lorlezo.aliyunplayer.widget.VideoPlayer
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.bean.tiku.DailyPracticeQuestionListData
import com.lorlezo.lib_model.bean.tiku.TiKuMediaBean
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.util.CommonUtils
import com.lorlezo.lib_model.util.CustomerUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.helper.RTEditorMovementMethod
import com.lorlezo.module_tiku.presenter.DailyPracticeDetailPresenter

import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * convert reads mList by index, so it must be the same list handed to the base adapter. fontChange
 * and isFindMode can change later through notifyDataChanged and setFinfMode, which both rebind
 * every row.
 */
class DailyPracticeDetailAdapter2(internal var context: Activity?, private var mList: List<DailyPracticeQuestionListData>?, private var fontChange: Float, internal var mPresenter: DailyPracticeDetailPresenter?, private var isFindMode: Boolean)
    : BaseQuickAdapter<DailyPracticeQuestionListData, BaseViewHolder>(R.layout.item_new_ti_ku_questions_details, mList) {
    @SuppressLint("CheckResult")
    override fun convert(helper: BaseViewHolder, item: DailyPracticeQuestionListData?) {
        // The row's data comes from mList at the holder's adapter position rather than from item.
        // The same position is passed to getMediaInfo and to the span builders.
        val position = helper.adapterPosition
        LogUtils.e("position----->", position)
        val listData = mList!![position]
        // Sizes are set again on every bind, so a new scale from notifyDataChanged reaches rows
        // that are already on screen.
        setTextSize(helper)
        //设置数据
        helper.getView<TextView>(R.id.tv_question_title).text = "${listData.topic_no}.${listData.title}${if (listData.type == "1") "(多选题)" else "(单选题)"}"
        helper.getView<TextView>(R.id.tv_question_comment_num).text = "${listData.comment_num}条评论"
        //没有素材
        helper.getView<RelativeLayout>(R.id.rl_cailiao).visibility = View.GONE
        // With the material panel hidden, the scroll view is stretched to fill the row in both
        // directions.
        val layoutParams = LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)
        helper.getView<NestedScrollView>(R.id.scroll_view).layoutParams = layoutParams

        //找回答案
        var s = ""
        if (listData.stu_answer.isEmpty()) {
            if (userAnswerList.containsKey(listData.exam_topic_id)) {
                val list = userAnswerList[listData.exam_topic_id]!!
                // Stored entries are joined in insertion order. For example, ["AC"] yields "AC"
                // and ["A", "C"] also yields "AC".
                for (i in 0 until list.size) {
                    s += list[i]
                }
                helper.getView<TextView>(R.id.tv_submit).visibility = View.GONE
                helper.getView<LinearLayout>(R.id.layout_detail).visibility = View.VISIBLE
                helper.getView<LinearLayout>(R.id.layout_count).visibility = View.VISIBLE
                helper.getView<LinearLayout>(R.id.ll_bottom_details).visibility = View.VISIBLE
            } else {
                helper.getView<TextView>(R.id.tv_submit).visibility = View.VISIBLE
                helper.getView<LinearLayout>(R.id.layout_detail).visibility = View.GONE
                helper.getView<LinearLayout>(R.id.ll_bottom_details).visibility = View.GONE
            }
        } else {
            s = listData.stu_answer
            helper.getView<TextView>(R.id.tv_submit).visibility = View.GONE
            helper.getView<LinearLayout>(R.id.layout_detail).visibility = View.VISIBLE
            helper.getView<LinearLayout>(R.id.layout_count).visibility = View.VISIBLE
            helper.getView<LinearLayout>(R.id.ll_bottom_details).visibility = View.VISIBLE
        }

        // A new option adapter is built on each bind. Selection therefore lives in each option's
        // itemSelect flag, not in the adapter, and survives only as long as the items do.
        val optionsAdapter = DailyPracticeDetailOptionAdapter(listData.right_answer, fontChange, isFindMode)

        val manager = LinearLayoutManager(context)
        helper.getView<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = manager
            adapter = optionsAdapter
            setHasFixedSize(true)
        }

        // The options are set before the answer, so the answer is compared against the current
        // list.
        optionsAdapter.setNewData(listData.items)
        optionsAdapter.setUserAnswer(s)
        // Here the lambda's position is the option index, which shadows the row position. Taps
        // count only outside find mode and only while getUserAnswer returns empty. That call also
        // resets panel visibility as a side effect.
        optionsAdapter.setOnItemClickListener { _, _, position ->
            if (!this.isFindMode) {
                if (listData.type == "0") {
                    // For single choice (type "0"), every flag is cleared before the tapped option
                    // is set. This leaves at most one selection.
                    if (this.getUserAnswer(listData, helper).isEmpty()) {
                        for (i in 0 until optionsAdapter.itemCount) {
                            optionsAdapter.getItem(i)!!.itemSelect = false
                        }
                        optionsAdapter.getItem(position)!!.itemSelect = true
                        optionsAdapter.notifyDataSetChanged()
                    }
                } else if (listData.type == "1") {
                    if (this.getUserAnswer(listData, helper).isEmpty()) {
                        // For multiple choice (type "1"), each tap flips only that option, so any
                        // number can be selected before submit.
                        optionsAdapter.getItem(position)!!.itemSelect = !optionsAdapter.getItem(position)!!.itemSelect
                        optionsAdapter.notifyDataSetChanged()
                    }
                }
            }
        }


        // The percentage comes from item rather than listData. A null item would print "null" in
        // the text.
        helper.setText(R.id.tv_count, "全部考生正确率" + item?.right_answer_percent + "%。")
        // The difficulty value and the five star views are passed to the shared helper, which
        // decides which stars to fill.
        CommonUtils.setTiKuStar(listData.difficult, helper.getView(R.id.iv_star_1), helper.getView(R.id.iv_star_2), helper.getView(R.id.iv_star_3), helper.getView(R.id.iv_star_4), helper.getView(R.id.iv_star_5))
        helper.getView<LinearLayout>(R.id.layout_star).visibility = View.VISIBLE
        helper.getView<LinearLayout>(R.id.layout_ti_qian).visibility = View.GONE
        // Find mode overrides the answer-based visibility chosen above. It shows the detail and
        // bottom panels even for unanswered rows and hides submit.
        if (isFindMode) {
            helper.getView<TextView>(R.id.tv_submit).visibility = View.GONE
            helper.getView<LinearLayout>(R.id.layout_detail).visibility = View.VISIBLE
            helper.getView<LinearLayout>(R.id.ll_bottom_details).visibility = View.VISIBLE
        }

        // throttleFirst lets only the first click in each 300 ms window open the error-correction
        // screen, so fast double taps do not open it twice.
        RxView.clicks(helper.getView(R.id.tv_top_j_c)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            ARouter.getInstance().build("/module_tiku/ErrorCorrectionActivity")
                    .withString("question_id", listData.exam_topic_id)
                    .withBoolean("is_case", false)
                    .navigation()
        }

        // The video area appears only when media_id is neither empty nor "0". Otherwise the else
        // branch hides the player container.
        if (listData.media_id != "" && listData.media_id != "0") {
            val rlPlayer = helper.getView<RelativeLayout>(R.id.rl_player)
            rlPlayer.visibility = View.VISIBLE
            helper.getView<TextView>(R.id.tv_play).visibility = View.VISIBLE
            helper.getView<ImageView>(R.id.iv_video).visibility = View.VISIBLE
            // The cover is loaded only when there is a URL and a context. Without a URL, the play
            // button and image still show, with no picture loaded.
            if (!listData.media_img_url.isNullOrEmpty() && context != null) {
                rlPlayer.visibility = View.VISIBLE
                Glide.with(context!!).load(listData.media_img_url).apply(GlideHelp.answerOptions()).into(helper.getView(R.id.iv_video))
            }
            helper.getView<TextView>(R.id.tv_play).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    try {
                        LogUtils.i("点击事件触发")
                        // This is a guard before the media request, because media_id is passed to
                        // the presenter as is.
                        if (listData.media_id == null) return
                        // mPresenter must be non-null here, or the !! throws into the catch below.
                        // The callback type is the listener declared on
                        // DailyPracticeDetailAdapter, not this class's own interface.
                        mPresenter!!.getMediaInfo(position, listData.media_id, object : DailyPracticeDetailAdapter.onTiKuVideoDetailsListener {
                            override fun tikuVideoDetails(tiKuMediaBean: TiKuMediaBean) {
                                // A view can have only one parent. The shared player is removed
                                // from whichever row held it before being added here. The cast
                                // assumes that parent is a RelativeLayout.
                                if (tiku_player != null) {
                                    //检测是否有父容器了
                                    if (tiku_player!!.parent != null) {
                                        val parent = tiku_player!!.parent as RelativeLayout
                                        parent.removeView(tiku_player)
                                    }
                                    //设置视频，去准备了
                                    helper.getView<TextView>(R.id.tv_play).visibility = View.GONE
                                    helper.getView<ImageView>(R.id.iv_video).visibility = View.GONE
                                    val rlPlayer = helper.getView<RelativeLayout>(R.id.rl_player)
                                    rlPlayer.addView(tiku_player)
                                }
                                //初始化加载框
                                mController?.showLoadingTipView()
                                //视频实际开始的绑定数据
                                bindData(tiKuMediaBean)
                                //开通操作回调
                                mController?.setOnOpenNewClicklistener(object : VideoPlayerController.OnOpenNewClicklistener {
                                    // An is_top of "1" opens the purchase dialog for service_id.
                                    // Any other value navigates to the shop detail page for the
                                    // same id.
                                    override fun onOpenNewClick() {
                                        if ("1" == tiKuMediaBean.is_top) {
                                            CustomerUtils.getBuyDialog(context!!, tiKuMediaBean.service_id, "1", "1")
                                        } else {
                                            ARouter.getInstance().build("/find/ShopDetailActivity")
                                                    .withString("goods_id", tiKuMediaBean.service_id)
                                                    .withInt("is_shop", 1)
                                                    .navigation()
                                        }
                                    }

                                })
                            }

                        })
                        // This listener is installed at click time, before the media callback may
                        // arrive. Starting playback is forwarded to the controller.
                        mController?.setOnPlayListener(object : CoverPictureView.OnPlayListener {
                            override fun startPlay() {
                                LogUtils.i("OnPlay调用")
                                mController?.startPlay()
                            }

                        })

                    } catch (e: Exception) {
                        // Exceptions thrown while handling the click are printed, not rethrown. A
                        // failure leaves the row as it was.
                        e.printStackTrace()
                    }
                }
            })
        } else {
            helper.getView<RelativeLayout>(R.id.rl_player).visibility = View.GONE
        }

        if (TextUtils.isEmpty(listData.right_answer)) {
            helper.getView<TextView>(R.id.iv_answer).visibility = View.GONE
        } else {
            helper.getView<TextView>(R.id.iv_answer).visibility = View.VISIBLE
            // Html.fromHtml renders the font tag, so only the bracketed label is coloured and the
            // answer text follows in the default colour.
            helper.getView<TextView>(R.id.iv_answer).text = Html.fromHtml("<font color=\"#3982F7\">[正确答案]</font> ${listData.right_answer}")
        }

        if (TextUtils.isEmpty(listData.syllabus)) {
            helper.getView<TextView>(R.id.tv_question_syllabus).visibility = View.GONE
        } else {
            helper.getView<TextView>(R.id.tv_question_syllabus).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.tv_question_syllabus).text = Html.fromHtml("<font color=\"#3982F7\">[考点大纲]</font> ${listData.syllabus}")
        }

        if (TextUtils.isEmpty(listData.recovery)) {
            helper.getView<TextView>(R.id.tv_recovery).visibility = View.GONE
        } else {
            helper.getView<TextView>(R.id.tv_recovery).visibility = View.VISIBLE
            // The recovery text gets its label, image icons and page highlights from
            // getSpanBuilder9. The movement method is set alongside it for those spans.
            helper.getView<TextView>(R.id.tv_recovery).text = getSpanBuilder9(listData, position)
            helper.getView<TextView>(R.id.tv_recovery).movementMethod = RTEditorMovementMethod.getInstance()
        }

        if (TextUtils.isEmpty(listData.a2)) {
            helper.getView<TextView>(R.id.tv_restore).visibility = View.GONE
        } else {
            helper.getView<TextView>(R.id.tv_restore).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.tv_restore).text = getSpanBuilder8(listData, position)
            helper.getView<TextView>(R.id.tv_restore).movementMethod = RTEditorMovementMethod.getInstance()
        }

        if (TextUtils.isEmpty(listData.a1)) {
            helper.getView<TextView>(R.id.tv_explain).visibility = View.GONE
        } else {
            helper.getView<TextView>(R.id.tv_explain).visibility = View.VISIBLE
            // The explanation is built without a header (haveHeadText false), so no label is
            // prepended and no title span is applied.
            helper.getView<TextView>(R.id.tv_explain).text = getSpanBuilderAnswer(listData, position, false)
            helper.getView<TextView>(R.id.tv_explain).movementMethod = RTEditorMovementMethod.getInstance()
        }

        //评论
        helper.getView<TextView>(R.id.tv_question_comment_num).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Opens the shared comment screen for this question, passing the fixed source type
                // and the current user id.
                ARouter.getInstance()
                        .build("/app/CommonCommentActivity")
                        .withString("question_id", listData.exam_topic_id)
                        .withInt("comment_from_type", 20)
                        .withString("user_id", UserUtils.getUserID())
                        .navigation()
            }
        })

        //纠错
        helper.getView<TextView>(R.id.tv_j_c).visibility = View.GONE
        // This button is hidden just above, yet it still gets a listener. It passes is_sheet,
        // while the top button at tv_top_j_c passes is_case.
        helper.getView<TextView>(R.id.tv_j_c).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ARouter.getInstance().build("/module_tiku/ErrorCorrectionActivity")
                        .withString("question_id", listData.exam_topic_id)
                        .withBoolean("is_sheet", false)
                        .navigation()
            }
        })

        // Submit requires at least one selection, and at least two for type "1". Each failed check
        // shows a toast and returns without recording anything.
        helper.getView<TextView>(R.id.tv_submit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val mData = optionsAdapter.data
                var j = 0
                for (i in mData.indices) {
                    if (mData[i].itemSelect) {
                        j++
                    }
                }
                if (j < 1) {
                    ToastUtils.showShort("请选择答案")
                    return
                }
                if (listData.type == "1") {
                    if (j < 2) {
                        ToastUtils.showShort("本题为多选题")
                        return
                    }
                }
                // Selected item_no values are joined in list order and their flags are cleared.
                // For example, selecting the first and third of A–D gives "AC".
                var userAnswer = ""
                for (i in mData.indices) {
                    if (mData[i].itemSelect) {
                        userAnswer += mData[i].item_no
                        mData[i].itemSelect = false
                    }
                }
                helper.getView<TextView>(R.id.tv_submit).visibility = View.GONE
                // The answer is stored locally and in listData.stu_answer. getUserAnswer then
                // returns stu_answer and switches the panels to the answered layout before the
                // options redraw.
                addUserAnswerList(listData.exam_topic_id, userAnswer, listData.type)
                listData.stu_answer = userAnswer
                optionsAdapter.setUserAnswer(getUserAnswer(listData, helper))
                optionsAdapter.notifyDataSetChanged()
            }
        })

    }

    /**
     * Each instance records the row position, the image's order within the text, a question key
     * and a section tag. The tag is 3 from getSpanBuilderAnswer, 1 from getSpanBuilder9 and 2 from
     * getSpanBuilder8. The answer builder passes topic_no as the key, the others exam_topic_id.
     */
    private class MSpan(private val position: Int, private val spanPosition: Int, private val questionId: String, private val isExpalin: Boolean, private val image_type: Int) : ClickableSpan(), View.OnClickListener {
        override fun onClick(widget: View) {

        }

    }


    /**
     * Builds the explanation text from a1, optionally prefixed with a label. Image and
     * page-reference spans are then layered over the same character indices.
     */
    private fun getSpanBuilderAnswer(bean: DailyPracticeQuestionListData, position: Int, haveHeadText: Boolean): SpannableStringBuilder {
        val string = if (haveHeadText) "[答案解析]  ${bean.a1}" else bean.a1
        val spanText = SpannableStringBuilder(string)
        //标题文字颜色
        val textColorSecondary = BaseApplication.getInstance()?.application!!.resources?.getColorStateList(R.color.color_3982f7)

        if (haveHeadText) {
            // The span 0..6 covers exactly the six characters of the bracketed label. Changing the
            // label's length means changing this end index.
            spanText.setSpan(TextAppearanceSpan(null, 0, 0, textColorSecondary, null), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }


        // Each literal "<img>" stays in the text. An ImageSpan over its five characters draws the
        // icon in its place. index numbers the images 0, 1, 2 in the order they appear.
        val pattern = Pattern.compile("<img>")
        val matcher = pattern.matcher(string)
        var index = 0
        while (matcher.find()) {
            if (matcher.start(0) >= 0 && matcher.end(0) >= 0) {

                val drawable = BaseApplication.getInstance()?.application!!.resources.getDrawable(R.drawable.icon_daan_default)
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                val imageSpan = ImageSpan(drawable, ImageSpan.ALIGN_BASELINE)

                spanText.setSpan(imageSpan, matcher.start(0), matcher.end(0), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spanText.setSpan(MSpan(position, index, bean.topic_no, false, 3), matcher.start(0), matcher.end(0), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                index++
            }

        }
        // getFontSet matches against the plain string, whose indices equal those in spanText
        // because spanText was built from it unchanged.
        return getFontSet(string, spanText)
    }


    /**
     * Stores the new scale, then rebinds every row so setTextSize applies it.
     */
    fun notifyDataChanged(fontChange: Float) {
        this.fontChange = fontChange
        this.notifyDataSetChanged()
    }

    //设置视频播放器
    fun setController(controller: VideoPlayerController) {
        // Replaces the shared controller and attaches it to the shared player. Listeners set on
        // the previous controller in convert are not carried over.
        this.mController = controller
        //阿里播放器设置控制器
        if (tiku_player != null) {
            tiku_player?.setController(mController!!)
        }
    }

    //销毁当前的视频播放

    fun resetVideo() {
        if (tiku_player != null) {
            // Delegates to the shared player. There is only one player, so this affects whichever
            // row currently holds it.
            tiku_player!!.pageChangeRelease()
        }
    }

    //暂停播放视频

    fun pauseVideo() {
        if (tiku_player != null) {
            tiku_player!!.pause()
        }
    }

    fun setVideoImage(img: String?) {
        if (mController != null) {
            mController?.setImage(img)
        }
    }


    //实际绑定数据到控制器中
    fun bindData(video: TiKuMediaBean) {
        // Configures the controller before calling setUp, so the length and free duration are in
        // place when the source is prepared.
        LogUtils.i("TiKuMediaBean-->" + video.toString())
        //视频时长设置
        if (mController != null) {
            mController?.setLength((video.duration.toDouble() * 1000).toLong())
        }
        // An is_unlock of "0" applies free_duration as the limit. Every other value passes 0.0.
        if ("0" == video.is_unlock) {
            mController?.setFreeDuration(video.free_duration.toDouble())
        } else {
            mController?.setFreeDuration(0.0)
        }
        if (tiku_player != null) {
            tiku_player!!.setUp(video.vid_sts)
        }
    }

    /**
     * These properties are initialised to null before init runs, because Kotlin runs initialisers
     * and init blocks in textual order. Moving init above them would let these nulls overwrite the
     * created objects.
     */
    var tiku_player: VideoPlayer? = null
    var mController: VideoPlayerController? = null

    init {
        // Both objects are created once per adapter, with a possibly null context, and are then
        // reused by every row.
        tiku_player = VideoPlayer(context)
        mController = VideoPlayerController(context)
        if (tiku_player != null) {
            tiku_player?.setController(mController!!)
        }
    }


    /**
     * Scales below 1 are treated as 1, so the layout's own sizes are restored. For example, 1.2 turns
     * the 16sp title into 19.2sp.
     */
    fun setTextSize(holder: BaseViewHolder) {
        val fontChange = if (fontChange < 1) 1f else fontChange
        holder.getView<TextView>(R.id.tv_question_title).textSize = 16 * fontChange
        holder.getView<TextView>(R.id.tv_question_comment_num).textSize = 12 * fontChange
        holder.getView<TextView>(R.id.tv_submit).textSize = 15f * fontChange
        holder.getView<TextView>(R.id.tv_name).textSize = 11f * fontChange
        holder.getView<TextView>(R.id.tv_count_name).textSize = 11f * fontChange
        holder.getView<TextView>(R.id.tv_count).textSize = 11f * fontChange
        holder.getView<TextView>(R.id.ti_q_name).textSize = 11f * fontChange
        holder.getView<TextView>(R.id.tv_ti_q).textSize = 11f * fontChange
        holder.getView<TextView>(R.id.iv_answer).textSize = 15f * fontChange
        holder.getView<TextView>(R.id.tv_j_c).textSize = 15f * fontChange
        holder.getView<TextView>(R.id.tv_question_syllabus).textSize = 15f * fontChange
        holder.getView<TextView>(R.id.tv_recovery).textSize = 15f * fontChange
        holder.getView<TextView>(R.id.tv_restore).textSize = 15f * fontChange
        holder.getView<TextView>(R.id.tv_explain).textSize = 15f * fontChange
    }

    /**
     * Builds the recovery text from the recovery field under a fixed six-character label, coloured
     * by the span 0..6. context must be non-null here because of the !!.
     */
    fun getSpanBuilder9(bean: DailyPracticeQuestionListData, position: Int): SpannableStringBuilder? {
        val string = "[九版还原]  ${bean.recovery}"
        val spanText = SpannableStringBuilder(string)
        //标题文字颜色
        val textColorSecondary = context!!.resources.getColorStateList(R.color.color_3982f7)
        spanText.setSpan(TextAppearanceSpan(null, 0, 0, textColorSecondary, null), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)


        val pattern = Pattern.compile("<img>")
        val matcher = pattern.matcher(string)
        var index = 0
        while (matcher.find()) {
            if (matcher.start(0) >= 0 && matcher.end(0) >= 0) {
                val drawable = context!!.resources.getDrawable(R.drawable.icon_daan_default)
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                val imageSpan = ImageSpan(drawable, ImageSpan.ALIGN_BASELINE)


                spanText.setSpan(imageSpan, matcher.start(0), matcher.end(0), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spanText.setSpan(MSpan(position, index, bean.exam_topic_id, false, 1), matcher.start(0), matcher.end(0), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                index++
            }
        }
        return getFontSet(string, spanText)
    }


    interface OnTiKuVideoDetailsListener {
        fun tikuVideoDetails(tiKuMediaBean: TiKuMediaBean?)
    }

    fun showVideoImg(img: String) {

    }

    /**
     * Every pattern matches full-width parentheses. Matches of the first five patterns get the
     * highlight colour. The last pattern's matches are bolded instead.
     */
    fun getFontSet(text: String, spanBuilder: SpannableStringBuilder): SpannableStringBuilder {
        // Matches a single page reference, such as "（P12）".
        val pattern2 = Pattern.compile("(\\（P)(\\d+)(\\）)")
        val matcher2 = pattern2.matcher(text)
        while (matcher2.find()) {
            spanBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#3982f7")), matcher2.start(0), matcher2.end(0), Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        // Matches CJK text before a page, such as "（教材P12）".
        val pattern4 = Pattern.compile("(\\（[\u4e00-\u9fa5]+)(P)(\\d+)(\\）)")
        val matcher4 = pattern4.matcher(text)
        while (matcher4.find()) {
            spanBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#3982f7")), matcher4.start(0), matcher4.end(0), Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        // Matches a page range with a full-width tilde, such as "（P12～15）".
        val pattern5 = Pattern.compile("(\\（P)(\\d+)(\\～)(\\d+)(\\）)")
        val matcher5 = pattern5.matcher(text)
        while (matcher5.find()) {
            spanBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#3982f7")), matcher5.start(0), matcher5.end(0), Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        // Matches a hyphenated range, such as "（P12-P15）".
        val pattern6 = Pattern.compile("(\\（P)(\\d+)(\\-P)(\\d+)(\\）)")
        val matcher6 = pattern6.matcher(text)
        while (matcher6.find()) {
            spanBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#3982f7")), matcher6.start(0), matcher6.end(0), Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        // The bracketed part is a character class, so it matches any run of those characters after
        // the first page, such as "、P15" in "（P12、P15）".
        val pattern7 = Pattern.compile("(\\（P)(\\d+)[(\\、P)(\\d+)]+(\\）)")
        val matcher7 = pattern7.matcher(text)
        while (matcher7.find()) {
            spanBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#3982f7")), matcher7.start(0), matcher7.end(0), Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        // Bolds parenthesised notes that start with a Latin letter followed by letters, CJK
        // characters, commas, periods or spaces, such as "（A项错误）".
        val pattern8 = Pattern.compile("(\\（[a-zA-Z][a-zA-Z\u4e00-\u9fa5,.，。[ ]]+)(\\）)")
        val matcher8 = pattern8.matcher(text)
        while (matcher8.find()) {
            spanBuilder.setSpan(StyleSpan(Typeface.BOLD), matcher8.start(0), matcher8.end(0), Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        return spanBuilder
    }
    /**
     * Keyed by exam_topic_id and kept for the adapter's lifetime, so answers survive rebinding and
     * recycling. The getter below exposes the same map instance.
     */
    val userAnswerList = HashMap<String, ArrayList<String>>()
    /**
     * Toggles option in the question's list. For example, adding "AC" to q1 gives ["AC"], adding
     * "AC" again empties the list, and adding "B" appends it.
     */
    fun addUserAnswerList(questionId: String, option: String, type: String?) {
        if (userAnswerList.containsKey(questionId)) {
            val list = userAnswerList[questionId]!!
            if (list.contains(option)) {
                list.remove(option)
            } else {
                list.add(option)
            }
            userAnswerList[questionId] = list
        } else {
            val list = ArrayList<String>()
            list.add(option)
            userAnswerList[questionId] = list
        }
    }
    /**
     * Uses the same three-way lookup as convert and returns the joined answer. It also sets panel
     * visibility on the holder, except layout_count, as a side effect.
     */
    fun getUserAnswer(bean: DailyPracticeQuestionListData, helper: BaseViewHolder): String {
        var s = ""
        if (bean.stu_answer.isEmpty()) {
            if (userAnswerList.containsKey(bean.exam_topic_id)) {
                val list = userAnswerList[bean.exam_topic_id]!!
                for (i in 0 until list.size) {
                    s += list[i]
                }
                helper.getView<TextView>(R.id.tv_submit).visibility = View.GONE
                helper.getView<LinearLayout>(R.id.layout_detail).visibility = View.VISIBLE
                helper.getView<LinearLayout>(R.id.ll_bottom_details).visibility = View.VISIBLE
            } else {
                helper.getView<TextView>(R.id.tv_submit).visibility = View.VISIBLE
                // ll_bottom_details is set visible and then gone two lines later, so the
                // unanswered state ends with it hidden.
                helper.getView<LinearLayout>(R.id.ll_bottom_details).visibility = View.VISIBLE
                helper.getView<LinearLayout>(R.id.layout_detail).visibility = View.GONE
                helper.getView<LinearLayout>(R.id.ll_bottom_details).visibility = View.GONE
            }
        } else {
            s = bean.stu_answer
            helper.getView<TextView>(R.id.tv_submit).visibility = View.GONE
            helper.getView<LinearLayout>(R.id.layout_detail).visibility = View.VISIBLE
            helper.getView<LinearLayout>(R.id.ll_bottom_details).visibility = View.VISIBLE
        }
        return s
    }
    /**
     * Builds the restore text from a2 under a fixed six-character label, using the same image and
     * page-reference handling as getSpanBuilder9 with section tag 2.
     */
    fun getSpanBuilder8(bean: DailyPracticeQuestionListData, position: Int): SpannableStringBuilder? {
        val string = "[考点还原]  ${bean.a2}"
        val spanText = SpannableStringBuilder(string)
        //标题文字颜色
        val textColorSecondary = context!!.resources.getColorStateList(R.color.color_3982f7)
        spanText.setSpan(TextAppearanceSpan(null, 0, 0, textColorSecondary, null), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)


        val pattern = Pattern.compile("<img>")
        val matcher = pattern.matcher(string)
        var index = 0
        while (matcher.find()) {
            if (matcher.start(0) >= 0 && matcher.end(0) >= 0) {
                val drawable = context!!.resources.getDrawable(R.drawable.icon_daan_default)
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                val imageSpan = ImageSpan(drawable, ImageSpan.ALIGN_BASELINE)


                spanText.setSpan(imageSpan, matcher.start(0), matcher.end(0), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spanText.setSpan(MSpan(position, index, bean.exam_topic_id, false, 2), matcher.start(0), matcher.end(0), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                index++
            }
        }
        return getFontSet(string, spanText)
    }

    /**
     * Stores the mode and rebinds every row, so the option tap guard and the find-mode visibility
     * override are evaluated again.
     */
    fun setFinfMode(isFindMode: Boolean) {
        this.isFindMode = isFindMode
        notifyDataSetChanged()
    }
    fun userAnswerList(): HashMap<String, ArrayList<String>> {
        return this.userAnswerList
    }

    fun destory() {
        // Releases the shared player. No code in this class creates a new player afterwards.
        tiku_player?.release()
    }

    // POSITION_NONE
    fun getItemPosition(`object`: Any?): Int {
        // Ignores its argument and returns the fixed -2 for every object.
        return -2
    }
}
