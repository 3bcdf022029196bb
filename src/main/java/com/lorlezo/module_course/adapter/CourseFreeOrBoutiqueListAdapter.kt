/*
 * Binds free or boutique course rows into item_course_free_or_boutique, the layout the public
 * course list also uses. Taps on the top part go to the top listener and taps on the free trial
 * button go to the free-see listener; that button shows only when isFree is "1".
 */
package com.lorlezo.module_course.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.course.ItemFreeOrBoutiqueCourse
import com.lorlezo.lib_model.util.FormatUtils
import com.lorlezo.module_course.R

/**
 * Free or boutique courses of a category: a tap opens the course; free courses ("1") also offer the
 * free trial button.
 */
class CourseFreeOrBoutiqueListAdapter : BaseQuickAdapter<ItemFreeOrBoutiqueCourse, BaseViewHolder>(R.layout.item_course_free_or_boutique) {

    private var isFree: String = ""
    private var topClickListener: ((ItemFreeOrBoutiqueCourse?) -> Unit)? = null
    private var freeSeeClickListener: ((ItemFreeOrBoutiqueCourse?) -> Unit)? = null

    /**
     * Read by convert, so set it before rows bind; it does not redraw.
     */
    fun setIsFree(isFree: String) {
        this.isFree = isFree
    }

    fun setTopClickListener(listener: ((ItemFreeOrBoutiqueCourse?) -> Unit)?) {
        topClickListener = listener
    }

    fun setFreeSeeClickListener(listener: ((ItemFreeOrBoutiqueCourse?) -> Unit)?) {
        freeSeeClickListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: ItemFreeOrBoutiqueCourse?) {
        helper.setText(R.id.tv_title, item?.goods_name)
        helper.setText(R.id.tv_tags, item?.tags_str)
        helper.setText(R.id.tv_teacher, item?.teacher?.joinToString(" "))
        // A null range is passed to FormatUtils.formatPrice as an empty string.
        helper.setText(R.id.tv_price, FormatUtils.formatPrice(item?.price_discount_range ?: ""))
        // A sale of "25" reads "25人已学"; a null or empty sale leaves the text blank.
        helper.setText(R.id.tv_sale, if (item?.sale.isNullOrEmpty()) "" else "${item?.sale}人已学")
        helper.setGone(R.id.tv_free_see, isFree == "1")
        // The live bar of the shared layout stays hidden in this list.
        helper.setGone(R.id.ll_bottom, false)
        helper.getView<android.view.View>(R.id.ll_top).setOnClickListener { topClickListener?.invoke(item) }
        helper.getView<android.view.View>(R.id.tv_free_see).setOnClickListener { freeSeeClickListener?.invoke(item) }
    }
}
