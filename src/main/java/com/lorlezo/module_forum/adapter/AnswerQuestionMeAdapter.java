/*
 * Binds one answered question per row into the answer-question details layout: the asker's avatar
 * and name, the answerer's avatar and name, the question and answer texts, and two three-column
 * image grids (the asker's images and the reply images). Tapping an image opens a preview of that
 * grid's list at the tapped index. Tapping the like area flips the item's like flag and count in
 * memory, swaps the icon and then tells the optional ThumbsUpClick listener the row position.
 * Tapping the share area forwards only the position. The listener must be set through
 * setThumbsUpClick before these clicks are reported.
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
import com.lorlezo.lib_model.bean.Forum.AnswerQuestionDetailsBean;
import com.lorlezo.lib_model.help.ConvertImgUtils;
import com.lorlezo.lib_model.util.GPreviewBuilderUtils;
import com.lorlezo.module_forum.R;
import com.lorlezo.module_forum.widget.CircleImageView;
import com.wind.me.xskinloader.SkinManager;

/**
 * Each row inflates one layout, and convert rebinds every view for the item at that position.
 */
public class AnswerQuestionMeAdapter extends BaseQuickAdapter<AnswerQuestionDetailsBean, BaseViewHolder> {

    public AnswerQuestionMeAdapter() {
        super(R.layout.item_answer_question_details);
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, final AnswerQuestionDetailsBean item) {

        // One set of options serves both avatar loads, so the default photo shows while loading
        // and when a load fails.
        final RequestOptions optionsn = new RequestOptions()
                .placeholder(R.drawable.ico_default_photo)
                .error(R.drawable.ico_default_photo);

        Glide.with(mContext)
                .load(item.getAvatar())
                .apply(optionsn)
                .into((CircleImageView) helper.getView(R.id.iv_user_head));

        // Recycled rows keep the text of the row they last showed, so empty fields are written as
        // "" rather than left alone.
        if (!StringUtils.isEmpty(item.getNickname())) {
            helper.setText(R.id.tv_user_name, item.getNickname());
        } else {
            helper.setText(R.id.tv_user_name, "");
        }

        if (item != null) {

            Glide.with(mContext)
                    .load(item.getFaq_avatar())
                    .apply(optionsn)
                    .into((CircleImageView) helper.getView(R.id.tv_teacher_head));

            // Unlike the question and answer texts, the answerer's name is only written when it is
            // non-empty.
            if (!StringUtils.isEmpty(item.getFaq_nickname())) {
                helper.setText(R.id.tv_teacher_name, item.getFaq_nickname());
            }
            if (!StringUtils.isEmpty(item.getQuestion_content())) {
                helper.setText(R.id.tv_question_content, item.getQuestion_content());
            } else {
                helper.setText(R.id.tv_question_content, "");
            }
            if (!StringUtils.isEmpty(item.getAnswer_content())) {
                helper.setText(R.id.tv_answer_content, item.getAnswer_content());
            } else {
                helper.setText(R.id.tv_answer_content, "");
            }
            // A null or empty list hides the grid with GONE, so it takes no space. Otherwise a new
            // 3-column layout manager and a new image adapter are attached on every bind. Nested
            // scrolling is switched off so the outer list does the scrolling.
            if (item.getImg_url() != null && item.getImg_url().size() > 0) {
                helper.getView(R.id.user_list).setVisibility(View.VISIBLE);
                GridLayoutManager glm3 = new GridLayoutManager(mContext, 3);
                ((RecyclerView) helper.getView(R.id.user_list)).setLayoutManager(glm3);
                AnswerQuestionDetailsImageAdapter imageAdapter = new AnswerQuestionDetailsImageAdapter();
                ((RecyclerView) helper.getView(R.id.user_list)).setAdapter(imageAdapter);
                imageAdapter.setNewData(item.getImg_url());
                helper.getView(R.id.user_list).setNestedScrollingEnabled(false);
                // The listener captures this item, so the preview uses this row's list. The tapped
                // view and the list are converted for the preview, which opens at the tapped
                // index. The cast assumes the adapter's context is an Activity; any other context
                // throws ClassCastException.
                imageAdapter.setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (item.getImg_url().size() > 0) {

                            GPreviewBuilderUtils.INSTANCE
                                    .showDotImgView((Activity) mContext,
                                            ConvertImgUtils.INSTANCE.toImgList(view, item.getImg_url()),
                                            position);
                        }
                    }
                });
            } else {
                helper.getView(R.id.user_list).setVisibility(View.GONE);
            }

            // Same steps as the asker's grid, applied to the reply images and the teacher_list
            // view.
            if (item.getReply_imgurl() != null && item.getReply_imgurl().size() > 0) {
                helper.getView(R.id.teacher_list).setVisibility(View.VISIBLE);
                GridLayoutManager glm3 = new GridLayoutManager(mContext, 3);
                ((RecyclerView) helper.getView(R.id.teacher_list)).setLayoutManager(glm3);
                AnswerQuestionDetailsImageAdapter imageAdapter = new AnswerQuestionDetailsImageAdapter();
                ((RecyclerView) helper.getView(R.id.teacher_list)).setAdapter(imageAdapter);
                imageAdapter.setNewData(item.getReply_imgurl());
                helper.getView(R.id.teacher_list).setNestedScrollingEnabled(false);
                imageAdapter.setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                        if (item.getReply_imgurl().size() > 0) {

                            GPreviewBuilderUtils.INSTANCE
                                    .showDotImgView((Activity) mContext,
                                            ConvertImgUtils.INSTANCE.toImgList(view, item.getReply_imgurl()),
                                            position);
                        }
                    }
                });
            } else {
                helper.getView(R.id.teacher_list).setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(item.getActime_str())) {
                helper.setText(R.id.tv_answer_time, item.getActime_str());
            }
            if (!StringUtils.isEmpty(item.getComment_count())) {
                helper.setText(R.id.tv_comment_num, item.getComment_count());
            }
            if (!StringUtils.isEmpty(item.getDigg_count())) {
                helper.setText(R.id.tv_dig_count, item.getDigg_count());
            }

            // Only "0" (not liked) and "1" (liked) pick an icon. A null flag or any other value
            // leaves the background as the recycled view had it.
            if (item.getIs_digg() != null) {
                if (item.getIs_digg().equals("0")) {
                    SkinManager.get().setViewBackground(helper.getView(R.id.tv_dig_type), R.drawable.ico_d_z_n);

                } else if (item.getIs_digg().equals("1")) {
                    SkinManager.get().setViewBackground(helper.getView(R.id.tv_dig_type), R.drawable.ico_d_z);
                }
            }
            // Example: with is_digg "0" and digg_count "12", a tap sets is_digg to "1", the count
            // to "13" and the filled icon. A second tap goes back to "0" and "12". The bean itself
            // is changed, so a later rebind shows the new state.
            helper.getView(R.id.lt_dig).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (item.getIs_digg() != null) {
                        if (item.getIs_digg().equals("0")) {
                            item.setIs_digg("1");
                            item.setDigg_count((parseCount(item.getDigg_count()) + 1) + "");
                            SkinManager.get().setViewBackground(helper.getView(R.id.tv_dig_type), R.drawable.ico_d_z);

                        } else if (item.getIs_digg().equals("1")) {
                            item.setIs_digg("0");
                            item.setDigg_count((parseCount(item.getDigg_count()) - 1) + "");
                            SkinManager.get().setViewBackground(helper.getView(R.id.tv_dig_type), R.drawable.ico_d_z_n);
                        }
                        // This runs for any non-null flag, including one that is neither "0" nor
                        // "1". In that case the count is rewritten unchanged and the listener is
                        // still called.
                        helper.setText(R.id.tv_dig_count, item.getDigg_count());
                        if (mThumbsUpClick != null) {
                            // The position is read at click time rather than at bind time, so it
                            // follows later inserts and removals. For a row no longer in the
                            // adapter, it is RecyclerView.NO_POSITION.
                            mThumbsUpClick.thumbsUpClick(helper.getAdapterPosition());
                        }
                    }
                }
            });
            helper.getView(R.id.lt_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mThumbsUpClick != null) {
                        mThumbsUpClick.goShareClick(helper.getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Optional callback; while it is null, like taps only change the local state and share taps do
     * nothing.
     */
    private ThumbsUpClick mThumbsUpClick;

    /**
     * An empty or null string counts as 0, so "" plus one like gives "1". Any other text goes
     * straight to Integer.parseInt, which throws NumberFormatException if it is not a decimal
     * integer.
     */
    static int parseCount(String count) {
        return StringUtils.isEmpty(count) ? 0 : Integer.parseInt(count);
    }

    public void setThumbsUpClick(ThumbsUpClick thumbsUpClick) {
        this.mThumbsUpClick = thumbsUpClick;
    }

    /**
     * Both callbacks receive only the adapter position, so the receiver looks up the item itself.
     */
    public interface ThumbsUpClick {
        void thumbsUpClick(int position);

        void goShareClick(int position);
    }

}
