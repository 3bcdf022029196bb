/*
 * Opens the add-tag dialog when its view is clicked, by calling the detail adapter's
 * showAddTagDialog with the stored item position, the question id from bean and the question's tag
 * list. Many constructor arguments arrive wrapped in kotlin.jvm.internal.Ref holders, which are
 * mutable single-element boxes. The click path reads only the adapter, position, bean and list.
 */
package com.lorlezo.module_tiku.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionTagBean

import kotlin.jvm.internal.Ref

/**
 * 转换标签单击监听器
 */
internal class ConvertTagClickListener(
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
) : View.OnClickListener {

    // The clicked view is not read, so every click on the view to which this listener is attached
    // produces the same dialog call.
    override fun onClick(v: View?) {
        // The list is force-unwrapped, so a null tag list throws a NullPointerException at click
        // time rather than opening the dialog. The position is the value fixed when this listener
        // was built, not one looked up from the view holder at click time.
        questionDetailAdapter.showAddTagDialog(position, bean.question_id, list!!)
    }
}
