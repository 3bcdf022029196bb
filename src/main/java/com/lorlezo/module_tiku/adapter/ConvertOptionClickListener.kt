/*
 * Handles a tap on one answer option of a question by changing the selection flags on the option
 * beans and then redrawing the option list. The option beans use "1" for selected and "2" (or
 * null) for not selected. A tap is accepted only while the question has no user answer and the
 * detail adapter's isFind flag is off. When bean.type is "1", exactly one option ends up selected;
 * for any other type, each tap toggles the tapped option on its own.
 */
package com.lorlezo.module_tiku.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean
import com.lorlezo.lib_model.bean.tiku.SheetQuestionOptionBean

import android.webkit.WebView
import androidx.core.widget.NestedScrollView
import com.lorlezo.lib_model.widget.highlight_text.HighLightTextView

/**
 * 转换选项单击监听器
 */
internal class ConvertOptionClickListener(
    val listOptions: MutableList<SheetQuestionOptionBean>,
    val bean: ItemSheetQuestionDetailsBean,
    val optionAdapter: TiKuSheetOptionsAdapter,
    val questionDetailAdapter: TiKuSheetQuestionDetailAdapter,
    val rl_cailiao: RelativeLayout,
    val tv_cailiao: HighLightTextView,
    val iv_cailiao: ImageView,
    val iv_question_title_img: ImageView,
    val layoutParams: LinearLayout.LayoutParams,
    val scroll_view: NestedScrollView,
    val currentCaiLiaoHeight: Float,
    val iv_select: ImageView,
    val tv_question_title: TextView,
    val helper: BaseViewHolder,
    val rv_option_list: RecyclerView,
    val layout_detail: LinearLayout,
    val webView: WebView,
    val otherSubmit: TextView,
    val otherSubmitLayout: LinearLayout,
    val otherOption: RecyclerView,
    val topDetailsLayout: LinearLayout,
    val tv_submit: TextView,
    val item: ItemSheetQuestionDetailsBean,
    val rl_answer: RelativeLayout,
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
    // The index is the tapped row's position in the option adapter, and it is used directly as an
    // index into listOptions.
    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>?,
        view: View?,
        index: Int
    ) {
        LogUtils.i("devuser", "setOnItemClickListener")
        // The range check stops an out-of-bounds tap from throwing. A non-blank user_answer (null
        // and whitespace-only count as blank) locks the options.
        if (index < listOptions.size &&
            StringUtils.isTrimEmpty(bean.user_answer) &&
            !questionDetailAdapter.isFind) {
            // Example of the single-select case: with options A, B and C where B is selected,
            // tapping C (index 2) first sets all three to "2" and then sets C to "1".
            if (bean.type == "1") {
                listOptions.forEach {
                    it.isSelect = "2"
                }
                listOptions[index].isSelect = "1"
            } else {
                // A null flag counts as unselected, so the first tap on a fresh option selects it.
                // For example, tapping an option that is already "1" sets it back to "2".
                if (listOptions[index].isSelect == null ||
                    listOptions[index].isSelect == "2") {
                    listOptions[index].isSelect = "1"
                } else {
                    listOptions[index].isSelect = "2"
                }
            }
            // The whole option adapter is refreshed, because in the single-select case any row's
            // flag may have changed, not only the tapped one.
            optionAdapter.notifyDataSetChanged()
        }
    }

}
