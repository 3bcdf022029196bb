/*
 * Binds each top-level comment of an answer's comment list into a row: avatar, official badge,
 * name, location and time, text, an optional attached picture that can be shown or hidden,
 * like/oppose/collect counters with skinned icons, and a nested list of replies. Like, collect and
 * oppose taps on the comment pass -1 as the inner position. Reply taps arrive from a nested
 * AnswerQuestionCommentDetailsItemAdapter, which this adapter listens to, and carry the reply's
 * position. Both kinds are forwarded to one host ItemClickGiveUp. The ExplosionField given at
 * construction is shared with every nested reply adapter.
 */
package com.lorlezo.module_forum.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.bean.Forum.CommentListInfo;
import com.lorlezo.lib_model.util.ExampleUtil;
import com.lorlezo.lib_model.util.explosionfield.ExplosionField;
import com.lorlezo.module_forum.R;
import com.lorlezo.module_forum.widget.CircleImageView;
import com.wind.me.xskinloader.SkinManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AnswerQuestionCommentDetailsAdapter extends BaseQuickAdapter<CommentListInfo.ListBean, BaseViewHolder> implements AnswerQuestionCommentDetailsItemAdapter.ItemClickItemGiveUp {
    /**
     * Shared explosion effect, handed to each nested reply adapter and used by the like tap.
     */
    private ExplosionField explosion;
    /**
     * Host listener; stays null until setItemClickGiveUp is called, and every forwarding path
     * checks it first.
     */
    private ItemClickGiveUp mItemClickGiveUp;
    public AnswerQuestionCommentDetailsAdapter(ExplosionField explosion) {
        super(R.layout.item_fragment_answer_comment);
        this.explosion=explosion;
    }

    /**
     * Runs on every (re)bind, so each listener below is attached again and captures the current
     * item and holder.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder holder, CommentListInfo.ListBean item) {
        if (item!=null){
            // One option set serves both the avatar and the attached picture, so both show the
            // default image while loading and on error.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.ico_default_img)
                    .error(R.drawable.ico_default_img)
                    .centerCrop();
            com.bumptech.glide.Glide.with(mContext)
                    .load(item.getAvatar())
                    .apply(options)
                    .into((CircleImageView) holder.getView(R.id.iv_user_head));
            // Only the exact string "0" hides the official badge; any other non-null value shows
            // it.
            if (item.getIs_official()!=null){
                if (item.getIs_official().equals("0")){
                    holder.getView(R.id.tv_answer_property).setVisibility(View.GONE);
                    }else {
                    holder.getView(R.id.tv_answer_property).setVisibility(View.VISIBLE);
                    }
            }
            if (!StringUtils.isEmpty(item.getNickname())){
                holder.setText(R.id.tv_user_name,item.getNickname());
            }else {
                holder.setText(R.id.tv_user_name,"");
            }
            if (!StringUtils.isEmpty(item.getLocation())){
                // Location and time are joined by four spaces, e.g. "A" and "B" give "A    B"; the
                // time is not shown at all when location is empty.
                holder.setText(R.id.tv_content_count,item.getLocation()+"    "+ item.getCtime());
            }else {
                holder.setText(R.id.tv_content_count,"");
            }
            if(!StringUtils.isEmpty(item.getContent())){
                holder.setText(R.id.tv_profile,item.getContent());
            }else {
                holder.setText(R.id.tv_profile,"");
            }
            if (!StringUtils.isEmpty(item.getImg_url())){
                holder.getView(R.id.lt_find_pic).setVisibility(View.VISIBLE);
                // The picture's shown or hidden state lives on the item (isFindPic) rather than
                // the view, so a recycled row reopens in the state the user left it in.
                if (item.isFindPic()){
                    holder.getView(R.id.iv_find_pic).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_find_pic,"收起图片");
                    ((TextView) holder.getView(R.id.tv_find_pic)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gray_up_icon, 0);
                }else {
                    holder.getView(R.id.iv_find_pic).setVisibility(View.GONE);
                    holder.setText(R.id.tv_find_pic,"查看图片");
                    ((TextView) holder.getView(R.id.tv_find_pic)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gray_down_icon, 0);
                }
                // The image is loaded even while hidden, so toggling it on needs no new request.
                com.bumptech.glide.Glide.with(mContext)
                        .load(item.getImg_url())
                        .apply(options)
                        .into((ImageView) holder.getView(R.id.iv_find_pic));
            }else {
                holder.getView(R.id.lt_find_pic).setVisibility(View.GONE);
            }
            if(item.getReplay()!=null&&item.getReplay().size()>0){
                holder.getView(R.id.answer_RecyclerView).setVisibility(View.VISIBLE);
                // A fresh reply adapter is built on each bind with this row's adapter position and
                // comment id, so those values stay fixed until the row is rebound.
                AnswerQuestionCommentDetailsItemAdapter answerQuestionDetailsItemAdapter=new AnswerQuestionCommentDetailsItemAdapter(holder.getAdapterPosition(),item.getComment_id(),explosion);
                LinearLayoutManager manager=new LinearLayoutManager(mContext);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                ((RecyclerView) holder.getView(R.id.answer_RecyclerView)).setLayoutManager(manager);
                ((RecyclerView) holder.getView(R.id.answer_RecyclerView)).setAdapter(answerQuestionDetailsItemAdapter);
                answerQuestionDetailsItemAdapter.setNewData(item.getReplay());
                // Nested scrolling is off so the reply list sizes to its content and scrolls with
                // the outer list instead of on its own.
                holder.getView(R.id.answer_RecyclerView).setNestedScrollingEnabled(false);
                // Registers this adapter as the reply adapter's listener; the four overrides below
                // relay its events to the host.
                answerQuestionDetailsItemAdapter.setItemClickGiveUp(this);
            }else {
                holder.getView(R.id.answer_RecyclerView).setVisibility(View.GONE);
            }
            if(!StringUtils.isEmpty(item.getDigg_count())){
                holder.setText(R.id.tv_up_num,item.getDigg_count());
            }
            // Icons are set through SkinManager rather than directly, so they follow the active
            // skin; "0" selects the not-liked icon.
            if(item.getIs_digg()!=null){
                if (item.getIs_digg().equals("0")){
                    SkinManager.get().setViewBackground(holder.getView(R.id.iv_up_hand), R.drawable.ico_d_z_n);
                    }else {
                    SkinManager.get().setViewBackground(holder.getView(R.id.iv_up_hand), R.drawable.ico_d_z);
                    }
            }
            if(!StringUtils.isEmpty(item.getOppos_num())){
                holder.setText(R.id.tv_down_num,item.getOppos_num());
            }
            if(item.getIs_oppos()!=null){
                if (item.getIs_oppos().equals("0")){
                    SkinManager.get().setViewBackground(holder.getView(R.id.iv_down_hand), R.drawable.ico_circle_down_n);
                }else {
                    SkinManager.get().setViewBackground(holder.getView(R.id.iv_down_hand), R.drawable.ico_circle_down_h);
                }
            }
            if(!StringUtils.isEmpty(item.getColl_num())){
                holder.setText(R.id.tv_collection_num,item.getColl_num());
            }
            if(item.getIs_coll()!=null){
                if (item.getIs_coll().equals("0")){
                    SkinManager.get().setViewBackground(holder.getView(R.id.iv_collection), R.drawable.ico_collection_circle_n);
                }else {
                    SkinManager.get().setViewBackground(holder.getView(R.id.iv_collection), R.drawable.ico_collection_circle_h);
                }
            }
            if(!StringUtils.isEmpty(item.getReply_num())){
                holder.setText(R.id.tv_comment_num,item.getReply_num());
            }
            holder.getView(R.id.lt_up).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null getIs_digg counts as no "0" here, like the binding above;
                    // the explosion effect plays only when not yet liked, then the view is
                    // restored to full scale and opacity.
                    if ("0".equals(item.getIs_digg())){
                        // Explodes the like area first, then animates it back to full scale and
                        // opacity so it reappears.
                        explosion.explode(holder.getView(R.id.lt_up));
                        holder.getView(R.id.lt_up).animate().scaleX(1f).scaleY(1f).alpha(1f).start();
                    }
                    if (mItemClickGiveUp!=null){
                        // Position is read at click time, not bind time, so it reflects moves
                        // since binding; -1 as inner position marks the comment itself rather than
                        // a reply.
                        mItemClickGiveUp.itemClickGiveUp(item.getComment_id(),holder.getAdapterPosition(),-1);
                    }
                }

            });
            holder.getView(R.id.lt_collection).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickGiveUp!=null){
                        mItemClickGiveUp.itemClickCollect(item.getComment_id(),holder.getAdapterPosition(),-1);
                    }

                }
            });
            holder.getView(R.id.lt_down).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickGiveUp!=null){
                        mItemClickGiveUp.itemClickOp(item.getComment_id(),holder.getAdapterPosition(),-1);
                    }
                }
            });
            holder.getView(R.id.lt_comment).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen opens only when the reply count is non-empty and parses
                    // above zero, e.g. "3" opens it and "0" does nothing.
                    if (!StringUtils.isEmpty(item.getReply_num())&&Integer.parseInt(item.getReply_num())>0){
                        ARouter.getInstance().build("/module_forum/CommentAnswerQuestionActivity")
                                .withString("comment_id",item.getComment_id())
                                .withString("faq_content_id",item.getFaq_content_id())
                                .navigation();
                    }

                }
            });
            holder.getView(R.id.tv_find_pic).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle is driven by the picture view's current visibility; it writes the
                    // new state back to the item so convert restores it later.
                    if (holder.getView(R.id.iv_find_pic).getVisibility() == View.VISIBLE) {
                        item.setFindPic(false);
                        holder.getView(R.id.iv_find_pic).setVisibility(View.GONE);
                        holder.setText(R.id.tv_find_pic,"查看图片");
                        // Bounds must be set before setCompoundDrawables, which uses the
                        // drawable's own bounds (unlike the WithIntrinsicBounds call in convert);
                        // without them the arrow would have no size.
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.gray_down_icon);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        ((TextView)holder.getView(R.id.tv_find_pic)).setCompoundDrawables(null, null,drawable, null);
                    }else {
                        item.setFindPic(true);
                        holder.getView(R.id.iv_find_pic).setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_find_pic,"收起图片");
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.gray_up_icon);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        ((TextView)holder.getView(R.id.tv_find_pic)).setCompoundDrawables(null, null,drawable, null);
                    }
                }
            });
            // Tapping the comment text asks the host to start an answer, passing only the row
            // position.
            holder.getView(R.id.tv_profile).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickGiveUp!=null){
                        mItemClickGiveUp.itemAnswer(holder.getAdapterPosition());
                    }
                }
            });
            holder.getView(R.id.iv_user_head).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The location value is sent under the key "colleges_name"; all values are
                    // taken straight from the item, nulls included.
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
            holder.getView(R.id.iv_find_pic).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getImg_url() != null) {
                        // Builds a one-item list holding the URL returned by
                        // ExampleUtil.getBigPic, so the viewer opens on position 0; ArrayList is
                        // Serializable, which allows the cast.
                        List imgList = new ArrayList<>();
                        imgList.add(ExampleUtil.getBigPic(item.getImg_url()));
                        if (item.getImg_url() != null && imgList.size() > 0) {
                            ARouter.getInstance().build("/module_model/PhotoViewActivity")
                                    .withInt("currentPosition", 0)
                                    .withSerializable("list", (Serializable) imgList)
                                    .navigation();
                        }
                    }
                }
            });

        }

    }
    /**
     * Callbacks the host implements to act on taps. position is the outer row; innerPosition is -1
     * for the comment itself, or the value the reply adapter supplies for a reply.
     */
    public interface ItemClickGiveUp{
        void itemClickGiveUp(String comment_id, int position,int innerPosition);
        void itemClickCollect(String comment_id, int position,int innerPosition);
        void itemClickOp(String comment_id, int position,int innerPosition);
        void itemRecyclerView(String comment_id,String faq_content_reply_id,String user_id,String nick_name,String avatar,String content,String ctime);
        void itemJumpAnswerQuestion();
        void itemAnswer(int position);
    }
    /**
     * May be set or replaced at any time, since listeners read the field when clicked; passing
     * null turns forwarding off.
     */
    public void setItemClickGiveUp(ItemClickGiveUp itemClickGiveUp){
        this.mItemClickGiveUp=itemClickGiveUp;
    }

    /**
     * Relays a like tap from the reply adapter, with its positions, unchanged to the host.
     */
    @Override
    public void itemClickItemGiveUp(String comment_id, int position, int innerPosition) {
        if (mItemClickGiveUp!=null){
            mItemClickGiveUp.itemClickGiveUp(comment_id,position,innerPosition);
        }
    }

    /**
     * Relays a collect tap from the reply adapter unchanged.
     */
    @Override
    public void itemClickItemCollect(String comment_id, int position, int innerPosition) {
        if (mItemClickGiveUp!=null){
            mItemClickGiveUp.itemClickCollect(comment_id,position,innerPosition);
        }
    }

    /**
     * Relays an oppose tap from the reply adapter unchanged.
     */
    @Override
    public void itemClickItemOp(String comment_id, int position, int innerPosition) {
        if (mItemClickGiveUp!=null){
            mItemClickGiveUp.itemClickOp(comment_id,position,innerPosition);
        }
    }

    /**
     * Maps a reply-answer event to itemRecyclerView; faq_content_id is passed as that method's
     * first argument, in the comment_id slot.
     */
    @Override
    public void itemClickAnswer(String faq_content_id, String faq_content_reply_id,String user_id,String nick_name,String avatar,String content,String ctime) {
        if (mItemClickGiveUp!=null){
            mItemClickGiveUp.itemRecyclerView(faq_content_id,faq_content_reply_id,user_id,nick_name,avatar,content,ctime);
        }
    }
}
