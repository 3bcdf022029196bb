/*
 * Forwards a tap on a row's add-tag prompt to TiKuSheetQuestionDetailAdapter.showAddTagDialog,
 * giving the row position, the question's id and the tag list captured at binding. Only those
 * three stored values and the adapter reference take part. The dialog and whatever it does with
 * the tags belong to the adapter.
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
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionTagBean
import com.lorlezo.lib_model.widget.highlight_text.HighLightTextView

/**
 * The "add tag" prompt of a question row without shown tags: opens the add-tag dialog.
 * Built for one question row of TiKuSheetQuestionDetailAdapter, which passes the row's views; only the values named here are read.
 */
internal class TagEmptyClickListener(
    private val bean: ItemSheetQuestionDetailsBean,
    private val tagList: MutableList<TiKuQuestionTagBean>?,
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
    private val position: Int,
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
) : View.OnClickListener {
    /**
     * The tapped view is not read; the dialog depends only on the values stored when the listener
     * was built.
     */
    override fun onClick(v: View?) {
        // tagList is null when no tag list was passed for the question; a new empty list is handed
        // over then, so showAddTagDialog always receives a non-null list. position is the row
        // index, the same number TagListUpdateListener turns into its cache key.
        tiKuAdapter.showAddTagDialog(position, bean.question_id, tagList ?: arrayListOf())
    }
}
