/*
 * Binds question-and-answer rows: the teacher header, the asker's avatar, name and question, the
 * answer text, two three-column image grids and the like and share controls. Header data comes
 * from the AnswerQuestionBean given to the first constructor and, when none was given, from the
 * item's own t_avatar and t_nickname fields. Tapping a grid image opens a dotted preview of that
 * grid's images at the tapped index. A like tap updates the item's flag, count and icon locally
 * before telling the ThumbsUpClick listener. Share taps only pass the row position to that
 * listener.
 */
package com.lorlezo.module_forum.adapter;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.adapter.AnswerQuestionDetailsImageAdapter;
import com.lorlezo.lib_model.bean.Forum.AnswerQuestionBean;
import com.lorlezo.lib_model.bean.Forum.AnswerQuestionDetailsBean;
import com.lorlezo.lib_model.help.ConvertImgUtils;
import com.lorlezo.lib_model.util.GPreviewBuilderUtils;
import com.lorlezo.lib_model.util.NightModeUtil;
import com.lorlezo.lib_model.util.explosionfield.ExplosionField;
import com.lorlezo.module_forum.R;
import com.lorlezo.module_forum.widget.CircleImageView;
import com.wind.me.xskinloader.SkinManager;

public class AnswerQuestionDetailsAdapter extends BaseQuickAdapter<AnswerQuestionDetailsBean,BaseViewHolder>{

    private ThumbsUpClick mThumbsUpClick;
    private ExplosionField explosion;
    /**
     * Null when the single-argument constructor is used; convert checks it on every bind to choose
     * where the header data comes from.
     */
    private AnswerQuestionBean mAnswerQuestionBean;

    public AnswerQuestionDetailsAdapter(AnswerQuestionBean mAnswerQuestionBean,ExplosionField explosion) {
        super(R.layout.item_answer_question_details);
        this.mAnswerQuestionBean = mAnswerQuestionBean;
        this.explosion = explosion;
    }

    public AnswerQuestionDetailsAdapter(ExplosionField explosion) {
        super(R.layout.item_answer_question_details);
        this.explosion = explosion;
    }

    @Override
    protected void convert( @NonNull BaseViewHolder helper,AnswerQuestionDetailsBean item) {
        // One shared bean means every row shows the same teacher avatar and name.
        if (mAnswerQuestionBean != null) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.ico_default_photo)
                    .error(R.drawable.ico_default_photo);
            CircleImageView view = (CircleImageView)helper.getView(R.id.tv_teacher_head);
            Glide.with(mContext).load(mAnswerQuestionBean.getAvatar()).apply(options).into(view);
            //图片在夜间模式下的样式
            if (NightModeUtil.isNightMode()) {
                view.setAlpha(0.5f);
            } else {
                view.setAlpha(1.0f);
            }

