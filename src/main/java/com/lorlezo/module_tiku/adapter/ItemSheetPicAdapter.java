/*
 * Binds each TiKuQuestionSheetMoreBean to an item_question_sheet_pic row: Glide loads the main
 * picture into a rounded image and the tag picture into a small icon, and both are dimmed to half
 * opacity in night mode.
 */
package com.lorlezo.module_tiku.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionSheetMoreBean;
import com.lorlezo.lib_model.util.NightModeUtil;
import com.lorlezo.module_tiku.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ItemSheetPicAdapter extends BaseQuickAdapter<TiKuQuestionSheetMoreBean, BaseViewHolder> {
    public ItemSheetPicAdapter() {
        super(R.layout.item_question_sheet_pic);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TiKuQuestionSheetMoreBean question) {
        if (question != null) {
            // The same drawable is the placeholder while loading and the fallback on error;
            // centerCrop fills the rounded view without distortion.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.icon_audio_pic_details)
                    .error(R.drawable.icon_audio_pic_details)
                    .centerCrop();
            RoundedImageView ivPic = helper.getView(R.id.iv_pic);

            Glide.with(mContext)
                    .load(question.getImg_url())
                    .apply(options)
                    .into(ivPic);
            // Alpha is set in both branches because rows are recycled, so a view dimmed to 0.5
            // must be put back to 1 when night mode is off.
            if(NightModeUtil.isNightMode()){
                ivPic.setAlpha(0.5f);
            }else{
                ivPic.setAlpha(1f);
            }

            ImageView ivLeftIcon = helper.getView(R.id.iv_left_icon);
            // The tag icon loads with no options, so it gets no placeholder, error image or crop.
            Glide.with(mContext)
                    .load(question.getTags_img_url())
                    .into(ivLeftIcon);
            if(NightModeUtil.isNightMode()){
                ivLeftIcon.setAlpha(0.5f);
            }else{
                ivLeftIcon.setAlpha(1f);
            }
        }
    }
}
