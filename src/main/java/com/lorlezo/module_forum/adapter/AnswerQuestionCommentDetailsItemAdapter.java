/*
 * Binds one reply from a comment's reply list into a row that shows its number, author, place and
 * time, text, an optional image and the like, dislike, collect and reply counts with their icons.
 * Whether the list is expanded is kept in SharedPreferencesCommentMoreUtil under comment_id. Until
 * the "more" button writes that key, long lists are folded. Like, dislike, collect and content
 * taps go to the registered ItemClickItemGiveUp listener, tagged with the reply's comment id,
 * groupPosition and the row's adapter position. Taps on the reply count open
 * CommentAnswerQuestionActivity through ARouter when the count is above zero.
 */
package com.lorlezo.module_forum.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.bean.Forum.CommentListInfo;
import com.lorlezo.lib_model.util.explosionfield.ExplosionField;
import com.lorlezo.lib_model.util.explosionfield.SharedPreferencesCommentMoreUtil;
import com.lorlezo.module_forum.R;
import com.wind.me.xskinloader.SkinManager;

public class AnswerQuestionCommentDetailsItemAdapter extends BaseQuickAdapter<CommentListInfo.ListBean.ReplayBean, BaseViewHolder> {
    /**
     * Index of the parent comment that owns this reply list; it is passed back unchanged in every
     * listener call so the receiver can find the outer row.
     */
    private int groupPosition;
    /**
     * Parent comment id, used both as the preference key and as the stored value that marks this
     * reply list as expanded.
     */
    private String comment_id;
    /**
     * Shared effect view that plays the burst when a reply is liked; it must be non-null before
     * the like area is tapped.
     */
    private ExplosionField explosion;

