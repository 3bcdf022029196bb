/*
 * Forwards a tap on a sheet question's submit control to detailAdapter.submitAnswer, passing the
 * option list and question bean captured when the listener was created. The listener holds no
 * state of its own, and whatever submitting involves happens inside submitAnswer.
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
import com.lorlezo.lib_model.bean.tiku.SheetQuestionOptionBean
import kotlin.jvm.internal.Ref

/**
 * listOptions is held by reference, so changes made to that same list after construction are
 * visible to submitAnswer at tap time.
 */
internal class TiKuSheetQuestionDetailAdapterSubmitAnswerClickListener(private val listOptions: MutableList<SheetQuestionOptionBean>, private val bean: ItemSheetQuestionDetailsBean, private val detailAdapter: TiKuSheetQuestionDetailAdapter, private val rl_cailiao: Ref.ObjectRef<*>, private val tv_cailiao: Ref.ObjectRef<*>, private val iv_cailiao: Ref.ObjectRef<*>, private val iv_question_title_img: ImageView, private val layoutParams: Ref.ObjectRef<*>, private val scroll_view: Ref.ObjectRef<*>, private val currentCaiLiaoHeight: Ref.FloatRef, private val iv_select: Ref.ObjectRef<*>, private val tv_question_title: TextView, private val helper: BaseViewHolder, private val rv_option_list: RecyclerView, private val layout_detail: LinearLayout, private val webView: Ref.ObjectRef<*>, private val otherSubmit: Ref.ObjectRef<*>, private val otherSubmitLayout: Ref.ObjectRef<*>, private val otherOption: Ref.ObjectRef<*>, private val topDetailsLayout: Ref.ObjectRef<*>, private val tv_submit: TextView, private val item: ItemSheetQuestionDetailsBean, private val rl_answer: Ref.ObjectRef<*>, private val tv_explain: TextView, private val tv_question_comment_num: TextView, private val tv_count: TextView, private val layout_count: LinearLayout, private val rl_player: RelativeLayout, private val iv_star_1: ImageView, private val iv_star_2: ImageView, private val iv_star_3: ImageView, private val iv_star_4: ImageView, private val iv_star_5: ImageView, private val layout_star: View, private val position: Int, private val tv_ti_q: TextView, private val rv_tag_list: RecyclerView, private val layout_ti_qian: LinearLayout, private val tv_answer: TextView, private val tv_question_syllabus: TextView, private val tv_recovery: TextView, private val tv_restore: TextView, private val tv_top_explain: TextView, private val tv_wrong_info: TextView, private val tv_top_j_c: TextView) : View.OnClickListener {
    // The same submission runs whichever view this listener is attached to, since v plays no part
    // in it.
    override fun onClick(v: View) {
        // Each tap calls submitAnswer again with the same list and bean, because nothing in this
        // listener checks whether an answer was already submitted.
        detailAdapter.submitAnswer(listOptions, bean)
    }
}
