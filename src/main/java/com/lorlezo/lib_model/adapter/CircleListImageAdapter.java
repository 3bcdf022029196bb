package com.lorlezo.lib_model.adapter;

import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.R;
import com.lorlezo.lib_model.help.GlideHelp;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Square picture cells of a circle post's image grid; each cell fills its grid column and its
 * corners are rounded by the given radius (px).
 */
public class CircleListImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private final int cornerRadius;

    public CircleListImageAdapter(int cornerRadius) {
        super(R.layout.item_circle_list_image);
        this.cornerRadius = cornerRadius;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        final RoundedImageView imageView = helper.getView(R.id.iv_circle_list_img);
        imageView.setCornerRadius(cornerRadius);
        // The height follows the column width once the cell is laid out, keeping the cell square.
        imageView.post(() -> {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            if (imageView.getWidth() > 0 && params.height != imageView.getWidth()) {
                params.height = imageView.getWidth();
                imageView.setLayoutParams(params);
            }
        });
        Glide.with(mContext).load(item).apply(GlideHelp.INSTANCE.defaultOptions()).into(imageView);
    }
}