    private ItemClickItemGiveUp mItemClickItemGiveUp;
    public AnswerQuestionCommentDetailsItemAdapter(int groupPosition, String comment_id,ExplosionField explosion) {
        super(R.layout.item_fragment_answer_comment_item);
        this.groupPosition = groupPosition;
        this.comment_id = comment_id;
        this.explosion = explosion;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CommentListInfo.ListBean.ReplayBean item) {
        if(item!=null) {
            // Rows are numbered from 1, so the row at adapter position 0 shows "1" and position 4
            // shows "5".
            helper.setText(R.id.item_tv_num, (helper.getAdapterPosition()+1) + "");
            // Text fields are cleared when the new value is empty, so a recycled holder does not
            // keep the previous item's text.
            if (!StringUtils.isEmpty(item.getNickname())) {
                helper.setText(R.id.item_tv_user_name, item.getNickname());
            } else {
                helper.setText(R.id.item_tv_user_name, "");
            }
            if (!StringUtils.isEmpty(item.getCtime())) {
                // Location and time share one view, joined by four spaces; a null location becomes
                // "", so only the time shows. The whole line is blanked when ctime is empty, even
                // if a location exists.
                helper.setText(R.id.item_tv_location, (item.getLocation() == null ? "" : item.getLocation()) + "    " + (item.getCtime()));
            } else {
                helper.setText(R.id.item_tv_location, "");
            }
            if (!StringUtils.isEmpty(item.getContent())) {
                helper.setText(R.id.item_tv_content, item.getContent());
            } else {
                helper.setText(R.id.item_tv_content, "");
            }

            if (!StringUtils.isEmpty(item.getImg_url())) {
                helper.getView(R.id.lt_find_pic).setVisibility(View.VISIBLE);
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.ico_default_img)
                        .error(R.drawable.ico_default_img);
                Glide.with(mContext).load(item.getImg_url()).apply(options).into((ImageView) helper.getView(R.id.iv_find_pic));
            } else {
                helper.getView(R.id.lt_find_pic).setVisibility(View.GONE);
            }

            // Counts are written only when non-empty; an empty count leaves the view's current
            // text as it is.
            if (!StringUtils.isEmpty(item.getDigg_count())) {
                helper.setText(R.id.tv_up_num, item.getDigg_count());
            }

            // Icon state: "0" shows the not-liked icon and any other non-null value shows the
            // liked one. A null flag leaves the background untouched. The dislike and collect
            // blocks below follow the same rule.
            if (item.getIs_digg() != null) {
                if (item.getIs_digg().equals("0")) {
                    SkinManager.get().setViewBackground(helper.getView(R.id.iv_up_hand), R.drawable.ico_d_z_n);

                } else {
                    SkinManager.get().setViewBackground(helper.getView(R.id.iv_up_hand), R.drawable.ico_d_z);
                }
            }


            if (!StringUtils.isEmpty(item.getOppos_num())) {
                helper.setText(R.id.tv_down_num, item.getOppos_num());
            }
            if (item.getIs_oppos() != null) {
                if (item.getIs_oppos().equals("0")) {
                    SkinManager.get().setViewBackground(helper.getView(R.id.iv_down_hand), R.drawable.ico_circle_down_n);
                } else {
                    SkinManager.get().setViewBackground(helper.getView(R.id.iv_down_hand), R.drawable.ico_circle_down_h);
                }
            }


            if (!StringUtils.isEmpty(item.getColl_num())) {
                helper.setText(R.id.tv_collection_num, item.getColl_num());
            }

            if (item.getIs_coll() != null) {
                if (item.getIs_coll().equals("0")) {
                    SkinManager.get().setViewBackground(helper.getView(R.id.iv_collection), R.drawable.ico_collection_circle_n);
                } else {
                    SkinManager.get().setViewBackground(helper.getView(R.id.iv_collection), R.drawable.ico_collection_circle_h);

                }
            }


            if (!StringUtils.isEmpty(item.getReply_num())) {
                helper.setText(R.id.tv_comment_num, item.getReply_num());
            }


            // The divider is hidden only under the last row; every other row shows it.
            if(helper.getAdapterPosition()== getItemCount() - 1){
                helper.getView(R.id.view_line).setVisibility(View.GONE);
            }else {
                helper.getView(R.id.view_line).setVisibility(View.VISIBLE);
            }

            // Unless expanded, long lists show only the first two items and the last one with a "more" button
            ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
            // The list counts as expanded only when the stored value equals comment_id. A missing
            // key returns "-1", so the check fails and the folding rules below apply.
            if (SharedPreferencesCommentMoreUtil.getInstance().getValue(comment_id, "-1").toString().equals(comment_id)) {
                helper.itemView.setVisibility(View.VISIBLE);
                helper.getView(R.id.view_more).setVisibility(View.GONE);
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }else {
                // Example with 5 replies, not expanded: positions 0 and 1 show, positions 2 and 3
                // are hidden, and position 4 shows with the "more" button. With 3 or fewer
                // replies, all rows show and no button appears.
                if(getItemCount()>3){
                    if(helper.getAdapterPosition()<2){
                        helper.itemView.setVisibility(View.VISIBLE);
                        helper.getView(R.id.view_more).setVisibility(View.GONE);
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    }else if(helper.getAdapterPosition() == getItemCount() - 1){
                        helper.getView(R.id.view_more).setVisibility(View.VISIBLE);
                        helper.itemView.setVisibility(View.VISIBLE);
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    }else {
                        helper.itemView.setVisibility(View.GONE);
                        // The row is also shrunk to zero size besides being GONE, so the hidden
                        // row leaves no gap between the visible ones.
                        layoutParams.height = 0;
                        layoutParams.width = 0;
                    }
                }else {
                    helper.getView(R.id.view_more).setVisibility(View.GONE);
                    helper.itemView.setVisibility(View.VISIBLE);
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
            }

            // The changed params are set back on the view so the new size applies on the next
            // layout pass.
            helper.itemView.setLayoutParams(layoutParams);

            // Listeners are reattached on every bind, so each one acts on the item and holder of
            // the current bind.
            helper.getView(R.id.view_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Storing comment_id as its own value makes the check above succeed.
                    // notifyDataSetChanged then rebinds every row so all replies appear, and the
                    // choice persists for later binds.
                    SharedPreferencesCommentMoreUtil.getInstance().putValue(comment_id,comment_id);
                    notifyDataSetChanged();
                }
            });

