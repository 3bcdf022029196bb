/*
 * Handles taps on the option list of a single-choice question. It hides the otherOption list,
 * marks the tapped option as the only selected one, and passes the whole option list with its
 * question bean to tiKuAdapter.submitAnswer. Selection state lives in the isSelect strings of
 * listOptions, which this listener changes in place, and the otherOption Ref must hold a
 * RecyclerView or the first cast throws.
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
import com.lorlezo.lib_model.bean.tiku.SheetQuestionOptionBean

import kotlin.jvm.internal.Ref

internal class OptionItemClickListener(
    private val listOptions: MutableList<SheetQuestionOptionBean>,
    private val bean: ItemSheetQuestionDetailsBean,
    private val tiKuAdapter: TiKuSheetQuestionDetailAdapter,
    private val rlCailiao: Ref.ObjectRef<*>,
    private val tvCailiao: Ref.ObjectRef<*>,
    private val ivCailiao: Ref.ObjectRef<*>,
    private val ivQuestionTitleImg: ImageView,
    private val layoutParams: Ref.ObjectRef<*>,
    private val scrollView: Ref.ObjectRef<*>,
    private val currentCaiLiaoHeight: Ref.FloatRef,
    private val ivSelect: Ref.ObjectRef<*>,
    private val tvQuestionTitle: TextView,
    private val helper: BaseViewHolder,
    private val rvOptionList: RecyclerView,
    private val layoutDetail: LinearLayout,
    private val webView: Ref.ObjectRef<*>,
    private val otherSubmit: Ref.ObjectRef<*>,
    private val otherSubmitLayout: Ref.ObjectRef<*>,
    private val otherOption: Ref.ObjectRef<*>,
    private val topDetailsLayout: Ref.ObjectRef<*>,
    private val tvSubmit: TextView,
    private val item: ItemSheetQuestionDetailsBean,
    private val rlAnswer: Ref.ObjectRef<*>,
    private val tvExplain: TextView,
    private val tvQuestionCommentNum: TextView,
    private val tvCount: TextView,
    private val layoutCount: LinearLayout,
    private val rlPlayer: RelativeLayout,
    private val ivStar1: ImageView,
    private val ivStar2: ImageView,
    private val ivStar3: ImageView,
    private val ivStar4: ImageView,
    private val ivStar5: ImageView,
    private val layoutStar: View,
    private val position: Int,
    private val tvTiQ: TextView,
    private val rvTagList: RecyclerView,
    private val layoutTiQian: LinearLayout,
    private val tvAnswer: TextView,
    private val tvQuestionSyllabus: TextView,
    private val tvRecovery: TextView,
    private val tvRestore: TextView,
    private val tvTopExplain: TextView,
    private val tvWrongInfo: TextView,
    private val tvTopJC: TextView
) : BaseQuickAdapter.OnItemClickListener {
    // i indexes listOptions directly rather than the adapter argument. So listOptions must line up
    // with the rows of the clicked list, or the wrong option gets marked; an i outside its range
    // throws.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        (otherOption.element as RecyclerView).visibility = View.GONE
        // Resetting every option to "2" before setting the tapped one leaves exactly one "1". For
        // example, with three options and an earlier pick at index 0, tapping index 1 gives "2",
        // "1", "2".
        for (op in listOptions) {
            op.isSelect = "2"
        }
        listOptions[i].isSelect = "1"
        // submitAnswer is called only after the flags are set, so it receives the list with the
        // new selection already in place.
        tiKuAdapter.submitAnswer(
            listOptions
            , bean
        )
    }
}
