/*
 * Binds one comment item from the base quick adapter's list to an adapter_question_bank_reply row.
 * The row shows the avatar, name, location and time, an official badge, content that folds past
 * five lines, digg/oppos/coll toggles with counters, an optional image and a reply count. The
 * caller sets mFromType and isFromCase, and convert reads them on every bind. They decide which
 * counters appear and which id goes into the reply dialog. Taps update the row's views at once and
 * report to the ModifyCommentListener, or open screens through ARouter routes.
 */
package com.lorlezo.lib_comment.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_comment.R
import com.lorlezo.lib_comment.listener.ModifyCommentListener
import com.lorlezo.lib_model.bean.comment.QuestionBankCommentItem
import com.lorlezo.lib_model.bean.comment.TempCommentData
import com.lorlezo.lib_model.help.ConvertImgUtils
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.util.GPreviewBuilderUtils
import com.lorlezo.lib_model.util.explosionfield.ExplosionField
import com.lorlezo.lib_model.widget.CircleImageView
import com.wind.me.xskinloader.SkinManager

/**
 * explosionField is used only by the digg tap, to play its effect on the digg count view.
 */
class QuestionBankReplyAdapter(var explosionField: ExplosionField) : BaseQuickAdapter<QuestionBankCommentItem, BaseViewHolder>(R.layout.adapter_question_bank_reply) {
    /**
     * convert checks these values: 10, 35, 40, 41, 42 and 80 pick branches. The default 0 matches
     * no collection branch, so the coll layout's visibility is left alone and question_id is used
     * as the reply target.
     */
    private var mFromType: Int = 0 //评论来源
    /**
     * When null, taps still toggle icons and counts but report nothing, and neither reply dialog
     * opens.
     */
    var itemClickListener: ModifyCommentListener? = null
    fun setFromType(type: Int) {
        this.mFromType = type
    }
    /**
     * When true, this hides the coll layout after the mFromType switch has run, so it overrides
     * mFromType 10.
     */
    private var isFromCase: Boolean = false
    fun setIsFromCase(isFromCase: Boolean) {
        this.isFromCase = isFromCase
    }