            helper.getView(R.id.lt_up).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The burst animation plays only when going from not liked ("0") to liked. The
                    // local item is not updated here; the listener receives the id and positions
                    // to do that.
                    if("0".equals(item.getIs_digg())){
                        explosion.explode(helper.getView(R.id.lt_up));
                        helper.getView(R.id.lt_up).animate().scaleX(1f).scaleY(1f).alpha(1f).start();
                    }

                    if(mItemClickItemGiveUp!=null){
                        // The position is read when the tap happens, not when the row was bound,
                        // so it follows any moves in the list.
                        mItemClickItemGiveUp.itemClickItemGiveUp(item.getComment_id(),groupPosition,helper.getAdapterPosition());
                    }
                }
            });

            helper.getView(R.id.lt_collection).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mItemClickItemGiveUp!=null){
                        mItemClickItemGiveUp.itemClickItemCollect(item.getComment_id(),groupPosition,helper.getAdapterPosition());
                    }
                }
            });

            helper.getView(R.id.lt_down).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mItemClickItemGiveUp!=null){
                        mItemClickItemGiveUp.itemClickItemOp(item.getComment_id(),groupPosition,helper.getAdapterPosition());
                    }
                }
            });

            helper.getView(R.id.lt_comment).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A reply count that is not numeric makes Integer.parseInt throw. An empty
                    // count or "0" does nothing.
                    if (!StringUtils.isEmpty(item.getReply_num()) && Integer.parseInt(item.getReply_num()) > 0) {
                        ARouter.getInstance().build("/module_forum/CommentAnswerQuestionActivity")
                                .withString("comment_id",item.getComment_id())
                                .withString("faq_content_id", item.getFaq_content_id()).navigation();
                    }
                }
            });

            helper.getView(R.id.tv_find_pic).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the image view is toggled; its lt_find_pic container stays visible, so
                    // the toggle button stays on screen.
                    if (helper.getView(R.id.iv_find_pic).getVisibility() == View.VISIBLE) {
                        helper.getView(R.id.iv_find_pic).setVisibility(View.GONE);
                    } else {
                        helper.getView(R.id.iv_find_pic).setVisibility(View.VISIBLE);
                    }
                }
            });
            helper.getView(R.id.item_tv_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mItemClickItemGiveUp!=null){
                        // Hands the listener the reply's ids, text, image URL, question id and the
                        // author's nickname, which is passed as reply_name.
                        mItemClickItemGiveUp.itemClickAnswer(item.getComment_id(),item.getTo_user_id(),item.getUser_id(),item.getContent(),item.getImg_url(),item.getFaq_content_id(), item.getNickname());
                    }
                }
            });
        }
    }

    /**
     * Replaces any earlier listener; with none set, like, collect, dislike and content taps do
     * nothing beyond the like animation.
     */
    public void setItemClickGiveUp(ItemClickItemGiveUp itemClickItemGiveUp){
        this.mItemClickItemGiveUp = itemClickItemGiveUp;
    }

    /**
     * Callbacks for row actions: each receives the reply's comment id with both positions, and
     * itemClickAnswer receives the fields needed to reply to that reply.
     */
    public interface ItemClickItemGiveUp{
        void itemClickItemGiveUp(String commentId,int groupPosition,int position);
        void itemClickItemCollect(String commentId,int groupPosition,int position);
        void itemClickItemOp(String commentId,int groupPosition,int position);
        void itemClickAnswer(String commentId,String toUserid,String userId,String content,String imgUrl,String faq_content_id, String reply_name);
    }
}
