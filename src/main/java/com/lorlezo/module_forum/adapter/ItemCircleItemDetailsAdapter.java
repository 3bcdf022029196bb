/*
 * Binds Replay items into rows of the reply layout. Each row shows one HTML line: the nickname,
 * the literal 回复, the target user id and a colon, all in blue, followed by the content. The
 * AnswerClick interface and setter let an owner register a callback that carries the comment, user
 * and name fields.
 */
package com.lorlezo.module_forum.adapter;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.bean.comment.Replay;
import com.lorlezo.module_forum.R;

public class ItemCircleItemDetailsAdapter extends BaseQuickAdapter<Replay, BaseViewHolder> {

    public ItemCircleItemDetailsAdapter() {
        super(R.layout.item_circle_item_details_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Replay item) {

        if (item != null) {
            // The line is written when either the nickname or to_user_id is non-empty. If both are
            // empty the text view is left untouched, so a recycled row keeps its earlier text.
            if (!StringUtils.isEmpty(item.getNickname()) || !StringUtils.isEmpty(item.getTo_user_id())) {
                TextView textView = helper.getView(R.id.tv_comment_content);
                // Html.fromHtml turns the font tags into colour spans; the content comes after the
                // last closing tag, so it keeps the default text colour.
                textView.setText(Html.fromHtml("<font color=\"#3982F7\">" + item.getNickname() + " </font>回复<font color=\"#3982F7\"> " + item.getTo_user_id() + ":</font> " + item.getContent()));
            }
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.ico_default_img)
                    .error(R.drawable.ico_default_img);


            // The click on a reply does not notify the listener
            helper.getView(R.id.tv_comment_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

        }
    }

    private AnswerClick mAnswerClick;

    public void setAnswerClick(AnswerClick mAnswerClick) {
        this.mAnswerClick = mAnswerClick;
    }

    public interface AnswerClick {
        /**
         * Carries the reply's comment id, both user ids, its content and both nicknames, all as
         * strings.
         */
        void onAnswerClick(String comment_id, String user_id, String to_user_id, String content, String nickname, String to_nickname);
    }
}
