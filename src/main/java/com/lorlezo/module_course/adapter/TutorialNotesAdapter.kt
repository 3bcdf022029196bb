/*
 * Binds each image URL string to a row's ImageView, loading it as a bitmap through Glide and
 * sizing the view so the image keeps its aspect ratio at the view's width. The view's tag holds
 * the row's current Glide target, so a rebound row clears its old load and a late result from a
 * stale target is dropped. Night mode dims the image to half opacity.
 */
package com.lorlezo.module_course.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.module_course.R

class TutorialNotesAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_tutorial_notes) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        (helper.getView<ImageView>(R.id.iv_item).tag as? SimpleTarget<*>)?.let { Glide.with(mContext).clear(it) }
        val target = Glide.with(mContext).asBitmap().load(item).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                //获取图片的宽高，已知的宽度等比例压缩图片，不使图片失真
                helper.getView<ImageView>(R.id.iv_item).post {
                    // Here this is the enclosing target, so a result from a target the row has
                    // since replaced is ignored.
                    if (helper.getView<ImageView>(R.id.iv_item).tag !== this) return@post
                    val linearParams = helper.getView<ImageView>(R.id.iv_item).layoutParams//取控件当前的布局参数
                    // For example, an 800x400 bitmap in a 1080-wide view gives 400*1080/800 = 540;
                    // integer division truncates.
                    linearParams.height = resource.height * helper.getView<ImageView>(R.id.iv_item).measuredWidth / resource.width//按控件宽度等比例计算高度
                    linearParams.width = LinearLayout.LayoutParams.MATCH_PARENT
                    helper.getView<ImageView>(R.id.iv_item).layoutParams = linearParams//使设置好的布局参数应用到控件
                    helper.getView<ImageView>(R.id.iv_item).setImageBitmap(resource)
                }
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                helper.getView<ImageView>(R.id.iv_item).setImageDrawable(placeholder)
            }
        })
        // Stored after into() so the next bind of this row can find and clear it.
        helper.getView<ImageView>(R.id.iv_item).tag = target
        if (NightModeUtil.isNightMode()) {
            helper.getView<ImageView>(R.id.iv_item).alpha = 0.5f
        } else {
            helper.getView<ImageView>(R.id.iv_item).alpha = 1f
        }
    }

}
