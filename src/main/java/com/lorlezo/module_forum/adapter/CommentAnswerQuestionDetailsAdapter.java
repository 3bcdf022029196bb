/*
 * Binds each comment in a list to one row layout, with Glide loading the avatar and any attached
 * image and SkinManager setting the background of each like, dislike and collect icon. Every bind
 * reattaches click handlers that capture that row's item and holder. Like, dislike, collect and
 * content taps go to the one ItemClickGiveUp set through setItemClickGiveUp, with the adapter
 * position read at click time. A like tap from the unliked state also plays a burst on the
 * ExplosionField given to the constructor. Nothing here changes counts or icons on click; they
 * change only when a row is bound again.
 */
package com.lorlezo.module_forum.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.bean.Forum.CommentToMyBean;
import com.lorlezo.lib_model.util.explosionfield.ExplosionField;
import com.lorlezo.module_forum.R;
import com.lorlezo.module_forum.widget.CircleImageView;
import com.wind.me.xskinloader.SkinManager;

public class CommentAnswerQuestionDetailsAdapter extends BaseQuickAdapter<CommentToMyBean.ListBean, BaseViewHolder> {

    private ItemClickGiveUp mItemClickGiveUp;
    /**
     * Supplied by the constructor and used by the like handler with no null check, so it must be
     * non-null before any like tap.
     */
    private ExplosionField explosion;
    public CommentAnswerQuestionDetailsAdapter(ExplosionField explosionField) {
        super(R.layout.item_fragment_answer_comment_my);
        this.explosion = explosionField;
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, final CommentToMyBean.ListBean item) {
        if (item != null) {
            // Both branches set both backgrounds, so a recycled view that moves to or from
            // position 0 is always repainted. Only the first row gets the white and header-style
            // look.
            if (helper.getAdapterPosition() == 0) {
                //头部text加背景
                SkinManager.get().setViewBackground(helper.itemView, R.color.white);
                SkinManager.get().setViewBackground(helper.getView(R.id.tv_find_pic), R.drawable.pic_find_bg);
            }else{
                SkinManager.get().setViewBackground(helper.itemView, R.color.color_f8f8f8);
                SkinManager.get().setViewBackground(helper.getView(R.id.tv_find_pic), R.drawable.pic_find_item_bg);
            }
            // Shared by the avatar load and the attached-image load, so both show the same default
            // drawable while loading and on error.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.ico_default_img)
                    .error(R.drawable.ico_default_img);
            Glide.with(mContext).load(item.getAvatar()).apply(options).into((CircleImageView) helper.getView(R.id.iv_user_head));
            // Empty nickname, location and content are cleared; empty counts are skipped, so a
            // recycled row can keep the previous row's counts.
            if (!StringUtils.isEmpty(item.getNickname()))
                helper.setText(R.id.tv_user_name, item.getNickname());
            else
                helper.setText(R.id.tv_user_name, "");
            if (!StringUtils.isEmpty(item.getLocation())) {
                // The time is shown only when the location is non-empty, joined by four spaces;
                // for example, location "X" and ctime "Y" give "X    Y".
                helper.setText(R.id.tv_content_count, item.getLocation() + "    " + item.getCtime());
            } else {
                helper.setText(R.id.tv_content_count, "");
            }
            if (!StringUtils.isEmpty(item.getContent())) {
                helper.setText(R.id.tv_profile, item.getContent());
            } else {
                helper.setText(R.id.tv_profile, "");
            }
            // Only the outer container follows the image URL. The inner image's visibility is
            // changed by the tv_find_pic handler and is not reset here.
            if (!StringUtils.isEmpty(item.getImg_url())) {
                helper.getView(R.id.lt_find_pic).setVisibility(View.VISIBLE);
               //有图片显示
                Glide.with(mContext).load(item.getImg_url())
                        .apply(options)
                        .into((ImageView) helper.getView(R.id.iv_find_pic));
            } else {
                helper.getView(R.id.lt_find_pic).setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(item.getDigg_count()))
                helper.setText(R.id.tv_up_num, item.getDigg_count());

            // "0" selects the unliked icon and any other non-null value selects the liked one. A
            // null leaves whatever icon the recycled view had. Dislike and collect below follow
            // the same rule.
            if (item.getIs_digg() != null) {
                if (item.getIs_digg().equals("0")) {
                    //未点赞
                    SkinManager.get().setViewBackground(helper.getView(R.id.iv_up_hand), R.drawable.ico_d_z_n);
                } else {
                    SkinManager.get().setViewBackground(helper.getView(R.id.iv_up_hand), R.drawable.ico_d_z);
                }
            }
            if (!StringUtils.isEmpty(item.getOppos_num()))
                helper.setText(R.id.tv_down_num, item.getOppos_num());
            if (item.getIs_oppos() != null) {
                if (item.getIs_oppos().equals("0")) {
                    //未点踩
                    SkinManager.get().setViewBackground(helper.getView(R.id.iv_down_hand), R.drawable.ico_circle_down_n);
                } else {
                    //已点踩
                    SkinManager.get().setViewBackground(helper.getView(R.id.iv_down_hand), R.drawable.ico_circle_down_h);
                }
            }


            if (!StringUtils.isEmpty(item.getColl_num()))
                helper.setText(R.id.tv_collection_num, item.getColl_num());
            if (item.getIs_coll() != null) {
                if (item.getIs_coll().equals("0")) {
                    //未收藏
                    SkinManager.get().setViewBackground(helper.getView(R.id.iv_collection), R.drawable.ico_collection_circle_n);
                } else {
                    SkinManager.get().setViewBackground(helper.getView(R.id.iv_collection), R.drawable.ico_collection_circle_h);
                }
            }
            if (!StringUtils.isEmpty(item.getReply_num()))
                helper.setText(R.id.tv_comment_num, item.getReply_num());
            // Listeners are replaced on every bind, so each captured item and holder belong to the
            // row currently shown. getAdapterPosition is read at click time and is -1 if the row
            // has left the adapter.
            helper.getView(R.id.lt_up).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The burst plays only when liking from the unliked state; a null getIs_digg()
                    // plays no burst. The scale and alpha reset
                    // brings the view back after ExplosionField changes it.
                    if("0".equals(item.getIs_digg())){
                        explosion.explode(helper.getView(R.id.lt_up));
                        helper.getView(R.id.lt_up).animate().scaleX(1f).scaleY(1f).alpha(1f).start();
                    }
                    if (mItemClickGiveUp != null)
                        mItemClickGiveUp.itemClickGiveUp(item.getComment_id(),helper.getAdapterPosition());

                }
            });
            helper.getView(R.id.lt_collection).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickGiveUp != null)
                        mItemClickGiveUp.itemClickCollect(item.getComment_id(),helper.getAdapterPosition());
                }
            });
            helper.getView(R.id.lt_down).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickGiveUp != null)
                        mItemClickGiveUp.itemClickOp(item.getComment_id(),helper.getAdapterPosition());
                }
            });

            //显示隐藏图片
            helper.getView(R.id.tv_find_pic).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle state lives only in the view's visibility and is kept in no model
                    // field.
                    if( helper.getView(R.id.iv_find_pic).getVisibility() == View.VISIBLE){
                        helper.getView(R.id.iv_find_pic).setVisibility(View.GONE);
                    }else{
                        helper.getView(R.id.iv_find_pic).setVisibility(View.VISIBLE);
                    }
                }
            });
            //跳转进入回复条目
            helper.getView(R.id.tv_profile).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the other callbacks, this one receives only the position, so the
                    // receiver must look up the comment itself.
                    if (mItemClickGiveUp != null)
                        mItemClickGiveUp.itemAnswer(helper.getAdapterPosition());
                }
            });
            helper.getView(R.id.iv_user_head).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item's location is sent under the "colleges_name" extra. All values are
                    // passed as strings, as taken from the item.
                    ARouter.getInstance().build("/my/UserHomePageActivity")
                            .withString("avatar",item.getAvatar())
                            .withString("nickname",item.getNickname())
                            .withString("colleges_name",item.getLocation())
                            .withString("postgraduate_name",item.getPostgraduate_name())
                            .withString("user_id",item.getUser_id())
                            .withString("is_official",item.getIs_official())
                            .navigation();
                }
            });


        }
    }

    /**
     * Three callbacks receive the comment id and the row position; itemAnswer receives only the
     * position.
     */
    public interface ItemClickGiveUp {
        void itemClickGiveUp(String comment_id,int position);

        void itemClickCollect(String comment_id,int position);

        void itemClickOp(String comment_id,int position);

        void itemAnswer(int position);
    }

    /**
     * Replaces any earlier listener; passing null turns off every forwarded tap, since each
     * handler checks for null first.
     */
    public void setItemClickGiveUp(ItemClickGiveUp itemClickGiveUp) {
        this.mItemClickGiveUp = itemClickGiveUp;
    }



}
