/*
 * Writes a single choice into the row's shared option beans and hands them with the question bean
 * to TiKuSheetQuestionDetailAdapter.submitAnswer, which does the submitting. The listener keeps no
 * state beyond the three references it stores, so every tap works on the same option list object
 * that the row was bound with.
 */
package com.lorlezo.module_tiku.adapter

import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean
import com.lorlezo.lib_model.bean.tiku.SheetQuestionOptionBean
import com.lorlezo.lib_model.widget.highlight_text.HighLightTextView

/**
 * Tap on one of the right / wrong self-check options of a question row: that option becomes the only
 * selected one ("1", the others "2") and the answer is submitted at once.
 * Built for one question row of TiKuSheetQuestionDetailAdapter, which passes the row's views; only the values named here are read.
 */
internal class RightWrongOptionClickListener(
    private val listOptions: MutableList<SheetQuestionOptionBean>,
    private val bean: ItemSheetQuestionDetailsBean,
    private val tiKuAdapter: TiKuSheetQuestionDetailAdapter,
    rlCailiao: RelativeLayout,
    tvCailiao: HighLightTextView,
    ivCailiao: ImageView,
    ivQuestionTitleImg: ImageView,
    layoutParams: LinearLayout.LayoutParams,
    scrollView: NestedScrollView,
    currentCaiLiaoHeight: Float,
    ivSelect: ImageView,
    tvQuestionTitle: TextView,
    helper: BaseViewHolder,
    rvOptionList: RecyclerView,
    layoutDetail: LinearLayout,
    webView: WebView,
    otherSubmit: TextView,
    otherSubmitLayout: LinearLayout,
    otherOption: RecyclerView,
    topDetailsLayout: LinearLayout,
    tvSubmit: TextView,
    item: ItemSheetQuestionDetailsBean,
    rlAnswer: RelativeLayout,
    tvExplain: TextView,
    tvQuestionCommentNum: TextView,
    tvCount: TextView,
    layoutCount: LinearLayout,
    rlPlayer: RelativeLayout,
    ivStar1: ImageView,
    ivStar2: ImageView,
    ivStar3: ImageView,
    ivStar4: ImageView,
    ivStar5: ImageView,
    layoutStar: View,
    position: Int,
    tvTiQ: TextView,
    rvTagList: RecyclerView,
    layoutTiQian: LinearLayout,
    tvAnswer: TextView,
    tvQuestionSyllabus: TextView,
    tvRecovery: TextView,
    tvRestore: TextView,
    tvTopExplain: TextView,
    tvWrongInfo: TextView,
    tvTopJC: TextView
) : BaseQuickAdapter.OnItemClickListener {
    /**
     * index is used directly as a position in listOptions, so the option list shown and
     * listOptions must be in the same order for the tapped row to be the one marked.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, index: Int) {
        // An index outside the list, such as 3 for two options or -1, would make the assignment
        // below throw IndexOutOfBoundsException; such a tap changes nothing and submits nothing.
        if (index !in listOptions.indices) {
            return
        }
        // Every option is cleared to "2" before one is set, so exactly one option is "1"
        // afterwards even if an earlier tap left another selected: taps on 0 and then 1 leave the
        // values "2", "1".
        listOptions.forEach { it.isSelect = "2" }
        listOptions[index].isSelect = "1"
        // The beans were changed in place before this call, so submitAnswer reads the new
        // selection; there is no separate submit step for these options.
        tiKuAdapter.submitAnswer(listOptions, bean)
    }
}
