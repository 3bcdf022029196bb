/*
 * Binds the reply entries of a circle comment into rows of the shared reply layout. Each row shows
 * a blue nickname, the literal 回复 and the blue target nickname, followed by the content. Tapping
 * the line hands the reply's comment id, user id, target user id and content to the AnswerClick
 * listener set through setAnswerClick, if one is set.
 */
package com.lorlezo.module_forum.adapter;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.bean.Forum.CircleCommentBean;
import com.lorlezo.module_forum.R;

public class ReCircleItemDetailsAdapter extends BaseQuickAdapter<CircleCommentBean.ReplayListBean, BaseViewHolder> {

    public ReCircleItemDetailsAdapter() {
        super(R.layout.item_circle_item_details_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CircleCommentBean.ReplayListBean item) {

        if (item != null) {
            // The line is written if either nickname is present; a missing one is left blank.
            if (!StringUtils.isEmpty(item.getNickname()) || !StringUtils.isEmpty(item.getTo_nickname())) {
                TextView textView = helper.getView(R.id.tv_comment_content);
                // null2Length0 turns a null nickname into an empty string. A reply with only a
                // target name therefore renders as " 回复 target: text" rather than showing "null".
                textView.setText(Html.fromHtml("<font color=\"#3982F7\">" + StringUtils.null2Length0(item.getNickname()) + " </font>回复<font color=\"#3982F7\"> " + StringUtils.null2Length0(item.getTo_nickname()) + ":</font> " + item.getContent()));
            } else {
                // Clearing matters because rows are recycled; without it, a row with no names
                // would keep the previous reply's line.
                helper.setText(R.id.tv_comment_content, "");
            }
            helper.getView(R.id.tv_comment_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mAnswerClick != null) {
                        // The values come from the item captured at bind time, so a click reports
                        // the reply this row was last bound to.
                        mAnswerClick.onAnswerClick(item.getComment_id(), item.getUser_id(), item.getTo_user_id(), item.getContent());
                    }
                }
            });

        }
    }

    private AnswerClick mAnswerClick;

    public void setAnswerClick(AnswerClick mAnswerClick) {
        this.mAnswerClick = mAnswerClick;
    }

    public interface AnswerClick {
        void onAnswerClick(String comment_id, String user_id, String to_user_id, String content);
    }
}
