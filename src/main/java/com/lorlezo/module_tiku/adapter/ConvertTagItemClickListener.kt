/*
 * Opens the add-tag dialog when any row of a tag list is tapped, by calling the detail adapter's
 * showAddTagDialog with the stored item position, the question id from bean and the full tag list.
 * It has the same construction shape as the tag click listener, with an extra showList argument
 * placed first. Many arguments arrive boxed in kotlin.jvm.internal.Ref holders. Only the adapter,
 * position, bean and list feed the dialog call.
 */
package com.lorlezo.module_tiku.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionTagBean

import kotlin.jvm.internal.Ref

/**
 * 转换标签条目的点击监听器
 */
internal class ConvertTagItemClickListener(
    val showList: MutableList<*>?,
    val bean: ItemSheetQuestionDetailsBean,
    val list: MutableList<TiKuQuestionTagBean>?,
    val questionDetailAdapter: TiKuSheetQuestionDetailAdapter,
    val rl_cailiao: Ref.ObjectRef<*>,
    val tv_cailiao: Ref.ObjectRef<*>,
    val iv_cailiao: Ref.ObjectRef<*>,
    val iv_question_title_img: ImageView,
    val layoutParams: Ref.ObjectRef<*>,
    val scroll_view: Ref.ObjectRef<*>,
    val currentCaiLiaoHeight: Ref.FloatRef,
    val iv_select: Ref.ObjectRef<*>,
    val tv_question_title: TextView,
    val helper: BaseViewHolder,
    val rv_option_list: RecyclerView,
    val layout_detail: LinearLayout,
    val webView: Ref.ObjectRef<*>,
    val otherSubmit: Ref.ObjectRef<*>,
    val otherSubmitLayout: Ref.ObjectRef<*>,
    val otherOption: Ref.ObjectRef<*>,
    val topDetailsLayout: Ref.ObjectRef<*>,
    val tv_submit: TextView,
    val item: ItemSheetQuestionDetailsBean,
    val rl_answer: Ref.ObjectRef<*>,
    val tv_explain: TextView,
    val tv_question_comment_num: TextView,
    val tv_count: TextView,
    val layout_count: LinearLayout,
    val rl_player: RelativeLayout,
    val iv_star_1: ImageView,
    val iv_star_2: ImageView,
    val iv_star_3: ImageView,
    val iv_star_4: ImageView,
    val iv_star_5: ImageView,
    val layout_star: View,
    val position: Int,
    val tv_ti_q: TextView,
    val rv_tag_list: RecyclerView,
    val layout_ti_qian: LinearLayout,
    val tv_answer: TextView,
    val tv_question_syllabus: TextView,
    val tv_recovery: TextView,
    val tv_restore: TextView,
    val tv_top_explain: TextView,
    val tv_wrong_info: TextView,
    val tv_top_j_c: TextView
) : BaseQuickAdapter.OnItemClickListener {
    // The adapter, view and index supplied by the click are all ignored, so tapping the first or
    // the last tag row gives the identical call. For example, with three tags, taps on index 0 and
    // index 2 both pass the whole three-item list.
    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>?,
        view: View?,
        index: Int
    ) {
        // The dialog receives the full tag list rather than the tapped entry. The list is
        // force-unwrapped, so a null list throws a NullPointerException when a row is tapped.
        questionDetailAdapter.showAddTagDialog(position, bean.question_id, list!!)
    }
}
