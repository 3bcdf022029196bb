/*
 * Binds SystemMessageData items to rows of a list: time, title and content are set as text, a
 * fixed logo is loaded, the type chooses between picture and text, and a tap on the detail layout
 * passes the item to SystemMessageJumpUtils. Every view is reset on each bind because rows are
 * recycled.
 */
package com.lorlezo.module_my.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.personal.SystemMessageData
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.util.SystemMessageJumpUtils
import com.lorlezo.module_my.R

class SystemMyssageAdapter : BaseQuickAdapter<SystemMessageData, BaseViewHolder>(R.layout.adapter_system_message) {

    override fun convert(helper: BaseViewHolder, item: SystemMessageData?) {
        helper.setText(R.id.adapter_system_message_time, item?.ctime)
        helper.setText(R.id.adapter_system_message_title, item?.title)
        helper.setText(R.id.adapter_system_message_content, item?.content)

        Glide.with(mContext).load(R.drawable.logo).into(helper.getView<ImageView>(R.id.logo))

        // type "2" shows the image instead of the text content
        if ("2" == item?.type) {
            // BaseViewHolder.setGone takes a visibility flag, true for VISIBLE and false for GONE,
            // so here the image view is shown and the text view removed.
            helper.setGone(R.id.adapter_system_content_img, true)
            helper.setGone(R.id.adapter_system_message_content,false)
        }else{
            // Any other type, including a null item or a null type, falls here and shows the text.
            helper.setGone(R.id.adapter_system_content_img, false)
            helper.setGone(R.id.adapter_system_message_content,true)
        }

        // With no img_url the image view is cleared, so a recycled row does not keep the
        // previous item's picture.
        if (!item?.img_url.isNullOrEmpty()) {
            Glide.with(mContext).load(item?.img_url).apply(GlideHelp.fitCenterOptionsWithoutPlace()).into(helper.getView<ImageView>(R.id.adapter_system_content_img))
        } else {
            Glide.with(mContext).clear(helper.getView<ImageView>(R.id.adapter_system_content_img))
            helper.getView<ImageView>(R.id.adapter_system_content_img).setImageDrawable(null)
        }

        // A new listener is set on each bind, so a recycled row always jumps for the item it
        // currently shows.
        helper.getView<RelativeLayout>(R.id.adapter_system_message_detail_lalyout).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                SystemMessageJumpUtils.goToJumpActivity(item!!)
            }

        })

    }


}