    /**
     * Runs for every bind, including recycled holders. Each view's state is therefore set on every
     * path rather than relied on from the layout.
     */
    override fun convert(helper: BaseViewHolder, item: QuestionBankCommentItem) {

        Glide.with(mContext).load(item.avatar).apply(GlideHelp.defaultOptions()).into(helper.getView(R.id.adapter_reply_user_icon))
        helper.getView<TextView>(R.id.adapter_reply_user_name).text = item.nickname
        helper.getView<TextView>(R.id.current_location_and_time).text = item.location + "  " + item.publish_time
        // Only is_official equal to "1" shows the badge; null or any other value hides it. In this
        // helper, setGone(id, true) means visible.
        if (item.is_official != null && item.is_official == "1") {

                helper.setGone(R.id.official_icon, true)
        }else{

                helper.setGone(R.id.official_icon,false)
            }

        helper.getView<TextView>(R.id.current_user_content).text=item.content
        // Removing any limit left by a recycled row before measuring lets getLineCount inside post
        // count the whole text.
        helper.getView<TextView>(R.id.current_user_content).setMaxLines(Integer.MAX_VALUE)
        // 内容超过5行时折叠显示
        helper.getView<TextView>(R.id.current_user_content).post { var textView=helper.getView<TextView>(R.id.current_user_content)
            if (textView.getLineCount() > 5) {
                // isShowContentType 1 means the user expanded the text. For example, 8-line
                // content with flag 1 shows all lines and the collapse label, while flag 0 shows 5
                // ellipsized lines and the show-more label.
                if (item.isShowContentType == 1) {
                    helper.getView<TextView>(R.id.adapter_user_comment_content_look).setText("收起")
                    helper.getView<TextView>(R.id.current_user_content).setMaxLines(Integer.MAX_VALUE)
                    helper.getView<TextView>(R.id.current_user_content).setEllipsize(null)
                    helper.getView<TextView>(R.id.adapter_user_comment_content_look).setVisibility(View.VISIBLE);
                } else {
                    helper.getView<TextView>(R.id.current_user_content).setVisibility(View.VISIBLE)
                    helper.getView<TextView>(R.id.current_user_content).setMaxLines(5);
                    helper.getView<TextView>(R.id.current_user_content).setEllipsize(TextUtils.TruncateAt.END)
                    helper.getView<TextView>(R.id.adapter_user_comment_content_look).setText("查看更多")
                    helper.getView<TextView>(R.id.adapter_user_comment_content_look).setVisibility(View.VISIBLE)

                }

            } else {
                helper.getView<TextView>(R.id.adapter_user_comment_content_look).setVisibility(View.GONE);
                helper.getView<TextView>(R.id.current_user_content).setMaxLines(Integer.MAX_VALUE)
                helper.getView<TextView>(R.id.current_user_content).setEllipsize(null)
                // Short content clears the flag so a stale expand state is not stored on the item.
                item.isShowContentType = 0

            }
        }
        helper.getView<TextView>(R.id.adapter_user_comment_content_look).setOnClickListener {
            // The current state is read from the label text, so these strings must match exactly
            // the ones set in the post block above. The new state is written to
            // item.isShowContentType so it survives rebinding.
            if(helper.getView<TextView>(R.id.adapter_user_comment_content_look).getText().equals("查看更多")) {
                helper.getView<TextView>(R.id.adapter_user_comment_content_look).setText("收起");
                helper.getView<TextView>(R.id.current_user_content).setMaxLines(Integer.MAX_VALUE);
                helper.getView<TextView>(R.id.current_user_content).setEllipsize(null);
                item.isShowContentType = 1;
            }else {
                helper.getView<TextView>(R.id.adapter_user_comment_content_look).setText("查看更多");
                helper.getView<TextView>(R.id.current_user_content).setMaxLines(5);
                helper.getView<TextView>(R.id.current_user_content).setEllipsize(TextUtils.TruncateAt.END);
                item.isShowContentType = 0;

            }

        }


    // isDigg is a local captured by the digg click lambda. Only "1" counts as digged; null or any
    // other value draws the default icon.
    var isDigg = when (item.is_digg) {
        "1" -> {
            SkinManager.get()
                .setImageDrawable(
                    helper.getView<ImageView>(R.id.current_user_iv_digg),
                    R.drawable.digged_icon
                )
            true
        }
        else -> {
            SkinManager.get()
                .setImageDrawable(
                    helper.getView<ImageView>(R.id.current_user_iv_digg),
                    R.drawable.default_dianzan
                )
            false
        }
    }



    // Same rule as isDigg, for the oppos icon and the local captured by the oppos click lambda.
    var isOppos = when (item.is_oppos) {
        "1" -> {
            SkinManager.get()
                .setImageDrawable(
                    helper.getView<ImageView>(R.id.current_user_iv_oppos),
                    R.drawable.opposed_icon
                )
            true
        }
        else -> {
            SkinManager.get()
                .setImageDrawable(
                    helper.getView<ImageView>(R.id.current_user_iv_oppos),
                    R.drawable.oppos_icon
                )
            false
        }
    }

    // Both stay false and 0 unless mFromType is 10, the only branch that reads is_coll and
    // coll_num.
    var isColl = false
    var collCount = 0
        // 根据来源决定是否显示收藏
        when (mFromType){
            10 -> {

                helper.setGone(R.id.current_user_coll_layout, true)
                isColl = when (item.is_coll) {
                    "1" -> {
                        SkinManager.get()
                            .setImageDrawable(
                                helper.getView<ImageView>(R.id.current_user_iv_coll),
                                R.drawable.colled_icon
                            )
                        true
                    }
                    else -> {
                        SkinManager.get()
                            .setImageDrawable(
                                helper.getView<ImageView>(R.id.current_user_iv_coll),
                                R.drawable.coll_icon
                            )
                        false
                    }
                }
                helper.getView<TextView>(R.id.current_user_coll_num).text = item.coll_num
                // coll_num must be an integer string; Integer.parseInt throws
                // NumberFormatException on null or non-numeric text.
                collCount = Integer.parseInt(item.coll_num)

            }

        // These sources hide the coll layout. Any mFromType that is neither 10 nor listed here
        // leaves its visibility as it already was.
        35, 50, 80,
        30, 31, 32,
        40, 41, 42
        -> {
            helper.setGone(R.id.current_user_coll_layout, false)
        }
        }
        // Placed after the when so that it wins over the visible state set for mFromType 10.
        if (isFromCase) {
            helper.setGone(R.id.current_user_coll_layout, false)
        }
        var opposCount = 0
        // For 80 the oppos layout is hidden, its count text is not written and opposCount stays 0.
        // Every other source parses oppos_num, which must be an integer string.
        if (mFromType == 80) {
            helper.setGone(R.id.current_user_oppos_layout, false)
        } else {
            helper.getView<TextView>( R.id.current_user_tv_num).text = item.oppos_num
            opposCount = Integer.parseInt(item.oppos_num)
        }

        // A null or empty img_url hides the image; otherwise Glide loads it with the shared
        // default options.
        if (item.img_url.isNullOrEmpty()) {
            helper.getView<ImageView>(R.id.current_user_comment_img).setVisibility(View.GONE)
        } else {
            helper.getView<ImageView>(R.id.current_user_comment_img).setVisibility(View.VISIBLE)
            Glide.with(mContext).load(item.img_url).apply(GlideHelp.defaultOptions())
                .into(helper.getView(R.id.current_user_comment_img))
        }

        // The preview opens at index 0 of the list built from img_url. mContext must be an
        // Activity, or the cast throws ClassCastException.
        helper.getView<ImageView>(R.id.current_user_comment_img).setOnClickListener { view ->
            GPreviewBuilderUtils.showDotImgView(
                mContext as Activity,
                ConvertImgUtils.toImgList(view, item.img_url),
                selectPosition = 0
            )
        }

        helper.getView<TextView>(R.id.current_user_digg_count).text = item.digg_count
        // digg_count must parse as an integer, like the other counters.
        var diggCount = Integer.parseInt(item.digg_count)

        helper.getView<TextView>(R.id.current_user_reply_num).text = item.reply_num

        // Counters, replies, content tap and avatar tap get click handlers only for items whose
        // is_del is exactly "0". Any other value, including null, clears those handlers.
        if (item.is_del == "0") {
            // Each tap flips isDigg and moves diggCount by one. For example, digg_count "12" with
            // is_digg "1" shows 11 and the default icon after one tap, then 12 and the digged icon
            // after a second. Item fields are not written, so a rebind redraws from the item
            // again.
            helper.getView<LinearLayout>(R.id.current_user_digg_layout).setOnClickListener {
                if (isDigg) {
                    isDigg = false
                    diggCount--
                    SkinManager.get()
                            .setImageDrawable(
                                helper.getView<ImageView>(R.id.current_user_iv_digg),
                                R.drawable.default_dianzan
                            )

                } else {
                    isDigg = true
                    diggCount++
                    SkinManager.get()
                            .setImageDrawable(
                                helper.getView<ImageView>(R.id.current_user_iv_digg),
                                R.drawable.digged_icon
                            )

                    // The explode effect runs only when turning digg on. The count view is then
                    // animated back to scale 1 and alpha 1.
                    explosionField.explode(helper.getView<TextView>(R.id.current_user_digg_count))
                    helper.getView<TextView>(R.id.current_user_digg_count).animate().scaleX(1f).scaleY(
                        1f
                    ).alpha(1f).start()

                }
                helper.getView<TextView>(R.id.current_user_digg_count).text = diggCount.toString()
                // The listener gets only comment_id, after the view has already changed, in both
                // directions. It has to track on or off by itself.
                if (itemClickListener != null) {
                    itemClickListener?.onDiggClick(item.comment_id)
                }
            }

            // Same toggle pattern as digg, on opposCount and isOppos, with no explode effect.
            helper.getView<LinearLayout>(R.id.current_user_oppos_layout).setOnClickListener {
                if (isOppos) {
                    isOppos = false
                    opposCount--
                    SkinManager.get()
                            .setImageDrawable(
                                helper.getView<ImageView>(R.id.current_user_iv_oppos),
                                R.drawable.oppos_icon
                            )

                } else {
                    isOppos = true
                    opposCount++
                    SkinManager.get()
                            .setImageDrawable(
                                helper.getView<ImageView>(R.id.current_user_iv_oppos),
                                R.drawable.opposed_icon
                            )

                }
                helper.getView<TextView>( R.id.current_user_tv_num).text = opposCount.toString()
                if (itemClickListener != null) {
                    itemClickListener?.onOpposClick(item.comment_id)
                }
            }

            // Same toggle pattern. The callback also gets adapterPosition, which can be
            // RecyclerView.NO_POSITION if the holder is no longer bound.
            helper.getView<LinearLayout>(R.id.current_user_coll_layout).setOnClickListener {
                if (isColl) {
                    isColl = false
                    collCount--
                    SkinManager.get()
                            .setImageDrawable(
                                helper.getView<ImageView>(R.id.current_user_iv_coll),
                                R.drawable.coll_icon
                            )

                } else {
                    isColl = true
                    collCount++
                    SkinManager.get()
                            .setImageDrawable(
                                helper.getView<ImageView>(R.id.current_user_iv_coll),
                                R.drawable.colled_icon
                            )

                }
                helper.getView<TextView>(R.id.current_user_coll_num).text = collCount.toString()
                if (itemClickListener != null) {

                    itemClickListener?.onCollClick(item.comment_id, helper.adapterPosition)

                }
            }

            helper.getView<LinearLayout>(R.id.current_user_reply_layout).setOnClickListener {
                if (item.is_del == "1") {

                } else {
                    // A reply count of exactly "0" opens the reply dialog in place; any other
                    // value opens the reply list screen.
                    if (item.reply_num == "0") {
                        // The target id depends on the source: 35 uses sheet_id, 40, 41 and 42 use
                        // lecture_id, and everything else uses question_id, as in the content tap
                        // below.
                        val questionId = when (mFromType) {
                            35 -> item.sheet_id
                            40, 41, 42 -> item.lecture_id
                            10 -> {
                                item.question_id
                            }
                            else -> item.question_id
                        }
                        itemClickListener?.showReplyDialog(
                            TempCommentData(
                                questionId,
                                item.comment_id,
                                item.to_user_id,
                                item.content,
                                item.img_url,
                                "",
                                "",
                                "",
                                item.user_id,
                                item.nickname
                            )
                        )
                    } else {

                        // The reply screen receives user_id, comment_id and mFromType as
                        // comment_from_type.
                        ARouter.getInstance()
                                .build("/tiku/QuestionBankReplyCommentActivity")
                                .withString("user_id", item.user_id)
                                .withString("comment_id", item.comment_id)
                                .withInt("comment_from_type", mFromType)
                                .navigation()
                    }
                }
            }

            // Tapping the content always opens the reply dialog for a live item, whatever the
            // reply count, using the same id selection as the reply tap.
            helper.getView<TextView>(R.id.current_user_content).setOnClickListener {
                if (item.is_del == "0") {
                    val questionId = when (mFromType) {
                        35 -> item.sheet_id
                        40, 41, 42 -> item.lecture_id
                        else -> item.question_id
                    }
                    itemClickListener?.showReplyDialog(
                        TempCommentData(
                            questionId,
                            item.comment_id,
                            item.to_user_id,
                            item.content,
                            item.img_url,
                            "",
                            "",
                            "",
                            item.user_id,
                            item.nickname
                        )
                    )
                }
            }

            // Opens the user home page with the profile fields from the item. location is passed
            // under the colleges_name key.
            helper.getView<CircleImageView>(R.id.adapter_reply_user_icon).setOnClickListener {

                    ARouter.getInstance()
                            .build("/my/UserHomePageActivity")
                            .withString(
                                "avatar", item.avatar
                            )
                            .withString("nickname", item.nickname)
                            .withString("colleges_name", item.location)
                            .withString("postgraduate_name", item.postgraduate_name)
                            .withString("user_id", item.user_id)
                            .withString("is_official", item.is_official)
                            .navigation()

            }
        } else {
            // Rows are recycled, so a deleted item bound to a view that held a live item would
            // otherwise keep that item's handlers.
            helper.getView<LinearLayout>(R.id.current_user_digg_layout).setOnClickListener(null)
            helper.getView<LinearLayout>(R.id.current_user_oppos_layout).setOnClickListener(null)
            helper.getView<LinearLayout>(R.id.current_user_coll_layout).setOnClickListener(null)
            helper.getView<LinearLayout>(R.id.current_user_reply_layout).setOnClickListener(null)
            helper.getView<TextView>(R.id.current_user_content).setOnClickListener(null)
            helper.getView<CircleImageView>(R.id.adapter_reply_user_icon).setOnClickListener(null)
        }
    }


    /**
     * This overload takes a ModifyCommentListener and only assigns itemClickListener. The base
     * adapter's own item click listener is left unchanged.
     */
    fun setOnItemClickListener(itemClickListener: ModifyCommentListener) {
        this.itemClickListener = itemClickListener
    }
}
