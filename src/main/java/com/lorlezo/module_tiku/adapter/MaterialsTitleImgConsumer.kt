/*
 * An RxJava Consumer that runs on each emission. It turns the current material's title image URL
 * into an image bean tied to ivQuestionTitleImg, then hands that bean to
 * GPreviewBuilderUtils.showDotImgView with the adapter's context. The material is read from the
 * materialsBean Ref holder when accept runs, so the consumer can be built before that holder is
 * filled, as long as it is filled before the first emission.
 */
package com.lorlezo.module_tiku.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean
import com.lorlezo.lib_model.bean.tiku.MaterialsBean
import com.lorlezo.lib_model.help.ConvertImgUtils
import com.lorlezo.lib_model.util.GPreviewBuilderUtils

import io.reactivex.functions.Consumer

import kotlin.jvm.internal.Ref

internal class MaterialsTitleImgConsumer<T>(
    private val materialsBean: Ref.ObjectRef<*>,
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
):
    Consumer<Any> {
    // The emitted value o is ignored, so every emission, whatever its type, repeats the same
    // lookup and calls showDotImgView again.
    override fun accept(o: Any) {
        // The cast throws if materialsBean.element is null or is not a MaterialsBean at the moment
        // of the emission, so the Ref must hold the material before anything is emitted.
        val imgBean = ConvertImgUtils.toImgBean(
            ivQuestionTitleImg, (materialsBean.element as MaterialsBean).materials_title_img_url
        )
        // If toImgBean yields null, nothing is shown and the emission passes without effect.
        // Otherwise tiKuAdapter.mContext must be an Activity, or the cast in the call below
        // throws.
        if (imgBean != null) {
            GPreviewBuilderUtils.showDotImgView(
                tiKuAdapter.mContext as Activity, imgBean, 0
            )
        }
    }
}
