/*
 * When the presenter delivers a row's tags, the full list is stored in the adapter's
 * tagListHashMap and then reduced by getShowList. An empty result shows the prompt view; otherwise
 * a horizontal chip list is built with a fresh TiKuQuestionTagAdapter. Both tap paths call
 * showAddTagDialog with the full list. The list is cached before any view changes, and the tag
 * container is shown only after this callback arrives.
 */
package com.lorlezo.module_tiku.adapter

import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionTagBean
import com.lorlezo.lib_model.widget.highlight_text.HighLightTextView
import java.util.ArrayList

/**
 * Receives the tags of a question row from the presenter: caches them in the adapter and shows the
 * tags used more than twice as chips (or the "add tag" prompt); a tap opens the add-tag dialog.
 * Built for one question row of TiKuSheetQuestionDetailAdapter, which passes the row's views; only the values named here are read.
 */
internal class TagListUpdateListener(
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
    private val tvTiQ: TextView,
    private val rvTagList: RecyclerView,
    private val layoutTiQian: LinearLayout,
    tvAnswer: TextView,
    tvQuestionSyllabus: TextView,
    tvRecovery: TextView,
    tvRestore: TextView,
    tvTopExplain: TextView,
    tvWrongInfo: TextView,
    tvTopJC: TextView
) : TiKuSheetQuestionViewPagerAdapter.OnUpdateTagListListener {
    /**
     * All work uses the position that arrives with the list, not the one given at construction,
     * both for the cache key and for the dialog.
     */
    override fun UpdateTagList(position: Int, list: ArrayList<TiKuQuestionTagBean>) {
        // The key is the position as text, so row 3 is stored under "3"; a later call for the same
        // row replaces the earlier list.
        tiKuAdapter.tagListHashMap["$position"] = list
        val showList = tiKuAdapter.getShowList(list)
        // Exactly one of the prompt view and the chip list is visible after either branch, because
        // each branch sets both visibilities.
        if (showList.isEmpty()) {
            tvTiQ.visibility = View.VISIBLE
            rvTagList.visibility = View.GONE
            // Setting the listener again replaces the previous one, so repeated calls do not stack
            // handlers.
            tvTiQ.setOnClickListener { tiKuAdapter.showAddTagDialog(position, bean.question_id, list) }
        } else {
            tvTiQ.visibility = View.GONE
            rvTagList.visibility = View.VISIBLE
            // A new layout manager and tag adapter are created on every call, replacing any left
            // on this row's RecyclerView by an earlier call, so chips from an older list are not
            // kept.
            val manager = LinearLayoutManager(rvTagList.context)
            manager.orientation = LinearLayoutManager.HORIZONTAL
            rvTagList.layoutManager = manager
            val tagAdapter = TiKuQuestionTagAdapter(tiKuAdapter.fontScale)
            tagAdapter.setNewData(showList)
            // Chips show showList, but a tap passes the full list, so the dialog sees tags that
            // are hidden as chips as well.
            tagAdapter.setOnItemClickListener { _, _, _ -> tiKuAdapter.showAddTagDialog(position, bean.question_id, list) }
            rvTagList.adapter = tagAdapter
        }
        // Set in both branches, so the tag area appears once any answer arrives, even an empty
        // one.
        layoutTiQian.visibility = View.VISIBLE
    }
}
