/*
 * Receives tag lists for a question page from TiKuSheetQuestionViewPagerAdapter and redraws that
 * question's tag area. Each update is cached in detailAdapter.tagListHashMap under the position as
 * a string, then passed through detailAdapter.getShowList. A null or empty result shows the
 * tv_ti_q prompt; otherwise a horizontal RecyclerView lists the tags. Either way, a tap opens
 * detailAdapter.showAddTagDialog with the cached list and the question id from bean.
 */
package com.lorlezo.module_tiku.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionTagBean
import kotlin.jvm.internal.Ref

internal class TiKuSheetQuestionDetailAdapterTagListUpdater(private val bean: ItemSheetQuestionDetailsBean, private val detailAdapter: TiKuSheetQuestionDetailAdapter, private val rl_cailiao: Ref.ObjectRef<*>, private val tv_cailiao: Ref.ObjectRef<*>, private val iv_cailiao: Ref.ObjectRef<*>, private val iv_question_title_img: ImageView, private val layoutParams: Ref.ObjectRef<*>, private val scroll_view: Ref.ObjectRef<*>, private val currentCaiLiaoHeight: Ref.FloatRef, private val iv_select: Ref.ObjectRef<*>, private val tv_question_title: TextView, private val helper: BaseViewHolder, private val rv_option_list: RecyclerView, private val layout_detail: LinearLayout, private val webView: Ref.ObjectRef<*>, private val otherSubmit: Ref.ObjectRef<*>, private val otherSubmitLayout: Ref.ObjectRef<*>, private val otherOption: Ref.ObjectRef<*>, private val topDetailsLayout: Ref.ObjectRef<*>, private val tv_submit: TextView, private val item: ItemSheetQuestionDetailsBean, private val rl_answer: Ref.ObjectRef<*>, private val tv_explain: TextView, private val tv_question_comment_num: TextView, private val tv_count: TextView, private val layout_count: LinearLayout, private val rl_player: RelativeLayout, private val iv_star_1: ImageView, private val iv_star_2: ImageView, private val iv_star_3: ImageView, private val iv_star_4: ImageView, private val iv_star_5: ImageView, private val layout_star: View, private val position: Int, private val tv_ti_q: TextView, private val rv_tag_list: RecyclerView, private val layout_ti_qian: LinearLayout, private val tv_answer: TextView, private val tv_question_syllabus: TextView, private val tv_recovery: TextView, private val tv_restore: TextView, private val tv_top_explain: TextView, private val tv_wrong_info: TextView, private val tv_top_j_c: TextView) : TiKuSheetQuestionViewPagerAdapter.OnUpdateTagListListener {
    // The position parameter shadows the constructor's position field, so the cache key and the
    // dialog both use the position passed by the caller.
    override fun UpdateTagList(position: Int, tagBeans: ArrayList<TiKuQuestionTagBean>) {
        // position.toString() + "" gives the decimal string, so position 3 is stored under "3",
        // replacing any earlier list for that page.
        detailAdapter.tagListHashMap[position.toString() + ""] = tagBeans
        LogUtils.i("dev_log", detailAdapter.tagListHashMap)
        // Reads back the entry just written, so list is the tagBeans stored a line above.
        val list: List<TiKuQuestionTagBean>? = detailAdapter.tagListHashMap[position.toString() + ""]
        val showList = detailAdapter.getShowList(list)
        // A null display list and an empty one both fall back to the prompt, so a page whose tags
        // are all filtered out still offers a way to add tags.
        if (showList == null || showList.isEmpty()) {
            tv_ti_q.visibility = View.VISIBLE
            rv_tag_list.visibility = View.GONE
            tv_ti_q.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The dialog receives the full cached list, not the filtered showList.
                    detailAdapter.showAddTagDialog(position, bean.question_id, list!!)
                }
            })
        } else {
            tv_ti_q.visibility = View.GONE
            rv_tag_list.visibility = View.VISIBLE
            // A fresh tag adapter and layout manager are created on every update, with the adapter
            // taking detailAdapter.fontScale.
            val tiKuQuestionTagAdapter = TiKuQuestionTagAdapter(detailAdapter.fontScale)
            val manager = LinearLayoutManager(detailAdapter.mContext)
            manager.orientation = LinearLayoutManager.HORIZONTAL
            rv_tag_list.layoutManager = manager
            // Only the filtered list is displayed.
            tiKuQuestionTagAdapter.setNewData(showList)
            // Tapping any tag opens the same add-tag dialog as the prompt, again with the
            // unfiltered cached list.
            tiKuQuestionTagAdapter.setOnItemClickListener { _, _, _ ->
                detailAdapter.showAddTagDialog(position, bean.question_id, list!!)
            }
            rv_tag_list.adapter = tiKuQuestionTagAdapter
        }
    }
}
