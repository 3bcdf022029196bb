/*
 * Binds the replies under one parent comment; each adapter instance is built for one parent,
 * identified by groupPosition and comment_id. Rows are numbered from 1, and an optional image
 * opens or closes according to the item's findPic flag, which the toggle handler also updates.
 * Lists of more than three replies are collapsed to the first two rows plus the last one, which
 * carries a "more" view. This holds until SharedPreferencesCommentMoreUtil stores comment_id under
 * its own key; tapping "more" stores it and rebinds every row. Like, collect, dislike and content
 * taps go to ItemClickItemGiveUp, while the reply-count and image taps navigate through ARouter.
 */
package com.lorlezo.module_forum.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.bean.Forum.ExperienceCommentListInfo;
import com.lorlezo.lib_model.util.ExampleUtil;
import com.lorlezo.lib_model.util.explosionfield.ExplosionField;
import com.lorlezo.lib_model.util.explosionfield.SharedPreferencesCommentMoreUtil;
import com.lorlezo.module_forum.R;
import com.wind.me.xskinloader.SkinManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExperienceCommentDetailsItemAdapter extends BaseQuickAdapter<ExperienceCommentListInfo.ListBean.ReplayBean, BaseViewHolder> {

    private ItemClickItemGiveUp mItemClickItemGiveUp;
    private ExplosionField explosion;
    /**
     * Set once in the constructor and passed unchanged to every like, collect and dislike
     * callback, so the receiver can find the parent group.
     */
    private int groupPosition;
    /**
     * Serves as both the key and the expected value of the expanded-state entry checked in convert
     * and written by the "more" handler.
     */
    private String comment_id;

    public ExperienceCommentDetailsItemAdapter(int groupPosition, String comment_id, ExplosionField explosionField) {
        super(R.layout.item_fragment_answer_comment_item);
        this.groupPosition = groupPosition;
        this.comment_id = comment_id;
        this.explosion = explosionField;
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, final ExperienceCommentListInfo.ListBean.ReplayBean item) {
        if (item != null) {
            // Uses the 1-based adapter position. Hidden rows still count, so a collapsed list of
            // five shows the numbers 1, 2 and 5.
            helper.setText(R.id.item_tv_num, (helper.getAdapterPosition()+1) + "");
            if (!StringUtils.isEmpty(item.getNickname()))
                helper.setText(R.id.item_tv_user_name, item.getNickname());
            else
                helper.setText(R.id.item_tv_user_name, "");
            if (!StringUtils.isEmpty(item.getCtime())) {
                helper.setText(R.id.item_tv_location, item.getCtime());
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
                // Unlike the parent list's options, this one adds centerCrop, and it is built only
                // when an image URL exists.
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.ico_default_img)
                        .error(R.drawable.ico_default_img)
                        .centerCrop();
                Glide.with(mContext).load(item.getImg_url())
                        .apply(options)
                        .into((ImageView) helper.getView(R.id.iv_find_pic));

                // findPic lives on the item, so the open or closed state survives recycling and
                // rebinds. The label and arrow are set to match it on every bind.
                if(item.isFindPic()){
                    helper.getView(R.id.iv_find_pic).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_find_pic,"收起图片");
                    ((TextView) helper.getView(R.id.tv_find_pic)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gray_up_icon, 0);
                }else{
                    helper.getView(R.id.iv_find_pic).setVisibility(View.GONE);
                    helper.setText(R.id.tv_find_pic,"查看图片");
                    ((TextView) helper.getView(R.id.tv_find_pic)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gray_down_icon, 0);
                }
            } else {
                helper.getView(R.id.lt_find_pic).setVisibility(View.GONE);
            }
            // Empty counts are skipped rather than cleared, so a recycled row can keep a previous
            // row's number.
            if (!StringUtils.isEmpty(item.getDigg_count()))
                helper.setText(R.id.tv_up_num, item.getDigg_count());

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


            if (!StringUtils.isEmpty(item.getColl_num())) {
                helper.setText(R.id.tv_collection_num, item.getColl_num());
            }

            if (item.getIs_coll() != null) {
                if (item.getIs_coll().equals("0")) {
                    //未收藏
                    SkinManager.get().setViewBackground(helper.getView(R.id.iv_collection), R.drawable.ico_collection_circle_n);
                } else {
                    SkinManager.get().setViewBackground(helper.getView(R.id.iv_collection), R.drawable.ico_collection_circle_h);
                }
            }
            if (!StringUtils.isEmpty(item.getReply_num())) {
                helper.setText(R.id.tv_comment_num, item.getReply_num());
            }
            // Hides the divider under the last row. When collapsed, that is the row that carries
            // the "more" view.
            if(helper.getAdapterPosition() == getItemCount() - 1){
                helper.getView(R.id.view_line).setVisibility(View.GONE);
            }else{
                helper.getView(R.id.view_line).setVisibility(View.VISIBLE);
            }
            // The holder's own params object is changed in place below and set back on the view
            // afterwards.
            ViewGroup.LayoutParams params = helper.itemView.getLayoutParams();
            // The default "-1" marks the comment as not expanded. Only a stored value equal to
            // comment_id, as written by the "more" handler, shows every row.
            if(SharedPreferencesCommentMoreUtil.getInstance().getValue(comment_id,"-1").toString().equals(comment_id)){
                helper.itemView.setVisibility(View.VISIBLE);
                helper.getView(R.id.view_more).setVisibility(View.GONE);
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }else{
                // Example with five rows, not expanded: positions 0 and 1 show, 2 and 3 are
                // hidden, and 4 shows with "more". With four rows, only position 2 is hidden. With
                // three or fewer rows, all are shown.
                if(getItemCount() > 3){
                    //只显示前两条item和最后一条,最后一条显示更多
                    if(helper.getAdapterPosition()<2){
                        helper.itemView.setVisibility(View.VISIBLE);
                        helper.getView(R.id.view_more).setVisibility(View.GONE);
                        params.height =  ViewGroup.LayoutParams.WRAP_CONTENT;
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    }else if(helper.getAdapterPosition() == getItemCount()-1){
                        helper.getView(R.id.view_more).setVisibility(View.VISIBLE);
                        helper.itemView.setVisibility(View.VISIBLE);
                        params.height =  ViewGroup.LayoutParams.WRAP_CONTENT;
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    }else{
                        // Setting GONE together with a zero size keeps a hidden row from taking
                        // space in the list.
                        helper.itemView.setVisibility(View.GONE);
                        params.height =  0;
                        params.width = 0;
                    }
                }else{
                    //不超过3条item显示全部
                    helper.getView(R.id.view_more).setVisibility(View.GONE);
                    helper.itemView.setVisibility(View.VISIBLE);
                    params.height =  ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }

            }
            // Without setting the params back, the height and width changes made above would not
            // be applied.
            helper.itemView.setLayoutParams(params);
            helper.getView(R.id.view_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This adapter has no path that collapses the list again. After the store is
                    // written, notifyDataSetChanged rebinds every row, and the check in convert
                    // then shows them all and hides "more".
                    SharedPreferencesCommentMoreUtil.getInstance().putValue(comment_id,comment_id);
                    notifyDataSetChanged();
                }
            });

            helper.getView(R.id.lt_up).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same like burst as the parent list; it plays only from the unliked state,
                    // and a null is_digg does not play it.
                    if ("0".equals(item.getIs_digg())) {
                        explosion.explode(helper.getView(R.id.lt_up));
                        helper.getView(R.id.lt_up).animate().scaleX(1f).scaleY(1f).alpha(1f).start();
                    }
                    if (mItemClickItemGiveUp != null)
                        mItemClickItemGiveUp.itemClickItemGiveUp(item.getComment_id(),groupPosition,helper.getAdapterPosition());
                }
            });
            helper.getView(R.id.lt_collection).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickItemGiveUp != null)
                        mItemClickItemGiveUp.itemClickItemCollect(item.getComment_id(),groupPosition,helper.getAdapterPosition());
                }
            });
            helper.getView(R.id.lt_down).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickItemGiveUp != null)
                        mItemClickItemGiveUp.itemClickItemOp(item.getComment_id(),groupPosition,helper.getAdapterPosition());
                }
            });

            helper.getView(R.id.lt_comment).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation happens only when reply_num is non-empty and parses to more than
                    // zero. A non-numeric value makes parseInt throw a NumberFormatException.
                    if (!StringUtils.isEmpty(item.getReply_num()) && Integer.parseInt(item.getReply_num())>0)
                        ARouter.getInstance().build("/module_forum/CommentExperienceActivity")
                                .withString("comment_id",item.getComment_id())
                                .withString("experience_id",item.getExperience_id())
                                .navigation();
                }
            });

            //显示隐藏图片
            helper.getView(R.id.tv_find_pic).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view and item.findPic are updated together, so a later rebind restores
                    // the same state. Here the drawable gets explicit bounds because
                    // setCompoundDrawables does not measure it, unlike the call used in convert.
                    if( helper.getView(R.id.iv_find_pic).getVisibility() == View.VISIBLE){
                        helper.getView(R.id.iv_find_pic).setVisibility(View.GONE);
                        item.setFindPic(false);
                        helper.setText(R.id.tv_find_pic,"查看图片");
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.gray_down_icon);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示
                        ((TextView) helper.getView(R.id.tv_find_pic)).setCompoundDrawables(null, null, drawable, null);
                    }else{
                        helper.getView(R.id.iv_find_pic).setVisibility(View.VISIBLE);
                        item.setFindPic(true);
                        helper.setText(R.id.tv_find_pic,"收起图片");
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.gray_up_icon);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示
                        ((TextView) helper.getView(R.id.tv_find_pic)).setCompoundDrawables(null, null, drawable, null);
                    }
                }
            });
            //跳转进入回复条目
            helper.getView(R.id.item_tv_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends seven fields of the reply but neither groupPosition nor the row
                    // position.
                    if(mItemClickItemGiveUp!=null)
                        mItemClickItemGiveUp.itemClickAnswer(item.getComment_id(),item.getTo_user_id(),item.getUser_id(),item.getContent(),item.getImg_url(),item.getExperience_id(),item.getNickname());
                }
            });

            //图片查看大图
            helper.getView(R.id.iv_find_pic).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the photo viewer at index 0 with a one-element list holding the
                    // large-image form of the URL from ExampleUtil.getBigPic.
                    if (item.getImg_url() != null) {
                        List imageList = new ArrayList<>();
                        imageList.add(ExampleUtil.getBigPic(item.getImg_url()));
                        if (item.getImg_url() != null && imageList.size() > 0) {
                            ARouter.getInstance().build("/module_model/PhotoViewActivity")
                                    .withInt("currentPosition", 0)
                                    .withSerializable("list", (Serializable) imageList)
                                    .navigation();
                        }
                    }
                }
            });
        }
    }

    /**
     * The first three callbacks carry the reply id, the parent group position and the row
     * position. itemClickAnswer carries reply fields only.
     */
    public interface ItemClickItemGiveUp {
        void itemClickItemGiveUp(String comment_id, int groupPosition, int position);

        void itemClickItemCollect(String comment_id, int groupPosition, int position);

        void itemClickItemOp(String comment_id, int groupPosition, int position);

        void itemClickAnswer(String comment_id, String to_user_id, String user_id, String content, String img_url,String experience_id,String nickname);

    }

    /**
     * Replaces any earlier listener; with null, every forwarding handler does nothing because each
     * checks first.
     */
    public void setItemClickGiveUp(ItemClickItemGiveUp itemClickImage) {
        this.mItemClickItemGiveUp = itemClickImage;
    }


}
