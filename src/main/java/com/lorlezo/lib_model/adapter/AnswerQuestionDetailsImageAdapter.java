package com.lorlezo.lib_model.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.R;
import com.lorlezo.lib_model.help.GlideHelp;

/**
 * Square picture cells of the image grid under a question, an answer or a circle post; each item
 * is a picture url.
 */
public class AnswerQuestionDetailsImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public AnswerQuestionDetailsImageAdapter() {
        super(R.layout.item_answer_question_details_image);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        final ImageView imageView = helper.getView(R.id.iv_answer_image);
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
