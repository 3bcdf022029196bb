package com.lorlezo.lib_model.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.R;
import com.lorlezo.lib_model.help.GlideHelp;

/**
 * Thumbnails of an experience post's pictures, shown three to a row in the list item.
 */
public class ItemExperiencePhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ItemExperiencePhotoAdapter() {
        super(R.layout.item_experience_photo);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        Glide.with(mContext).load(item).apply(GlideHelp.INSTANCE.defaultOptions())
                .into((ImageView) helper.getView(R.id.iv_experience_photo));
    }
}