            // The teacher name is only set, never cleared, so an empty nickname leaves the view's
            // current text.
            if (!StringUtils.isEmpty(mAnswerQuestionBean.getNickname())) {
                helper.setText(R.id.tv_teacher_name,mAnswerQuestionBean.getNickname());
            }

        } else {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.ico_default_photo)
                    .error(R.drawable.ico_default_photo);
            CircleImageView view = (CircleImageView)helper.getView(R.id.tv_teacher_head);
            Glide.with(mContext).load(item.getT_avatar()).apply(options).into(view);
            //图片在夜间模式下的样式
            if (NightModeUtil.isNightMode()) {
                view.setAlpha(0.5f);
            } else {
                view.setAlpha(1.0f);
            }
            if (!StringUtils.isEmpty(item.getT_nickname())) {
                helper.setText(R.id.tv_teacher_name,item.getT_nickname());
            }
        }


        if(item!= null){
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.ico_default_photo)
                    .error(R.drawable.ico_default_photo);
            // The asker's avatar comes from the item itself, with the same placeholder and error
            // image as the teacher's.
            CircleImageView view = (CircleImageView)helper.getView(R.id.iv_user_head);
            Glide.with(mContext).load(item.getAvatar()).apply(options).into(view);
            //图片在夜间模式下的样式
            if (NightModeUtil.isNightMode()) {
                view.setAlpha(0.5f);
            } else {
                view.setAlpha(1.0f);
            }

            if (!StringUtils.isEmpty(item.getNickname())) {
                helper.setText(R.id.tv_user_name,item.getNickname());
            }else {
                helper.setText(R.id.tv_user_name,"");
            }


            if (!StringUtils.isEmpty(item.getQuestion_content())) {
                helper.setText(R.id.tv_question_content,item.getQuestion_content());
            }else {
                helper.setText(R.id.tv_question_content,"");
            }




            // Only status "2" keeps the answer block visible. It is hidden for other statuses and
            // shown again for "2". A null status throws.
            if (!item.getStatus().equals("2")) {
                helper.setGone(R.id.ll_answer_item,false);
            }else {
                helper.setGone(R.id.ll_answer_item,true);
            }


            if (!StringUtils.isEmpty(item.getAnswer_content())) {
                helper.setText(R.id.tv_answer_content,item.getAnswer_content());
            }else {
                helper.setText(R.id.tv_answer_content,"");
            }

            // A null or empty image list hides the grid. Otherwise a new three-column
            // GridLayoutManager and a new image adapter are set up on each bind.
            if (item.getImg_url() != null && item.getImg_url().size()>0) {
                helper.getView(R.id.user_list).setVisibility(View.VISIBLE);
                GridLayoutManager manager = new GridLayoutManager(mContext, 3);
                ((RecyclerView) helper.getView(R.id.user_list)).setLayoutManager(manager);
                AnswerQuestionDetailsImageAdapter adapter = new AnswerQuestionDetailsImageAdapter();
                ((RecyclerView) helper.getView(R.id.user_list)).setAdapter(adapter);
                adapter.setNewData(item.getImg_url());
                // Turning off nested scrolling stops the inner grid from scrolling apart from the
                // outer list.
                helper.getView(R.id.user_list).setNestedScrollingEnabled(false);
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if(item.getImg_url().size()>0) {
                            // mContext is cast to Activity, so this adapter must be built with an
                            // Activity context. The URL list is turned into preview entries tied
                            // to the tapped view, and the preview opens at the tapped position.
                            GPreviewBuilderUtils.INSTANCE.showDotImgView((Activity)mContext, ConvertImgUtils.INSTANCE.toImgList(view, item.getImg_url()), position);
                        }
                    }
                });

            }else {
                helper.getView(R.id.user_list).setVisibility(View.GONE);
            }

            // The teacher's reply images use the same grid and preview setup as the asker's
            // images, but read reply_imgurl.
            if (item.getReply_imgurl() != null && item.getReply_imgurl().size()>0) {
                helper.getView(R.id.teacher_list).setVisibility(View.VISIBLE);

                GridLayoutManager manager = new GridLayoutManager(mContext, 3);
                ((RecyclerView) helper.getView(R.id.teacher_list)).setLayoutManager(manager);
                AnswerQuestionDetailsImageAdapter adapter = new AnswerQuestionDetailsImageAdapter();
                ((RecyclerView) helper.getView(R.id.teacher_list)).setAdapter(adapter);
                adapter.setNewData(item.getReply_imgurl());
                helper.getView(R.id.teacher_list).setNestedScrollingEnabled(false);
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if(item.getReply_imgurl().size()>0) {
                            GPreviewBuilderUtils.INSTANCE.showDotImgView((Activity)mContext, ConvertImgUtils.INSTANCE.toImgList(view, item.getReply_imgurl()), position);
                        }
                    }
                });

            }else {
                helper.getView(R.id.teacher_list).setVisibility(View.GONE);
            }


            if (!StringUtils.isEmpty(item.getActime_str())) {
                helper.setText(R.id.tv_answer_time,item.getActime_str());
            }else {
                helper.setText(R.id.tv_answer_time,"");
            }


            if (!StringUtils.isEmpty(item.getComment_count())) {
                helper.setText(R.id.tv_comment_num,item.getComment_count());
            }else {
                helper.setText(R.id.tv_comment_num,"");
            }


            if (!StringUtils.isEmpty(item.getDigg_count())) {
                helper.setText(R.id.tv_dig_count,item.getDigg_count());
            }else {
                helper.setText(R.id.tv_dig_count,"");
            }



            // "0" and "1" pick the not-liked and liked icons. Other values, or null, leave the
            // background unchanged.
            if(item.getIs_digg() != null){
                if(item.getIs_digg().equals("0")){
                    SkinManager.get().setViewBackground(helper.getView(R.id.tv_dig_type), R.drawable.ico_d_z_n);
                }else if(item.getIs_digg().equals("1")){
                    SkinManager.get().setViewBackground(helper.getView(R.id.tv_dig_type), R.drawable.ico_d_z);
                }
            }





            helper.getView(R.id.lt_dig).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The like state is toggled locally first, so count and icon update right
                    // away. A "3" count becomes "4" on like and goes back to "3" on unlike. An
                    // empty digg_count counts as 0; a non-numeric one throws here.
                    if(item.getIs_digg() != null){
                        if(item.getIs_digg().equals("0")){
                            // The new state is written into the bean, so the next bind shows it
                            // without a reload.
                            item.setIs_digg("1");
                            item.setDigg_count((AnswerQuestionMeAdapter.parseCount(item.getDigg_count())+1)+"");
                            SkinManager.get().setViewBackground(helper.getView(R.id.tv_dig_type), R.drawable.ico_d_z);
                            // The burst and the scale or alpha reset play only on a new like; an
                            // unlike only swaps the icon.
                            explosion.explode(helper.getView(R.id.tv_dig_type));
                            helper.getView(R.id.tv_dig_type).animate().scaleX(1f).scaleY(1f).alpha(1f).start();

                        }else {
                            if(item.getIs_digg().equals("1")){
                                item.setIs_digg("0");
                                item.setDigg_count((AnswerQuestionMeAdapter.parseCount(item.getDigg_count())-1)+"");
                                SkinManager.get().setViewBackground(helper.getView(R.id.tv_dig_type), R.drawable.ico_d_z_n);
                            }

                        }
                        // The count view is refreshed from the updated bean. The listener is then
                        // told the position even when the flag was neither "0" nor "1" and nothing
                        // changed.
                        helper.setText(R.id.tv_dig_count,item.getDigg_count());
                        if(mThumbsUpClick != null){
                            mThumbsUpClick.thumbsUpClick(helper.getAdapterPosition());
                        }
                    }


                }
            });

            helper.getView(R.id.lt_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mThumbsUpClick != null){
                        mThumbsUpClick.goShareClick(helper.getAdapterPosition());
                    }
                }
            });

        }

    }
    /**
     * Row callbacks keyed by adapter position: thumbsUpClick runs after the local like toggle, and
     * goShareClick runs on a share tap.
     */
    public interface ThumbsUpClick{
        void thumbsUpClick(int position);
        void goShareClick(int position);
    }
    /**
     * With no listener set, like taps still update the row locally, but nothing outside is told,
     * and share taps do nothing.
     */
    public void setThumbsUpClick(ThumbsUpClick thumbsUpClick){
        this.mThumbsUpClick = thumbsUpClick;
    }
}
