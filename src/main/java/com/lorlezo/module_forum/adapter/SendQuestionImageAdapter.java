/*
 * Shows picked photos in a grid. An item with a non-empty original path loads that file and shows
 * a delete button. An item without one becomes the add-photo cell: the delete button is hidden and
 * the icon is dimmed in night mode. Delete taps report the row's adapter position, read at tap
 * time, to the DelPhoto listener.
 */
package com.lorlezo.module_forum.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.util.NightModeUtil;
import com.lorlezo.module_forum.R;

import org.devio.takephoto.model.TImage;

public class SendQuestionImageAdapter extends BaseQuickAdapter<TImage, BaseViewHolder> {

    public SendQuestionImageAdapter() {
        super(R.layout.item_send_question_image);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TImage item) {
        // Alpha is reset first because rows are recycled; a row that was the dimmed add cell would
        // otherwise keep half alpha when it later shows a photo.
        helper.getView(R.id.iv_photo).setAlpha(1);
        if (item != null) {

            if (!StringUtils.isEmpty(item.getOriginalPath())) {
                Glide.with(mContext).load(item.getOriginalPath()).into((ImageView) helper.getView(R.id.iv_photo));
                helper.setVisible(R.id.iv_del, true);
            } else {
                helper.setVisible(R.id.iv_del, false);
                // In night mode the add icon is drawn at 0.5 alpha; in day mode it is drawn fully
                // opaque.
                if (NightModeUtil.isNightMode()) {
                    helper.getView(R.id.iv_photo).setAlpha(0.5f);
                } else {
                    helper.getView(R.id.iv_photo).setAlpha(1);
                }


                Glide.with(mContext).load(R.drawable.ico_add_photo).into((ImageView) helper.getView(R.id.iv_photo));
            }
            helper.getView(R.id.iv_del).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDelPhoto != null) {
                        // The position is read at tap time, so it stays correct after earlier
                        // items are removed; it is -1 if the row is no longer in the adapter.
                        mDelPhoto.delImage(helper.getAdapterPosition());
                    }
                }
            });


        }
    }


    private DelPhoto mDelPhoto;

    public void setDelPhoto(DelPhoto mDelPhoto) {
        this.mDelPhoto = mDelPhoto;
    }

    public interface DelPhoto {
        void delImage(int position);
    }
}
