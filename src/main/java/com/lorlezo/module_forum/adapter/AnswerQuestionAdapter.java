/*
 * Binds question-answerer rows: the avatar loaded with Glide, nickname, header, a styled count of
 * people asking, and profile text. Avatars are dimmed in night mode.
 */
package com.lorlezo.module_forum.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.bean.Forum.AnswerQuestionBean;
import com.lorlezo.lib_model.util.NightModeUtil;
import com.lorlezo.module_forum.R;
import com.lorlezo.module_forum.widget.CircleImageView;

public class AnswerQuestionAdapter extends BaseQuickAdapter<AnswerQuestionBean, BaseViewHolder> {


    public AnswerQuestionAdapter() {
        super(R.layout.item_fragment_answer_question);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, AnswerQuestionBean item) {
        if (item!=null){
                // The placeholder shows while loading and the same image replaces a failed load,
                // so the round view is never blank.
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.ico_default_photo)
                        .error(R.drawable.ico_default_photo);
            CircleImageView ivUserHead= holder.getView(R.id.iv_user_head);
                com.bumptech.glide.Glide.with(mContext)
                        .load(item.getAvatar())
                        .apply(options)
                        .into(ivUserHead);
            // Alpha is set in both branches because recycled views keep their last alpha. Night
            // mode dims the avatar to half opacity.
            if (NightModeUtil.isNightMode()){
                ivUserHead.setAlpha(0.5f);
            }else {
                ivUserHead.setAlpha(1.0f);
            }

                if (!TextUtils.isEmpty(item.getNickname())){
                 holder.setText(R.id.tv_user_name,item.getNickname());
            }
            // Unlike the other text fields, the header is set without an empty check.
            holder.setText(R.id.tag_layout,item.getHeader());
            if(!TextUtils.isEmpty(item.getContent_count())){
                TextView tvContentCount=holder.getView(R.id.tv_content_count);
                // Only the count is wrapped in a coloured font span before the fixed suffix. For
                // example, "12" renders the 12 in red, followed by the plain suffix text.
                tvContentCount.setText(Html.fromHtml("<font color=\"#FF6364\">"+item.getContent_count()+"</font>人提问"));
            }
            if(!TextUtils.isEmpty(item.getProfile())){
                holder.setText(R.id.tv_profile,item.getProfile());
            }
        }

    }

}
