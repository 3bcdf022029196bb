/*
 * Previews a question's material picture when its view is tapped. accept builds a preview bean
 * from ivCailiao and materials_title_img_url, then opens the full-screen viewer from the adapter's
 * context. Of the many constructor values, only materials, the adapter and ivCailiao are kept as
 * properties; every other parameter exists only to match the signature the row adapter calls.
 */
package com.lorlezo.module_tiku.adapter

import android.app.Activity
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
import com.lorlezo.lib_model.bean.tiku.MaterialsBean
import com.lorlezo.lib_model.help.ConvertImgUtils
import com.lorlezo.lib_model.util.GPreviewBuilderUtils
import com.lorlezo.lib_model.widget.highlight_text.HighLightTextView
import io.reactivex.functions.Consumer

/**
 * Tap on the material picture of a question row: previews materials_title_img_url full screen.
 * Built for one question row of TiKuSheetQuestionDetailAdapter, which passes the row's views; only the values named here are read.
 */
internal class CaiLiaoImageClickConsumer(
    private val materials: MaterialsBean,
    private val tiKuAdapter: TiKuSheetQuestionDetailAdapter,
    rlCailiao: RelativeLayout,
    tvCailiao: HighLightTextView,
    private val ivCailiao: ImageView,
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
) : Consumer<Any> {
    /**
     * The emitted value o is ignored, so any emission from the click stream triggers the preview.
     */
    override fun accept(o: Any) {
        val imgBean = ConvertImgUtils.toImgBean(ivCailiao, materials.materials_title_img_url)
        // When toImgBean gives null, no viewer opens and the tap does nothing.
        if (imgBean != null) {
            // mContext is cast to Activity, so the adapter must hold an Activity context or the
            // cast throws. The list holds a single picture, and index 0 opens it.
            GPreviewBuilderUtils.showDotImgView(tiKuAdapter.mContext as Activity, listOf(imgBean), 0)
        }
    }
}
