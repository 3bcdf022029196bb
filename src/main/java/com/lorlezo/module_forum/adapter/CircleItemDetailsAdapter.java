/*
 * Binds one comment per row: the avatar, name, location with publish time, content, like and
 * dislike counts, and their icons. Taps on the like and dislike areas do not change the item here.
 * They report the adapter position and a type string to the optional ItemClickIcon listener. The
 * like tap first plays an explosion effect when the item is not yet liked. As an AnswerClick, it
 * also receives reply requests and passes them on unchanged to the same listener.
 */
package com.lorlezo.module_forum.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.bean.comment.QuestionBankCommentItem;
import com.lorlezo.lib_model.util.explosionfield.ExplosionField;
import com.lorlezo.module_forum.R;
import com.lorlezo.module_forum.widget.CircleImageView;
import com.wind.me.xskinloader.SkinManager;

/**
 * The ExplosionField given to the constructor may be null; the like animation is skipped in that
 * case.
 */
public class CircleItemDetailsAdapter extends BaseQuickAdapter<QuestionBankCommentItem, BaseViewHolder> implements ItemCircleItemDetailsAdapter.AnswerClick {

    private ExplosionField explosion;

    public CircleItemDetailsAdapter(ExplosionField explosionField) {
        super(R.layout.item_fragment_circle_item_details);
        this.explosion = explosionField;
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, final QuestionBankCommentItem item) {
        if (item != null) {
            // The default image covers both the loading time and a failed avatar load.
            final RequestOptions optionsn = new RequestOptions()
                    .placeholder(R.drawable.ico_default_img)
                    .error(R.drawable.ico_default_img);
            Glide.with(mContext)
                    .load(item.getAvatar())
                    .apply(optionsn)
                    .into((CircleImageView) helper.getView(R.id.item_iv_user_head_circle));

            if (!StringUtils.isEmpty(item.getNickname())) {
                helper.setText(R.id.item_tv_user_name_circle, item.getNickname());
            } else {
                helper.setText(R.id.item_tv_user_name_circle, "");
            }
            // The publish time is shown after the location with four spaces between them, and only
            // when the location is non-empty. With no location, the whole line is blank even if a
            // publish time exists.
            if (!StringUtils.isEmpty(item.getLocation())) {
                helper.setText(R.id.item_tv_content_count_circle, item.getLocation() + "    " + item.getPublish_time());
            } else {
                helper.setText(R.id.item_tv_content_count_circle, "");
            }

            if (!StringUtils.isEmpty(item.getContent())) {
                helper.setText(R.id.item_tv_content_circle, item.getContent());
            } else {
                helper.setText(R.id.item_tv_content_circle, "");
            }

            // The counts are only written when non-empty.
            if (!StringUtils.isEmpty(item.getDigg_count())) {
                helper.setText(R.id.tv_up_num, item.getDigg_count());
            }
            // Only "0" shows the inactive icon; any other non-null value, not just "1", shows the
            // active one. The dislike icon below uses the same rule.
            if (item.is_digg() != null) {
                if (item.is_digg().equals("0")) {
                    SkinManager.get().setViewBackground(helper.getView(R.id.iv_up_hand), R.drawable.ico_d_z_n);
                } else {
                    SkinManager.get().setViewBackground(helper.getView(R.id.iv_up_hand), R.drawable.ico_d_z);
                }
            }
            if (!StringUtils.isEmpty(item.getOppos_num())) {
                helper.setText(R.id.tv_down_num, item.getOppos_num());
            }
            if (item.is_oppos() != null) {
                if (item.is_oppos().equals("0")) {
                    SkinManager.get().setViewBackground(helper.getView(R.id.iv_down_hand), R.drawable.ico_circle_down_n);
                } else {
                    SkinManager.get().setViewBackground(helper.getView(R.id.iv_down_hand), R.drawable.ico_circle_down_h);
                }
            }
            // The effect plays only when the flag is exactly "0", and then scale and alpha are
            // animated back to 1 on the same view. The listener is called whether or not the
            // effect ran, with the type "comment_circle_give_up".
            helper.getView(R.id.lt_up_circle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("0".equals(item.is_digg())) {
                        if (explosion != null) {
                            explosion.explode(helper.getView(R.id.lt_up_circle));
                            helper.getView(R.id.lt_up_circle).animate().scaleX(1F).scaleY(1F).alpha(1F).start();
                        }
                    }
                    if (mItemClickIcon != null) {
                        mItemClickIcon.onItemClickIcon(helper.getAdapterPosition(), "comment_circle_give_up");
                    }
                }
            });
            // No local state or animation is involved; the tap only reports
            // "comment_circle_opposition" with the current position.
            helper.getView(R.id.lt_down_circle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickIcon != null) {
                        mItemClickIcon.onItemClickIcon(helper.getAdapterPosition(), "comment_circle_opposition");
                    }
                }
            });
            helper.getView(R.id.item_tv_content_circle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickIcon != null) {

                    }
                }
            });
            helper.getView(R.id.iv_find_pic).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * Optional receiver for all icon taps and forwarded reply requests; while it is null, taps
     * only play the like effect.
     */
    private ItemClickIcon mItemClickIcon;

    public void setItemClickIcon(ItemClickIcon itemClickIcon) {
        this.mItemClickIcon = itemClickIcon;
    }


    /**
     * onItemClickIcon tells reactions apart only by the type string, and onAnswerClick carries the
     * reply details that the source passes in.
     */
    public interface ItemClickIcon {
        void onItemClickIcon(int position, String type);

        void onAnswerClick(String postId, String commentId, String type, String replyTo, String replyPreson, String content);
    }

    /**
     * Called by the source of reply requests. It forwards all six arguments unchanged when a
     * listener is set.
     */
    @Override
    public void onAnswerClick(String postId, String commentId, String type, String replyTo, String replyPreson, String content) {
        if (mItemClickIcon != null) {
            mItemClickIcon.onAnswerClick(postId, commentId, type, replyTo, replyPreson, content);
        }
    }
}
